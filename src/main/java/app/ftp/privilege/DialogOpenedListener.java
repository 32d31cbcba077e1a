/*
 * Passes the window-opened event to ConfirmDialog.onWindowOpened so that the name field takes
 * keyboard focus once the dialog shows.
 */
package app.ftp.privilege;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogOpenedListener extends WindowAdapter {
  final ConfirmDialog dialog;
  DialogOpenedListener(ConfirmDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void windowOpened(WindowEvent e) {
    dialog.onWindowOpened(e);
  }
}
