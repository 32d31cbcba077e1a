package texttemplate;

import java.awt.BorderLayout;

import javax.swing.JDialog;

import app.core.AppWindow;

/** A small window that holds the tool bar when it is not docked in the main view. */
public class DetachedToolBar extends JDialog {

	public DetachedToolBar(AppWindow app, Messages toolBar) {
		// Non-modal and untitled, owned by the main frame's window.
		super(app.getDisplayHelper().getFrame(), "", false);
		getContentPane().add(toolBar, BorderLayout.CENTER);
		// pack sizes the window to the tool bar's preferred size.
		pack();
	}
}
