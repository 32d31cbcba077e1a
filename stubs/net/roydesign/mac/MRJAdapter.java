/*
 * Stand-in for net.roydesign.mac.MRJAdapter (the MRJ Adapter library, which no public registry
 * serves), with only the member the program calls. It keeps the quit listeners; on a machine whose
 * desktop supports an application quit handler (macOS) it routes the system Quit to them.
 */
package net.roydesign.mac;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class MRJAdapter {

	private static final Vector<ActionListener> quitListeners = new Vector<ActionListener>();

	private MRJAdapter() {
	}

	public static void addQuitApplicationListener(ActionListener listener) {
		quitListeners.add(listener);
		if (quitListeners.size() == 1 && Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
			Desktop.getDesktop().setQuitHandler((event, response) -> {
				// The listeners decide whether to exit; the request itself is cancelled here.
				response.cancelQuit();
				fireQuit();
			});
		}
	}

	static void fireQuit() {
		ActionEvent event = new ActionEvent(MRJAdapter.class, ActionEvent.ACTION_PERFORMED, "quit");
		for (ActionListener l : new Vector<ActionListener>(quitListeners)) {
			l.actionPerformed(event);
		}
	}
}
