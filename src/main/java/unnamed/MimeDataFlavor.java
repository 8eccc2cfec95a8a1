package unnamed;

import java.awt.datatransfer.DataFlavor;

/**
 * DataFlavor that reports the full mime type string it was created with.
 */
public final class MimeDataFlavor extends DataFlavor {
  /**
   * the mime type as given
   */
  private final String mimeType;
  
  /**
   * @param var_mimeType
   * @throws ClassNotFoundException
   */
  public MimeDataFlavor(String var_mimeType) throws ClassNotFoundException {
    super(var_mimeType);
    // DataFlavor parses the string; the raw text is kept so getMimeType returns it exactly as
    // given.
    mimeType = var_mimeType;
  }
  
  /**
   * getter method
   * @return the mimetype
   */
  @Override
  public final String getMimeType() {
    return mimeType;
  }

  /**
   * getter type substring
   * @return var_subType - part after the slash
   */
  @Override
  public final String getSubType() {
    // "text/plain; charset=UTF-8" gives "plain; charset=UTF-8". Without a slash, indexOf is -1 and
    // the whole string is returned.
    String var_subType=mimeType.substring(mimeType.indexOf("/") + 1);
    return var_subType;
  }
}
