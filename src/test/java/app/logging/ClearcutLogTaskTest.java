package app.logging;

import static org.junit.Assert.assertEquals;

import app.proto2.ConfigMessage;

import com.google.android.gms.vision.clearcut.DynamiteClearcutLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ClearcutLogTaskTest {

    @Test
    public void handsItsEventAndMessageToTheLogger() {
        ConfigMessage message = ConfigMessage.newBuilder().build();

        // run() is called directly, so the log is written on the test thread.
        new ClearcutLogTask(new DynamiteClearcutLogger(), 3, message).run();

        assertEquals(1, ShadowLog.getLogsForTag("Vision").size());
        // The message appears through its toString, after the event number.
        assertEquals("clearcut event 3: " + message, ShadowLog.getLogsForTag("Vision").get(0).msg);
    }
}
