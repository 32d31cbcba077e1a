package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends one command key of the follow-the-leader panel to the host; without a key (the accept
 * button) it saves the panel's options instead.
 */
class FTLCommandListener implements ActionListener {

	final FTLToolPanel owner;
	final String key;

	FTLCommandListener(FTLToolPanel owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// A null key stands for the accept button; every other key goes to the host as given.
		if (key == null) owner.saveOptions();
		else owner.host.resetInt(key);
	}
}
