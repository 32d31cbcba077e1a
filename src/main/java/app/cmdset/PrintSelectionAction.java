package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the Selection mode to the instruction report.
 */
class PrintSelectionAction implements ActionListener {
    
    final InstructionReport owner;
    
    /** Creates a new instance of PrintSelectionAction */
    PrintSelectionAction(InstructionReport owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
    	// Only sets the mode; any redraw is left to setSelectionMode.
    	owner.setSelectionMode(SelectionMode.Selection);
    }

}
