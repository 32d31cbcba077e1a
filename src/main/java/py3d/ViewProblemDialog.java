package py3d;

import javax.swing.JOptionPane;

import app.camera.WorldStatus;
import core.Messages;

/**
 * Tells the user that the perspective view could not be started; the program goes on without it.
 */
class ViewProblemDialog {

	ViewProblemDialog(TheaterWindow theater, WorldStatus problem) {
		String text = Messages.get("Theater.30");
		// The error message is appended only when there is one; a null problem, error or message
		// leaves the base warning text alone.
		if (problem != null && problem.error != null && problem.error.getMessage() != null) {
			text += "\n\n" + problem.error.getMessage();
		}
		JOptionPane.showMessageDialog(theater, text, Messages.get("Theater.31"),
				JOptionPane.WARNING_MESSAGE);
	}
}
