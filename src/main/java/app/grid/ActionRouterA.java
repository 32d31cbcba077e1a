/*
 * Forwards each received action event unchanged to pickColor on the dialog passed to its
 * constructor.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRouterA implements ActionListener {

  final GridColorDialog listener;

  ActionRouterA(GridColorDialog l) {
    listener = l;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    listener.pickColor(e);
  }
}
