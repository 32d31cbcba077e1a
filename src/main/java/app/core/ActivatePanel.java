package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Choosing the first option relabels the OK button to match it.
 */
class ActivatePanel implements ActionListener {

  final ShapeDeleteDialog owner;

  ActivatePanel(ShapeDeleteDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // The dialog works out the OK text from its current choice.
    owner.updateOkText();
  }
}
