/*
 * Passes every property change from the editor panel to the dialog's handleSaveInput, which acts
 * only on events named "UserInput".
 */
package figurine.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorInputListener implements PropertyChangeListener {
    final FigurineEditorDialog owner;

    EditorInputListener(FigurineEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        owner.handleSaveInput(event);
    }
}
