/*
 * On a mouse click, sets the CircleToolPanel host's status to DataPoints; all other mouse events
 * are ignored.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DataPointsClickListener extends MouseAdapter
{
	final CircleToolPanel outer;
	
	DataPointsClickListener(CircleToolPanel p)
	{	
		outer = p;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		outer.host.setStatus("DataPoints");
	}
}
