/*
 * Reports a click on the mid-stage button by passing "HorzMidStage" to the owning replace panel's
 * host through resetInt.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HorzMidStageListener implements ActionListener
{
    final ReplaceToolPanel owner;

    HorzMidStageListener(ReplaceToolPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.host.resetInt("HorzMidStage");
    }
}
