/*
 * Routes a use-button click to the text panel's onUseTemplate, which sends the selected Template
 * to the host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseTemplateAction implements ActionListener {
  final TextToolPanel owner;
  UseTemplateAction(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.onUseTemplate(e);
  }
}
