/*
 * Flashes the status bar's third row every 250 ms through a repeating Swing timer. The start and
 * stop methods do nothing when repeated, so callers may invoke them on every update.
 */
package app.console;

import javax.swing.Timer;

final class ColorBlinker {
	
    private Timer timer;
    final WorkareaStatusBar owner;
    
    /** Creates a new instance of ColorBlinker */
    public ColorBlinker(WorkareaStatusBar owner) {
        
        this.owner = owner;
        
        timer = new Timer(250, new BlinkToggleListener(this));
        timer.setRepeats(true);
    }
    
    public void start() {
        if (!timer.isRunning()) {
            timer.start();
        }
    }
    
    public void stop() {
        if (!timer.isRunning()) {
            return;
        }
        
        timer.stop();
        // Restores the plain background, because the last tick may have left the row yellow.
        owner.row3Panel.setBackground(owner.defaultColor);
    }
    
}
