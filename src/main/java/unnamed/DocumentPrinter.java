/*
 * Sends a document, a workspace rendering or a single component to the printer, and paints the
 * same page for the print preview. Every static entry point builds a private instance holding one
 * of three sources, and print picks its drawing path by whichever of those fields is non-null. One
 * static PrinterJob and PageFormat are shared by every call: setupPage and setLandscape change the
 * page format that later prints and previews use, and selectPrinter changes the job's printer.
 * runPrintJob registers the instance with the job; once the user confirms the dialog, the job
 * calls print for each page index until it gets NO_SUCH_PAGE.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.swing.JComponent;

/**
 * A class responsible for printing all structural documents.
 */
public final class DocumentPrinter implements Printable {

    /**
     * Single job reused by every print; runPrintJob swaps in a fresh one when the print dialog is
     * cancelled.
     */
    private static PrinterJob printerJob = PrinterJob.getPrinterJob();
    /**
     * Each constructor sets exactly one of these three fields, and print checks them in the order
     * document, imageSource, component.
     */
    private JComponent component;
    private Document2 document;
    private Workspace imageSource;
    /**
     * Starts as the first job's default page, is replaced by setupPage's dialog result and is
     * changed in place by setLandscape.
     */
    private static PageFormat pageFormat = printerJob.defaultPage();

    public static boolean isLandscape() {
    
        // Reverse landscape also counts as landscape here.
        return pageFormat.getOrientation() == PageFormat.LANDSCAPE || pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE;
    }

    public static Dimension getPageSize() {
    
        // The page format gives sizes as doubles, which are rounded, so 595.3 by 841.9 becomes 595
        // by 842.
        return new Dimension((int) Math.round(pageFormat.getWidth()), (int) Math.round(pageFormat.getHeight()));
    }

    public static void setupPage(AppContext parent) {
        
        // If the user cancels the dialog, pageDialog returns the format it was given, so the
        // orientation check below sees no change.
        pageFormat = printerJob.pageDialog(pageFormat);
        // The swap is offered only when the stored landscape preference no longer matches the
        // chosen orientation and the context is a Document2; any other context just keeps the new
        // format.
        if (AppSettings.ViewSettings.landscape.value != isLandscape() && parent instanceof Document2) {
            AppSettings.ViewSettings.landscape.toggle();
            Document2 document = (Document2) parent;
            MessageDialog dialog = new MessageDialog(MessageType.QUESTION_YES_NO, new MessageContent("Swap Page Dimensions", "Would you also like to swap the width and height of the current document?"), document.getWindow().getFrame(), null);
            dialog.show();
            if (dialog.getResult() == CloseResult.YES) {
                // Swaps through a temporary, so a width of 800 and height of 600 become 600 and
                // 800; the canvas is then resized to the new values and the document refreshed.
                int dimension = AppSettings.ViewSettings.pageHeight.value;
                AppSettings.ViewSettings.pageHeight.value = AppSettings.ViewSettings.pageWidth.value;
                AppSettings.ViewSettings.pageWidth.value = dimension;
                document.getViewArea().getCanvas().setSize(AppSettings.ViewSettings.pageWidth.value, AppSettings.ViewSettings.pageHeight.value, false, true);
                document.refresh();
            }
        }
    }

    public static void printComponent(ChemComponent component, String jobName) {
        
        new DocumentPrinter(component).runPrintJob(jobName);
    }

    public static void printDocument(Document2 document, String jobName) {
        
        new DocumentPrinter(document).runPrintJob(jobName);
    }

    /**
     * Draws the page the print of the workspace's view gives, for the print preview.
     */
    public static void paintPreview(Workspace source, Graphics2D graphics) {
        // Paints page index 0 with the shared format straight onto the given graphics, without a
        // printer job; for a workspace source this is the only page.
        new DocumentPrinter(source).print(graphics, pageFormat, 0);
    }

    public static void printImageSource(Workspace source, String jobName) {
        
        new DocumentPrinter(source).runPrintJob(jobName);
    }

    public static void setLandscape(boolean landscapeOrientation) {
        
        // Any call replaces reverse landscape with plain landscape or with portrait.
        if (landscapeOrientation) {
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        } else {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        }
    }

    /**
     * Sends the next print jobs to the printer of the given name, when there is one.
     */
    public static void selectPrinter(String name) {
        // Stops at the first service whose name matches exactly; an unknown name leaves the job's
        // printer as it was, and a failure to set the service is only logged.
        for (PrintService service : PrinterJob.lookupPrintServices()) {
            if (service.getName().equals(name)) {
                try {
                    printerJob.setPrintService(service);
                } catch (PrinterException exception) {
                    exception.printStackTrace();
                }
                return;
            }
        }
    }

    private DocumentPrinter(Document2 document) {
        
        this.document = document;
    }

    private DocumentPrinter(Workspace imageSource) {
        
        this.imageSource = imageSource;
    }

    private DocumentPrinter(JComponent printComponent) {
        
        component = printComponent;
    }

    @Override
    public final int print(Graphics graphics, PageFormat format, int pageIndex) {

        if (document != null) {
        
            // Page 0 is the whole document and pages 1 to n each show one cell panel, so n panels
            // give n + 1 pages and index n + 1 ends the job.
            if (pageIndex > document.getViewArea().getCanvas().getCellPanels().size()) {
                return Printable.NO_SUCH_PAGE;
            }

            Graphics2D g2D = (Graphics2D) graphics;

            // Mac landscape output gets a fixed origin shift; the workspace path below uses
            // different offsets.
            if (DebugFlags.isMac && isLandscape()) {
                graphics.translate(13, 14);
            }

            g2D.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            // The clip and the background fill both use the page size from the view settings
            // rather than the page format, and the clip is set again after the fill.
            graphics.setClip(new Rectangle2D.Float(0, 0, AppSettings.ViewSettings.pageWidth.value, AppSettings.ViewSettings.pageHeight.value));
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setColor(AppSettings.ViewSettings.background.value);
            graphics.fillRect(0, 0, AppSettings.ViewSettings.pageWidth.value, AppSettings.ViewSettings.pageHeight.value);
            graphics.setClip(new Rectangle2D.Float(0, 0, AppSettings.ViewSettings.pageWidth.value, AppSettings.ViewSettings.pageHeight.value));

            // Later pages shift the origin by their panel's origin, so a panel at (400, 0) draws
            // document point x = 400 at the page's left edge; the panel index is pageIndex - 1
            // because page 0 shows the whole document.
            if (pageIndex > 0) {
                CellPanel panel = (CellPanel) document.getViewArea().getCanvas().getCellPanels().get(pageIndex - 1);
                Point position = panel.getOrigin();
                graphics.translate(-position.x, -position.y);
            }

            CanvasPanel.paintDocument(g2D, document);
            
            return Printable.PAGE_EXISTS;
      
        } else if (imageSource != null) {
        
            // A workspace prints as a single page.
            if (pageIndex > 0) {
                return Printable.NO_SUCH_PAGE;
            }
            
            Graphics2D g2D = (Graphics2D) graphics;

            if (DebugFlags.isMac && isLandscape()) {
                graphics.translate(10, 10);
            }
            
            g2D.setClip(null);
            // Keeps a 50-point margin on each side, so a page 612 points wide leaves 512 for the
            // image.
            int pageWidth = (int) Math.round(pageFormat.getWidth()) - 100;
            int pageHeight = (int) Math.round(pageFormat.getHeight()) - 100;

            // The fit option renders the image at the printable area divided by the display scale
            // and draws it unscaled at the margin corner.
            if (AppOptions.printerFit.value) {
                g2D.drawImage(imageSource.getWindow().getCanvas().renderImage((int) Math.round(pageWidth / DebugFlags.displayScale), (int) Math.round(pageHeight / DebugFlags.displayScale), AppOptions.printerIncludeBackground.value), null, 50, 50);
            } else {
                // Otherwise the canvas is rendered at its own size and only ever shrunk: a 1024 by
                // 768 image in a 512 by 692 area gives ratio min(0.5, 0.90) = 0.5 and is drawn 512
                // by 384, while a smaller image keeps its size.
                BufferedImage image = imageSource.getWindow().getCanvas().renderImage(imageSource.getWindow().getCanvas().getWidth(), imageSource.getWindow().getCanvas().getHeight(), AppOptions.printerIncludeBackground.value);
                int width = image.getWidth();
                int height = image.getHeight();
                
                double ratio = Math.min((double) pageWidth / width, (double) pageHeight / height);
                
                if (ratio < 1.0) {
                    width = (int) (width * ratio);
                    height = (int) (height * ratio);
                }
                
                // Centers on the page midpoint; drawImage with destination corners scales the
                // whole source image into that box.
                int x = (int) Math.round(pageFormat.getWidth() / 2.0);
                int y = (int) Math.round(pageFormat.getHeight() / 2.0);
                
                graphics.drawImage(image, x - (width / 2), y - (height / 2), x + (width / 2), y + (height / 2), 0, 0, image.getWidth(), image.getHeight(), null);
            }
            
            return Printable.PAGE_EXISTS;
            
        } else if (component != null) {
        
            if (pageIndex > 0) {
                return Printable.NO_SUCH_PAGE;
            }
            
            Graphics2D g2D = (Graphics2D) graphics;
            g2D.setClip(null);
            // Unlike the workspace path, the component is scaled both up and down to fit inside
            // the margins: 256 by 400 in a 512 by 692 area gives min(2.0, 1.73) = 1.73.
            double ratio = Math.min((pageFormat.getWidth() - 100.0) / component.getWidth(), (pageFormat.getHeight() - 100.0) / component.getHeight());
            g2D.translate(50, 50);
            g2D.scale(ratio, ratio);
            
            // Double buffering is switched off so the component paints straight into the printer
            // graphics, and is switched back on after painting.
            component.setDoubleBuffered(false);
            component.paint(g2D);
            // ChemComponent also gets its overlay drawn under the same translate and scale.
            if (component instanceof ChemComponent) {
                ComponentPainter.paintOverlay(g2D);
            }
            component.setDoubleBuffered(true);
            
            return Printable.PAGE_EXISTS;
            
        } else {
            return Printable.NO_SUCH_PAGE;
        }
    }

    /**
     * Job names are prefixed with the application name; this instance becomes the job's Printable,
     * and confirming the dialog makes the job call print for each page.
     */
    private void runPrintJob(String jobName) {

        printerJob.setJobName(AppInfo.current.getName() + " Document: " + jobName);
        printerJob.setPrintable(this, pageFormat);
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException exception) {
                exception.printStackTrace();
            }
        } else {
            printerJob.cancel();
            printerJob = PrinterJob.getPrinterJob();
        }
    }
}
