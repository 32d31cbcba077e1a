package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the onPdfClicked handler
 * of the InstructionReport.
 */
class ExportAction implements ActionListener {
    
    final InstructionReport owner;
    
    /** Creates a new instance of ExportAction */
    ExportAction(InstructionReport owner) {
    	this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The event is passed through unchanged, so the handler can read its source and command.
        owner.onPdfClicked(evt);
    }

}
