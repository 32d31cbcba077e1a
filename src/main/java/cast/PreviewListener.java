/*
 * Routes Browse clicks through a static helper to the importer's private source-drill check, which
 * enables Import.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewListener implements ActionListener
{
	final CastImporter owner;

	PreviewListener(CastImporter importer)
	{
		owner = importer;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		CastImporter.checkSourceCastFor(owner, e);
	}
}
