/*
 * Stand-in for com.wildcrest.j2printerworks.J2Pageable (Wildcrest J2PrinterWorks, a commercial library
 * that no registry serves). Written from the callers in this project: a printer that lays out pages
 * for java.awt.print. Not the real library.
 */
package com.wildcrest.j2printerworks;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;

public interface J2Pageable extends Pageable {

   /** Page size and orientation the pages are laid out on. */
   void setPageFormat(PageFormat format);

   /** Releases the components held for printing. */
   void dispose();
}
