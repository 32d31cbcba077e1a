/*
 * Keeps performers in an Annotation that starts hidden and reports each change to its StageView.
 * clear fires only if something was removed, addItem stores and returns a basic copy rather than
 * its argument, and removeItem fires an update whether or not the removal succeeded.
 */
package app.graph;

import app.drill.Annotation;
import app.drill.Performer;

public class ObservedList extends Annotation {
	private StageView view;

	public ObservedList(StageView view) {
		super();
		this.view = view;
		setVisible(false);
	}

	@Override
	public void clear() {
		if (size() == 0) return;
		removeAllElements();
		view.fireClear();
	}

	public Performer addItem(final Performer performer) {
		Performer result = Performer.copyBasic(performer);
		super.addPerformer(result);
		view.fireHandleMoved(result);
		return result;
	}

	@Override
	public boolean removeItem(Performer performer) {
		boolean result = super.removeItem(performer);
		view.fireHandleUpdated(performer);
		return result;
	}

}
