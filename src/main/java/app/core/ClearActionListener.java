package app.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicking the range text selects the second radio button as if it had been clicked.
 */
class ClearActionListener extends MouseAdapter {

  /**
   * Kept so the click can reach the dialog's second radio button.
   */
  final ShapeDeleteDialog owner;

  ClearActionListener(ShapeDeleteDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    // doClick fires the button's own action listeners, as a real click would.
    owner.secondRadio.doClick();
  }
}
