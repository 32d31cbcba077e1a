/*
 * Stand-in for com.wildcrest.j2printerworks.J2PanelPrinter (Wildcrest J2PrinterWorks, commercial, not
 * served by any registry). Written from the callers: prints one Swing panel or component with headers
 * and footers. Page rule 0 shrinks the component to fit one page, 3 scales it to fill one page, any
 * other rule prints it at its own size over as many pages as its height needs.
 */
package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class J2PanelPrinter extends PagedPrinter {

   private JComponent component;
   private int pageRule;

   public J2PanelPrinter() {
   }

   public void setPanel(JPanel panel) {
      component = panel;
   }

   public void setComponent(JComponent c) {
      component = c;
   }

   public void setPageRule(int rule) {
      pageRule = rule;
   }

   public void dispose() {
      component = null;
   }

   private double scaleFor(double w, double h) {
      double cw = Math.max(1, component.getWidth()), ch = Math.max(1, component.getHeight());
      if (pageRule == 0) return Math.min(1.0, Math.min(w / cw, h / ch));
      if (pageRule == 3) return Math.min(w / cw, h / ch);
      return Math.min(1.0, w / cw);
   }

   int countPages(double w, double h) {
      if (component == null) return 0;
      PagedPrinter.layoutForPrint(component);
      if (pageRule == 0 || pageRule == 3) return 1;
      return (int) Math.ceil(component.getHeight() * scaleFor(w, h) / h);
   }

   void paintPage(Graphics2D g, int index, double w, double h) {
      if (component == null) return;
      PagedPrinter.layoutForPrint(component);
      double s = scaleFor(w, h);
      double x = (w - component.getWidth() * s) / 2;
      g.translate(Math.max(0, x), 0);
      g.scale(s, s);
      g.translate(0, -index * h / s);
      component.printAll(g);
   }
}
