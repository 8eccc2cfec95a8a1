package unnamed;

public final class IupacNameBuilder
{
}
