package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Supported file type: name, mime type and extensions.
 */
public final class FileType {

  private String mimeType;

  private String name;

  private String htmlDescription;

  /**
   * extensions, the default one first
   */
  private String[] extensions;

  /**
   * May be null; getDefaultExtension then falls back to the first extension after sorting.
   */
  private String defaultExtension;

  /**
   * Constructor called w/out separate default extension.
   * The first extension after sorting is used as the default.
   * @param var_name
   * @param var_mimeType
   * @param var_extensions
   */
  public FileType(
          String var_name,
          String var_mimeType,
          String[] var_extensions) {
    this(var_name, var_mimeType, var_extensions, null);
  }

  /**
   * Constructor called with separate default extension.
   * @param var_name
   * @param var_mimeType
   * @param var_extensions
   * @param var_defaultExtension
   */
  public FileType(
          String var_name,
          String var_mimeType,
          String[] var_extensions,
          String var_defaultExtension) {
    name = var_name;
    mimeType = var_mimeType;
    // The caller's array is kept and reordered in place below, so the caller sees the new order.
    extensions = var_extensions;
    defaultExtension = var_defaultExtension;
    // Only the first entry is checked, and only a warning is printed; construction continues.
    if (var_extensions[0].indexOf(',') >= 0) {
      System.err.println("Improperly Specified Extension: "
              + var_extensions[0]);
    }
    StringBuilder builder
            = new StringBuilder("<html><nobr>" + name + " {");
    for (String str : extensions) {
      // Built before sorting, so the description keeps the caller's order, e.g. "<b>xyz</b>,
      // <b>pdb</b>".
      builder.append("<b>" + str
              + (str.equals(extensions[(extensions.length - 1)])
                      ? "</b>" : "</b>, "));
    }
    builder.append("}</nobr></html>");
    htmlDescription = builder.toString();
    // three-letter extensions first, each group sorted, default in front
    ArrayList var_listThree
            = new ArrayList(extensions.length);
    ArrayList var_listOther = new ArrayList(extensions.length);
    for (String str : extensions) {
      // Three-letter extensions form the first group.
      if (str.length() == 3) {
        var_listThree.add(str);
      } else {
        var_listOther.add(str);
      }
    }
    Collections.sort(var_listThree, String.CASE_INSENSITIVE_ORDER);
    Collections.sort(var_listOther, String.CASE_INSENSITIVE_ORDER);
    var_listThree.addAll(var_listOther);
    if (defaultExtension != null) {
      var_listThree.remove(defaultExtension);
      var_listThree.add(0, defaultExtension);
    }
    // Example: {"mol2","sdf","MOL"} becomes MOL, sdf, mol2. The array keeps its length.
    for (int i = 0; i < var_listThree.size(); i++) {
      extensions[i] = ((String) var_listThree.get(i));
    }
  }

  /**
   * Tests, ignoring case, whether the extension belongs to this type.
   * @param extension
   * @return
   */
  public final boolean supportsExtension(String extension) {
    for (String str : extensions) {
      if (extension.equalsIgnoreCase(str)) {
        return true;
      }
    }
    return false;
  }

  public final DataFlavor toDataFlavor() {
    // Types with parameters use MimeDataFlavor so the full string is kept. If that fails, a plain
    // DataFlavor is returned.
    if (mimeType.contains(";")) {
      try {
        return new MimeDataFlavor(mimeType);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    return new DataFlavor(mimeType, name);
  }

  public final String getName() {
    return name;
  }

  public final String[] getExtensions() {
    return extensions;
  }

  public final String getHtmlDescription() {
    return htmlDescription;
  }

  public final String getMimeType() {
    return mimeType;
  }

  @Override
  public final String toString() {
    return name;
  }

  public final String getDefaultExtension() {
    if (defaultExtension == null) {
      return (String) extensions[0];
    }
    return defaultExtension;
  }
}
