/*
 * Forwards Cancel button events to the dialog's onCancel, which clears the saved flag and closes
 * the dialog.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	final PracticeToolsDialog owner;

	CancelListener(PracticeToolsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.onCancel(e);
	}
}
