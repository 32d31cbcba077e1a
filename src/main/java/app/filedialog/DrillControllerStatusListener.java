/*
 * Passes every status change to the controller, which acts only when the state equals 3.
 */
package app.filedialog;

import app.track.StatusEvent;
import app.track.StatusListener;

class DrillControllerStatusListener extends StatusListener
{
	final DrillController owner;

	DrillControllerStatusListener( final DrillController owner )
	{
		this.owner = owner;
	}

	@Override
	public void onStatusChanged( StatusEvent e )
	{
		owner.onStatusEvent( e );
	}

}
