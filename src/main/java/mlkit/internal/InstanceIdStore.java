/*
 * Gives the app a stable random identifier kept in private shared preferences. It also declares a
 * component spec that depends on the runtime and a context and is built by a shared factory. The
 * first call creates and stores a UUID; later calls read the stored one back.
 */
package mlkit.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import components.ComponentSpec;
import components.DependencySpec;
import factories.ComponentFactories;

/**
 * Responsible for storing and providing access to instanceID across the app.
 */
public final class InstanceIdStore {

  public final Context context;

  public static final ComponentSpec<?> component;

  static {
    ComponentSpec.Builder builder = ComponentSpec.builder(InstanceIdStore.class);
    builder.add(new DependencySpec(1, 0, ComponentRuntime.class));
    builder.add(new DependencySpec(1, 0, Context.class));
    builder.factory = ComponentFactories.instanceIdFactory;
    component = builder.build();
  }

  public InstanceIdStore(Context context) {
    this.context = context;
  }

  /**
   * Synchronized so two first callers on one store can't each generate and store a different ID.
   */
  public final synchronized String getInstanceId() {
    String id;
    SharedPreferences idPrefs =
        context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE);
    id = idPrefs.getString("ml_sdk_instance_id", null);
    if (id != null) {
      return id;
    }

    id = UUID.randomUUID().toString();
    // apply writes to disk asynchronously, but the in-memory preferences already hold the value,
    // so the next read in this process finds it.
    context
        .getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE)
        .edit()
        .putString("ml_sdk_instance_id", id)
        .apply();
    return id;
  }
}
