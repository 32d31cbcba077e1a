package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for the range selector of the {@link ScaleToolPanel}; it takes no action. */
class ScaleActionListener implements ActionListener {

	/**
	 * Kept only as a reference; the listener never reads it.
	 */
	final ScaleToolPanel owner;

	ScaleActionListener(ScaleToolPanel owner) {
		super();

		this.owner = owner;
	}

	/** Does nothing. */
	@Override
	public void actionPerformed(ActionEvent e) {}
}
