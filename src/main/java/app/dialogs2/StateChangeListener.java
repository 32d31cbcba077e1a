/*
 * Answers every change event by calling refresh on the DrillRewriterPanel given at construction,
 * ignoring the event itself.
 */
package app.dialogs2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {
	final DrillRewriterPanel panel;

	StateChangeListener(DrillRewriterPanel panel) {
		this.panel = panel;
	}
	@Override
	public void stateChanged(ChangeEvent event) {
		this.panel.refresh();
	}
}
