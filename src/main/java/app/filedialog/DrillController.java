/*
 * Links a Drill model to an event bus and to page-tab and status events, turning each event into
 * calls on the model. The constructor subscribes to the bus and to the model. attachListeners must
 * be called separately before record and status events from a registry arrive. Bus events reset
 * the model's pages, and model add events add an item to the bus.
 */
package app.filedialog;

import app.drill.Drill;
import app.drill.DocumentEvent;
import app.drill.PageNode;
import app.track.ListenerRegistry;
import app.track.PageTabEvent;
import app.track.StatusEvent;
import app.view.EventBus;
import app.view.EventBusEvent;

public class DrillController
{
	private Drill model;
	private EventBus bus;

	public DrillController( Drill drill, EventBus eventBus )
	{
		model = drill;
		bus = eventBus;

		// The listeners receive this controller before the constructor returns, so both fields are
		// assigned first.
		bus.addListener( new DrillControllerListListener(this) );
		drill.addListener( new DrillControllerModelListener(this) );
	}

	public void attachListeners( ListenerRegistry registry )
	{
		registry.addListener( new DrillControllerRecordListener(this) );
		registry.addListener( new DrillControllerStatusListener(this) );
	}


	//EVENT HANDLERS
	void onRecordEvent( PageTabEvent e )
	{
		if( model.mergePage( e.getTotal(), e.getMax() ) )
		{
			// Propagation runs only when mergePage returns true.
			model.copyPropagate( e.getTotal(), e.getMax() );
		}
	}

	void onEventBusEvent( EventBusEvent e )
	{
		model.resetPages();
	}

	final void updateRecord( PageTabEvent e )
	{
		// The lookup uses the start index, but the value written into the found node is the total
		// count.
		PageNode pn = model.getPointTable().findById( e.getStartIndex() );

		//Tab not present, hence no need to update anything.
		if( pn == null )
		{
			return;
		}

		pn.index = e.getTotalCount();

		model.getPointTable().sortById();

		// The model is marked dirty only when a node was found and updated; a missing node leaves
		// the flag untouched.
		model.dirty = true;
	}

	final void removeRecord( PageTabEvent e )
	{
		model.removeTable( e.getTotalCount() );
	}

	final void deleteRecord( PageTabEvent e )
	{
		model.removeEntry( e.getStartIndex() );
	}

	final void refreshRecord( PageTabEvent e )
	{
		// As in updateRecord, a missing page means no tab, so nothing changes.
		PageNode pn = model.getPointTable().findById( e.getTotalCount() );

		if( pn == null )
		{
			return;
		}


		pn.setColor( e.getColor() );
		pn.updateSubset( e.isActive() );
		pn.setTitle( e.getLabel() );

		model.getPointTable().markChanged();
	}

	void onModelChange( DocumentEvent e )
	{
		model.addItem( bus );
	}

	void onStatusEvent( StatusEvent status )
	{
		// Only state 3 inserts an item at the event's position and secondary value; every other
		// state is ignored.
		if( status.getState() == 3 )
		{
			model.addItemAt( bus, status.getPosition(), status.getSecondary() );
		}
	}
}
