/*
 * Passes each change of the purge-age spinner to the dialog, which saves the new age and enables
 * the purge button.
 */
package welrono;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PurgeSpinnerListener implements ChangeListener {
	
	final LeaderBoardDialog owner;
	
	PurgeSpinnerListener(LeaderBoardDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void stateChanged(ChangeEvent event) {
		owner.onPurgeChanged(event);
	}
	
}
