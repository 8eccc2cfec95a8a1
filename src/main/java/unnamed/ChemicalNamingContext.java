package unnamed;

public final class ChemicalNamingContext extends java.util.ArrayList
{
}
