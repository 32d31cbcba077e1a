/*
 * Part of the stand-in for Wildcrest J2PrinterWorks (commercial, not served by any registry); not a
 * class of the real library. Common page layout of the stand-in printers: headers and footers
 * (left, center, right; one set for the first page and one for the others), a body area between them,
 * and the java.awt.print.Printable for each page. "###" in a header or footer text is replaced by the
 * page number, "@@@" by the page count and "%%%" by the date and time of printing.
 */
package com.wildcrest.j2printerworks;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

abstract class PagedPrinter implements J2Pageable {

   static final int LEFT = 0, CENTER = 1, RIGHT = 2;

   PageFormat format = new PageFormat();
   Font headerFont = new Font("Dialog", Font.PLAIN, 10);
   Font footerFont = new Font("Dialog", Font.PLAIN, 10);
   int headerStyle;
   int footerStyle;
   /** [0] other pages, [1] first page; each LEFT, CENTER, RIGHT. */
   final String[][] headers = new String[2][3];
   final String[][] footers = new String[2][3];

   /** Number of body pages for a body area of the given size. */
   abstract int countPages(double width, double height);

   /** Paints body page index at (0,0) within width x height. */
   abstract void paintPage(Graphics2D g, int index, double width, double height);

   public void setPageFormat(PageFormat pageFormat) {
      format = pageFormat;
   }

   public void dispose() {
   }

   public void setHeaderFont(Font font) {
      headerFont = font;
   }

   public void setFooterFont(Font font) {
      footerFont = font;
   }

   public void setHeaderStyle(int style) {
      headerStyle = style;
   }

   public void setFooterStyle(int style) {
      footerStyle = style;
   }

   public void setLeftHeader(String text) {
      headers[0][LEFT] = headers[1][LEFT] = text;
   }

   public void setCenterHeader(String text) {
      headers[0][CENTER] = headers[1][CENTER] = text;
   }

   public void setRightHeader(String text) {
      headers[0][RIGHT] = headers[1][RIGHT] = text;
   }

   public void setLeftFooter(String text) {
      footers[0][LEFT] = footers[1][LEFT] = text;
   }

   public void setRightFooter(String text) {
      footers[0][RIGHT] = footers[1][RIGHT] = text;
   }

   /** which: 1 the first page, 0 the other pages (used when the header style is 1). */
   public void setLeftHeader(int which, String text) {
      headers[which == 1 ? 1 : 0][LEFT] = text;
   }

   public void setCenterHeader(int which, String text) {
      headers[which == 1 ? 1 : 0][CENTER] = text;
   }

   public void setRightHeader(int which, String text) {
      headers[which == 1 ? 1 : 0][RIGHT] = text;
   }

   public void clearHeaders() {
      headers[0] = new String[3];
      headers[1] = new String[3];
   }

   public void clearFooters() {
      footers[0] = new String[3];
      footers[1] = new String[3];
   }

   String[] headerRow(int page) {
      return headers[headerStyle == 1 && page == 0 ? 1 : 0];
   }

   String[] footerRow(int page) {
      return footers[footerStyle == 1 && page == 0 ? 1 : 0];
   }

   static boolean isEmpty(String[] row) {
      for (String s : row)
         if (s != null && s.trim().length() > 0) return false;
      return true;
   }

   double bandHeight(Font font) {
      return font.getSize2D() * 1.2 + 6;
   }

   double headerBand() {
      return isEmpty(headers[0]) && isEmpty(headers[1]) ? 0 : bandHeight(headerFont);
   }

   double footerBand() {
      return isEmpty(footers[0]) && isEmpty(footers[1]) ? 0 : bandHeight(footerFont);
   }

   double bodyHeight(PageFormat pf) {
      return pf.getImageableHeight() - headerBand() - footerBand();
   }

   public int getNumberOfPages() {
      return Math.max(1, countPages(format.getImageableWidth(), bodyHeight(format)));
   }

   public PageFormat getPageFormat(int pageIndex) {
      return format;
   }

   public Printable getPrintable(int pageIndex) {
      return new Printable() {
         public int print(Graphics g, PageFormat pf, int index) {
            if (index < 0 || index >= getNumberOfPages()) return NO_SUCH_PAGE;
            printPage((Graphics2D) g, pf, index, getNumberOfPages());
            return PAGE_EXISTS;
         }
      };
   }

   /** Paints page index of count with its header and footer into the imageable area of pf. */
   void printPage(Graphics2D g, PageFormat pf, int index, int count) {
      Graphics2D g2 = (Graphics2D) g.create();
      g2.translate(pf.getImageableX(), pf.getImageableY());
      double w = pf.getImageableWidth();
      double hb = headerBand(), fb = footerBand();
      double bodyH = pf.getImageableHeight() - hb - fb;
      g2.setColor(Color.black);
      if (hb > 0) drawRow(g2, headerRow(index), headerFont, w, hb - 6, index, count);
      if (fb > 0) drawRow(g2, footerRow(index), footerFont, w, pf.getImageableHeight() - 3, index, count);
      Graphics2D body = (Graphics2D) g2.create();
      body.translate(0, hb);
      Shape clip = new java.awt.geom.Rectangle2D.Double(0, 0, w, bodyH);
      body.clip(clip);
      paintPage(body, index, w, bodyH);
      body.dispose();
      g2.dispose();
   }

   private static void drawRow(Graphics2D g, String[] row, Font font, double width, double baseline,
         int index, int count) {
      g.setFont(font);
      FontMetrics fm = g.getFontMetrics();
      for (int i = 0; i < 3; i++) {
         if (row[i] == null) continue;
         String s = row[i].replace("###", String.valueOf(index + 1)).replace("@@@", String.valueOf(count))
               .replace("%%%", java.text.DateFormat.getDateTimeInstance().format(new java.util.Date()));
         int sw = fm.stringWidth(s);
         double x = i == LEFT ? 0 : i == CENTER ? (width - sw) / 2 : width - sw;
         g.drawString(s, (float) x, (float) baseline);
      }
   }

   /** Gives a component that was never shown its preferred size and lays out its children. */
   static void layoutForPrint(Component c) {
      if (c.getWidth() <= 0 || c.getHeight() <= 0) c.setSize(c.getPreferredSize());
      layoutTree(c);
   }

   static void layoutTree(Component c) {
      if (c instanceof Container) {
         Container ct = (Container) c;
         ct.doLayout();
         for (Component child : ct.getComponents())
            layoutTree(child);
      }
   }
}
