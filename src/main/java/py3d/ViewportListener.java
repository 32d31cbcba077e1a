/*
 * Session listener that MainView.attachListeners registers. On save, load and change it refreshes
 * the classic view's layout, and it ignores start and stop.
 */
package py3d;

import session.MessageAdapter;
import session.SessionEvent;

class ViewportListener extends MessageAdapter {
	final MainView outer;

	ViewportListener(MainView outer) { this.outer = outer; }

	@Override
	public void onStart(SessionEvent event) {
	}

	@Override
	public void onSave(SessionEvent event) {
		// classicView is null whenever the classic view is off, so each handler checks it first.
		if (this.outer.classicView != null) {
			this.outer.classicView.refreshLayout();
		}

	}

	@Override
	public void onLoad(SessionEvent event) {
		if (this.outer.classicView != null) {
			this.outer.classicView.refreshLayout();
		}

	}

	@Override
	public void onChange(SessionEvent event) { if (this.outer.classicView != null) {
	 this.outer.classicView.refreshLayout();
    } }

	@Override
	public void onStop(SessionEvent event) {
	}
}
