package unnamed;

public final class RingBlockFinder
{
}
