package texttemplate;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A class to receive window opened events.
 */
class WindowOpenedListener
    extends WindowAdapter {

    //The parent window.
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window to receive the event.
     */
    WindowOpenedListener(TextTemplateEditor owner) {
        // Keeps the owning editor, which is told when its window is first opened.
        this.owner = owner;
    }


    /**
     * Receives the event.
     *
     * @param e The event to receive.
     */
    @Override
    public void windowOpened(WindowEvent e) {
        // Called only on the first display of the window, not each time it is shown again.
        owner.onWindowOpened(e);
    }

}
