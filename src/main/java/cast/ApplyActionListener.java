/*
 * Forwards each action event to the owning RealViewMapEditor's applyToFigures. The editor
 * registers it on its apply button.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{
final RealViewMapEditor owner;

ApplyActionListener(RealViewMapEditor owner)
{
this.owner= owner;
}

@Override
public void actionPerformed(ActionEvent e)
{
owner.applyToFigures(e);
}

}
