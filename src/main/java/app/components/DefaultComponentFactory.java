/*
 * Returns a new DefaultComponent after looking up ComponentRuntime in the container, so that
 * lookup must succeed first; the runtime itself is not kept.
 */
package app.components;

import mlkit.internal.ComponentRuntime;

import b4.DefaultComponent;

import components.ComponentContainer;
import components.ComponentCreator;

public final class DefaultComponentFactory implements ComponentCreator {
   public static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

   @Override
   public final Object create(ComponentContainer container) {
      container.get(ComponentRuntime.class);
      return new DefaultComponent();
   }

}
