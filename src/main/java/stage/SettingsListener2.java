/*
 * Passes every settings change to the panel, which reapplies display options and the handle size.
 */
package stage;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

class SettingsListener2 extends SettingsListener
{
	final StageWindowPanel stage;

	SettingsListener2(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void onSettingsChanged(SettingsEvent e)
	{
		stage.applySettings(e);
	}
}
