/*
 * Parses a macro definition written as a name and a connection table joined by a colon. The name
 * must start with an upper-case letter and may hold only letters, digits and underscores. The
 * table is read by a separate WlnFormat parser. Any error is handed to the outer parser, with its
 * position moved into the whole input. The parsed atoms, reset to the origin, and their order are
 * kept so the macro can be reused.
 */
package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

final class MacroAtom
{
  /**
   * Start of the definition text in the outer input; every error position reported here is
   * relative to it.
   */
  public int offset;
  public String name;
  private String connectionTable;
  public ArrayList atoms;
  public ArrayList order;
  public boolean used = false;
  
  public MacroAtom(WlnFormat parser, String text, int offset)
  {
    this.offset = offset;
    // StringTokenizer skips empty tokens, so this counts the non-empty pieces between colons.
    // Anything but exactly two leaves name, atoms and order null.
    StringTokenizer tokenizer = new StringTokenizer(text, ":");
    if (tokenizer.countTokens() != 2)
    {
      parser.addError(new ParseError("MacroAtom is incorrectly formatted, should be the name and connection table separated by a colon", 0, offset));
      return;
    }
    this.name = tokenizer.nextToken();
    for (int i = 0; i < this.name.length(); i++)
    {
      char ch = this.name.charAt(i);
      // Checks go on after a bad character, so each bad position gets its own error, and parsing
      // of the table still continues.
      if ((i == 0) && (!Character.isUpperCase(ch))) {
        parser.addError(new ParseError("MacroAtom names must start with an uppercase letter", 0, offset));
      }
      if ((!Character.isLetterOrDigit(ch)) && (ch != '_')) {
        parser.addError(new ParseError("MacroAtom names can only contain letters, digits and underscores", 0, offset + i));
      }
    }
    this.connectionTable = tokenizer.nextToken();
    WlnFormat tableParser = new WlnFormat();
    try (InputSource source = new InputSource(this.connectionTable))
    {
      tableParser.read(source);
      this.atoms = tableParser.getAtoms();
      for (Atom2 atom : (ArrayList<Atom2>)this.atoms) {
        atom.getPosition().set(0.0F, 0.0F, 0.0F);
      }
      // error positions are shifted from the connection table to the whole input
      for (ParseError error : (ArrayList<ParseError>)tableParser.getErrors())
      {
        // Example: offset 10, name "Ph" and a table error at 3 give 3 + 10 + 1 + 2 = 16, a
        // position past the name and the colon.
        int position = ((Integer)error.getPositions().remove(0)).intValue() + offset + 1 + this.name.length();
        error.addPosition(position);
        parser.errors.add(error);
      }
      this.order = tableParser.atomOrder;
      // When the table parser gives no order, one index per atom is made, counting up from 0.
      if (this.order == null)
      {
        this.order = new ArrayList(this.atoms.size());
        for (int i = 0; i < this.atoms.size(); i++) {
          this.order.add(Integer.valueOf(i));
        }
      }
    }
    catch (Exception e)
    {
      parser.addError(new ParseError("MacroAtom could not be parsed", 0, offset));
      e.printStackTrace();
    }
  }
}
