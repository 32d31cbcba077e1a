/*
 * Forwards each action event to the owning RealViewMapEditor's exportMapping. The editor registers
 * it on its export button.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener
{
final RealViewMapEditor owner;

ExportActionListener(RealViewMapEditor owner)
{
this.owner= owner;
}

@Override
public void actionPerformed(ActionEvent e)
{
owner.exportMapping(e);
}

}
