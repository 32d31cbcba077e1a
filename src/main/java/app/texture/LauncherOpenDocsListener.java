package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//////////////////////////////////////////////////////////
//
/* Package-level internal class that pass internal
		action event to dialog
*/
class LauncherOpenDocsListener implements ActionListener
{
/**
 * Dialog whose documentation URL is opened when the docs button is pressed.
 */
final EditorLauncherDialog dialog;

LauncherOpenDocsListener(EditorLauncherDialog dialog)
	{ this.dialog = dialog; }

@Override
public void actionPerformed(ActionEvent e) {
	dialog.openDocsUrl(e); }
}
