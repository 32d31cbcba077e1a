/*
 * Stand-in for com.wildcrest.j2printerworks.PrintingEventHandler (Wildcrest J2PrinterWorks, commercial,
 * not served by any registry). Written from the subclasses in this project: the print engine
 * (printing.PrintJob) calls these as a job goes on; each does nothing unless overridden.
 */
package com.wildcrest.j2printerworks;

public class PrintingEventHandler {

   public PrintingEventHandler() {
   }

   /** Printing of the job has begun. */
   public void printingStart() {
   }

   /** Page pageNumber (1-based) is being printed. */
   public void pageStart(int pageNumber) {
   }

   /** All pages have been sent. */
   public void printingDone() {
   }

   /** The user accepted the print dialog. */
   public void printDialogOK() {
   }

   /** The user cancelled the print dialog, or the job could not be printed. */
   public void printDialogCanceled() {
   }

   /** A preview was closed. */
   public void printPreviewDone() {
   }
}
