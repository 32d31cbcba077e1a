/*
 * Routes a click on the edit-list button to the text panel's onEditTemplateList handler, passing
 * the event along.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditTemplateListAction implements ActionListener {
  final TextToolPanel owner;
  EditTemplateListAction(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.onEditTemplateList(e);
  }
}
