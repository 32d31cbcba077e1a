package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Save As button click minder.
 */
class SaveAsListener
    implements ActionListener {

    // The parent window
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window to receive the event.
     */
    SaveAsListener(TextTemplateEditor owner) {
        // Keeps the owning editor, which handles all of the Save As prompts and the write.
        this.owner = owner;
    }


    /**
     * Receives the event.
     *
     * @param e The event to receive.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Forwards the click to the editor. The editor returns straight away when there is no
        // template.
        owner.onSaveAs(e);
    }
}
