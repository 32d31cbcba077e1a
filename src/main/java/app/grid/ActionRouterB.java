/*
 * Relays each received action event unchanged to pickColor on the dialog given at construction.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRouterB implements ActionListener {

  final GridColorDialog listener;

  ActionRouterB(GridColorDialog l) {
    listener = l;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    listener.pickColor(e);
  }
}
