package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * ArcClickListener listens for a mouse click on the ArcToolPanel
 * and sets the appropriate state variable
 */
class ArcClickListener extends MouseAdapter
{


	final ArcToolPanel arcPanel;

	ArcClickListener(ArcToolPanel adaptee) {
		this.arcPanel = adaptee;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Clicking the field only sets the status; the value itself is stored by the key listener.
		arcPanel.controller.setStatus("DataPoints");
	}
}
