/*
 * Forwards Next button events to onNext, which advances a tab or, on the last tab, saves the
 * chosen plug-in.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener
{
	final PracticeToolsDialog owner;

	NextListener(PracticeToolsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.onNext(e);
	}
}
