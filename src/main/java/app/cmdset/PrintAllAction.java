package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the All mode to the instruction report.
 */
class PrintAllAction implements ActionListener {
    
    final InstructionReport owner;
    
    /** Creates a new instance of PrintAllAction */
    PrintAllAction(InstructionReport owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Only sets the mode; any redraw is left to setSelectionMode.
        owner.setSelectionMode(SelectionMode.All);
    }

}
