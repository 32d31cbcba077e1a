/*
 * Forwards every item state change to the panel's onPatternSelected, which may open the pattern
 * editor.
 */
package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PatternSelectionListener implements ItemListener
{
  final KnifeGlueToolPanel panel;

  PatternSelectionListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void itemStateChanged(ItemEvent e)
  {
panel.onPatternSelected(e);
  }
}
