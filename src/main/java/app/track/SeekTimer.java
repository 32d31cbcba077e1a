/*
 * Wraps a Swing timer that moves TrackPanel's selected card one step per tick, never past the
 * panel's start or end position. setSpeed sets the direction and delay: a positive speed steps
 * back, a negative one steps forward, and zero stays put. The delay is (9 - |speed|) * 20 ms, so a
 * speed of ±8 gives 20 ms and ±1 gives 160 ms. AnimationPanel starts, tunes and stops it from
 * slider events.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Timer which steps the selected card backward or forward while the
 * slider is held away from its center.
 */
class SeekTimer implements ActionListener 
{
    private Timer timer;
    private int direction;
    final AnimationPanel panel;

    public SeekTimer(AnimationPanel panel) 
    {
        this.panel = panel;
        direction = 0;
        timer = new Timer(0, this);
    }

    final void setSpeed(int speed) 
    {
        direction = speed;
        timer.setDelay((9 - Math.abs(speed)) * 20);
        }

    public void actionPerformed(ActionEvent event) 
    {
        int index;
        index = panel.playbackControl.getSelectedIndex();
        if (direction > 0) {
            index--;
            if (index >= panel.getStartPosition()) {
                panel.playbackControl.selectIndex(index);
                }
            } 
        else if (direction < 0) {
            index++;
            if (index <= panel.getEndPosition()) {
                panel.playbackControl.selectIndex(index);
                }
            }
        }

    public boolean isRunning() {
        return timer.isRunning();
        }

    public void start() {
        timer.start();
        }

    public void stop() {
        timer.stop();
        }
}
