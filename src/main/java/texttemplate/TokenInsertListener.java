package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for a token insert button click.
 */
class TokenInsertListener
    implements ActionListener {

    // The parent window
    final TextTemplateEditor owner;


    /**
     * Creates a new instance of this class.
     *
     * @param owner The parent window to receive the event.
     */
    TokenInsertListener(TextTemplateEditor owner) {
        // Keeps the owning editor, which receives every token button click forwarded by this
        // listener.
        this.owner = owner;
    }


    /**
     * Receives the event.
     *
     * @param e The event to receive.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each token button has its own action command, so one shared listener is enough for all
        // of them.
        owner.insertToken(e);
    }
}
