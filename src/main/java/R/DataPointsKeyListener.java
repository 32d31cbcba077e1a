/*
 * On each key release, stores the data-points field's current value in the host under DataPoints,
 * so typing updates it live.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DataPointsKeyListener extends KeyAdapter
{
	final CircleToolPanel outer;
	
	DataPointsKeyListener(CircleToolPanel p)
	{	
		outer = p;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		outer.host.putInt("DataPoints", outer.dataPointsField.getValue());
	}
	
}
