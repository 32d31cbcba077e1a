package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog as its close box does.
 */
class ExitListener implements ActionListener {
	
	final LeaderBoardDialog owner;
	
	ExitListener(LeaderBoardDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.close(event);
	}
	
}
