package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes molecule data in an output format.
 */
public interface OutputWriter {

  /**
   * Writes the named data with its atoms and bonds to the stream.
   */
  void write(BufferedOutputStream var_stream, String var_molename, ArrayList var_atoms, ArrayList var_bonds, ExportOptions var_options)
          throws IOException, FormatException;
}
