/*
 * Turns Java2D drawing calls into PostScript text written through a PostScriptWriter. Shapes reach
 * the output through appendPath, which walks a PathIterator, maps each point with chem.toDevice
 * and emits path operators before a fill or clip operator. Clipping is tracked twice: chem.clipTo
 * keeps the Java-side clip, while emitted clip operators keep the PostScript clip in step. Images
 * go out inline as Flate-compressed, ASCII85-encoded data between gsave and grestore, and text is
 * either handed to the superclass or written with show, depending on writer.drawTextAsShapes and a
 * temporary-font name pattern.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;

/**
 * An implementation of the Graphics2D API that forwards onto a
 * PostScript file via the {@link PostScriptWriter PostScriptWriter} class.
 */
public final class PostScriptGraphics extends AbstractGraphics2D {
    /**
     * Used unescaped inside a regular expression, so metacharacters in the prefix keep their regex
     * meaning.
     */
    private String tempPrefix = "TMP";
    /**
     * When false, matchesTempFont reports no match for any string.
     */
    private boolean filterEnabled = true;
    private final PostScriptWriter writer;

    public PostScriptGraphics(PostScriptWriter writer) {
        super(writer);
        this.writer = writer;
    }

    /**
     * Searches anywhere in s for the prefix followed by at least one digit, so with the default
     * prefix xTMP12 matches but TMP alone does not. The pattern is compiled on each call, so it
     * always reflects the current prefix.
     */
    public final boolean matchesTempFont(String s) {
        if (!filterEnabled) {
            return false;
        }
        Pattern p = Pattern.compile(tempPrefix + "\\d+");
        Matcher m = p.matcher(s);
        boolean b = m.find();
        return b;
    }

    @Override
    public final void clearRect(int x, int y, int width, int height) {
    }

    @Override
    public final void clip(Shape c) {
        // PostScript clip already intersects with the current clip, so only the tracked clip needs
        // the explicit Area intersection; with no current clip, c becomes the clip as it is.
        if (getClip() == null) {
            chem.clipTo(c);
        } else {
            Area a = new Area(getClip());
            a.intersect(new Area(c));
            chem.clipTo(a);
        }
        appendPath(c);
        writer.writeOperator(PSOperator.CLIP);
    }

    @Override
    public final void setClip(Shape c) {
        // initclip first resets the PostScript clip so c replaces rather than intersects it; a
        // null shape leaves the clip reset.
        writer.writeOperator(PSOperator.INITCLIP);
        chem.clipTo(c);
        if (c != null) {
            appendPath(c);
            writer.writeOperator(PSOperator.CLIP);
        }
    }

    @Override
    public final void clipRect(int x, int y, int width, int height) {
        clip(new Rectangle(x, y, width, height));
    }

    /**
     * Writes the image as a Flate-compressed, ASCII85-encoded PostScript image,
     * using an interleaved mask when the image has alpha.
     */
    @Override
    public final boolean drawImage2(Image image, int width, int height, int x, int y, int scaleX, int scaleY) {
        // The origin moves to x, y + scaleY, and scale is emitted only when either factor differs
        // from 1.
        final PostScriptWriter writer = this.writer; final double xTranslation = x; final double yTranslation = y; final double xScale = scaleX; final double yScale = scaleY; {

            BufferedImage image2 = ImageUtil.toBufferedImage(image);

            // Vertically flipped copy of the image
            int imageWidth = image2.getWidth();
            int imageHeight = image2.getHeight();
            BufferedImage i = new BufferedImage(imageWidth, imageHeight, image2.getType());
            Graphics2D g = i.createGraphics();
            // Source rows are swapped (sy1 = imageHeight, sy2 = 0), so the copy is upside down
            // relative to image2.
            g.drawImage(image2, 0, 0, imageWidth, imageHeight, 0, imageHeight, imageWidth, 0, null);

            g.dispose();

            BufferedImage rgbi = i;


            // Band count and the largest sample size describe the data; bits per component are
            // rounded up to a whole byte, so sample sizes 5, 6, 5 give 8.
            int compCount = rgbi.getSampleModel().getNumBands();
            int[] compSize = rgbi.getSampleModel().getSampleSize();
            int maxSize = Integer.MIN_VALUE;
            for (int j : compSize) {
                maxSize = Math.max(j, maxSize);
            }
            int compSizeRounded = (int) (Math.ceil(maxSize / 8.0) * 8.0);

            // A fourth band, such as alpha, is not counted as a colour component.
            if (compCount > 3) {
                compCount = 3;
            }

            writer.write("gsave\n");


            writer.writePoint(writer.createPoint(xTranslation, yTranslation + yScale));
            writer.write("translate\n");
            if (xScale != 1.0 || yScale != 1.0) {
                writer.write(Double.toString(xScale));
                writer.write(" ");
                writer.write(Double.toString(yScale));
                writer.write(" scale\n");
            }


            BufferedImage db;

            // With alpha, an ImageType 3 dictionary with InterleaveType 1 declares a one-component
            // mask interleaved with the colour data, and the samples come from
            // AlphaInterleaveFilter instead of the image itself.
            if (rgbi.getColorModel().hasAlpha()) {
                // Transparent
                writer.write("<< /ImageType 3 /InterleaveType 1 /MaskDict ");
                writer.write(Integer.toString(width));
                writer.write(" ");
                writer.write(Integer.toString(height));
                writer.write(" 1 ");
                writer.write(Integer.toString(compSizeRounded));
                writer.write(" ");
                writer.write(Integer.toString(1)); //decode parameter
                writer.write(" false 0 imgdict /DataDict ");
                writer.write(Integer.toString(width));
                writer.write(" ");
                writer.write(Integer.toString(height));
                writer.write(" ");
                writer.write(Integer.toString(compCount));
                writer.write(" ");
                writer.write(Integer.toString(compSizeRounded));
                writer.write(" ");
                writer.write(Integer.toString(1)); //decode parameter
                writer.write(" true  currentfile /ASCII85Decode filter << /BitsPerComponent ");
                writer.write(Integer.toString(compSizeRounded));
                writer.write(" >> /FlateDecode filter imgdict >> image\n");
                db = new AlphaInterleaveFilter(true).filter(rgbi, null);
            } else {
                // Opaque
                if (compCount == 1) {
                    // A single-band opaque image is drawn in DeviceGray so its one component per
                    // pixel is read as gray.
                    writer.write("/DeviceGray setcolorspace\n");
                }

                int decodeParam = 1;
                int imageType = rgbi.getType();
                // Packed binary images get a decode parameter of 255 instead of 1.
                if (imageType == BufferedImage.TYPE_BYTE_BINARY) {
                    decodeParam = 255;
                }


                writer.write(Integer.toString(width));
                writer.write(" ");
                writer.write(Integer.toString(height));
                writer.write(" ");
                writer.write(Integer.toString(compCount));
                writer.write(" ");
                writer.write(Integer.toString(compSizeRounded));
                writer.write(" ");
                writer.write(Integer.toString(decodeParam));
                writer.write(" true currentfile /ASCII85Decode filter << /BitsPerComponent ");
                writer.write(Integer.toString(compSizeRounded));
                writer.write(" >> /FlateDecode filter imgdict image\n");

                db = rgbi;
            }


            // Samples flow through Deflater, then ASCII85, then 80-column line wrapping into
            // memory, matching the header's filter chain read from currentfile in reverse:
            // ASCII85Decode, then FlateDecode.
            try (ByteArrayOutputStream bo = new ByteArrayOutputStream()) {
                // The inner streams are closed before bo is read, which makes the deflater write
                // its final block; reading bo any earlier would lose the tail of the data.
                try (InputStream in = new ImageSampleInputStream(db, ImageSampleFormat.DEFAULT);
                     OutputStream out = new DeflaterOutputStream(new Ascii85OutputStream(new LineWrappingOutputStream(bo, 80)))) {
                    byte[] buf = new byte[1024];
                    for (int len; (len = in.read(buf)) != -1; ) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // ISO-8859-1 maps each byte to one character, so the encoded bytes reach the
                // writer unchanged.
                String content = bo.toString("ISO-8859-1");
                writer.write(content);
            } catch (IOException e) {
                e.printStackTrace();
            }

            writer.write("\n");

            // Restores the state saved by gsave, undoing the translate and scale.
            writer.write("grestore\n");

            return true;
        }
    }

    @Override
    public final void fill(Shape p) {
        // appendPath starts with newpath, so each fill covers only this shape.
        appendPath(p);
        writer.writeOperator(PSOperator.FILL);
    }

    /**
     * Every subpath is closed in the output: an open one gets closepath before the next moveto and
     * again after the last segment. currentPoint and firstPoint hold points already passed through
     * chem.toDevice, so the quadratic conversion and SEG_CLOSE work in the same space as the
     * written points.
     */
    private void appendPath(Shape s) {
        PathIterator pathIter = s.getPathIterator(null);
        writer.writeOperator(PSOperator.NEWPATH);

        Point2D currentPoint = new Point2D.Double();
        Point2D firstPoint = new Point2D.Double();

        boolean pathIsOpen = false;

        double x;
        double y;
        double[] coords = new double[6];

        while (!pathIter.isDone()) {

            int segmentType = pathIter.currentSegment(coords);
            x = coords[0];
            y = coords[1];
            switch (segmentType) {
                case PathIterator.SEG_MOVETO: // point -> currentPoint -> firstPoint
                    if (pathIsOpen) {
                        writer.writeOperator(PSOperator.CLOSEPATH);
                    }
                    pathIsOpen = false;
                    currentPoint = firstPoint = chem.toDevice(x, y);
                    writer.writePoint(currentPoint);
                    writer.writeOperator(PSOperator.MOVETO);
                    break;
                case PathIterator.SEG_LINETO: // currentPoint -> point
                    pathIsOpen = true;
                    currentPoint = chem.toDevice(x, y);
                    writer.writePoint(currentPoint);
                    writer.writeOperator(PSOperator.LINETO);
                    break;
                case PathIterator.SEG_QUADTO: // currentPoint -> c -> point

                    pathIsOpen = true;

                    // Example: current (0, 0), control (3, 3) and end (6, 0) give inner control
                    // points (2, 2) and (4, 2).
                    Point2D controlPoint = chem.toDevice(x, y);
                    Point2D endPoint = chem.toDevice((coords[2]), (coords[3]));

                    // Draw the cubic Bezier equivalent to the quadratic one: both
                    // inner control points lie 2/3 of the way from an end point
                    // towards the quadratic control point.

                    Point2D.Double bezPt1 = new Point2D.Double(currentPoint.getX() + 2.0 * (controlPoint.getX() - (currentPoint.getX())) / 3.0,
                            currentPoint.getY() + 2.0 * (controlPoint.getY() - currentPoint.getY()) / 3.0);

                    Point2D.Double bezPt2 = new Point2D.Double(
                            endPoint.getX() + 2.0 * (controlPoint.getX() - endPoint.getX()) / 3.0,
                            endPoint.getY() + 2.0 * (controlPoint.getY() - endPoint.getY()) / 3.0);

                    writer.writePoint(bezPt1);
                    writer.writePoint(bezPt2);
                    writer.writePoint(endPoint);
                    writer.writeOperator(PSOperator.CURVETO);
                    currentPoint = endPoint;

                    break;

                case PathIterator.SEG_CUBICTO: // currentPoint -> c1 -> c2 -> point
                    pathIsOpen = true;
                    Point2D c1 = chem.toDevice(x, y);
                    Point2D c2 = chem.toDevice(coords[2], coords[3]);
                    endPoint = chem.toDevice(coords[4], coords[5]);
                    writer.writePoint(c1);
                    writer.writePoint(c2);
                    writer.writePoint(endPoint);
                    writer.writeOperator(PSOperator.CURVETO);
                    currentPoint = endPoint;

                    break;

                case PathIterator.SEG_CLOSE:
                    writer.writeOperator(PSOperator.CLOSEPATH);
                    pathIsOpen = false;
                    // A segment after a close starts from the subpath's first point.
                    currentPoint = firstPoint;
                    break;

                default:
                    throw new RuntimeException("unexpected constant in path iterator");

            }

            pathIter.next();
        }
        if (pathIsOpen) {
            writer.writeOperator(PSOperator.CLOSEPATH);
        }

    }

    @Override
    public final void setColor(Color c) {
        // A null colour is written as white.
        if (c == null) {
            c = Color.WHITE;
        }
        // setrgbcolor is emitted only when the colour changes; super.setColor keeps the value this
        // comparison reads.
        if (getColor() == null || !c.equals(getColor())) {
            super.setColor(c);
            writer.writeColor(c);
            writer.writeOperator(PSOperator.SETRGBCOLOR);
        }
    }

    @Override
    public final void setFont(Font f) {
        if (getFont() == null || !f.equals(getFont())) {
            super.setFont(f);
            // In shapes mode no font is selected here; drawString selects it when it writes text
            // directly.
            if (!writer.drawTextAsShapes) {
                writer.writeFont();
                writer.writeOperator(PSOperator.SELECTFONT);
            }
        }
    }

    @Override
    public final void drawString(String glyph, float x, float y) {
        // In shapes mode only strings matching the temporary-font pattern are written as
        // PostScript text; all others go to the superclass.
        if (writer.drawTextAsShapes && !matchesTempFont(glyph)) {
            super.drawString(glyph, x, y);
            return;
        }
        // Because setFont skips font selection in shapes mode, the font is selected here before
        // show.
        if (writer.drawTextAsShapes) {
            PostScriptWriter adapter = writer;
            getFont();
            adapter.writeFont();
            writer.writeOperator(PSOperator.SELECTFONT);
        }
        // The string is placed at the mapped point of x, y with moveto and drawn by show.
        writer.writePoint(chem.toDevice(x, y));
        writer.writeOperator(PSOperator.MOVETO);
        writer.writeString(glyph);
        writer.writeOperator(PSOperator.SHOW);
    }

    /**
     * Enables or disables matching of strings against the temporary font prefix.
     */
    public final void setFilterEnabled(boolean b) {
        this.filterEnabled = b;
    }

    /**
     * Sets the prefix that, followed by digits, marks a temporary font.
     */
    public final void setTempPrefix(String tempPrefix) {
        this.tempPrefix = tempPrefix;
    }
}
