/*
 * Refreshes the control panel's effects flag on every settings change, so the next slide uses the
 * current step count.
 */
package app.sylanex;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

class ControlPanelPropertyListener extends SettingsListener
{final ControlPanel outer;
 ControlPanelPropertyListener(ControlPanel parent)
 {outer=parent;
 }
 @Override
 public void onSettingsChanged(SettingsEvent settingsEvent)
 {outer.refreshEffects();
 }
}
