/*
 * Toggles the code display background between pink and white on each action. Any background that
 * is not the Color.pink constant itself turns pink.
 */
package activator.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorToggleListener implements ActionListener {
	final ActivationCodePanel owner;
	
	ColorToggleListener(ActivationCodePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		if (owner.codeDisplay.getBackground() == Color.pink) {
			owner.codeDisplay.setBackground(Color.white);
		} else {
			owner.codeDisplay.setBackground(Color.pink);
		}
	}
}
