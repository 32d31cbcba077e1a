/*
 * Collects J2Pageable page sources in a queue, and on each output call snapshots them into a
 * Sheets object that fits one or more pages on every sheet and adds header and footer text. print
 * hands those sheets to a PrinterJob bound either to a named print service or to a PostScript
 * stream service writing a file. printToFile instead renders each sheet to an image and builds a
 * PDF in memory. showPrintDialog previews the sheets before printing. A volatile cancel flag is
 * read by the sheet-printing and PDF loops, and registered listeners hear of the dialog result,
 * the start, each sheet and the end.
 */
package printing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Sides;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import app.settings.AppSettings;

import com.wildcrest.j2printerworks.J2Pageable;
import com.wildcrest.j2printerworks.PrintingEventHandler;

/**
 * The program's print job: collects the printers (J2Pageable) of one job, lays their pages out on
 * sheets of the chosen orientation, and sends them to a print service through java.awt.print, or
 * writes them to a PDF file. Print events reach the registered PrintingEventHandlers.
 * <p>
 * The pages queued with addPrinter are used by the next output call (print, printToFile) and
 * then dropped, as are the pages of a cancelled print dialog.
 */
public class PrintJob {

   public static final int PORTRAIT = PageFormat.PORTRAIT;
   public static final int LANDSCAPE = PageFormat.LANDSCAPE;
   public static final int ALIGN_LEFT = SwingConstants.LEFT;
   public static final int ALIGN_CENTER = SwingConstants.CENTER;
   public static final int ALIGN_RIGHT = SwingConstants.RIGHT;
   /** The print device that writes PostScript to a file instead of a printer. */
   public static final String FILE_PRINTER = "PostScript file";

   /**
    * In points, at 72 to the inch. Both sides lose it, so a default Paper, which is US Letter at
    * 612×792, keeps 540×720 to print on.
    */
   private static final double MARGIN = 36; // half an inch
   /**
    * Resolution at which each sheet is rasterised into the PDF. A Letter sheet becomes 1275×1650
    * pixels.
    */
   private static final int PDF_DPI = 150;

   private final AppSettings prefs;
   private final List<PrintingEventHandler> listeners = new ArrayList<>();
   private final List<J2Pageable> content = new ArrayList<>();
   private String jobTitle = "";
   private String jobName = "";
   private String printerName;
   private int orientation = PORTRAIT;
   private boolean duplex;
   private double scale = 1.0;
   private boolean centered = true;
   private int columns = 1;
   private Font headerFont;
   private int headerAlign = ALIGN_LEFT;
   private int footerAlign = ALIGN_LEFT;
   private String leftFooter;
   private String rightFooter;
   private boolean showDialog = true;
   /**
    * Volatile because cancel is called from another thread while Sheets.print or writePdf run on
    * the printing thread and poll it.
    */
   private volatile boolean cancelled;
   private File fileDirectory = new File(System.getProperty("user.home"));

   public PrintJob(AppSettings prefs) {
      this.prefs = prefs;
      // Restores the printer that setPrinter saved in an earlier session. When nothing is saved,
      // getPrinterName falls back to the system default.
      if (prefs != null) printerName = prefs.getString("Printing", "Printer", null);
   }

   /** Drops the queued pages and the page settings of the last job. */
   public void reset() {
      content.clear();
      jobTitle = "";
      jobName = "";
      orientation = PORTRAIT;
      duplex = false;
      scale = 1.0;
      centered = true;
      columns = 1;
      headerFont = null;
      headerAlign = ALIGN_LEFT;
      footerAlign = ALIGN_LEFT;
      leftFooter = null;
      rightFooter = null;
      showDialog = true;
      cancelled = false;
   }

   /** Stops a job that is printing and drops the queued pages. */
   public void cancel() {
      cancelled = true;
      // Clearing the queue does not affect a running job, which prints from its own copy inside
      // Sheets. The flag is what stops that job.
      content.clear();
   }

   public void addListener(PrintingEventHandler handler) {
      // Null and duplicate handlers are ignored, so each handler is told of every event once.
      if (handler != null && !listeners.contains(handler)) listeners.add(handler);
   }

   public void removeListener(PrintingEventHandler handler) {
      listeners.remove(handler);
   }

   /** Queues the pages of a printer after those already queued. */
   public void addPrinter(J2Pageable printer) {
      content.add(printer);
   }

   /** Makes printer the only content of the job. */
   public void setPageable(J2Pageable printer) {
      content.clear();
      content.add(printer);
   }

   /** Names the job, sets the sheet orientation (PORTRAIT, LANDSCAPE) and two-sided printing. */
   public void addSection(String name, int pageOrientation, boolean twoSided) {
      jobName = name;
      orientation = pageOrientation;
      duplex = twoSided;
   }

   public void setMode(int pageOrientation) {
      orientation = pageOrientation;
   }

   public void setJobTitle(String title) {
      jobTitle = title;
   }

   public void setJobName(String name) {
      jobName = name;
   }

   public String getJobName() {
      return jobName;
   }

   public void setScale(double factor) {
      scale = factor;
   }

   public void setCentered(boolean center) {
      centered = center;
   }

   /** Number of pages placed side by side on one sheet (1, 2, 4, 6 ...). */
   public void setColumns(int count) {
      // Values below 1 become 1. Sheets turns the count into a grid: 2 gives two columns, 4 gives
      // a 2×2 grid, and 6 gives three columns by two rows.
      columns = Math.max(1, count);
   }

   /** Font of the job title printed at the top of every sheet; no title is printed without it. */
   public void setLeftHeaderFont(Font font) {
      headerFont = font;
   }

   public void setHeaderAlign(int align) {
      headerAlign = align;
   }

   public void setFooterAlign(int align) {
      footerAlign = align;
   }

   public void setLeftFooter(String text) {
      leftFooter = text;
   }

   public void setRightFooter(String text) {
      rightFooter = text;
   }

   /** Whether showPrintDialog shows the dialog or passes at once. */
   public void setShowDialog(boolean show) {
      showDialog = show;
   }

   public boolean isShowDialog() {
      return showDialog;
   }

   public void setPrinter(String name) {
      printerName = name;
      // Only a non-null name is saved, so passing null goes back to the system default without
      // erasing the stored choice.
      if (prefs != null && name != null) prefs.setString("Printing", "Printer", name);
   }

   /** The chosen printer, else the system's default one. */
   public String getPrinterName() {
      if (printerName != null) return printerName;
      PrintService service = PrintServiceLookup.lookupDefaultPrintService();
      // With no printer at all, output goes to the PostScript file device.
      return service != null ? service.getName() : FILE_PRINTER;
   }

   /** Names of the installed print services, then the PostScript file device. */
   public String[] getPrinterNames() {
      PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
      String[] names = new String[services.length + 1];
      for (int i = 0; i < services.length; i++)
         names[i] = services[i].getName();
      // The file device is always last, so the array is never empty.
      names[services.length] = FILE_PRINTER;
      return names;
   }

   /** Folder the PostScript file device writes "<job name>.ps" into. */
   void setFileDirectory(File dir) {
      fileDirectory = dir;
   }

   /** Number of sheets the queued pages take. */
   public int getPageCount() {
      // Builds a fresh Sheets, which also applies the current cell format to every queued printer.
      return new Sheets().getNumberOfPages();
   }

   /**
    * Shows a preview of the queued sheets with a printer choice. Returns true when the user chose
    * Print (the chosen printer is then selected); Cancel drops the queued pages. Without the dialog
    * (setShowDialog(false)) it returns true at once.
    */
   public boolean showPrintDialog(Component owner) {
      // Without a screen there is no dialog to show, so the job counts as accepted and listeners
      // hear OK.
      if (!showDialog || GraphicsEnvironment.isHeadless()) {
         fireDialog(true);
         return true;
      }
      // The dialog is modal and must run on the event dispatch thread. The array carries its
      // answer out of the lambda. invokeAndWait blocks until the dialog is closed, and its checked
      // exceptions become an unchecked one.
      final boolean[] ok = new boolean[1];
      Runnable show = () -> ok[0] = new PreviewDialog(owner).ask();
      if (SwingUtilities.isEventDispatchThread()) show.run();
      else {
         try {
            SwingUtilities.invokeAndWait(show);
         } catch (Exception e) {
            throw new IllegalStateException(e);
         }
      }
      // Cancel drops the queued pages, so the next output call does not print them.
      if (!ok[0]) content.clear();
      fireDialog(ok[0]);
      return ok[0];
   }

   /** Names the job and prints it. */
   public void print(String name) {
      jobName = name;
      print();
   }

   /** Prints the queued pages on the chosen printer. */
   public void print() {
      // The sheets copy the queue before it is cleared, so addPrinter may collect the next job
      // while this one prints.
      Sheets sheets = new Sheets();
      content.clear();
      cancelled = false;
      PrinterJob job = PrinterJob.getPrinterJob();
      PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
      // Falls back from the job name to the title, then to "Print", so the job and any .ps file
      // always get a non-empty name.
      String name = jobName != null && jobName.length() > 0 ? jobName : jobTitle;
      if (name == null || name.length() == 0) name = "Print";
      attributes.add(new JobName(name, null));
      if (duplex) attributes.add(Sides.DUPLEX);
      OutputStream spool = null;
      try {
         job.setJobName(name);
         String target = getPrinterName();
         if (FILE_PRINTER.equals(target)) {
            // Characters not allowed in file names are replaced by underscores. For example, a job
            // named "a/b:c" is written as "a_b_c.ps" in fileDirectory.
            spool = new FileOutputStream(new File(fileDirectory, name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".ps"));
            StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                  DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
            if (factories.length == 0) throw new PrinterException("no PostScript output on this system");
            StreamPrintService service = factories[0].getPrintService(spool);
            job.setPrintService(service);
         } else {
            // Looks the name up again at print time, so a printer removed since it was chosen
            // fails with "printer not found".
            PrintService service = findService(target);
            if (service == null) throw new PrinterException("printer not found: " + target);
            job.setPrintService(service);
         }
         job.setPageable(sheets);
         fireStart();
         job.print(attributes);
         // Listeners hear printingDone only when job.print returns normally. A failure is reported
         // as a cancelled dialog.
         fireDone();
      } catch (PrinterException | IOException e) {
         System.err.println("Printing failed: " + e.getMessage());
         fireDialog(false);
      } finally {
         // Closed in finally so the .ps file is released whether printing succeeded or failed.
         if (spool != null) {
            try {
               spool.close();
            } catch (IOException e) {
               System.err.println(e.getMessage());
            }
         }
      }
   }

   /** Writes the queued pages to a PDF file. */
   public void printToFile(String path) {
      Sheets sheets = new Sheets();
      content.clear();
      cancelled = false;
      fireStart();
      // Try-with-resources closes the file before the catch runs, which lets the delete below
      // remove it.
      try (OutputStream out = new FileOutputStream(path)) {
         writePdf(sheets, out);
         fireDone();
      } catch (IOException | PrinterException e) {
         System.err.println("PDF output failed: " + e.getMessage());
         // The PDF is built in memory and written only at the end, so a cancelled export leaves an
         // empty file, which is removed here.
         if (cancelled) new File(path).delete(); // a cancelled export leaves no empty file behind
         fireDialog(false);
      }
   }

   private static PrintService findService(String name) {
      for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null))
         if (service.getName().equals(name)) return service;
      return null;
   }

   private void fireStart() {
      // Iterates over a copy so a handler may add or remove listeners while being notified. The
      // other fire methods do the same.
      for (PrintingEventHandler h : new ArrayList<>(listeners))
         h.printingStart();
   }

   private void firePage(int page) {
      for (PrintingEventHandler h : new ArrayList<>(listeners))
         h.pageStart(page);
   }

   private void fireDone() {
      for (PrintingEventHandler h : new ArrayList<>(listeners))
         h.printingDone();
   }

   private void fireDialog(boolean ok) {
      for (PrintingEventHandler h : new ArrayList<>(listeners)) {
         if (ok) h.printDialogOK();
         else h.printDialogCanceled();
      }
   }

   private PageFormat sheetFormat() {
      PageFormat pf = new PageFormat();
      Paper paper = new Paper();
      // The orientation is set after the margins. Because they are equal on all sides, the
      // imageable area stays one margin in from every edge in both orientations.
      paper.setImageableArea(MARGIN, MARGIN, paper.getWidth() - 2 * MARGIN, paper.getHeight() - 2 * MARGIN);
      pf.setPaper(paper);
      pf.setOrientation(orientation);
      return pf;
   }

   /**
    * The sheets of the job: the pages of every queued printer in order, "columns" pages to a sheet,
    * scaled by the job's scale, with the job title and footers in the sheet margins.
    */
   private class Sheets implements Pageable, Printable {
      final PageFormat sheet = sheetFormat();
      final List<J2Pageable> printers = new ArrayList<>(content);
      /**
       * Flattens every page of every printer into one list of {printer index, page index} pairs,
       * so sheet k holds entries k*perSheet up to k*perSheet+perSheet-1.
       */
      final List<int[]> pages = new ArrayList<>(); // {printer, page}
      final int perSheet = columns;
      /**
       * Up to two pages sit side by side. Beyond that the grid is about square: 4 gives 2 columns,
       * 6 gives ceil(2.45)=3.
       */
      final int gridCols = perSheet <= 2 ? perSheet : (int) Math.ceil(Math.sqrt(perSheet));
      /**
       * Enough rows to hold perSheet cells: 6 pages in 3 columns gives 2 rows.
       */
      final int gridRows = (int) Math.ceil(perSheet / (double) gridCols);
      /**
       * The sheet last reported to listeners. The print system may call print more than once for
       * the same sheet, and this keeps each sheet reported once. It also supplies the ### sheet
       * number.
       */
      int lastReported = -1;

      Sheets() {
         PageFormat cell = sheetFormat();
         if (perSheet > 1) {
            Paper paper = new Paper();
            // Each printer draws into one grid cell. In portrait with 4 per sheet, 540×720 splits
            // into cells of 270×360 points.
            double w = sheet.getImageableWidth() / gridCols, h = sheet.getImageableHeight() / gridRows;
            boolean rotated = orientation == LANDSCAPE;
            // The cell format keeps the sheet's orientation, so for LANDSCAPE the paper is given
            // with its sides swapped. That way the oriented cell comes out as w wide and h high.
            paper.setSize(rotated ? h : w, rotated ? w : h);
            paper.setImageableArea(0, 0, rotated ? h : w, rotated ? w : h);
            cell.setPaper(paper);
         }
         for (int p = 0; p < printers.size(); p++) {
            J2Pageable printer = printers.get(p);
            // The cell format is set before the page count is read, because the count may depend
            // on the page size.
            printer.setPageFormat(cell);
            for (int i = 0; i < printer.getNumberOfPages(); i++)
               pages.add(new int[] { p, i });
         }
      }

      public int getNumberOfPages() {
         // Rounds up: 5 pages at 2 per sheet take (5+1)/2=3 sheets. With nothing queued it is 0.
         return (pages.size() + perSheet - 1) / perSheet;
      }

      public PageFormat getPageFormat(int index) {
         return sheet;
      }

      public Printable getPrintable(int index) {
         return this;
      }

      public int print(Graphics g, PageFormat pf, int index) throws PrinterException {
         // Returning NO_SUCH_PAGE once cancelled ends the job at the next sheet the print system
         // asks for.
         if (cancelled || index >= getNumberOfPages()) return NO_SUCH_PAGE;
         if (index != lastReported) {
            lastReported = index;
            firePage(index + 1);
         }
         Graphics2D g2 = (Graphics2D) g;
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         drawMargins(g2, pf, index);
         double cellW = pf.getImageableWidth() / gridCols, cellH = pf.getImageableHeight() / gridRows;
         for (int k = 0; k < perSheet; k++) {
            int n = index * perSheet + k;
            if (n >= pages.size()) break;
            int[] at = pages.get(n);
            J2Pageable printer = printers.get(at[0]);
            // Reads the format back from the printer itself, because that is the format its own
            // Printable is drawn with.
            PageFormat cell = printer.getPageFormat(at[1]);
            Graphics2D cg = (Graphics2D) g2.create();
            double x = pf.getImageableX() + (k % gridCols) * cellW;
            double y = pf.getImageableY() + (k / gridCols) * cellH;
            cg.translate(x, y);
            // The clip keeps a page from drawing into its neighbours' cells.
            cg.clipRect(0, 0, (int) Math.ceil(cellW), (int) Math.ceil(cellH));
            // A single page uses the full sheet format, margins included. This shift cancels the
            // page's own margin offset so it is not applied twice on top of the sheet's.
            if (perSheet == 1) cg.translate(-cell.getImageableX(), -cell.getImageableY());
            if (scale != 1.0) {
               // Centres the shrunken page in its cell. For example, scale 0.5 in a 540-wide cell
               // shifts it 540×0.5/2 = 135 points right.
               if (centered) cg.translate(cellW * (1 - scale) / 2, cellH * (1 - scale) / 2);
               cg.scale(scale, scale);
            }
            printer.getPrintable(at[1]).print(cg, cell, at[1]);
            cg.dispose();
         }
         return PAGE_EXISTS;
      }

      private void drawMargins(Graphics2D g, PageFormat pf, int index) {
         g.setColor(Color.black);
         double left = pf.getImageableX(), right = left + pf.getImageableWidth();
         if (headerFont != null && jobTitle != null) {
            g.setFont(headerFont);
            // The title sits 8 points above the printable area, in the top margin.
            drawAligned(g, jobTitle, headerAlign, left, right, pf.getImageableY() - 8);
         }
         g.setFont(new Font("Dialog", Font.PLAIN, 8));
         // Footers sit 14 points below the printable area, in the bottom margin, in an 8-point
         // font. The left footer is always drawn at the left, while the right footer follows
         // footerAlign.
         double base = pf.getImageableY() + pf.getImageableHeight() + 14;
         if (leftFooter != null) drawAligned(g, leftFooter, ALIGN_LEFT, left, right, base);
         if (rightFooter != null) drawAligned(g, rightFooter, footerAlign, left, right, base);
      }

      /** "###" in a job header or footer stands for the sheet number, "%%%" for the date and time. */
      private void drawAligned(Graphics2D g, String text, int align, double left, double right, double y) {
         // The sheet number comes from lastReported, which print sets before calling drawMargins,
         // so it matches the sheet being drawn.
         text = text.replace("###", String.valueOf(lastReported + 1))
               .replace("%%%", java.text.DateFormat.getDateTimeInstance().format(new java.util.Date()));
         FontMetrics fm = g.getFontMetrics();
         int w = fm.stringWidth(text);
         // Any alignment other than centre or right draws at the left edge.
         double x = align == ALIGN_CENTER ? (left + right - w) / 2 : align == ALIGN_RIGHT ? right - w : left;
         g.drawString(text, (float) x, (float) y);
      }

      BufferedImage render(int index, double dpi) throws PrinterException {
         PageFormat pf = getPageFormat(index);
         // Scales points to pixels, so at 150 dpi f is about 2.08, and a 612-point width becomes
         // 1275 pixels.
         double f = dpi / 72.0;
         BufferedImage image = new BufferedImage((int) Math.ceil(pf.getWidth() * f), (int) Math.ceil(pf.getHeight() * f),
               BufferedImage.TYPE_INT_RGB);
         Graphics2D g = image.createGraphics();
         g.setColor(Color.white);
         // Filled white first, because a new RGB image starts black and pages usually draw only
         // their content.
         g.fillRect(0, 0, image.getWidth(), image.getHeight());
         g.scale(f, f);
         print(g, pf, index);
         g.dispose();
         return image;
      }
   }

   /** Writes every sheet as one image page of a PDF file. */
   private void writePdf(Sheets sheets, OutputStream out) throws IOException, PrinterException {
      ByteArrayOutputStream pdf = new ByteArrayOutputStream();
      List<Integer> offsets = new ArrayList<>();
      int count = sheets.getNumberOfPages();
      write(pdf, "%PDF-1.4\n");
      // objects: 1 catalog, 2 pages, then per sheet: page, content, image
      offsets.add(pdf.size());
      write(pdf, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
      StringBuilder kids = new StringBuilder();
      for (int i = 0; i < count; i++)
         kids.append(3 + 3 * i).append(" 0 R ");
      offsets.add(pdf.size());
      write(pdf, "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + count + " >> endobj\n");
      for (int i = 0; i < count && !cancelled; i++) {
         PageFormat pf = sheets.getPageFormat(i);
         BufferedImage image = sheets.render(i, PDF_DPI);
         int page = 3 + 3 * i;
         String w = fmt(pf.getWidth()), h = fmt(pf.getHeight());
         offsets.add(pdf.size());
         write(pdf, page + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im"
               + i + " " + (page + 2) + " 0 R >> >> /Contents " + (page + 1) + " 0 R >> endobj\n");
         // The cm operator stretches the unit-square image across the whole MediaBox, so the page
         // shows the sheet at its size in points, whatever the pixel count.
         String draw = "q " + w + " 0 0 " + h + " 0 0 cm /Im" + i + " Do Q\n";
         offsets.add(pdf.size());
         // Length equals the string length because the text is plain ASCII, which write encodes at
         // one byte per character.
         write(pdf, (page + 1) + " 0 obj << /Length " + draw.length() + " >> stream\n" + draw + "endstream endobj\n");
         ByteArrayOutputStream pixels = new ByteArrayOutputStream();
         try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[image.getWidth() * 3];
            for (int y = 0; y < image.getHeight(); y++) {
               for (int x = 0; x < image.getWidth(); x++) {
                  int rgb = image.getRGB(x, y);
                  row[3 * x] = (byte) (rgb >> 16);
                  row[3 * x + 1] = (byte) (rgb >> 8);
                  // Packs each pixel as three bytes, red, green and blue, from the packed int,
                  // matching /DeviceRGB with 8 bits per component.
                  row[3 * x + 2] = (byte) rgb;
               }
               z.write(row);
            }
         }
         offsets.add(pdf.size());
         write(pdf, (page + 2) + " 0 obj << /Type /XObject /Subtype /Image /Width " + image.getWidth() + " /Height "
               + image.getHeight() + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length "
               + pixels.size() + " >> stream\n");
         pixels.writeTo(pdf);
         write(pdf, "\nendstream endobj\n");
      }
      // Checked after the loop, so a cancel during the last sheet still leaves out the table and
      // stops before anything reaches out.
      if (cancelled) throw new PrinterException("cancelled");
      int xref = pdf.size();
      // Entry 0 is the required free entry, so the table size is the object count plus one.
      StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
      for (int off : offsets)
         table.append(String.format("%010d 00000 n \n", off));
      table.append("trailer << /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
            .append("\n%%EOF\n");
      write(pdf, table.toString());
      pdf.writeTo(out);
   }

   private static String fmt(double v) {
      // Rounds to two decimals for the MediaBox. For example, 612.0 stays 612.0 and 791.999
      // becomes 792.0.
      return String.valueOf(Math.round(v * 100) / 100.0);
   }

   private static void write(ByteArrayOutputStream out, String s) {
      // ISO-8859-1 maps each character to one byte, so byte offsets and stream lengths agree with
      // string lengths.
      byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
      out.write(b, 0, b.length);
   }

   /** Preview of the queued sheets with a printer choice, Print and Cancel. */
   private class PreviewDialog extends JDialog {
      /**
       * Built once when the dialog opens, from the queue as it stands then.
       */
      private final Sheets sheets = new Sheets();
      private final JLabel pageView = new JLabel();
      private final JLabel pageLabel = new JLabel();
      private final JComboBox<String> printers = new JComboBox<>(new Vector<>(java.util.Arrays.asList(getPrinterNames())));
      private int index;
      private boolean ok;

      PreviewDialog(Component owner) {
         // The dialog belongs to the owner's window, or to the owner itself when that is a window.
         // The title falls back to "Print".
         super(owner == null ? null : SwingUtilities.getWindowAncestor(owner) != null
               ? SwingUtilities.getWindowAncestor(owner) : (owner instanceof Window ? (Window) owner : null),
               jobTitle == null || jobTitle.isEmpty() ? "Print" : jobTitle, ModalityType.APPLICATION_MODAL);
         printers.setSelectedItem(getPrinterName());
         JButton previous = new JButton("<");
         JButton next = new JButton(">");
         JButton print = new JButton("Print");
         JButton cancel = new JButton("Cancel");
         previous.addActionListener(e -> show(index - 1));
         next.addActionListener(e -> show(index + 1));
         print.addActionListener(e -> {
            ok = true;
            // The choice is saved through setPrinter only on Print, so Cancel keeps the earlier
            // printer.
            setPrinter((String) printers.getSelectedItem());
            dispose();
         });
         cancel.addActionListener(e -> dispose());
         JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttons.add(previous);
         buttons.add(pageLabel);
         buttons.add(next);
         buttons.add(printers);
         buttons.add(print);
         buttons.add(cancel);
         pageView.setHorizontalAlignment(SwingConstants.CENTER);
         pageView.setPreferredSize(new Dimension(640, 660));
         getContentPane().add(pageView, BorderLayout.CENTER);
         getContentPane().add(buttons, BorderLayout.SOUTH);
         getRootPane().setDefaultButton(print);
         pack();
         setLocationRelativeTo(owner);
         show(0);
      }

      private void show(int page) {
         int count = sheets.getNumberOfPages();
         // Out-of-range requests from the arrow buttons are ignored and keep the current label. An
         // empty job shows "0 / 0".
         if (count == 0 || page < 0 || page >= count) {
            pageLabel.setText(count == 0 ? "0 / 0" : pageLabel.getText());
            return;
         }
         index = page;
         try {
            BufferedImage image = sheets.render(page, 72);
            // Renders at 72 dpi, one pixel per point, then shrinks or enlarges the sheet to fit
            // the 640×660 view without distortion.
            double f = Math.min(640.0 / image.getWidth(), 660.0 / image.getHeight());
            pageView.setIcon(new javax.swing.ImageIcon(image.getScaledInstance((int) (image.getWidth() * f),
                  (int) (image.getHeight() * f), java.awt.Image.SCALE_SMOOTH)));
         } catch (PrinterException e) {
            pageView.setText(e.getMessage());
         }
         pageLabel.setText((page + 1) + " / " + count);
      }

      boolean ask() {
         // The dialog is modal, so this returns only after Print or Cancel has disposed of it.
         setVisible(true);
         return ok;
      }
   }
}
