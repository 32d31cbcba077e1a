package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Choosing the second option relabels the OK button to match it.
 */
class ApplyActionListener implements ActionListener {

  /**
   * Relabels the dialog's OK button when the second option is chosen; the dialog decides the text.
   */
  final ShapeDeleteDialog owner;

  /**
   * Keeps the dialog so the listener can reach its OK button text.
   */
  ApplyActionListener(ShapeDeleteDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    owner.updateOkText();
  }
}
