package py3d;

import view.ViewEvent;
import view.ViewListener;
import view.ViewProblem;

/**
 * Moves on to loadScene after the perspective view has opened or closed.
 */
class ProjectEventHandler extends ViewListener {
	final TheaterWindow theater;

	ProjectEventHandler(TheaterWindow theaterWindow) {
		theater = theaterWindow;
	}

	@Override
	public void viewOpened(ViewEvent aeXXX) {
		// The opened view becomes the current scene element before the delayed load.
		theater.scene.setCurrent(theater.canvasPanel.getPerspectiveView().getView());
		new DelayedLaunchTimer(theater).startTimer();
	}

	@Override
	public void viewClosed(ViewEvent aeXXX) {
		new DelayedLaunchTimer(theater).startTimer();

	}

	@Override
	public void viewProblem(ViewProblem aeXXX) {
		// Problems reported by the view are shown in a dialog.
		new ViewProblemDialog(theater, aeXXX);
	}


}
