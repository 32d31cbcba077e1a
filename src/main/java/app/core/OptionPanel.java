package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

/**
 * An options panel whose buttons, text field, list and mouse area report to it through the
 * forwarding listeners of this package (ForwardB/C/F/GListener, KeyReleaseListener,
 * MouseClickListener, SelectionChangeListener). Each panel says what its handlers do.
 */
public abstract class OptionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The handlers are package-private and abstract, so every concrete panel must implement all
	 * seven and only this package can call them.
	 */
	abstract void handleB(ActionEvent e);

	abstract void handleC(ActionEvent e);

	abstract void handleD(ActionEvent e);

	abstract void handleF(ActionEvent e);

	abstract void handleKeyRelease(KeyEvent e);

	abstract void handleMouseClick(MouseEvent e);

	abstract void handleSelectionChanged(ListSelectionEvent e);
}
