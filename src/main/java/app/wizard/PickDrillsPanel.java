/*
 * A wizard step that moves drill files between a drills directory (left list) and a production
 * directory (right list), and lets the user order, delete, create and reset them. Two Vectors hold
 * the names the two JLists show. Each handler changes files on disk through wizardProject, edits
 * the vectors, then calls refreshLists and updateButtons and marks the project as produced.
 * enableButtons starts a background run that copies the production files and then fills both
 * lists, and refresh writes the right-hand order back to the script. initialize must run first,
 * because the frame, session, drill and edit mode used throughout come only from it.
 */
package app.wizard;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.Package;
import app.drill.SymbolMap;
import app.filedialog.DrillWizard;
import app.view.GridModel;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import layout.AlignedFlowLayout;
import py3d.MainView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

/**
 * Wizard panel for selecting which drill program to be used in the production
 */
public class PickDrillsPanel
		extends WizardPanel
		implements Runnable {

	/**
	 * Names of the .3dz drills in the production directory, kept in script order. It is the
	 * backing data of selectedList and is written to the script by refresh.
	 */
	private Vector selectedDrills = new Vector();
	/**
	 * Names of the .3dz drills in the drills directory, backing availableList.
	 */
	private Vector availableDrills = new Vector();
	/**
	 * Set while one list's handler clears the other list, so the selection event that clearing
	 * raises is ignored instead of clearing the first list in turn.
	 */
	private boolean selectionUpdating = false;
	private Frame parentFrame;
	/**
	 * Holds the setup thread while run is working; run sets it back to null when done.
	 */
	private Thread setupThread = null;
	/**
	 * Drill object supplied by initialize and filled and saved by createNewDrill.
	 */
	private Drill project2;
	/**
	 * Stays -1 until initialize sets it; a value of 2 keeps the back button disabled.
	 */
	private int editMode = -1;
	/**
	 * This class's own session, set only by initialize, so run and the handlers that use it need
	 * initialize to have been called.
	 */
	private AppWindow session;
	private final AlignedFlowLayout mainLayout = new AlignedFlowLayout();
	private final JPanel outerPanel = new JPanel();
	private final JPanel listsPanel = new JPanel();
	private final BorderLayout listsLayout = new BorderLayout();
	private final JPanel leftPanel = new JPanel();
	private final JPanel rightPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final AntialiasedButton removeButton = new AntialiasedButton();
	private final AntialiasedButton addButton = new AntialiasedButton();
	private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
	private final JList availableList = new JList();
	private final BorderLayout leftLayout = new BorderLayout();
	private final BorderLayout rightLayout = new BorderLayout();
	private final JList selectedList = new JList();
	private final AntialiasedButton moveUpButton = new AntialiasedButton();
	private final AntialiasedButton moveDownButton = new AntialiasedButton();
	private final ScaledLabel availableLabel = new ScaledLabel();
	private final ScaledLabel selectedLabel = new ScaledLabel();
	private final JPanel messagePanel = new JPanel();
	private final PaddedTextArea warningText = new PaddedTextArea();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	private final JPanel upPanel = new JPanel();
	private final JPanel downPanel = new JPanel();
	private final BorderLayout downLayout = new BorderLayout();
	private final BorderLayout upLayout = new BorderLayout();
	private final JPanel importPanel = new JPanel();
	private final AntialiasedButton deleteButton = new AntialiasedButton();
	private final BorderLayout importLayout = new BorderLayout();
	private final Border downBorder = BorderFactory.createEmptyBorder(10, 0, 0, 0);
	private final AntialiasedButton resetButton = new AntialiasedButton();
	private final Border importBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);
	private final JPanel progressPanel = new JPanel();
	private final ScaledLabel progressLabel = new ScaledLabel();
	private final BorderLayout progressLayout = new BorderLayout();
	private final JPanel newPanel = new JPanel();
	private final AntialiasedButton newButton = new AntialiasedButton();
	private final BorderLayout newLayout = new BorderLayout();
	private final Border newBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);
	private final PaddedTextArea infoText = new PaddedTextArea();
	private final AlignedFlowLayout messageLayout = new AlignedFlowLayout();
	private final JScrollPane availableScroll = new JScrollPane();
	private final JScrollPane selectedScroll = new JScrollPane();

	/**
	 * Builds the component tree only. Any exception from initComponents is printed and swallowed,
	 * leaving a partly built panel.
	 */
	public PickDrillsPanel() {
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the view, session, wizard buttons and project to WizardPanel, then builds the
	 * components. Failures are printed, not thrown.
	 */
	public PickDrillsPanel(MainView context, AppWindow session, AntialiasedButton nextButton, AntialiasedButton backButton, WizardProject wizardProject) {
		super(context, session, nextButton, backButton, wizardProject);
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the component tree: available list on the west, selected list on the east, action
	 * buttons in the center, info and warning texts to the north and a progress label to the
	 * south.
	 */
	private void initComponents() {
		infoText.setBorder(null);
		warningText.setBorder(null);
		this.setLayout(mainLayout);
		listsPanel.setOpaque(false);
		// Fixed 520x400 area; the side panels are pinned to a width of 175 in the lines below,
		// leaving the center column for the buttons.
		listsPanel.setPreferredSize(new Dimension(520, 400));
		listsPanel.setLayout(listsLayout);
		rightPanel.setMaximumSize(new Dimension(175, Integer.MAX_VALUE));
		rightPanel.setMinimumSize(new Dimension(175, 40));
		rightPanel.setOpaque(false);
		rightPanel.setPreferredSize(new Dimension(175, 10));
		rightPanel.setLayout(rightLayout);
		leftPanel.setMaximumSize(new Dimension(175, Integer.MAX_VALUE));
		leftPanel.setMinimumSize(new Dimension(175, 40));
		leftPanel.setOpaque(false);
		leftPanel.setPreferredSize(new Dimension(175, 10));
		leftPanel.setLayout(leftLayout);
		removeButton.setFont(new Font("Dialog", Font.BOLD, 11));
		removeButton.setFocusPainted(false);
		removeButton.setText(StringResources.getString("productionWizard.PanelPickDrills.1"));
		// Each button forwards its action to a handler method on this panel through a listener
		// holding a reference to it.
		removeButton.addActionListener(new RemoveDrillListener(this));
		addButton.setFont(new Font("Dialog", Font.BOLD, 11));
		addButton.setPreferredSize(new Dimension(120, 23));
		addButton.setFocusPainted(false);
		addButton.setText(StringResources.getString("productionWizard.PanelPickDrills.3"));
		addButton.addActionListener(new AddDrillListener(this));
		centerPanel.setLayout(centerLayout);
		centerLayout.setAlignment(FlowLayout.CENTER);
		mainLayout.setAlignment(FlowLayout.CENTER);
		moveUpButton.setFont(new Font("Dialog", Font.BOLD, 11));
		moveUpButton.setPreferredSize(new Dimension(130, 23));
		moveUpButton.setFocusPainted(false);
		moveUpButton.setHorizontalAlignment(SwingConstants.RIGHT);
		moveUpButton.setText(StringResources.getString("productionWizard.PanelPickDrills.5"));
		moveUpButton.addActionListener(new MoveUpListener(this));
		moveDownButton.setFont(new Font("Dialog", Font.BOLD, 11));
		moveDownButton.setPreferredSize(new Dimension(130, 23));
		moveDownButton.setFocusPainted(false);
		moveDownButton.setHorizontalAlignment(SwingConstants.RIGHT);
		moveDownButton.setText(StringResources.getString("productionWizard.PanelPickDrills.7"));
		moveDownButton.addActionListener(new ActionRelayE(this));
		availableLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		availableLabel.setHorizontalAlignment(SwingConstants.CENTER);
		availableLabel.setText(StringResources.getString("productionWizard.PanelPickDrills.9"));
		selectedLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		selectedLabel.setHorizontalAlignment(SwingConstants.CENTER);
		selectedLabel.setText(StringResources.getString("productionWizard.PanelPickDrills.11"));
		availableList.setFont(new Font("Dialog", Font.PLAIN, 11));
		availableList.setBorder(BorderFactory.createEtchedBorder());
		availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Mouse listeners feed the double-click handlers, and selection listeners feed the
		// handlers that clear the opposite list.
		availableList.addMouseListener(new MouseClickRelayA(this));
		availableList.addListSelectionListener(new SelectionRelayA(this));
		selectedList.setFont(new Font("Dialog", Font.PLAIN, 11));
		selectedList.setBorder(BorderFactory.createEtchedBorder());
		selectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectedList.addMouseListener(new MouseClickRelayB(this));
		selectedList.addListSelectionListener(new SelectionRelayB(this));
		infoText.setFont(new Font("Dialog", Font.PLAIN, 11));
		infoText.setOpaque(false);
		infoText.setEditable(false);
		infoText.setMargin(new Insets(0, 0, 20, 0));
		infoText.setLineWrap(true);
		infoText.setWrapStyleWord(true);
		infoText.setText(
			StringResources.getString("productionWizard.PanelPickDrills.15") + 
			StringResources.getString("productionWizard.PanelPickDrills.16") + 
			StringResources.getString("productionWizard.PanelPickDrills.17") + 
			StringResources.getString("productionWizard.PanelPickDrills.18")
		);
		warningText.setFont(new Font("Dialog", Font.BOLD, 11));
		warningText.setForeground(Color.red);
		warningText.setOpaque(false);
		warningText.setEditable(false);
		warningText.setMargin(new Insets(0, 0, 20, 0));
		warningText.setLineWrap(true);
		warningText.setWrapStyleWord(true);
		warningText.setText(
			StringResources.getString("productionWizard.PanelPickDrills.20") + 
			StringResources.getString("productionWizard.PanelPickDrills.21")
		);
		messagePanel.setLayout(messageLayout);
		this.setBorder(emptyBorder);
		downPanel.setLayout(downLayout);
		upPanel.setLayout(upLayout);
		deleteButton.setFont(new Font("Dialog", Font.BOLD, 11));
		deleteButton.setPreferredSize(new Dimension(130, 23));
		deleteButton.setFocusPainted(false);
		deleteButton.setHorizontalAlignment(SwingConstants.RIGHT);
		deleteButton.setText(StringResources.getString("productionWizard.PanelPickDrills.23"));
		deleteButton.addActionListener(new ActionRelayC(this));
		importPanel.setLayout(importLayout);
		downPanel.setBorder(downBorder);
		downPanel.setOpaque(false);
		resetButton.setFont(new Font("Dialog", Font.BOLD, 11));
		resetButton.setFocusPainted(false);
		resetButton.setText(StringResources.getString("productionWizard.PanelPickDrills.25"));
		resetButton.addActionListener(new ResetDrillsListener(this));
		importPanel.setBorder(importBorder);
		importPanel.setOpaque(false);
		progressLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		progressLabel.setForeground(Color.red);
		progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Initial text only; run passes this label to copyFiles while the copy is in progress.
		progressLabel.setText("progress");
		progressPanel.setLayout(progressLayout);
		newButton.setFont(new Font("Dialog", Font.BOLD, 11));
		newButton.setPreferredSize(new Dimension(130, 23));
		newButton.setFocusPainted(false);
		newButton.setHorizontalAlignment(SwingConstants.RIGHT);
		newButton.setText(StringResources.getString("productionWizard.PanelPickDrills.29"));
		newButton.addActionListener(new NewDrillListener(this));
		newPanel.setLayout(newLayout);
		upPanel.setBorder(newBorder);
		upPanel.setOpaque(false);
		messageLayout.setHgap(0);
		messageLayout.setVgap(0);
		outerPanel.setOpaque(false);
		centerPanel.setOpaque(false);
		newPanel.setOpaque(false);
		messagePanel.setOpaque(false);
		progressPanel.setOpaque(false);
		// Nesting: this panel holds outerPanel, which holds listsPanel in a BorderLayout with the
		// two side panels, the center buttons, the messages and the progress row.
		add(outerPanel);
		outerPanel.add(listsPanel);
		listsPanel.add(leftPanel, "West");
		listsPanel.add(rightPanel, "East");
		listsPanel.add(centerPanel, "Center");
		centerPanel.add(addButton);
		centerPanel.add(removeButton);
		// Each move, new and delete button sits on the east side of its own BorderLayout panel,
		// which right-aligns it inside the center column.
		centerPanel.add(downPanel);
		centerPanel.add(upPanel);
		centerPanel.add(newPanel);
		centerPanel.add(importPanel);
		centerPanel.add(resetButton);
		downPanel.add(moveDownButton, "East");
		upPanel.add(moveUpButton, "East");
		importPanel.add(deleteButton, "East");
		listsPanel.add(messagePanel, "North");
		listsPanel.add(progressPanel, "South");
		progressPanel.add(progressLabel, "Center");
		newPanel.add(newButton, "East");
		messagePanel.add(infoText, null);
		messagePanel.add(warningText, null);
		leftPanel.add(availableScroll, "Center");
		leftPanel.add(availableLabel, "North");
		rightPanel.add(selectedScroll, "Center");
		rightPanel.add(selectedLabel, "North");
		// The lists are added to the scroll panes' viewports so long drill lists scroll inside the
		// fixed 175-wide side panels.
		selectedScroll.getViewport().add(selectedList);
		availableScroll.getViewport().add(availableList);
	}

	/**
	 * Work to be performed on a background thread to initialise the panel
	 * before it is displayed
	 */
	@Override
	public void run() {
		// Hides the buttons and shows the progress row while files are copied, then swaps them
		// back and loads both lists. If any step throws, the rest is skipped, so the center panel
		// can stay hidden.
		try {
			centerPanel.setVisible(false);
			progressPanel.setVisible(true);
			// Copies the production files first, since the lists below are read from the
			// directories it fills.
			wizardProject.copyFiles(session, progressLabel);
			centerPanel.setVisible(true);
			progressPanel.setVisible(false);
			// Order matters: the selected list must be loaded before updateButtons, because next
			// and move-down depend on its size.
			loadSelectedDrills();
			loadAvailableDrills();
			updateButtons();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs after the try block, so the field is cleared even when setup failed.
		setupThread = null;
	}

	/**
	 * Reloads all drills used in the scene
	 */
	private void loadSelectedDrills() {
		// Rebuilds selectedDrills from the .3dz files in the production directory, then reorders
		// them to match the script.
		selectedDrills.removeAllElements();
		String[] drills = wizardProject.listProduction(".3dz");
		for (int i = 0; i < drills.length; i++) {
			selectedDrills.add(drills[i]);
		}
		// Reorders the listed files to follow the script's order: the file matching the next
		// script name is swapped into the next free slot, so script names without a file are
		// skipped and files the script does not name stay after the named ones.
		drills = wizardProject.getScript().getFileNames();
		int slot = 0;
		for (int i = 0; i < drills.length; i++) {
			String name = drills[i];
			for (int j = slot; j < selectedDrills.size(); j++) {
				String scene = (String) selectedDrills.elementAt(j);
				if (name.equalsIgnoreCase(scene)) {
					String sceneI = (String) selectedDrills.elementAt(slot);
					// Example: files [b, a] with script names [a, b]; at i=0 "a" is found at j=1
					// and swapped into slot 0, giving [a, b].
					selectedDrills.setElementAt(scene, slot);
					selectedDrills.setElementAt(sceneI, j);
					slot++;
				}
			}
		}
		// Loops run to completion before the list is given the reordered vector.
		selectedList.setListData(selectedDrills);
	}

	/**
	 * Reloads all drills available but not in the scene
	 */
	private void loadAvailableDrills() {
		// Rebuilds availableDrills from the .3dz files in the drills directory, in the order
		// listDrills returns.
		availableDrills.removeAllElements();
		String[] drills = wizardProject.listDrills(".3dz");
		for (int i = 0; i < drills.length; i++) {
			availableDrills.add(drills[i]);
		}
		availableList.setListData(availableDrills);
	}

	/**
	 * Renames the specified drill to mark it as deleted
	 */
	private void deleteDrillFile(String sdrill) {
		// Does nothing when the file is absent. Otherwise it renames the file by adding ".del",
		// for example "x.3dz" becomes "x.3dz.del".
		File drill = new File(sdrill);
		if (!drill.exists()) {
			return;
		}
		String ddrill = sdrill + ".del";
		File ddel = new File(ddrill);
		// An older .del copy is deleted first so the rename target is free.
		if (ddel.exists()) {
			ddel.delete();
		}
		drill.renameTo(ddel);
	}
	
	/**
	 * Returns the index at which a drill appears in the scene
	 */
	private int indexOfSelected(String name) {
		// Linear, case-insensitive search of selectedDrills. Returns -1 when no name matches.
		for (int i = 0; i < selectedDrills.size(); i++) {
			if (((String) selectedDrills.elementAt(i)).equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index at which a drill appears in the list of drills not in the scene
	 */
	private int indexOfAvailable(String name) {
		// Same case-insensitive search over availableDrills, also returning -1 when no name
		// matches.
		for (int i = 0; i < availableDrills.size(); i++) {
			if (((String) availableDrills.elementAt(i)).equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Enables and selects the appropriate buttons depending on the drill selection
	 */
	private void updateButtons() {
		// Derives every button's enabled state and the add and remove action commands from the
		// current selections and project flags.
		int selectedIndex = selectedList.getSelectedIndex();
		String availableName = (String) availableList.getSelectedValue();
		String selectedName = (String) selectedList.getSelectedValue();
		addButton.setEnabled(!availableList.isSelectionEmpty());
		removeButton.setEnabled(!selectedList.isSelectionEmpty());
		// Moving up needs a row above, so the first row (index 0) and no selection (-1) both
		// disable it.
		moveUpButton.setEnabled(selectedIndex > 0);
		// Moving down needs a row below: with 3 drills only indices 0 and 1 enable it, and -1 (no
		// selection) disables it.
		moveDownButton.setEnabled(selectedIndex > -1 && selectedIndex <= selectedDrills.size() - 2);
		deleteButton.setEnabled(!selectedList.isSelectionEmpty());
		// Edit mode 2 locks the user into this step.
		backButton.setEnabled(editMode != 2);
		// The wizard cannot go on with an empty production.
		nextButton.setEnabled(!selectedDrills.isEmpty());
		// Both commands start as Move and switch to Replace when the selected name already exists,
		// ignoring case, in the other list. The add and remove handlers read these commands to
		// decide whether to ask for confirmation.
		addButton.setActionCommand("Move");
		removeButton.setActionCommand("Move");
		if (!selectedList.isSelectionEmpty() && indexOfAvailable(selectedName) != -1) {
			removeButton.setActionCommand("Replace");
		}
		if (!availableList.isSelectionEmpty() && indexOfSelected(availableName) != -1) {
			addButton.setActionCommand("Replace");
		}
		// Reset is offered only after a change has marked the project produced, and New only while
		// the project is not prepared.
		resetButton.setEnabled(wizardProject.isProduced());
		newButton.setEnabled(!wizardProject.isPrepared());
	}

	/**
	 * Force update of the drill lists on the dialog
	 */
	private void refreshLists() {
		// Hands the vectors to the lists again so they show the changes the handlers made to them.
		selectedList.setListData(selectedDrills);
		availableList.setListData(availableDrills);
	}

	/**
	 * Respond to change of selection in the available drills list
	 */
	void onAvailableSelection(ListSelectionEvent event) {
		// Skips interim events while the user drags the selection, handling only the final one.
		if (event.getValueIsAdjusting()) {
			return;
		}
		if (selectionUpdating) {
			return;
		}
		selectionUpdating = true;
		// Keeps a selection in only one list at a time, which is what makes the add and remove
		// buttons mutually exclusive.
		selectedList.clearSelection();
		updateButtons();
		selectionUpdating = false;
	}

	/**
	 * Respond to change of selection in the list of drills in the scene
	 */
	void onSelectedSelection(ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) {
			return;
		}
		if (selectionUpdating) {
			return;
		}
		selectionUpdating = true;
		availableList.clearSelection();
		updateButtons();
		selectionUpdating = false;
	}

	/**
	 * Respond to a double-click on the list of available drills
	 */
	void onAvailableDoubleClick(MouseEvent event) {
		// Only an exact double-click counts. It goes through the button so its current action
		// command (Move or Replace) decides the behaviour.
		if (event.getClickCount() == 2) {
			addButton.doClick();
		}
	}

	/**
	 * Respond to a double-click on the list of drills in the scene
	 */
	void onSelectedDoubleClick(MouseEvent event) {
		if (event.getClickCount() == 2) {
			removeButton.doClick();
		}
	}

	/**
	 * Adds the drill to the production scene
	 */
	void addSelectedDrill(ActionEvent event) {
		// Moves the selected available drill into the production by copying the file across and
		// renaming the source to .del.
		String drill = (String) availableList.getSelectedValue();
		boolean replace = addButton.getActionCommand().equalsIgnoreCase("Replace");
		// Replace means a same-named drill is already in the production; the user must confirm,
		// and any answer other than Yes leaves files and lists untouched.
		if (replace) {
			String message = 
				StringResources.getString("productionWizard.PanelPickDrills.36") + drill + 
				"\".  \n\n" + StringResources.getString("productionWizard.PanelPickDrills.38");
			int result =
				JOptionPane.showConfirmDialog(parentFrame, 
					message,
					StringResources.getString("productionWizard.PanelPickDrills.39"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
			if (result != JOptionPane.YES_OPTION) {
				return;
			}
		}
		// Paths are built by plain string concatenation, so each directory string must end with a
		// separator.
		String sdrill = wizardProject.getDrillsDir() + drill;
		String sourceFile = sdrill;
		String destFile = wizardProject.getProductionDir() + drill;
		FileUtils.copyFile(sourceFile,destFile);
		// The source is renamed only after the copy call, so the drill leaves the drills directory
		// once it has been copied.
		deleteDrillFile(sdrill);
		// On Replace the name is already in selectedDrills, so it is not added a second time.
		if (!replace) {
			selectedDrills.add(drill);
		}
		availableDrills.remove(drill);
		// Marks the project as changed, which enables the reset button in updateButtons.
		wizardProject.setProduced(true);
		refreshLists();
		updateButtons();
	}

	/**
	 * Removes the drill from the production scene, and returns it
	 * to the set of available drills
	 */
	void removeSelectedDrill(ActionEvent event) {
		// Mirror of addSelectedDrill: copies the production file back to the drills directory and
		// renames the production copy to .del.
		String drill = (String) selectedList.getSelectedValue();
		boolean replace = removeButton.getActionCommand().equalsIgnoreCase("Replace");
		if (replace) {
			String message = 
				StringResources.getString("productionWizard.PanelPickDrills.41") + drill + 
				"\".  \n\n" + StringResources.getString("productionWizard.PanelPickDrills.43");
			int result =
				JOptionPane.showConfirmDialog(parentFrame, 
					message,
					StringResources.getString("productionWizard.PanelPickDrills.44"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
			if (result != JOptionPane.YES_OPTION) {
				return;
			}
		}
		String sdrill = wizardProject.getProductionDir() + drill;
		String sourceFile = sdrill;
		String destFile = wizardProject.getDrillsDir() + drill;
		FileUtils.copyFile(sourceFile,destFile);
		deleteDrillFile(sdrill);
		// On Replace the name already appears in availableDrills, so only the selected entry is
		// removed.
		if (!replace) {
			availableDrills.add(drill);
		}
		selectedDrills.remove(drill);
		wizardProject.setProduced(true);
		refreshLists();
		updateButtons();
	}

	/**
	 * Deletes the selected drill
	 */
	final void deleteDrill(ActionEvent event) {
		// After confirmation it renames the production file to .del and drops the name. Unlike
		// remove, nothing is copied back to the available drills.
		String drill = (String) selectedList.getSelectedValue();
		String message = 
			StringResources.getString("productionWizard.PanelPickDrills.45") + drill + 
			StringResources.getString("productionWizard.PanelPickDrills.46");
		int result =
			JOptionPane.showConfirmDialog(parentFrame, 
				message,
				StringResources.getString("productionWizard.PanelPickDrills.47"),
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		deleteDrillFile(wizardProject.getProductionDir() + drill);
		selectedDrills.remove(drill);
		wizardProject.setProduced(true);
		refreshLists();
		updateButtons();
	}

	/**
	 * Swaps selected drill with the one above
	 */
	final void moveDrillUp(ActionEvent event) {
		// Remove then reinsert one place earlier: with [a, b, c] and c selected (index 2),
		// removing gives [a, b] and inserting at 1 gives [a, c, b].
		int index = selectedList.getSelectedIndex();
		Object drill = selectedList.getSelectedValue();
		selectedDrills.remove(drill);
		selectedDrills.add(index - 1,drill);
		wizardProject.setProduced(true);
		refreshLists();
		updateButtons();
		// Reselects the moved row after refreshLists, so repeated presses keep moving the same
		// drill.
		selectedList.setSelectedIndex(index - 1);
	}

	/**
	 * Swaps selected drill with the one below
	 */
	final void moveDrillDown(ActionEvent event) {
		// With [a, b, c] and a selected (index 0), removing gives [b, c] and inserting at 1 gives
		// [b, a, c]. updateButtons enables this only for index up to size-2, so index+1 stays a
		// valid insert position.
		int index = selectedList.getSelectedIndex();
		Object drill = selectedList.getSelectedValue();
		selectedDrills.remove(drill);
		selectedDrills.add(index + 1,drill);
		wizardProject.setProduced(true);
		refreshLists();
		updateButtons();
		selectedList.setSelectedIndex(index + 1);
	}

	/**
	 * Reverts production scene to unalterred version
	 */
	final void resetDrills(ActionEvent event) {
		// After confirmation it clears the produced flag, resets the project and calls
		// enableButtons. That call refreshes the buttons and starts the setup thread again if the
		// project is no longer marked copied.
		String message = StringResources.getString("productionWizard.PanelPickDrills.48");
		int result =
			JOptionPane.showConfirmDialog(parentFrame, 
				message,
				StringResources.getString("productionWizard.PanelPickDrills.49"),
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE);
		if (result !=JOptionPane.YES_OPTION) {
			return;
		}
		wizardProject.setProduced(false);
		wizardProject.reset();
		enableButtons(0);
	}

	/**
	 * Applies view settings to the incidental drill
	 */
	private void applyNewDrill(DrillWizard wizard, Drill project2) {
		// Loads the script drill chosen in the wizard into project2 and inserts the requested size
		// at the wizard's offset. It then gives project2 the wizard's title and file name.
		project2.loadFromPath(wizardProject.getScript().getDrillPath(wizard.getSelectedFileIndex()), 8, false);
		project2.notifyAllChanged();
		int place = wizard.getOffset();
		// An offset of -1 means append at the last page: with 5 pages, place becomes 4.
		if (place == -1) {
			place = project2.getPageCount() - 1;
		}
		session.getDrillFiler().validateInsert(project2,wizard.getSizeValue(),place);
		project2.setTitle(wizard.getDescription());
		project2.setFileName(wizard.getFileName());
	}

	/**
	 * Update settings of specified drill to reflect wizard selections
	 */
	private void applyDrillTemplate(DrillWizard wizard, Drill project2)
			throws IOException {
		// Builds a grid from the wizard's grid file, applies the wizard's environment choices to
		// it, and resets project2 to that grid and size.
		GridModel model = new GridModel(wizard.getGridFile());
		// A grid with floor covers is refused unless that feature is enabled; the template is then
		// left unapplied and an error is raised to the caller.
		if (model.hasCover() && !session.getAppSettings().isPlugInEnabled("Floor Covers")) {
			throw new IOException(StringResources.getString("productionWizard.PanelPickDrills.50"));
		}
		if (model == null) {
			model = new GridModel(session.getAppPaths().resolveFile("default.grd"));
		}
		model.setSky(wizard.getSkyIndex());
		model.setGround(wizard.getGroundName());
		model.setVenu(wizard.getVenueIndex());
		model.setSurface(wizard.getSurfaceName());
		if (session.getDrillFiler().checkEnvironment(project2.getGrid())) {
			project2.notifyCastChanged();
		}
		int count = wizard.getSizeValue();
		// Under the modeOne restriction the size is capped: a request of 120 shows a message and
		// continues with 80.
		if (session.getSessionState().isRestrictionSet(LicenseChecker.modeOne)) {
			if (count > 80) {
				JOptionPane.showMessageDialog(parentFrame, 
					StringResources.getString("productionWizard.PanelPickDrills.52"));
				count = 80;
			}
		}
		// The reset happens after the cap, so project2 never receives more than 80 while the
		// restriction is set.
		project2.reset(count,model);
		project2.setRangeMap(new SymbolMap(session.getAppSettings().getPrefs()));
		project2.setTitle(wizard.getDescription());
	}

	/**
	 * Handler for press of the 'new' button.
	 */
	final void createNewDrill(ActionEvent event) {
		// Runs the drill wizard and builds a new drill package in the production directory, either
		// copied from an existing script drill (list mode) or from a template. It then saves
		// project2 into that package.
		try {
			DrillWizard wizard;
			wizard = new DrillWizard(context,session);
			// Hands the wizard the current production names in their displayed order.
			String[] drills = new String[selectedDrills.size()];
			selectedDrills.copyInto(drills);
			// A cancelled wizard leaves everything unchanged.
			if (!wizard.showWithFiles(drills)) {
				return;
			}
			String sourceDrill = wizard.getFileName();
			// The wizard's file name gives both the package name with .3dz (the entry in the list)
			// and the project file with .3dj inside the package.
			String drill = sourceDrill + ".3dz";
			String sdrill = wizardProject.getProductionDir() + drill;
			String dproject = sourceDrill + ".3dj";
			Package drillPackage = 
				Package.create(sdrill,session.getAppPaths().getDefaultDir());
			if (wizard.isListMode()) {
				applyNewDrill(wizard,project2);
				// The package of the script drill chosen in the wizard supplies merged settings
				// and the files copied below.
				Package parent = wizardProject.getScript().getPackages()[wizard.getSelectedFileIndex()];
				drillPackage.merge(parent, true);
				drillPackage.loadIni();
				String[] files = parent.listFullPaths();
				// Copies every file of the parent package except package.ini and .3dj files; the
				// new package's project file is written by saveAs below. The destination is the
				// package path plus the base name, so that path must end with a separator.
				for (String file : files) {
					String sourceFile = FileUtils.getBaseName(file);
					boolean exclude = sourceFile.equalsIgnoreCase("package.ini");
					if (!exclude) {
						exclude = FileUtils.getExtension(sourceFile).equalsIgnoreCase("3dj");
					}
					if (!exclude) {
						String dest = drillPackage.getPath() + sourceFile;
						FileUtils.copyFile(file,dest);
					}
				}
				// Inserts the new drill right after its source: with the source at index 2, it
				// lands at index 3.
				selectedDrills.add(wizard.getSelectedFileIndex() + 1,drill);
			}
			else {
				applyDrillTemplate(wizard,project2);
				// A template drill is appended at the end of the production.
				selectedDrills.add(drill);
			}
			String projectFile = drillPackage.getPath() + dproject;
			project2.setFileName(projectFile);
			project2.setPackage(drillPackage);
			project2.setGroup(wizardProject.getScript());
			// Saves project2 into the new package, which is then in the production directory.
			session.getDrillFiler().saveAs(project2,true,false,8,false,false);
			wizardProject.setProduced(true);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(parentFrame, 
				e.getMessage(),
				StringResources.getString("productionWizard.PanelPickDrills.53"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		refreshLists();
		updateButtons();
	}

	/**
	 * App-specific initialisation of the panel
	 */
	void initialize(Frame parentFrame, AppWindow session, Drill project2, int editMode) {
		// Supplies the frame, session, drill and edit mode that the handlers and run depend on; it
		// must be called before the panel is enabled.
		this.parentFrame = parentFrame;
		this.project2 = project2;
		this.session = session;
		this.editMode = editMode;
	}

	/**
	 * Updates the buttons and, unless the production files are already copied,
	 * starts the background setup of the panel
	 */
	@Override
	void enableButtons(int status) {
		// Buttons are updated right away. The background setup starts only when the production
		// files have not been copied yet, so it runs again after a reset that clears that state.
		updateButtons();
		if (wizardProject.isCopied()) {
			return;
		}
		setupThread = new Thread(this);
		setupThread.setName("Pick Drills Setup");
		setupThread.start();
	}

	/**
	 * Stores the current drill order in the production script
	 */
	@Override
	void refresh() {
		// Writes the displayed order into the script, so a reordering reaches the script only when
		// this is called.
		String[] drills = new String[selectedDrills.size()];
		selectedDrills.copyInto(drills);
		wizardProject.getScript().setFileNames(drills);
	}

}
