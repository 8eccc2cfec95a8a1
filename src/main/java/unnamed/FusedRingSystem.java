package unnamed;

public final class FusedRingSystem extends java.util.ArrayList
{
}
