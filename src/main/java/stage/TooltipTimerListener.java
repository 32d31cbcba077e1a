/*
 * Fires when the tooltip timer expires, clearing the text so the next paint draws no box.
 */
package stage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TooltipTimerListener implements ActionListener {
    final Tooltip tooltip;

    TooltipTimerListener(Tooltip tooltip){
	this.tooltip=tooltip;
    }

    @Override
    public void actionPerformed(ActionEvent ae){
	tooltip.text = null;
	tooltip.owner.repaint();
    }
}
