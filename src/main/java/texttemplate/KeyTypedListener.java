package texttemplate;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A class to receive event messages.
 */
class KeyTypedListener extends KeyAdapter {

    //The parent window.
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window to which to send messages.
     */
    KeyTypedListener(TextTemplateEditor owner) {
        // Keeps the owning editor, which is marked modified on each key typed in the text pane.
        this.owner = owner;
    }


    /**
     * Receives a notification that a key was typed.
     *
     * @param e Contains information about the event.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        // Only key-typed events are forwarded, so keys that type no character, such as arrows, are
        // not counted.
        owner.onKeyTyped(e);
    }

}
