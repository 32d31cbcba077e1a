/*
 * Stand-in for com.wildcrest.j2printerworks.J2TablePrinter (Wildcrest J2PrinterWorks, commercial, not
 * served by any registry). Written from the callers: prints a JTable with its column header repeated
 * on every page, breaking pages between rows, with headers and footers. Horizontal page rule 0 shrinks
 * a table wider than the page to the page width.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class J2TablePrinter extends PagedPrinter {

   private JTable table;
   private int alignment = -1;
   private int pageRule;
   /** First row of each page. */
   private final List<Integer> firstRows = new ArrayList<>();

   public J2TablePrinter() {
   }

   public void setTable(JTable t) {
      table = t;
   }

   /** -1 left, 0 centre, 1 right: where the table stands when it is narrower than the page. */
   public void setHorizontalAlignment(int align) {
      alignment = align;
   }

   public void setHorizontalPageRule(int rule) {
      pageRule = rule;
   }

   public void dispose() {
      table = null;
   }

   private double scale(double w) {
      int tw = Math.max(1, table.getColumnModel().getTotalColumnWidth());
      return pageRule == 0 ? Math.min(1.0, w / tw) : 1.0;
   }

   private int headerHeight() {
      JTableHeader header = table.getTableHeader();
      return header == null ? 0 : header.getPreferredSize().height;
   }

   private void paginate(double w, double h) {
      firstRows.clear();
      double s = scale(w);
      double room = h / s - headerHeight();
      int row = 0;
      while (row < table.getRowCount()) {
         firstRows.add(row);
         double used = 0;
         int start = row;
         while (row < table.getRowCount() && (used + table.getRowHeight(row) <= room || row == start)) {
            used += table.getRowHeight(row);
            row++;
         }
      }
   }

   int countPages(double w, double h) {
      if (table == null) return 0;
      paginate(w, h);
      return firstRows.size();
   }

   void paintPage(Graphics2D g, int index, double w, double h) {
      if (table == null) return;
      paginate(w, h);
      if (index >= firstRows.size()) return;
      int tw = table.getColumnModel().getTotalColumnWidth();
      table.setSize(tw, table.getPreferredSize().height);
      double s = scale(w);
      double x = alignment < 0 ? 0 : alignment == 0 ? (w - tw * s) / 2 : w - tw * s;
      g.translate(Math.max(0, x), 0);
      g.scale(s, s);
      int hh = headerHeight();
      JTableHeader header = table.getTableHeader();
      if (header != null) {
         header.setSize(tw, hh);
         PagedPrinter.layoutTree(header);
         Graphics2D hg = (Graphics2D) g.create();
         hg.clipRect(0, 0, tw, hh);
         header.printAll(hg);
         hg.dispose();
      }
      int first = firstRows.get(index);
      int end = index + 1 < firstRows.size() ? firstRows.get(index + 1) : table.getRowCount();
      int top = table.getCellRect(first, 0, true).y;
      int bottom = table.getCellRect(end - 1, 0, true).y + table.getRowHeight(end - 1);
      g.translate(0, hh - top);
      g.clipRect(0, top, tw, bottom - top);
      table.printAll(g);
   }
}
