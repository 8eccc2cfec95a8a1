package unnamed;

/**
 * The colours of one amino acid in each residue colour scheme.
 */
public record ColorSet(ColorProperty shapely, ColorProperty taylor, ColorProperty lesk, ColorProperty cinema, ColorProperty drums, ColorProperty amino) {
}
