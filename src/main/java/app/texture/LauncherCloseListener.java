package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//////////////////////////////////////////////////////////
//
/* Package-level internal class that passes the close
		action event to dialog
*/
class LauncherCloseListener implements ActionListener
{
/**
 * Dialog hidden when the close button is pressed; it is not disposed.
 */
final EditorLauncherDialog dialog;

LauncherCloseListener(EditorLauncherDialog dialog)
	{ this.dialog = dialog; }

@Override
public void actionPerformed(ActionEvent e) {
	dialog.closeDialog(e); }
}
