/*
 * Forwards every Swing ChangeEvent it receives to the owning ComputerInfoPanel's onStateChanged,
 * keeping no state of its own.
 */
package activator.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarderOne
	implements ChangeListener
{
	final ComputerInfoPanel owner;

	ChangeForwarderOne (ComputerInfoPanel owner)
	{	this.owner = owner;
	}
	@Override
	public void stateChanged (ChangeEvent e)
	{	owner.onStateChanged (e);
	}
}
