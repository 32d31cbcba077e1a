/*
 * Timer callback for DelayedRepaint. It refreshes whichever panel is current in the dialog when
 * the timer fires, not the one current when the timer was scheduled.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepaintTimerListener implements ActionListener {
    final DelayedRepaint owner;

    RepaintTimerListener(DelayedRepaint delayedRepaint) {
        this.owner = delayedRepaint;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.currentPanel.refresh();
    }
}
