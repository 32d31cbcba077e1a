package cast;

import app.widgets.AntialiasedRadioButton;
import java.awt.event.ActionListener;

/** forwards the event source to CastEditor.selectSort()
 */
class SourceForwardListenerB implements ActionListener {
	final CastEditor owner;			// outter containter

	SourceForwardListenerB(CastEditor outterObj){
		owner = outterObj;
	}

	/**
	 * Throws ClassCastException if attached to a component that is not an AntialiasedRadioButton.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.selectSort( (AntialiasedRadioButton)e.getSource());
	}
}
