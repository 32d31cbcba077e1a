package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Cancel button passes its click to the dialog's cancel handler.
 */
class DeleteMarkerMouseListener implements ActionListener {

  /**
   * Kept so the click can reach the dialog's cancel handler.
   */
  final ShapeDeleteDialog owner;

  DeleteMarkerMouseListener(ShapeDeleteDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // The event is passed on unchanged.
    owner.onCancel(event);
  }
}
