package vision;

import java.util.Set;

import s3.n_2;

public final class VisionCommonRegistrar implements s3.b_2 {
   public static final VisionCommonRegistrar INSTANCE;

   static {
      INSTANCE = new VisionCommonRegistrar();
   }

   @Override
   public final Object c(n_2 container) {
      // Builds the shared object from every registered component of the nested type.
      Set set = container.o(com.google.mlkit.vision.common.internal.a_2.a_3.class);
      return new com.google.mlkit.vision.common.internal.a_2(set);
   }
}
