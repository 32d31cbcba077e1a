package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Close button click minder.
 */
class CloseListener
    implements ActionListener {

    // The parent window
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window to receive the event.
     */
    CloseListener(TextTemplateEditor owner) {
        // Keeps the owning editor so that a click on Close can hide that dialog.
        this.owner = owner;
    }


    /**
     * Receives the event.
     *
     * @param e The event to receive.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Passes the click to the editor, which only hides the dialog rather than disposing it.
        owner.onClose(e);
    }

}
