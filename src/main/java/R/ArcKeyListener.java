package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * ArcKeyListener listens for a key released on the ArcToolPanel
 * and sets the appropriate state variable
 */
class ArcKeyListener extends KeyAdapter
{

	final ArcToolPanel arcPanel;

	ArcKeyListener(ArcToolPanel adaptee) {
		this.arcPanel = adaptee;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		// Sends the current field value on every key release, so each keystroke is stored.
		arcPanel.controller.putInt("DataPoints", arcPanel.pointField.getValue());
	}
}
