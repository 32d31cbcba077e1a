package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the row before the current one in the instruction report.
 */
class PreviousPageAction implements ActionListener {
    
    final InstructionReport owner;

    /** Creates a new instance of PreviousPageAction */
    PreviousPageAction(InstructionReport owner) {
    	this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // No lower bound is checked here; at row 0 this asks selectRow for row -1.
        owner.selectRow(owner.currentIndex - 1);
    }

}
