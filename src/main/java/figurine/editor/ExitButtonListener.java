/*
 * Forwards each click of the exit button to the options panel, which fires it as a "UserInput"
 * property change.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {
    final FigurineOptionsPanel owner;

    ExitButtonListener(FigurineOptionsPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) { owner.onExit(event); }
}
