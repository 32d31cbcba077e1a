/*
 * Shows a modal dialog that compares the last saved grid settings with the current view and
 * reports the user's choice as an integer from confirm(). Each button and label forwards to its
 * own small listener class, which calls one of onCancel, onLastSave, onSave or onCurrentView.
 * These handlers store a result code and hide the dialog, and that hide releases the blocked
 * setVisible(true) inside confirm(). A toolkit-wide key listener maps ENTER to save and ESCAPE to
 * cancel. The AppWindow constructor registers it, and hiding, closing or a skipped confirm removes
 * it. Only the AppWindow constructor sets the two settings that confirm() dereferences, so the
 * other constructors are not usable with confirm().
 */
package app.grid;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.camera.EnvironmentChoice;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import config.WindowUtils;
import layout.AlignedFlowLayout;

/**
 * Asks the user what to do with grid settings that differ from the last saved ones.
 */
public class ConfirmSaveDialog extends JDialog {

	// Field Definitions

	// private -- Utility Members

	private int result = -1;
	/**
	 * Set only by the AppWindow constructor; confirm() calls matches on currentView, so both must
	 * be non-null before it runs.
	 */
	private EnvironmentChoice lastSaved;
	private EnvironmentChoice currentView;

	// private -- Graphical Components

	private JPanel mainPanel = new JPanel();
	/**
	 * Its placeholder text is replaced in the AppWindow constructor by a resource string, a
	 * newline and lastSaved's string form.
	 */
	private PaddedTextArea lastSaveLabel = new PaddedTextArea();
	private AntialiasedButton lastSaveButton = new AntialiasedButton();
	private AntialiasedButton cancelButton = new AntialiasedButton();
	private JPanel southPanel = new JPanel();

	// private - Layout Managers
	private BorderLayout southLayout = new BorderLayout();
   private JPanel centerPanel = new JPanel();
   /**
    * Package-private so LastSaveLabelListener and the ENTER key handling can fire it with doClick.
    */
   AntialiasedButton saveButton = new AntialiasedButton();
   /**
    * Package-private so CurrentViewLabelListener can fire it with doClick when its label is
    * clicked.
    */
   AntialiasedButton currentViewButton = new AntialiasedButton();
   private JPanel lastSavePanel = new JPanel();
   private JPanel currentViewPanel = new JPanel();
   private PaddedTextArea currentViewLabel = new PaddedTextArea();
   private AlignedFlowLayout centerLayout = new AlignedFlowLayout();

	/**
	 * A lowered bevel with 5 pixels of padding inside it frames the south panel that holds the
	 * cancel button.
	 */
	private Border panelBorder = BorderFactory
			.createCompoundBorder(
					BorderFactory.createBevelBorder(BevelBorder.LOWERED,
							Color.white, Color.white,
							new Color(117, 117, 117), new Color(168, 168, 168)),
					BorderFactory.createEmptyBorder(5, 5, 5, 5));

	private BorderLayout mainLayout = new BorderLayout();

   private final JPanel extraPanel = new JPanel();
   private final PaddedTextArea extraLabel = new PaddedTextArea();
   private final JPanel currentViewRowPanel = new JPanel();
   private final JPanel saveRowPanel = new JPanel();
   private final JPanel lastSaveRowPanel = new JPanel();
   private final JPanel labelRowPanel = new JPanel();
   private final JLabel warningLabel = new JLabel();

	/**
	 * Registered with the default Toolkit only by the AppWindow constructor, so it then receives
	 * key events from every window. Each path that ends the dialog removes it so it stops acting
	 * on keys.
	 */
	private AWTEventListener keyListener = new SettingsKeyListener(this);

	/**
	 * Creates a new instance.
	 */
	public ConfirmSaveDialog(Frame frame, String title, boolean modal) {
		// With modal true, the setVisible(true) call in confirm() blocks until a handler hides the
		// dialog or it is closed.
		super(frame, title, modal);
		// An exception thrown while building is printed and swallowed, so the dialog still exists
		// but may be only partly built.
		try {
			// Dispose the dialog when it is closed.
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			buildUi();

			// Position the dialog over its parent.
			WindowUtils.centerOver(frame, this);

			// Add "pressing ENTER and ESCAPE selects some button".
			WindowUtils.bindDefaultButtons(getRootPane(), saveButton, cancelButton);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the dialog comparing the last saved settings with the current
	 * view.
	 */
	public ConfirmSaveDialog(AppWindow app, EnvironmentChoice lastSaved,
			EnvironmentChoice currentView) {
		// Opens a modal dialog titled from a resource and parented to the application frame, then
		// fills in the two settings.
		this(app.getDisplayHelper().getFrame(), StringResources.getString("grid.ConfirmSaveRVSettings.0"), true);

		this.currentView = currentView;
		this.lastSaved = lastSaved;

		lastSaveLabel.setText(StringResources.getString("grid.ConfirmSaveRVSettings.1")
				+ "\n" + this.lastSaved);
		currentViewLabel.setText(StringResources.getString("grid.ConfirmSaveRVSettings.2") +
				".\n" + this.currentView);

		// Shows the current-view row only when the two settings differ.
		currentViewPanel.setVisible(!this.lastSaved.matches(this.currentView));

		// Replaces the orange background that buildUi sets as a placeholder.
		mainPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
		southPanel.setBackground(app.getDisplayHelper().getDarkerColor());

		// KEY_EVENT_MASK delivers pressed, typed and released key events; onKeyPressed filters
		// them.
		Toolkit.getDefaultToolkit().addAWTEventListener(keyListener,
				AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Builds a non-modal dialog with no parent, an empty title and no settings. It registers no
	 * key listener, and confirm() cannot be used on it.
	 */
	public ConfirmSaveDialog() {
		this(null, "", false);
	}


	/**
	 * Create GUI components.
	 */

	private void buildUi() {
		setSize(new Dimension(500, 380));
		// DISPOSE_ON_CLOSE makes the close box fire windowClosed. The listener then removes the
		// key listener, and result stays at its initial -1.
		addWindowListener(new WindowCloseListener(this));
		mainPanel.setLayout(mainLayout);
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(StringResources.getString("common.Cancel"));
		cancelButton
				.addActionListener(new CancelButtonListener(this));
		southPanel.setLayout(southLayout);
		mainPanel.setBackground(Color.orange);
		southPanel.setBorder(panelBorder);
		getContentPane().add(mainPanel);
		southPanel.add(cancelButton, BorderLayout.EAST);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		centerPanel.setLayout(centerLayout);
		mainPanel.add(centerPanel);
      lastSaveLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
      lastSaveLabel.setText("<last save>");
      lastSaveLabel.setOpaque(false);
      // A click on the last-save text fires saveButton, not lastSaveButton, so it ends the dialog
      // with result 1.
      lastSaveLabel.addMouseListener(new LastSaveLabelListener(this));
      lastSavePanel.add(lastSaveLabel);
      currentViewLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
      currentViewLabel.setOpaque(false);
      currentViewLabel.setEditable(false);
      currentViewLabel.setText("<current view>");
      currentViewLabel.addMouseListener(new CurrentViewLabelListener(this));
      centerPanel.setOpaque(false);
      lastSavePanel.setOpaque(false);
      // Horizontal box layouts keep each description to the left of its button.
      lastSavePanel.setLayout(new BoxLayout(lastSavePanel, BoxLayout.X_AXIS));
      currentViewPanel.setOpaque(false);
      currentViewPanel.setLayout(new BoxLayout(currentViewPanel, BoxLayout.X_AXIS));
      centerLayout.setAlignment(FlowLayout.CENTER);
      centerLayout.setVgap(10);
      currentViewPanel.add(currentViewLabel);
      currentViewPanel.add(currentViewRowPanel);
      currentViewRowPanel.setOpaque(false);
      currentViewButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      currentViewButton.addActionListener(new CurrentViewButtonListener(this));
      currentViewRowPanel.add(currentViewButton);
      currentViewButton.setOpaque(false);
      // All three choice buttons share a preferred size of 170 by 23 so they line up.
      currentViewButton.setPreferredSize(new Dimension(170, 23));
      currentViewButton.setFocusPainted(false);
      currentViewButton.setText(StringResources.getString("grid.ConfirmSaveRVSettings.3"));
      lastSavePanel.add(saveRowPanel);
      saveRowPanel.setOpaque(false);
      saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      saveButton.addActionListener(new SaveButtonListener(this));
      saveRowPanel.add(saveButton);
      saveButton.setOpaque(false);
      saveButton.setPreferredSize(new Dimension(170, 23));
      saveButton.setFocusPainted(false);
      saveButton.setText(StringResources.getString("grid.ConfirmSaveRVSettings.4"));
      extraPanel.setOpaque(false);
      extraPanel.setLayout(new BoxLayout(extraPanel, BoxLayout.X_AXIS));
      extraPanel.add(extraLabel);
      extraLabel.setFont(new Font("", Font.PLAIN, 11));
      extraLabel.setText(StringResources.getString("grid.ConfirmSaveRVSettings.5"));
      extraPanel.add(lastSaveRowPanel);
      lastSaveRowPanel.setOpaque(false);
      lastSaveButton.setEnabled(true);
      lastSaveButton.setOpaque(false);
      lastSaveButton.setPreferredSize(new Dimension(170, 23));
      lastSaveRowPanel.add(lastSaveButton);
      lastSaveButton.setText(StringResources.getString("grid.ConfirmSaveRVSettings.6"));
      lastSaveButton.addActionListener(new LastSaveButtonListener(this));
      lastSaveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      // The order of these adds sets the order in the centered flow: the warning, then the save
      // row, the current-view row and the last-save row.
      centerPanel.add(labelRowPanel);
      labelRowPanel.setOpaque(false);
      centerPanel.add(lastSavePanel);
      centerPanel.add(currentViewPanel);
      centerPanel.add(extraPanel);
      labelRowPanel.setLayout(new BoxLayout(labelRowPanel, BoxLayout.X_AXIS));
      labelRowPanel.add(warningLabel);
      warningLabel.setFont(new Font("", Font.PLAIN, 11));
      warningLabel.setText(StringResources.getString("grid.ConfirmSaveRVSettings.7"));
	}

	
	/*
	 * Handle various events.
	 */

	/**
	 * Removes the key listener.
	 */
	void onWindowClosed(WindowEvent e) {
		// Covers closing through the window's close box, which skips hideDialog.
		Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);
	}

	/**
	 * Removes the global listener before hiding, because once the modal dialog is hidden confirm()
	 * returns and nothing else removes it.
	 */
	private void hideDialog() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);
		setVisible(false);
	}

	final void onCancel(ActionEvent e) {
		// -1 is also the initial value, so closing the window without choosing reports cancel.
		result = -1;
		hideDialog();
	}

	final void onLastSave(ActionEvent e) {
		result = 0;
		hideDialog();
	}

	protected void onSave(ActionEvent e) {
		result = 1;
		hideDialog();
	}

	
	protected void onCurrentView(ActionEvent e) {
		result = 2;
		hideDialog();
	}

	/**
	 * Called for every key event in the application while the listener is registered, not only for
	 * keys aimed at this dialog.
	 */
	void onKeyPressed(KeyEvent e) {
		if (!WindowUtils.isKeyboardEnabled())
			return;
		// Without this check a single keystroke would also arrive as typed and released events and
		// could click a button more than once.
		if (e.getID() != KeyEvent.KEY_PRESSED)
			return;
		// Skips keys another handler has already acted on.
		if (e.isConsumed())
			return;

		// ENTER clicks the default save button bound in the constructor (result 1).
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Consuming marks the event handled, so later handlers that check isConsumed skip it.
			// That keeps the key bindings set up in the constructor from clicking a second time.
			e.consume();
			saveButton.doClick();
		}
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			e.consume();
			cancelButton.doClick();
		}
	}

	/**
	 * Performs the confirmation dialog. If the current view and the last saved
	 * view match, the dialog is not shown and 1 is returned.
	 * 
	 * @return An integer specifying the outcome of this dialog as the user
	 *         selected it.
	 *         <ul>
	 *         <li>-1 - if the user cancelled this dialog.
	 *         <li>0 - if the user clicked the last save button.
	 *         <li>1 - if the user clicked the save button.
	 *         <li>2 - if the user clicked the current view button.
	 *         </ul>
	 */
	public int confirm() {
		// When the settings match, the dialog is never shown, so hideDialog never runs. The
		// listener is removed here instead, and the result is 1 as if the user had pressed save.
		if (currentView.matches(lastSaved)) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);
			result = 1;
		} else {
			// Blocks, since the dialog is modal, until a button handler or the close box ends it;
			// the stored result is returned after that.
			setVisible(true);
		}
		return result;
	}
}
