package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog without disposing it.
 */
class ExitListener implements ActionListener {
	
	final LeaderBoardDialog owner;
	
	ExitListener(LeaderBoardDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// close only sets the dialog invisible.
		owner.close(event);
	}
	
}
