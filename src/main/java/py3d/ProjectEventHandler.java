package py3d;

import app.camera.WorldListener;
import app.camera.WorldStatus;

/**
 * Moves on to loadScene after the perspective view has opened or closed.
 */
class ProjectEventHandler extends WorldListener {
	final TheaterWindow theater;

	ProjectEventHandler(TheaterWindow theaterWindow) {
		theater = theaterWindow;
	}

	@Override
	public void onStatus(WorldStatus status) {
		// The opened view becomes the stage view's formatter before the delayed load.
		theater.mainView.getInfoView().getRenderPanel().removeListener(this);
		theater.stageView.setFormatter(theater.mainView.getInfoView().getRenderPanel());
		new DelayedLaunchTimer(theater).startTimer();
	}

	@Override
	public void onReset() {
		new DelayedLaunchTimer(theater).startTimer();

	}

	@Override
	public void onReady(WorldStatus status) {
		// Problems reported by the view are shown in a dialog; the start goes on without the view.
		theater.mainView.getInfoView().getRenderPanel().removeListener(this);
		new ViewProblemDialog(theater, status);
		new DelayedLaunchTimer(theater).startTimer();
	}


}
