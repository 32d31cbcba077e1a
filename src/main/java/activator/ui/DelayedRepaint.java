package activator.ui;

import javax.swing.Timer;

/* Repaints the current panel now and refreshes it once after a short delay. */
class DelayedRepaint {
    private Timer timer;
    final ActivationDialog owner;

    public DelayedRepaint(ActivationDialog dialog) {
        this.owner = dialog;
        // Fires once after 500 ms on the event thread; repeats are switched off before start.
        this.timer = new Timer(500, new RepaintTimerListener(this));
        // Invalidate first, so the immediate repaint works from a fresh layout.
        dialog.currentPanel.invalidate();
        dialog.currentPanel.repaint();
        this.timer.setRepeats(false);
        this.timer.start();
    }
}
