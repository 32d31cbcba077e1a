/*
 * Forwards each AWT event it receives to the dialog's key handler, cast to a KeyEvent first.
 */
package app.core;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

class KeyEventRelay implements AWTEventListener {

  final ShapeDeleteDialog owner;

  KeyEventRelay(ShapeDeleteDialog owner) {
    this.owner = owner;
  }

  @Override
  public void eventDispatched(AWTEvent event) {
    owner.onKeyPressed((KeyEvent) event);
  }
}
