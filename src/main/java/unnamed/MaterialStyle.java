package unnamed;

public final class MaterialStyle {
   public static final int FIRST = 1;
   public static final int SECOND = 2;

   static {
      int[] values = {FIRST, SECOND};
   }
}
