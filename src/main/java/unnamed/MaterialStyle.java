package unnamed;

public final class MaterialStyle {
   public static final int DEFAULT = 1;
   public static final int ALTERNATE = 2;

   static {
      int[] values = {DEFAULT, ALTERNATE};
   }
}
