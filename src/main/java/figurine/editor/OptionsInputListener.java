/*
 * Passes every property change from the options panel to the dialog's handleUserInput, which acts
 * only on "UserInput" commands.
 */
package figurine.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class OptionsInputListener implements PropertyChangeListener {
    final FigurineEditorDialog owner;

    OptionsInputListener(FigurineEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        owner.handleUserInput(event);
    }
}
