/*
 * Forwards every event-bus event to the controller's onEventBusEvent, which resets the model's
 * pages.
 */
package app.filedialog;

import app.view.EventBusEvent;
import app.view.EventBusListener;

class DrillControllerListListener extends EventBusListener
{
	final DrillController owner;

	DrillControllerListListener( final DrillController owner )
	{
		this.owner = owner;
	}

	@Override
	public void onEvent( EventBusEvent e )
	{
		owner.onEventBusEvent( e );
	}
}
