package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Delete button event listener.
 */
class DeleteListener
    implements ActionListener {

    // The parent window
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window to receive the event.
     */
    DeleteListener(TextTemplateEditor owner) {
        // Keeps the owning editor, which asks for confirmation and then deletes the selected file.
        this.owner = owner;
    }


    /**
     * Receives the event.
     *
     * @param e The event to receive.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Forwarded only while the button is enabled, which requires a list entry to be selected.
        owner.onDelete(e);
    }

}
