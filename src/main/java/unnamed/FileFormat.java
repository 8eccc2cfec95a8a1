package unnamed;

/**
 * Encoding kind of a file format.
 */
public enum FileFormat {

  BINARY, 
  ASCII, 
  XML, 
  /**
   * OutputSettingsDialog offers centering for this kind only with JME.
   */
  LINE_NOTATION;

  private FileFormat() {
  }
}
