/*
 * Forwards the model's add notifications to the controller, which then calls the model's addItem
 * with the bus.
 */
package app.filedialog;

import app.drill.DataListener;
import app.drill.DocumentEvent;

class DrillControllerModelListener extends DataListener
{
	final DrillController owner;

	DrillControllerModelListener( final DrillController owner )
	{
		this.owner = owner;
	}

	@Override
	public void onAdd( DocumentEvent e )
	{
		owner.onModelChange( e );
	}
}
