package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//////////////////////////////////////////////////////////
//
/* Package-level internal class that pass internal
		action event to dialog
*/
class LauncherOpenFabricListener implements ActionListener
{
/**
 * Dialog whose toolbar root folder is opened when the fabric button is pressed.
 */
final EditorLauncherDialog dialog;

LauncherOpenFabricListener(EditorLauncherDialog dialog)
	{ this.dialog = dialog; }

@Override
public void actionPerformed(ActionEvent e) {
	dialog.openRootUrl(e); }
}
