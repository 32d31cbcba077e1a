package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A report-type radio of the instruction report: applies its report mode. */
class ReportModeListener implements ActionListener {
   final InstructionReport owner;
   final ReportMode mode;

   ReportModeListener(InstructionReport owner, ReportMode mode) {
      this.owner = owner;
      this.mode = mode;
   }

   /**
    * Each radio carries its own mode, so this one class serves every report-type button.
    */
   public void actionPerformed(ActionEvent e) {
      owner.setReportMode(mode);
   }
}
