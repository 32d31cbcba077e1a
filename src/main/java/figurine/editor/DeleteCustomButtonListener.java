/*
 * Forwards each click of the delete-custom button to the options panel, which fires it as a
 * "UserInput" property change.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteCustomButtonListener implements ActionListener {
    final FigurineOptionsPanel owner;

    DeleteCustomButtonListener(FigurineOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) { owner.onDeleteCustom(event); }
}
