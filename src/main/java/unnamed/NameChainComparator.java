package unnamed;

public final class NameChainComparator implements java.util.Comparator
{
}
