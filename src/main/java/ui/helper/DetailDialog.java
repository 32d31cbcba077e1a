/*
 * Lets the user choose which helper messages stay enabled. A HelperList fills the centre, and
 * selecting a row shows that helper's body below it and switches the select and deselect buttons.
 * The select-all, deselect-all and per-item buttons change the checks only in memory. Each button
 * or event reaches the dialog through a small listener class that calls one of its on-methods.
 * Save writes all checks to the application settings and hides the dialog, while cancel hides it
 * without writing; only the constructor taking an AppWindow connects the tracker and loads the
 * list.
 */
package ui.helper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class DetailDialog extends JDialog {
	/**
	 * Set only by the AppWindow constructor; onWindowOpened reads it.
	 */
	private HelpTracker helperManager;

	/**
	 * Holds each helper's checked state in memory until onSave writes it out.
	 */
	private final HelperList helperList = new HelperList();
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel centerPanel = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final BorderLayout southLayout = new BorderLayout();
	private final AntialiasedButton selectAllButton = new AntialiasedButton();
	private final AntialiasedButton deselectAllButton = new AntialiasedButton();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final AntialiasedButton saveButton = new AntialiasedButton();
	private final AlignedFlowLayout eastLayout = new AlignedFlowLayout();
	private final AntialiasedButton selectButton = new AntialiasedButton();
	private final AntialiasedButton deselectButton = new AntialiasedButton();
	private final BorderLayout centerLayout = new BorderLayout();
	private final JPanel listPanel = new JPanel();
	private final JPanel descriptionPanel = new JPanel();
	private final BorderLayout listLayout = new BorderLayout();
	private final PaddedTextArea descriptionArea = new PaddedTextArea();
	private final BorderLayout descriptionLayout = new BorderLayout();
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final JPanel hintPanel = new JPanel();
	private final JPanel scrollPanel = new JPanel();
	private final BorderLayout scrollLayout = new BorderLayout();
	private final JScrollPane descriptionScroll = new JScrollPane();
	private final PaddedTextArea infoArea = new PaddedTextArea();
	private final PaddedTextArea noteArea = new PaddedTextArea();
	private final PaddedTextArea tipArea = new PaddedTextArea();
	private final JPanel optionsPanel = new JPanel();
	private final AlignedFlowLayout optionsLayout = new AlignedFlowLayout();
	private final ScaledLabel optionsLabel = new ScaledLabel();
	private final ScaledLabel hintLabel = new ScaledLabel();
	private final JPanel spacerPanel = new JPanel();

	// Constructors
	public DetailDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// Components must exist before pack, and the fixed 600 by 500 size set next replaces
			// the packed size.
			initComponents();
			pack();
			this.setSize(new Dimension(600, 500));
			// Hands the save and cancel buttons to WindowUtils for the root pane once both exist,
			// then positions the dialog relative to the frame.
			WindowUtils.bindDefaultButtons(getRootPane(), saveButton, cancelButton);
			WindowUtils.placeRelativeTo(frame, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a non-modal dialog under a new Frame with no HelpTracker and no loaded list.
	 */
	public DetailDialog() {
		this(new Frame(), "HelperEditor", false);
	}

	/**
	 * HelperEditor constructor
	 * 
	 * @param frame
	 *            parent frame
	 * @param window
	 *            application window
	 */
	public DetailDialog(Frame frame, AppWindow window) {
		// Builds the modal dialog first, then wires the tracker and list from the window before
		// recolouring and setting the buttons.
		this(frame, StringResources.getString("crew.HelperEditor.1"), true);
		this.helperManager = window.getHelpTracker();
		// initialize reloads the list, and its "UserInput" event already reaches
		// onSelectionChanged through the listener added in initComponents.
		this.helperList.initialize(window);
		// Replaces the fixed colours that initComponents gave these two panels with the window's
		// display colours.
		contentPanel.setBackground(window.getDisplayHelper().getBackgroundColor());
		southPanel.setBackground(window.getDisplayHelper().getDarkerColor());
		// Matches the select and deselect buttons to whatever selection the list starts with.
		updateButtons();
	}

	/**
	 * Builds the layout: a bottom bar with save and cancel at its right, a right-hand column of
	 * texts and check buttons, and the helper list above a description area in the centre.
	 */
	private void initComponents() {
		descriptionArea.setBorder(null);
		infoArea.setBorder(null);
		noteArea.setBorder(null);
		tipArea.setBorder(null);
		contentPanel.setLayout(contentLayout);
		southPanel.setLayout(southLayout);
		selectAllButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		selectAllButton.setText(StringResources.getString("crew.HelperEditor.3"));
		selectAllButton.addActionListener(new SelectAllListener(this));
		deselectAllButton
				.setFont(new Font(StringResources.getString("crew.HelperEditor.4"), Font.PLAIN, 11));
		deselectAllButton.setText(StringResources.getString("crew.HelperEditor.5"));
		deselectAllButton.addActionListener(new DeselectAllListener(this));
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(StringResources.getString("crew.HelperEditor.7"));
		cancelButton.addActionListener(new CancelListener(this));
		saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		saveButton.setText(StringResources.getString("crew.HelperEditor.9"));
		saveButton.addActionListener(new SaveListener(this));
		eastPanel.setLayout(eastLayout);
		selectButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		selectButton.setText(StringResources.getString("crew.HelperEditor.11"));
		selectButton.addActionListener(new SelectOneListener(this));
		deselectButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		deselectButton.setText(StringResources.getString("crew.HelperEditor.13"));
		deselectButton.addActionListener(new DeselectOneListener(this));
		centerPanel.setLayout(centerLayout);
		listPanel.setLayout(listLayout);
		descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		descriptionArea.setEditable(false);
		descriptionArea.setText(StringResources.getString("crew.HelperEditor.15"));
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);

		descriptionPanel.setLayout(descriptionLayout);
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(StringResources.getString("crew.HelperEditor.17"));
		descriptionPanel.setBorder(null);
		descriptionPanel.setOpaque(false);
		// BorderLayout uses only the preferred height of North and South parts, so 250 fixes the
		// description area's height and the width of 10 is ignored.
		descriptionPanel.setPreferredSize(new Dimension(10, 250));
		listPanel.setBorder(BorderFactory.createEtchedBorder());
		listPanel.setOpaque(false);
		scrollPanel.setLayout(scrollLayout);
		scrollPanel.setBorder(BorderFactory.createEtchedBorder());
		// Registered without a property name, so the dialog hears every bound property change of
		// the list, including the "UserInput" events fired on selection and reload.
		helperList.addPropertyChangeListener(new SelectionChangeListener(this));
		infoArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		infoArea.setOpaque(false);
		infoArea.setEditable(false);
		infoArea.setText(StringResources.getString("crew.HelperEditor.19"));
		infoArea.setLineWrap(true);
		infoArea.setWrapStyleWord(true);
		noteArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		noteArea.setOpaque(false);
		noteArea.setEditable(false);
		noteArea.setText(StringResources.getString("crew.HelperEditor.21"));
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		tipArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		tipArea.setOpaque(false);
		tipArea.setEditable(false);
		tipArea.setText(StringResources.getString("crew.HelperEditor.23"));
		tipArea.setLineWrap(true);
		tipArea.setWrapStyleWord(true);

		optionsPanel.setLayout(optionsLayout);
		optionsPanel.setBorder(BorderFactory.createEtchedBorder());
		optionsPanel.setOpaque(false);
		optionsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		optionsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		optionsLabel.setText(StringResources.getString("crew.HelperEditor.25"));

		hintPanel.setOpaque(false);
		hintPanel.setPreferredSize(new Dimension(10, 30));
		hintLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		hintLabel.setText(StringResources.getString("crew.HelperEditor.27"));
		spacerPanel.setOpaque(false);
		spacerPanel.setPreferredSize(new Dimension(10, 20));
		// Swing delivers windowOpened only the first time the dialog is made visible.
		addWindowListener(new WindowOpenedListener(this));
		// These fixed colours remain only when the dialog is built without an AppWindow; that
		// constructor overrides both panels afterwards.
		southPanel.setBackground(Color.orange);
		southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		contentPanel.setBackground(Color.pink);
		buttonPanel.setOpaque(false);
		eastPanel.setOpaque(false);
		centerPanel.setOpaque(false);

		this.getContentPane().add(contentPanel);
		contentPanel.add(southPanel, "South");
		contentPanel.add(eastPanel, "East");
		// The right-hand column holds, in the order added: title, info text, options box with the
		// per-item buttons, spacer, select all, note, deselect all and tip.
		eastPanel.add(titleLabel, null);
		eastPanel.add(infoArea, null);
		eastPanel.add(optionsPanel, null);
		eastPanel.add(spacerPanel, null);
		eastPanel.add(selectAllButton, null);
		eastPanel.add(noteArea, null);
		eastPanel.add(deselectAllButton, null);
		eastPanel.add(tipArea, null);
		optionsPanel.add(optionsLabel, null);
		optionsPanel.add(selectButton, null);
		optionsPanel.add(deselectButton, null);
		contentPanel.add(centerPanel, "Center");
		buttonPanel.add(saveButton, null);
		buttonPanel.add(cancelButton, null);
		southPanel.add(buttonPanel, "East");
		centerPanel.add(listPanel, "Center");
		listPanel.add(helperList, "Center");
		centerPanel.add(descriptionPanel, "South");
		descriptionPanel.add(scrollPanel, "Center");
		// The description area becomes the scroll pane's view, so long helper text scrolls instead
		// of stretching the dialog.
		descriptionScroll.getViewport().add(descriptionArea, null);
		descriptionPanel.add(hintPanel, "North");
		hintPanel.add(hintLabel, null);
		scrollPanel.add(descriptionScroll, "Center");
	}

	/**
	 * With nothing selected both per-item buttons are off; otherwise exactly one is on. For
	 * example, a checked selection enables only deselect, and an unchecked one enables only
	 * select.
	 */
	private void updateButtons() {
		boolean selected;

		if (!helperList.hasSelection()) {
			selectButton.setEnabled(false);
			deselectButton.setEnabled(false);
			return;
		}
		selected = helperList.isSelectedChecked();
		selectButton.setEnabled(!selected);
		deselectButton.setEnabled(selected);
	}

	/**
	 * Called for any list property change; the description shows the selected item's body, taken
	 * from the text after its ">>" marker.
	 */
	void onSelectionChanged(PropertyChangeEvent evt) {
		descriptionArea.setText(helperList.getSelectedContent());
		updateButtons();
	}

	/**
	 * Hides without writing anything, so checkbox changes remain only in the list's items.
	 */
	void onCancel(ActionEvent evt) {
		setVisible(false);
	}

	/**
	 * saveAll stores every item's state and flushes the settings before the dialog hides.
	 */
	final void onSave(ActionEvent evt) {
		helperList.saveAll();
		setVisible(false);
	}

	/**
	 * Each check handler changes the list's in-memory state, then refreshes the buttons so only
	 * the action that still makes sense stays enabled.
	 */
	final void onSelectOne(ActionEvent evt) {
		helperList.setSelectedChecked(true);
		updateButtons();
	}

	final void onDeselectOne(ActionEvent evt) {
		helperList.setSelectedChecked(false);
		updateButtons();
	}

	/**
	 * Select all and deselect all change every item, whatever is selected.
	 */
	final void onSelectAll(ActionEvent evt) {
		helperList.setAllChecked(true);
		updateButtons();
	}

	final void onDeselectAll(ActionEvent evt) {
		helperList.setAllChecked(false);
		updateButtons();
	}

	/**
	 * If the editor's own "HelperEditor" helper is enabled, it is shown without its help button,
	 * and the list is then rebuilt from the tracker and repainted.
	 */
	void onWindowOpened(WindowEvent evt) {
		if (helperManager.isHelperEnabled("HelperEditor")) {
			helperManager.showHelper("HelperEditor", false);
			helperList.reload();
			repaint();
		}
	}
}
