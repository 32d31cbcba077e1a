package texttemplate;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse event listener that detects presses on the help link.
 */
class HelpMouseListener
    extends MouseAdapter {

    //The parent window
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window.
     */
    HelpMouseListener(TextTemplateEditor owner) {
        // Keeps the owning editor, which opens help for this window when the help link is pressed.
        this.owner = owner;
    }


    /**
     * Invoked when a mouse button has been pressed on a component.
     *
     * @param e Ignored.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Reacts to the mouse press itself, not a full click, so releasing elsewhere still opens
        // help.
        owner.onHelpClicked(e);
    }
}
