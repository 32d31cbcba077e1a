package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button passes its click to the dialog's OK handler.
 */
class MarkerTextKeyListener implements ActionListener {

  /**
   * Kept so the click can reach the dialog's OK handler.
   */
  final ShapeDeleteDialog owner;

  MarkerTextKeyListener(ShapeDeleteDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // The event is passed on unchanged.
    owner.onOk(event);
  }
}
