/*
 * A shared supplier that returns a new ComponentProvider on each call to get.
 */
package providers;

import inject.ComponentSupplier;

public final class ComponentFactory implements ComponentSupplier {
    public static final ComponentFactory instance = new ComponentFactory();

    @Override
    public final Object get() {
        return new ComponentProvider();
    }
}
