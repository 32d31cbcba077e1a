package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * The SmoothMoveAnimator class snaps smoothly to the final position
 * by reducing the remaining delta to the target coordinates by half each step.
 */
class SmoothMoveAnimator implements ActionListener {
    final PositionHandle handle;
    private int amount, frames, stepSize, pos, orig, delta;
    /**
     * Timer causing action performed to execute after preset delay.
     */
    private Timer timer;

    /**
     * Constructor creates ticker and attaches this to it as listener.
     */
    public SmoothMoveAnimator(PositionHandle s) {
        handle = s;
        amount = 20;
        // Thirty millisecond delay
        timer = new Timer(30, (ActionListener) this);
        timer.setRepeats(true);
    }

    /**
     * Animate the marker, halving the step size each time.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Once frames drops below zero, the final step snaps exactly to the target so rounding
        // leaves no gap.
        if (--frames < 0) {
            timer.stop();
            handle.placeAt(orig+delta);
            return;
        }
        // Take a step towards final position until close enough to finish
        int next = orig+delta-stepSize;
        handle.placeAt(next);
        // Rounding half up keeps a step of 1 at 1, so the loop ends by the frame cap or the
        // frames=0 forced below.
        stepSize = Math.round((float) stepSize/(float) 2);
        if (stepSize==0) {
            // Force the loop to end
            frames=0;
        }
    }

    /**
     * Each call restarts from the handle's current x, so a new target given mid-animation
     * continues smoothly from there.
     */
    public void startMove(int i) {
        frames = amount;
        orig = handle.getLocation().x;
        pos = i;
        delta = pos-orig;
        // For a delta of 1 the step is 0, so the first tick lands on the target and ends.
        stepSize = delta/2;
        timer.start();
    }
}
