package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** The listener for the second index field. */
class DropOffKeyListener extends KeyAdapter {
	final SequentialToolPanel owner;

	DropOffKeyListener(SequentialToolPanel o) { owner = o; }


    @Override
    public void keyReleased(KeyEvent e) {
		owner.commandSink.resetInt("dropOff");
	}
}
