/*
 * Refreshes the stage view on every reported settings change, whatever the setting.
 */
package app.graph;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

class RefreshListener extends SettingsListener {
	final StageView view;

	RefreshListener(StageView view) {
		super();
		this.view = view;
	}

	@Override
	public void onSettingsChanged(SettingsEvent e) {
		view.refresh();
	}

}
