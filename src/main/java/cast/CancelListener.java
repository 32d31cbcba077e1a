/*
 * Forwards Cancel clicks to the importer, which recalls the undo snapshot and hides the dialog.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	final CastImporter owner;

	CancelListener(CastImporter importer)
	{
		owner = importer;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.onCancel(e);
	}
}
