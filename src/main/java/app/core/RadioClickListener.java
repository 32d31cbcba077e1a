/*
 * Turns a mouse click on the component it is attached to into a click on the dialog's first radio
 * button.
 */
package app.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RadioClickListener extends MouseAdapter {

  final ShapeDeleteDialog owner;

  RadioClickListener(ShapeDeleteDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    owner.firstRadio.doClick();
  }
}
