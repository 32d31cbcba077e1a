/*
 * Stand-in for com.wildcrest.j2printerworks.J2FlowPrinter (Wildcrest J2PrinterWorks, commercial, not
 * served by any registry). Written from the callers: prints a series of flowables (the other printers)
 * one after the other under this printer's headers and footers; a header or footer text that a
 * flowable sets itself takes the place of this printer's on that flowable's pages. In this stand-in
 * each flowable starts on a new page.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class J2FlowPrinter extends PagedPrinter {

   private final List<J2Pageable> flowables = new ArrayList<>();
   /** Page index where each flowable starts, and its page count, for the last layout. */
   private int[] starts = new int[0];
   private int[] counts = new int[0];

   public J2FlowPrinter() {
   }

   public void addFlowable(J2Pageable flowable) {
      flowables.add(flowable);
   }

   public void dispose() {
      for (J2Pageable f : flowables)
         f.dispose();
      flowables.clear();
   }

   int countPages(double w, double h) {
      starts = new int[flowables.size()];
      counts = new int[flowables.size()];
      int total = 0;
      for (int i = 0; i < flowables.size(); i++) {
         starts[i] = total;
         if (flowables.get(i) instanceof PagedPrinter) {
            PagedPrinter p = (PagedPrinter) flowables.get(i);
            counts[i] = p.countPages(w, h);
         }
         total += counts[i];
      }
      return total;
   }

   private int flowableAt(int page) {
      for (int i = counts.length - 1; i >= 0; i--)
         if (counts[i] > 0 && page >= starts[i]) return i;
      return -1;
   }

   String[] headerRow(int page) {
      return merge(super.headerRow(page), page, true);
   }

   String[] footerRow(int page) {
      return merge(super.footerRow(page), page, false);
   }

   private String[] merge(String[] own, int page, boolean header) {
      int current = flowableAt(page);
      if (current < 0) return own;
      PagedPrinter p = (PagedPrinter) flowables.get(current);
      String[] inner = header ? p.headerRow(page - starts[current]) : p.footerRow(page - starts[current]);
      String[] row = own.clone();
      for (int i = 0; i < 3; i++)
         if (inner[i] != null) row[i] = inner[i];
      return row;
   }

   double headerBand() {
      double band = super.headerBand();
      for (J2Pageable f : flowables)
         if (f instanceof PagedPrinter) band = Math.max(band, ((PagedPrinter) f).headerBand());
      return band;
   }

   double footerBand() {
      double band = super.footerBand();
      for (J2Pageable f : flowables)
         if (f instanceof PagedPrinter) band = Math.max(band, ((PagedPrinter) f).footerBand());
      return band;
   }

   void paintPage(Graphics2D g, int index, double w, double h) {
      int i = flowableAt(index);
      if (i < 0) return;
      ((PagedPrinter) flowables.get(i)).paintPage(g, index - starts[i], w, h);
   }
}
