package inputcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.h_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentCommitConnectionTest {

    @Test
    public void handsACommitToTheViewsListenerAndTheRestToTheWrappedConnection() {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://app.test/picture.png");
        ClipDescription description = new ClipDescription("picture", new String[] {"image/png"});
        View view = new View(context);
        List<ContentInfo> received = new ArrayList<>();
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
            received.add(payload);
            return null;
        });
        ContentCommitConnection connection = new ContentCommitConnection(new BaseInputConnection(view, false), new h_2(view));

        // No flags and no options; true means the view's listener took the content.
        assertTrue(connection.commitContent(new InputContentInfo(uri, description), 0, null));
        assertEquals(uri, received.get(0).getClip().getItemAt(0).getUri());
        // The payload is marked as coming from the input method.
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, received.get(0).getSource());

        // a view that takes nothing leaves the commit to the wrapped connection, which refuses it
        View plain = new View(context);
        connection = new ContentCommitConnection(new BaseInputConnection(plain, false), new h_2(plain));
        // Nothing here accepts content, so the commit falls through to BaseInputConnection, which
        // refuses it.
        assertFalse(connection.commitContent(new InputContentInfo(uri, description), 0, null));
    }
}
