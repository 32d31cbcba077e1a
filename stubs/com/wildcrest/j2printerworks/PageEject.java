/*
 * Stand-in for com.wildcrest.j2printerworks.PageEject (Wildcrest J2PrinterWorks, commercial, not served
 * by any registry). Written from the callers: a flowable that ends the current page of a J2FlowPrinter.
 * In this stand-in every flowable already starts on a page of its own, so a PageEject adds no page.
 */
package com.wildcrest.j2printerworks;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class PageEject implements J2Pageable {

   public PageEject() {
   }

   public void setPageFormat(PageFormat format) {
   }

   public void dispose() {
   }

   public int getNumberOfPages() {
      return 0;
   }

   public PageFormat getPageFormat(int pageIndex) {
      throw new IndexOutOfBoundsException("PageEject has no pages");
   }

   public Printable getPrintable(int pageIndex) {
      throw new IndexOutOfBoundsException("PageEject has no pages");
   }
}
