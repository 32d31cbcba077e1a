/*
 * Relays each received action event unchanged to reset, not pickColor, on the dialog given at
 * construction.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRouterC implements ActionListener {

  final GridColorDialog listener;

  ActionRouterC(GridColorDialog l) {
    listener = l;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    listener.reset(e);
  }
}
