/*
 * Component factory shared through INSTANCE that builds a KeyIndex from the set of KeyIndex.Token
 * components the container returns.
 */
package vision;

import java.util.Set;

import app.registry.KeyIndex;
import components.ComponentContainer;
import components.ComponentCreator;

public final class VisionCommonRegistrar implements ComponentCreator {
   public static final VisionCommonRegistrar INSTANCE;

   static {
      INSTANCE = new VisionCommonRegistrar();
   }

   @Override
   public final Object create(ComponentContainer container) {
      Set set = container.setOf(KeyIndex.Token.class);
      return new KeyIndex(set);
   }
}
