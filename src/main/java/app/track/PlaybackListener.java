/*
 * Keeps AnimationPanel.playing in step with the display window: a status report sets it true and a
 * ready report sets it false, and isDisplayVisible reads that flag. When an event starts while
 * playing with sound selected, the listener rewinds the track loader and, if the sequence window
 * is hidden, starts the playback timer. AnimationPanel.setDisplayWindow attaches it.
 */
package app.track;

import app.camera.WorldEvent;
import app.camera.WorldListener;
import app.camera.WorldStatus;

class PlaybackListener extends WorldListener 
{

    final AnimationPanel panel;

    PlaybackListener(AnimationPanel panel) 
    {
        this.panel = panel;
        }

    //////////////////////////////////////////////////////////////////////////
    // Methods WorldListener (abstract interface)
    //////////////////////////////////////////////////////////////////////////
    public void onStatus(WorldStatus status) 
    {
        panel.playing = true;
        }

    public void onReady(WorldStatus status) 
    {
        panel.playing = false;
        }

    public void onEventStart(WorldEvent event) 
    {
        if (!panel.playing) {
            return;
        }

        // only handled when sound is "on"
        if (!panel.soundButton.isSelected()) {
            return;
        }

        panel.trackLoader.rewind();

        // allow timer-based position events if the sequence window is hidden
        if (!panel.sequenceWindow.isVisible()) {
            panel.playbackTimer.startTimer();
        }
    }
}
