/*
 * Keeps a modal window that logs a session's status texts only while it is shown. Showing it
 * through setVisible(true) subscribes the inner SessionListener to the session, and hiding it
 * unsubscribes that listener. Each event text goes through addLine, which changes the list and
 * text area on the event thread. TransferListener objects hear of the opening from componentShown,
 * and of the closing from setVisible(false) before the window is actually hidden.
 */
package ftplibrarian.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.core.StringResources;
import session.Session;
import session.SessionEvent;
import session.SessionListener;

/**
 * Modal window that follows the transfers of a session: each status line of the session is added
 * to the list, and the latest one is shown as the information text. Its listeners hear when it
 * opens and closes.
 */
public class TransferDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * May be null; every use checks for that, and the dialog then shows only what setInfoText puts
	 * there.
	 */
	protected final Session session;
	private final Vector<TransferListener> listeners = new Vector<TransferListener>();
	private final DefaultListModel<String> lines = new DefaultListModel<String>();
	private final JScrollPane tableScroll = new JScrollPane(new JList<String>(lines));
	private final JTextArea infoArea = new JTextArea(3, 40);
	private final JButton closeButton = new JButton();

	/**
	 * All four callbacks pass the event text to addLine, so start, progress, done and error lines
	 * look alike.
	 */
	private final SessionListener progress = new SessionListener() {
		@Override
		public void onStart(SessionEvent event) {
			addLine(event.getText());
		}

		@Override
		public void onProgress(SessionEvent event) {
			addLine(event.getText());
		}

		@Override
		public void onDone(SessionEvent event) {
			addLine(event.getText());
		}

		@Override
		public void onError(SessionEvent event) {
			addLine(event.getText());
		}
	};

	public TransferDialog(Frame owner, Session session) {
		super(owner, StringResources.getString("Transfer.0"), true);
		this.session = session;
		infoArea.setEditable(false);
		infoArea.setLineWrap(true);
		infoArea.setWrapStyleWord(true);
		closeButton.setText(StringResources.getString("Transfer.1"));
		// Goes through the overriding setVisible(false), so Close also unsubscribes from the
		// session and notifies the close listeners.
		closeButton.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(infoArea, BorderLayout.NORTH);
		getContentPane().add(tableScroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(480, 320);
		setLocationRelativeTo(owner);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// Loops over a copy, so a listener may add or remove listeners during its callback
				// without disturbing the loop.
				for (TransferListener l : new Vector<TransferListener>(listeners))
					l.onTransferOpened(TransferDialog.this);
			}
		});
	}

	@Override
	public void setVisible(boolean visible) {
		// Subscribes only when the dialog changes from hidden to shown, so a repeated
		// setVisible(true) never registers twice. It runs before super.setVisible because a modal
		// dialog's setVisible(true) does not return until the dialog is hidden.
		if (visible && !isVisible() && session != null) session.addListener(progress);
		if (!visible && isVisible()) {
			if (session != null) session.removeListener(progress);
			for (TransferListener l : new Vector<TransferListener>(listeners))
				l.onTransferClosed(this);
		}
		super.setVisible(visible);
	}

	public void addListener(TransferListener listener) {
		listeners.add(listener);
	}

	public void removeListener(TransferListener listener) {
		listeners.remove(listener);
	}

	/** Shows or hides the list of transfer lines; the information text stays. */
	public void setTableVisible(boolean visible) {
		tableScroll.setVisible(visible);
		validate();
	}

	public String getInfoText() {
		return infoArea.getText();
	}

	public void setInfoText(String text) {
		infoArea.setText(text);
	}

	private void addLine(final String text) {
		// Null and empty texts are dropped, and the list and the info text stay as they were.
		if (text == null || text.length() == 0) return;
		// Session callbacks may come on any thread, so the list model and the text area are
		// changed only on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			lines.addElement(text);
			infoArea.setText(text);
		});
	}
}
