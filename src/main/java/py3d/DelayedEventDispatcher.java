package py3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import app.camera.KeyEventSpec;

/**
 * Dispatches a key event built from the scene state to the frame after a
 * one-shot timer of one millisecond fires.
 */
class DelayedEventDispatcher implements ActionListener {
    /**
     * The timer fires once, so each instance dispatches exactly one key event.
     */
    private Timer timer;
    private KeyEventSpec eventFactory;
	final TheaterWindow frame;

    public DelayedEventDispatcher(TheaterWindow frame, KeyEventSpec eventFactory) {
		this.frame = frame;
        this.eventFactory = eventFactory;
        timer = new Timer(1, this);
        timer.setRepeats(false);
        timer.start();
    }

	@Override
    public void actionPerformed(ActionEvent event) {
        // The event is built when the timer fires, with the stage canvas as its source, so the
        // window routes it as a key typed on the stage.
        frame.dispatchEvent(eventFactory.toKeyEvent(frame.mainView.getWorkArea().getStageCanvas()));
    }
}
