package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//////////////////////////////////////////////////////////
//
/* Package-level internal class that pass internal
		action event to dialog
*/
class LauncherDetailsListener implements ActionListener
{
final EditorLauncherDialog dialog;

LauncherDetailsListener(EditorLauncherDialog dialog)
	{ this.dialog = dialog; }

@Override
public void actionPerformed(ActionEvent e) {
	// Reads the package-visible field directly; it is null when the dialog was built without an
	// AppWindow.
	dialog.detailsDialog.setVisible(true); }
}
