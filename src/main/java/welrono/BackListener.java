/*
 * Forwards the Back button's action events to the dialog's onBack, which moves the wizard one tab
 * backward.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener
{
	final PracticeToolsDialog owner;

	BackListener(PracticeToolsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.onBack(e);
	}
}
