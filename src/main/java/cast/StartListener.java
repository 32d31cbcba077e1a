/*
 * Forwards Import clicks to the importer, which ignores them while a worker thread is running.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener
{
	final CastImporter owner;

	StartListener(CastImporter importer)
	{
		owner = importer;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.onImport(e);
	}
}
