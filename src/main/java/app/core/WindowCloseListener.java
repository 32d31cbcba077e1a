/*
 * Passes the window-closed event to the dialog, which then unregisters its toolkit-wide key
 * listener.
 */
package app.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

  final ShapeDeleteDialog owner;

  WindowCloseListener(ShapeDeleteDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void windowClosed(WindowEvent event) {
    owner.onWindowClosed(event);
  }
}
