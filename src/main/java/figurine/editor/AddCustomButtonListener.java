/*
 * Forwards each click of the add-custom button to the options panel, which turns it into a
 * "UserInput" property change.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddCustomButtonListener implements ActionListener {
    final FigurineOptionsPanel owner;

    AddCustomButtonListener(FigurineOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) { owner.onAddCustom(event); }
}
