package mlkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import components.ComponentSource;
import components.ComponentSpec;
import components.EventDispatcher;
import events.ComponentEvent;
import events.EventHandler;

@RunWith(RobolectricTestRunner.class)
public class ComponentRuntimeTest {
    /**
     * Static so the factory below can add to it; synchronized because handlers may run on other
     * threads.
     */
    static final List<Object> seen = Collections.synchronizedList(new ArrayList<>());
    static final ComponentEvent stringEvent = new ComponentEvent(String.class);

    /** An eager component that handles String events and publishes two events while the runtime starts. */
    public static final class EventRegistrar implements ComponentSource {
        @Override
        public List<ComponentSpec<?>> getComponents() {
            ComponentSpec.Builder eager = ComponentSpec.builder(EventRegistrar.class);
            eager.instantiation = 1;
            eager.factory = container -> {
                EventDispatcher bus = container.get(EventDispatcher.class);
                Map<EventHandler, Executor> handlers = new HashMap<>();
                // Runnable::run delivers on the publishing thread, so seen is filled before the
                // runtime's constructor returns.
                handlers.put(seen::add, Runnable::run);
                bus.handlers.put(String.class, handlers);
                bus.pendingEvents.add(stringEvent);
                // No handler is registered for Integer, so this event must not reach seen.
                bus.pendingEvents.add(new ComponentEvent(Integer.class));
                return this;
            };
            return Arrays.asList(eager.build());
        }
    }

    @Test
    public void eventsPublishedWhileStartingReachTheHandlersOfTheirTypeOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        ServiceInfo service = pm.getServiceInfo(
                new ComponentName(context, MlKitComponentDiscoveryService.class), PackageManager.GET_META_DATA);
        // The discovery service's metadata is how the runtime finds component sources. The value
        // must be the registrar marker string.
        service.metaData.putString("com.google.firebase.components:" + EventRegistrar.class.getName(),
                "com.google.firebase.components.ComponentRegistrar");
        shadowOf(pm).addOrUpdateService(service);

        ComponentRuntime runtime = new ComponentRuntime(context);
        // Only the String event arrives, and only once, even though it was queued during startup.
        assertEquals(Arrays.asList(stringEvent), seen);
        // Once started, the runtime drops its queue of pending events.
        assertNull(runtime.componentContainer.eventBus.pendingEvents);
    }
}
