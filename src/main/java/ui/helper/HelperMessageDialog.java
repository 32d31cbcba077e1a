/*
 * A modal help dialog that splits one message string into a title, a wrapped body and a list of
 * link entries, and builds its Swing layout around them. The AppWindow constructor chains to the
 * frame constructor, which runs buildUi, sizes and centres the dialog; it then takes colours,
 * tracker and key from the app and parses the message. The close button, the help button and list
 * selection go through small listener classes back into this dialog. Hiding the dialog removes it
 * from the HelpTracker, and closing it with the checkbox ticked turns off the prompt stored under
 * key.
 */
package ui.helper;

import app.core.AppWindow;
import app.core.StringResources;
import app.browser.UrlLauncher;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.PaddedTextArea;
import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

public class HelperMessageDialog extends JDialog {
	/**
	 * Set after the first paint, so the message is scrolled to the top only once.
	 */
	private boolean scrolled = false;
	/**
	 * HelpEntry objects parsed from the text after "<<"; empty when there is no "<<".
	 */
	private Vector entries;
	/**
	 * Settings key of this prompt; CloseListener disables it and matchesKey compares against it.
	 */
	String key = null;

	private HelpTracker tracker;
	private Frame parentFrame;
	/**
	 * Set only by the AppWindow constructor; CloseListener reaches the settings through it.
	 */
	AppWindow app;
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final PaddedTextArea messageArea = new PaddedTextArea();
	private final JPanel bottomPanel = new JPanel();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final JPanel closePanel = new JPanel();
	private final AntialiasedCheckBox neverShowBox = new AntialiasedCheckBox();
	private final AntialiasedButton closeButton = new AntialiasedButton();
	private final JPanel centerPanel = new JPanel();
	private final BorderLayout centerLayout = new BorderLayout();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	private final Border frameBorder =
			BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), emptyBorder);
	private final JScrollPane messageScroll = new JScrollPane();
	private final JPanel westPanel = new JPanel();
	private final AntialiasedButton helpButton = new AntialiasedButton();
	private final JPanel listPanel = new JPanel();
	private final JLabel listLabel = new JLabel();
	private final JList entryList = new JList();
	private final JScrollPane listScroll = new JScrollPane();

	//Construct the dialog
	public HelperMessageDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		// Size is forced to 400x400 after pack and before centring; any exception during setup is
		// only printed.
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildUi();
			pack();
			setSize(new Dimension(400, 400));
			WindowUtils.centerOn(parent, this);
			WindowUtils.setDefaultButton(getRootPane(), closeButton, closeButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HelperMessageDialog() {
		// A new Frame is the owner here, and app, tracker and key stay null on this path.
		this(new Frame(), "HelperMessage", false);
	}

	public HelperMessageDialog(AppWindow app, String key, String message) {
		// Chaining first means buildUi has already run before the colours, title, text and entries
		// below are set.
		this(app.getDisplayHelper().getFrame(), StringResources.getString("crew.HelperMessage.2"), true);
		this.app = app;
		tracker = app.getHelpTracker();
		parentFrame = app.getDisplayHelper().getFrame();
		this.key = key;

		// Replaces the red background that buildUi set.
		contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
		bottomPanel.setBackground(app.getDisplayHelper().getDarkerColor());

		setTitle(extractTitle(message));
		messageArea.setText(extractBody(message));
		entries = parseEntries(message);

		// Hides the list only when parseEntries found nothing, that is, when there is no "<<";
		// "x<<" still gives one entry with an empty label.
		listPanel.setVisible(!entries.isEmpty());
		entryList.setListData(entries);
	}

	// Text before ">>" is the title, if short enough
	private String extractTitle(String text) {
		// In "Tips>>..." start is 4, so the title is "Tips"; a ">>" at index 0, at index 80 or
		// later, or missing gives null.
		int start = text.indexOf(">>");

		return (start > 0 && start < 80 ? text.substring(0, start) : null);
	}

	// Text between ">>" and "<<" (or the end) is the message body
	private String extractBody(String text) {
		int start = text.indexOf(">>");
		// The first "<<" must come after ">>", or the substring start would pass its end.
		int end = text.indexOf("<<");

		if (end == -1) {
			end = text.length();
		}

		// The body starts two characters past ">>", or at 0 when there is no ">>", and ends at "<<",
		// or at the end of the text. In "Tips>>Press start.<<" start is 4 and end is 18, giving
		// substring(6, 18), which is "Press start.".
		return text.substring(start == -1 ? 0 : start + 2, end);
	}

	// Text after "<<" is a ';'-separated list of "label=value" entries
	private Vector parseEntries(String text) {
		Vector vector = new Vector();
		int index = text.indexOf("<<");

		if (index == -1) {
			return vector;
		}

		// Drops the "<<" marker itself.
		text = text.substring(index + 2);

		// "<<Docs=a;Faq=b" gives two entries; String.split drops trailing empty pieces.
		String[] array = text.split(";");

		for (int idx = 0; idx < array.length; idx++) {
			vector.add(new HelpEntry(this, array[idx]));
		}

		return vector;
	}

	//Component initialization
	private void buildUi() {
		messageArea.setBorder(null);
		contentPanel.setLayout(contentLayout);
		messageArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setMargin(new Insets(5, 5, 5, 5));
		messageArea.setText("");
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		bottomPanel.setLayout(bottomLayout);
		neverShowBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		neverShowBox.setOpaque(false);
		neverShowBox.setFocusPainted(false);
		neverShowBox.setHorizontalAlignment(SwingConstants.RIGHT);
		neverShowBox.setHorizontalTextPosition(SwingConstants.LEFT);
		neverShowBox.setText(StringResources.getString("crew.HelperMessage.11"));
		closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		closeButton.setText(StringResources.getString("crew.HelperMessage.13"));
		closeButton.addActionListener(new CloseListener(this));
		centerPanel.setLayout(centerLayout);
		centerPanel.setBorder(frameBorder);
		messageScroll.setBorder(null);
		contentPanel.setBackground(java.awt.Color.red);
		bottomPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		closePanel.setOpaque(false);
		helpButton.setFocusPainted(false);
		helpButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		helpButton.setText(StringResources.getString("crew.HelperMessage.15"));
		helpButton.addActionListener(new HelpButtonListener(this));
		westPanel.setOpaque(false);
		// contentPanel holds centerPanel (message scroll over link list) in CENTER and bottomPanel
		// (help button west, checkbox centre, close button east) in SOUTH.
		getContentPane().add(contentPanel);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		closePanel.add(closeButton);
		bottomPanel.add(closePanel, BorderLayout.EAST);
		contentPanel.add(centerPanel);
		centerPanel.add(messageScroll, BorderLayout.CENTER);
		messageScroll.getViewport().add(messageArea);
		centerPanel.add(listPanel, BorderLayout.SOUTH);
		// In the SOUTH slot BorderLayout stretches the width, so only the 74-pixel height matters.
		listPanel.setPreferredSize(new Dimension(0, 74));
		listPanel.setLayout(new BorderLayout());
		listPanel.add(listLabel, BorderLayout.NORTH);
		listLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		listLabel.setText(StringResources.getString("crew.HelperMessage.17"));
		listScroll.setViewportView(entryList);
		entryList.addListSelectionListener(new SelectionListener(this));
		entryList.setFont(new Font("Dialog", Font.PLAIN, 11));
		listPanel.add(listScroll);
		bottomPanel.add(neverShowBox, BorderLayout.CENTER);
		bottomPanel.add(westPanel, BorderLayout.WEST);
		westPanel.add(helpButton);
	}

	void onSelectionChanged(ListSelectionEvent event) {
		// Skips intermediate adjusting events and cleared selections, so one pick opens the entry
		// once.
		if (event.getValueIsAdjusting()) {
			return;
		}

		// Every list item comes from parseEntries, so the cast holds; an entry with no '=' passes
		// a null value.
		HelpEntry entry = (HelpEntry) entryList.getSelectedValue();

		if (entry == null) {
			return;
		}

		(new UrlLauncher(parentFrame)).launchUrl(entry.value);
	}

	public void paint(Graphics g) {
		// Only the first paint resets the vertical scroll bar to the top; later paints leave the
		// user's position alone.
		super.paint(g);

		if (! scrolled) {
			messageScroll.getVerticalScrollBar().setValue(0);
		}

		scrolled = true;
	}

	public boolean isNeverShowAgain() {
		return (neverShowBox.isSelected());
	}

	public void setCheckBoxVisible(boolean visible) {
		neverShowBox.setVisible(visible);
	}

	/**
	 * Opens a new DetailDialog on each click; parentFrame and app are null unless the AppWindow
	 * constructor was used.
	 */
	public void onHelpClicked(ActionEvent e) {
		DetailDialog dlg = new DetailDialog(parentFrame, app);

		dlg.setVisible(true);
	}

	public void setHelpButtonVisible(boolean visible) {
		helpButton.setVisible(visible);
	}

	public void setVisible(boolean visible) {
		// Every hide, including the one from CloseListener, removes this dialog from the tracker
		// before hiding it.
		if (! visible) {
			tracker.removeDialog(this);
		}

		super.setVisible(visible);
	}

	boolean matchesKey(String key) {
		// Compares ignoring case against the key given at construction.
		return (this.key.equalsIgnoreCase(key));
	}
}
