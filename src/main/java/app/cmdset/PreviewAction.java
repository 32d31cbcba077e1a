package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Proxy ActionListener that translates AWT command
 * events and dispatches them to the refreshTable method
 * of the InstructionReport.
 *
 * @see InstructionReport#refreshTable(java.awt.event.ActionEvent)
 */
class PreviewAction implements ActionListener {
	
    final InstructionReport owner;

    /** Creates a new instance of PreviewAction */
    PreviewAction(InstructionReport owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The event is passed through unchanged; no translation happens here.
        owner.refreshTable(evt);
    }

}
