/*
 * Calls DirectorySetupPanel.onFieldKeyReleased on each key release in the user field, keeping
 * Register's enabled state current.
 */
package activator.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UserKeyListener
	extends KeyAdapter
{
	final DirectorySetupPanel owner;

	UserKeyListener (DirectorySetupPanel owner)
	{	this.owner = owner;
	}

	@Override
	public void keyReleased (KeyEvent e)
	{	owner.onFieldKeyReleased (e);
	}
}
