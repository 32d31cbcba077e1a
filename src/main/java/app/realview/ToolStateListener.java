/*
 * Maps world events onto the dialog: each tick copies the render panel's camera state, and start
 * and end disable and then re-enable the camera and settings buttons.
 */
package app.realview;

import app.camera.WorldEvent;
import app.camera.WorldListener;

class ToolStateListener extends WorldListener {

	@Override
	public void onEventTick(WorldEvent event) {
		dialog.applyCameraState(dialog.renderPanel.getCameraState());
	}

	@Override
	public void onEventStart(WorldEvent event) {
		dialog.editCamerasButton.setEnabled(false);
		dialog.settingsButton.setEnabled(false);
	}

	@Override
	public void onEventEnd(WorldEvent event) {
		dialog.editCamerasButton.setEnabled(true);
		dialog.settingsButton.setEnabled(true);
	}

	@Override
	public void onEventPause(WorldEvent event) {
		// The payload must be an Integer or the cast throws; any value below 10, negatives
		// included, refreshes the HUD with a null argument.
		int value = (Integer) event.getPayload();
		if (value < 10)
			dialog.updateHud(dialog.selectedIndex, null);
	}

	final RealViewDialog dialog;

	ToolStateListener(RealViewDialog dialog) {
		this.dialog = dialog;
	}
}
