/*
 * Passes template combo item events to the text panel's onTemplateSelected, which acts only on
 * selections.
 */
package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TemplateSelectionListener implements ItemListener {
  final TextToolPanel owner;
  TemplateSelectionListener(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void itemStateChanged(ItemEvent e) {
    owner.onTemplateSelected(e);
  }
}
