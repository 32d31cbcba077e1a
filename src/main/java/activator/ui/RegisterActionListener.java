/*
 * Hands each click on the Register button to DirectorySetupPanel.onRegister without inspecting the
 * event.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterActionListener
	implements ActionListener
{
	final DirectorySetupPanel owner;

	RegisterActionListener (DirectorySetupPanel owner)
	{	this.owner = owner;
	}
	@Override
	public void actionPerformed (ActionEvent e)
	{	owner.onRegister (e);
	}
}
