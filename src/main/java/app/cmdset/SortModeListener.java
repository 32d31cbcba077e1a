package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A sort radio of the instruction report: applies its sort mode. */
class SortModeListener implements ActionListener {
   final InstructionReport owner;
   final SortMode mode;

   SortModeListener(InstructionReport owner, SortMode mode) {
      this.owner = owner;
      this.mode = mode;
   }

   /**
    * Each radio carries its own mode, so this one class serves every sort button.
    */
   public void actionPerformed(ActionEvent e) {
      owner.setSortMode(mode);
   }
}
