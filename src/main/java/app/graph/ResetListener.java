package app.graph;

import app.view.EventBusEvent;
import app.view.EventBusListener;

/**
 * Resets the view on any event bus event, whatever its kind.
 */
class ResetListener extends EventBusListener {
	final StageView view;

	ResetListener(StageView view) {
		super();
		this.view = view;
	}

	@Override
	public void onEvent(EventBusEvent eventBusEvent) {
		view.reset();
	}

}
