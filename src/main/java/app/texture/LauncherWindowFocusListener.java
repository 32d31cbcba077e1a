package app.texture;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

//////////////////////////////////////////////////////////
//
/* Package-level internal class that simply passes on 
		the windowGainedFocus event to dialog
*/
class LauncherWindowFocusListener implements WindowFocusListener 
{
/**
 * Dialog whose help options are refreshed each time its window gains focus.
 */
final EditorLauncherDialog dialog;

LauncherWindowFocusListener(EditorLauncherDialog dialog)
	{ this.dialog = dialog; }

/**
 * Losing focus needs no action; only focus gain updates the dialog.
 */
@Override
public void windowLostFocus(WindowEvent e) { }

public void windowGainedFocus(WindowEvent e) {
	dialog.onFocusGained(e); }
}
