package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Save button event listener.
 */
class SaveListener
    implements ActionListener {

    // The parent window
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window to receive the event.
     */
    SaveListener(TextTemplateEditor owner) {
        // Keeps the owning editor, which writes its text back to the selected template file.
        this.owner = owner;
    }


    /**
     * Receives the event.
     *
     * @param e The event to receive.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Forwarded while the button is enabled, which requires both a selection and unsaved
        // edits.
        owner.onSave(e);
    }

}
