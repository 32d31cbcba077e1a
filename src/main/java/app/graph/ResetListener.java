package app.graph;

import app.view.EventBusEvent;
import app.view.EventBusListener;

/**
 * On any event bus event (the view zoomed or panned) the stage's handles and marks are moved to
 * their new screen points; a running tool keeps them.
 */
class ResetListener extends EventBusListener {
	final StageView view;

	ResetListener(StageView view) {
		super();
		this.view = view;
	}

	@Override
	public void onEvent(EventBusEvent eventBusEvent) {
		view.refresh();
	}

}
