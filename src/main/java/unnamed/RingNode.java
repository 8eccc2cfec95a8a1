package unnamed;

public final class RingNode
{
}
