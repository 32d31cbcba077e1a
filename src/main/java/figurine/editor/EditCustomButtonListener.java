/*
 * Forwards each click of the edit-custom button to the options panel, which fires it as a
 * "UserInput" property change.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCustomButtonListener implements ActionListener {
    final FigurineOptionsPanel owner;

    EditCustomButtonListener(FigurineOptionsPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) { owner.onEditCustom(event); }
}
