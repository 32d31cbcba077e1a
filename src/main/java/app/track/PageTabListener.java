/*
 * Listener base class whose tab handlers all have empty bodies, so a subclass overrides only the
 * events it needs. Each handler receives a PageTabEvent that describes the change.
 */
package app.track;

import java.util.EventListener;

/**
 * PageTabListener receives page tab events; all handlers do nothing by default.
 */
public class PageTabListener implements EventListener {

	public void onTabAdded(PageTabEvent e) {
	}

	public void onTabSelected(PageTabEvent e) {
	}

	public void onTabRemoved(PageTabEvent e) {
	}

	public void onTabRenamed(PageTabEvent e) {
	}

	public void onTabOffsetChanged(PageTabEvent e) {
	}

	public void onTabColorChanged(PageTabEvent e) {
	}

	public void onTabSizeChanged(PageTabEvent e) {
	}

	public void onTabRangeChanged(PageTabEvent e) {
	}

  public void onTabStateChanged( PageTabEvent e ) {
  }
}
