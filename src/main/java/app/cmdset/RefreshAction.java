package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Proxy ActionListener that translates AWT command
 * events and dispatches them to the release method
 * of the InstructionReport.
 *
 * @see InstructionReport#release()
 */
class RefreshAction implements ActionListener {
    
    final InstructionReport owner;
    
    /** Creates a new instance of RefreshAction */
    RefreshAction(InstructionReport owner) {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent evt) {
        // The event is discarded; release takes no arguments.
        owner.release();
    }

}
