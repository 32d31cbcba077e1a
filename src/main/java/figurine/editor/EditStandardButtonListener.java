/*
 * Forwards each click of the edit-standard button to the options panel, which fires it as a
 * "UserInput" property change.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditStandardButtonListener implements ActionListener {
    final FigurineOptionsPanel owner;

    EditStandardButtonListener(FigurineOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) { owner.onEditStandard(event); }
}
