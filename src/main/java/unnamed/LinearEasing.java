package unnamed;

public final class LinearEasing implements Easing {
   private static LinearEasing instance = null;

   private LinearEasing() {
   }

   public static LinearEasing getInstance() {
      if (instance == null) {
         instance = new LinearEasing();
      }

      return instance;
   }

   @Override
   public final float apply(float input) {
      return input;
   }
}
