package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener for the seg. array multiseg checkbox . */
class MultisegListener implements ActionListener {
	final SequentialToolPanel owner;

	MultisegListener(SequentialToolPanel o) { owner = o; }


	@Override
	public void actionPerformed(ActionEvent e) {
		owner.commandSink.resetInt("multiseg");
	}
}
