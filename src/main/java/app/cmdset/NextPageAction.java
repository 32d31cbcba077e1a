package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the row after the current one in the instruction
 * report.
 */
class NextPageAction implements ActionListener {
	
    final InstructionReport owner;
    
    /** Creates a new instance of NextPageAction */
    NextPageAction(InstructionReport owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // No upper bound is checked here; selectRow receives whatever currentIndex + 1 gives.
        owner.selectRow(owner.currentIndex + 1);
    }

}
