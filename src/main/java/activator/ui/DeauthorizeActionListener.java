/*
 * Registered on the de-authorize button, it hands each action event to
 * DeauthorizePanel.onDeauthorize without inspecting the event.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeauthorizeActionListener
	implements ActionListener
{
	final DeauthorizePanel owner;

	DeauthorizeActionListener (DeauthorizePanel owner)
	{	this.owner = owner;
	}
	@Override
	public void actionPerformed (ActionEvent e)
	{	owner.onDeauthorize (e);
	}
}
