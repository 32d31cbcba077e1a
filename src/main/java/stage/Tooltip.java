/*
 * Holds a message that the stride panel paints; each show restarts a one-shot 1.5 second timer
 * whose listener clears the text and repaints.
 */
package stage;

import java.awt.event.ActionListener;

import javax.swing.Timer;

class Tooltip {
    String text;
    private ActionListener hideListener;
    private Timer timer;
    final StridePanel owner;

    public Tooltip(StridePanel owner){
	this.owner=owner;
	text = null;
	hideListener = new TooltipTimerListener(this);
	timer = new Timer(1500, hideListener);
	timer.setRepeats(false);
    }

    public void show(String message){
	timer.restart();
	text = message;
	owner.repaint();
    }

    public String getText(){
	return text;
    }


}
