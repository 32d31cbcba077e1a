/*
 * Modal dialog asking how to handle a missing prop image, reporting the choice as one of three int
 * codes. A caller sets the file name, which also sizes and centres the dialog, then shows it; the
 * modal setVisible(true) returns once a button hides the dialog or the window is closed, after
 * which getResult reads the stored code.
 */
package app.drill;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.StringResources;

/**
 * Asks what to do about a prop image that cannot be found: skip it, skip all missing images, or
 * browse for the file. Closing the dialog counts as Skip.
 */
public class ActivateTask extends JDialog {
	public static final int SKIP = 0;
	public static final int SKIP_ALL = 1;
	public static final int BROWSE = 2;

	/**
	 * Starts as SKIP, so closing the window without pressing a button reads as Skip.
	 */
	private int result = SKIP;
	private final JLabel message = new JLabel();

	public ActivateTask(Frame parent) {
		super(parent, StringResources.getString("drill.ActivateTask.0"), true);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("drill.ActivateTask.2", SKIP));
		buttons.add(button("drill.ActivateTask.3", SKIP_ALL));
		buttons.add(button("drill.ActivateTask.4", BROWSE));
		message.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(message, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				result = SKIP;
			}
		});
	}

	private JButton button(String key, final int value) {
		JButton b = new JButton(StringResources.getString(key));
		// Hiding rather than disposing ends the modal wait and keeps the dialog reusable.
		b.addActionListener((ActionEvent e) -> {
			result = value;
			setVisible(false);
		});
		return b;
	}

	/** Names the missing file in the message. */
	public void setFileName(String name) {
		// Pack after setting the text so the dialog fits the new message; centring needs that
		// final size.
		message.setText(StringResources.getString("drill.ActivateTask.1") + " " + name);
		pack();
		setLocationRelativeTo(getOwner());
	}

	@Override
	public void setVisible(boolean b) {
		// Reset on every show so an answer from an earlier use does not carry over.
		if (b)
			result = SKIP;
		super.setVisible(b);
	}

	public int getResult() {
		return result;
	}
}
