package unnamed;

public final class ChainSizeComparator implements java.util.Comparator
{
}
