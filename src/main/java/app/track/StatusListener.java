/*
 * Base listener for playback status events, with every method body empty, so subclasses override
 * only the notifications they need. Each callback receives a StatusEvent carrying the state, the
 * position and access to the playback toggle buttons.
 */
package app.track;

import java.util.EventListener;

/**
 * Model status listener.
 */
public class StatusListener implements EventListener {

    /**
     * Status changed event.
     * @param event status event.
     */
    public void onStatusChanged( StatusEvent event ) {}

    public void onPlaying( StatusEvent event ) {}

    public void onPaused( StatusEvent event ) {}

    public void onStopped( StatusEvent event ) {}

    public void onResumed( StatusEvent event ) {}

    public void onTimeChanged( StatusEvent event ) {}

    public void onPositionChanged( StatusEvent event ) {}

    /**
     * For the loop, all, sound, step and fast callbacks, the event's isActive gives the toggled
     * option's new state.
     */
    public void onLoopChanged( StatusEvent event ) {}

    public void onAllChanged( StatusEvent event ) {}

    public void onSoundChanged( StatusEvent event ) {}

    public void onStepChanged( StatusEvent event ) {}

    public void onFastChanged( StatusEvent event ) {}

}
