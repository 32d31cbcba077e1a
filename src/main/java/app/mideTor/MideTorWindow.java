package app.mideTor;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import app.core.DisplayHelper;

/**
 * Floating window that holds the production sheet while it is popped out of the main window.
 * The sheet's own title bar drags the window.
 */
public class MideTorWindow extends JDialog {

	/**
	 * Docks nothing itself; the sheet gets this window as its drag handle and detached window.
	 */
	public MideTorWindow(DisplayHelper theme, ProductionPanel sheet) {
		// Non-modal, so the main window stays usable while the sheet floats.
		super(theme.getFrame(), "Production", false);
		// No window frame: the sheet's title bar is the only handle for moving it.
		setUndecorated(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(sheet, BorderLayout.CENTER);
		sheet.attachHandleTo(true, this);
		sheet.detachedWindow = this;
		sheet.setPinned(true);
		sheet.setAllowVisible(true);
		sheet.setVisible(true);
		// Sized after the sheet is made visible, from its expanded size rather than by packing.
		setSize(sheet.getExpandedSize());
	}

	protected void processWindowEvent(WindowEvent e) {
		// Closing from the window system is ignored; the pin docks the sheet again.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) return;
		super.processWindowEvent(e);
	}
}
