package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {

    @Test
    public void bindsARecordedConnectionAndUnbindsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Robolectric records the bind without starting any service.
        Intent intent = new Intent().setComponent(new ComponentName(app, "app.binding.AnyService"));
        ConnectionTracker tracker = ConnectionTracker.getInstance();

        // The trailing null is passed as it is, and bind must still return true.
        assertTrue(tracker.bind(app, "test", intent, connection, Context.BIND_AUTO_CREATE, null));
        assertTrue(tracker.connections.containsKey(connection));
        // This is the only connection the application has bound, so it sits at index 0.
        assertEquals(connection, shadowOf(app).getBoundServiceConnections().get(0));

        tracker.unbind(app, connection);
        assertFalse(tracker.connections.containsKey(connection));
        // The unbind must reach the context, not only drop the tracker's record.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }
}
