/*
 * Stand-in for com.wildcrest.j2printerworks.J2TextPrinter (Wildcrest J2PrinterWorks, commercial, not
 * served by any registry). Written from the callers: prints the text of a JTextPane at the page width
 * over as many pages as it needs, breaking pages between lines, with headers and footers.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

public class J2TextPrinter extends PagedPrinter {

   private JTextPane pane;
   private int alignment = -1;
   private int pageRule;
   /** Top y of each page, computed for the last width and height. */
   private final List<Integer> breaks = new ArrayList<>();
   private double lastW = -1, lastH = -1;

   public J2TextPrinter() {
   }

   public void setPane(JTextPane textPane) {
      pane = textPane;
      lastW = -1;
   }

   /** -1 left, 0 centre, 1 right: where the text column stands when it is narrower than the page. */
   public void setHorizontalAlignment(int align) {
      alignment = align;
   }

   /** 0: the text is laid out at the page width; otherwise at its own preferred width. */
   public void setHorizontalPageRule(int rule) {
      pageRule = rule;
      lastW = -1;
   }

   public void dispose() {
      pane = null;
   }

   private int textWidth(double w) {
      if (pageRule == 0) return (int) w;
      return (int) Math.min(w, pane.getPreferredSize().width);
   }

   private void layout(double w, double h) {
      if (w == lastW && h == lastH) return;
      lastW = w;
      lastH = h;
      int tw = textWidth(w);
      pane.setSize(tw, Short.MAX_VALUE);
      int total = pane.getPreferredSize().height;
      pane.setSize(tw, total);
      breaks.clear();
      int top = 0;
      while (top < total) {
         breaks.add(top);
         int next = top + (int) h;
         if (next >= total) break;
         int cut = next;
         try {
            int pos = pane.viewToModel2D(new Point2D.Double(1, next));
            Rectangle2D r = pane.modelToView2D(pos);
            if (r != null && r.getY() > top && r.getY() < next && r.getMaxY() > next) cut = (int) r.getY();
         } catch (BadLocationException e) {
            cut = next;
         }
         top = cut;
      }
   }

   int countPages(double w, double h) {
      if (pane == null) return 0;
      layout(w, h);
      return breaks.size();
   }

   void paintPage(Graphics2D g, int index, double w, double h) {
      if (pane == null) return;
      layout(w, h);
      if (index >= breaks.size()) return;
      int top = breaks.get(index);
      int bottom = index + 1 < breaks.size() ? breaks.get(index + 1) : pane.getHeight();
      double x = alignment < 0 ? 0 : alignment == 0 ? (w - pane.getWidth()) / 2 : w - pane.getWidth();
      g.translate(x, -top);
      g.clipRect(0, top, pane.getWidth(), bottom - top);
      pane.printAll(g);
   }
}
