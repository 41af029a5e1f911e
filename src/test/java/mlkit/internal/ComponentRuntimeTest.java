package mlkit.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import components.ComponentSource;
import components.ComponentSpec;
import components.EventDispatcher;
import events.ComponentEvent;

@RunWith(RobolectricTestRunner.class)
public class ComponentRuntimeTest {
    static final List<Object> seen = Collections.synchronizedList(new ArrayList<>());

    /** An eager component that subscribes to String events and publishes while the runtime starts. */
    public static final class EventRegistrar implements ComponentSource {
        @Override
        public List<ComponentSpec<?>> getComponents() {
            ComponentSpec.Builder eager = ComponentSpec.builder(EventRegistrar.class);
            eager.instantiation = 1;
            eager.factory = container -> {
                EventDispatcher bus = container.get(EventDispatcher.class);
                bus.subscribe(String.class, Runnable::run, event -> seen.add(event.payload));
                bus.publish(new ComponentEvent(String.class, "during start"));
                bus.publish(new ComponentEvent(Integer.class, 1));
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
        service.metaData.putString("com.google.firebase.components:" + EventRegistrar.class.getName(),
                "com.google.firebase.components.ComponentRegistrar");
        shadowOf(pm).addOrUpdateService(service);

        ComponentRuntime runtime = new ComponentRuntime(context);
        assertEquals(Arrays.asList("during start"), seen);

        runtime.componentContainer.eventBus.publish(new ComponentEvent(String.class, "after start"));
        assertEquals(Arrays.asList("during start", "after start"), seen);
    }
}
