/*
 * Forwards a click of the report's print button, event included, to the owning InstructionReport's
 * onPrintClicked.
 */
package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Print button of the instruction report. */
class PrintClickListener implements ActionListener {
   final InstructionReport owner;

   PrintClickListener(InstructionReport owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      owner.onPrintClicked(e);
   }
}
