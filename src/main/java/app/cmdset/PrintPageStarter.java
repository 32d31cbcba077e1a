package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that sets the contents and visibility for the page printing label.
 */
class PrintPageStarter implements ActionListener {
    
    final InstructionReport owner;
    
    /** Creates a new instance of PrintPageStarter */
    PrintPageStarter(InstructionReport owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Stops the refresh timer from firing again, so the label text set below stays until
        // changed elsewhere.
        owner.refreshTimer.setRepeats(false);
        owner.pageLabel.setVisible(true);
        // The two trailing spaces pad the label text; owner.state supplies the page number shown.
        owner.pageLabel.setText("Printing page " + owner.state + "  ");
    }

}
