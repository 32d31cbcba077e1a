package texttemplate;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection minder used by the templates editor.
 */
class SelectionListener2
    implements ListSelectionListener {

    // The parent window
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window to receive the event.
     */
    SelectionListener2(TextTemplateEditor owner) {
        // Keeps the owning editor, which reloads its text and button states whenever the selection
        // changes.
        this.owner = owner;
    }


    /**
     * Receives the event.
     *
     * @param e The event to receive.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Forwards every event, including adjusting ones. The editor ignores those until the
        // selection settles.
        owner.onSelectionChanged(e);
    }
}
