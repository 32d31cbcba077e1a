/*
 * A dialog for viewing and editing keyboard shortcut schemes. A combo box picks a scheme from a
 * ProfileList, a list shows that scheme's entries, and buttons copy, delete, edit, clear or reset
 * them. Each listener class forwards one event to a package-private method here, and each
 * completed edit enables the Apply button, which doubles as the unsaved-changes flag checked on
 * cancel. Scheme changes flow from the combo's item events through selectScheme and showScheme,
 * which set currentScheme and refresh the list and buttons. Saving writes every scheme and records
 * the current scheme's name under the Shortcuts setup key.
 */
package keymap;

import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

public class ShortcutEditor extends JDialog {
	/**
	 * shortcutManager, ownerFrame and app are set only by the AppWindow constructor; the other two
	 * constructors leave them null.
	 */
	private ProfileList shortcutManager;
	/**
	 * Holds the scheme whose entries the list shows. It is null until selectScheme first runs, and
	 * updateButtons, the edit actions and saveChanges all read it.
	 */
	private ShortcutProfile currentScheme = null;
	private Frame ownerFrame;
	private AppWindow app;
	private final JPanel mainPanel = new JPanel();
	private final BorderLayout mainLayout = new BorderLayout();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel topPanel = new JPanel();
	private final JPanel bottomPanel = new JPanel();
	private final JPanel rightPanel = new JPanel();
	private final JPanel leftPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final JScrollPane listScroll = new JScrollPane();
	private final BorderLayout centerLayout = new BorderLayout();
	private final JList shortcutList = new JList<>();
	private final HeavyweightComboBox schemeCombo = new HeavyweightComboBox();
	private final ScaledLabel schemeLabel = new ScaledLabel();
	private final AntialiasedButton clearButton = new AntialiasedButton();
	private final AntialiasedButton editButton = new AntialiasedButton();
	private final AlignedFlowLayout clearLayout = new AlignedFlowLayout();
	private final JPanel buttonPanel = new JPanel();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final AntialiasedButton applyButton = new AntialiasedButton();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final AntialiasedButton addButton = new AntialiasedButton();
	private final AntialiasedButton deleteButton = new AntialiasedButton();
	private final AntialiasedButton resetButton = new AntialiasedButton();
	private final ScaledLabel hintLabel = new ScaledLabel();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);

	/**
	 * Setup exceptions are printed, not thrown, so the dialog is returned even if initComponents
	 * fails partway.
	 */
	public ShortcutEditor(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			initComponents();
			WindowUtils.positionDialog(frame,this);
			WindowUtils.installButtons(getRootPane(), applyButton, cancelButton);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a bare dialog with a fresh owner frame and no ProfileList, so no scheme is shown.
	 */
	public ShortcutEditor() {
		this(new Frame(), "Shortcut Editor", false);
	}

	public ShortcutEditor(AppWindow application, JMenuBar menubar) {
		this(application.getDisplayHelper().getFrame(), StringResources.getString("shortcuts.ShortcutEditor.1"), true);
		this.ownerFrame = application.getDisplayHelper().getFrame();
		this.app = application;
		shortcutManager = new ProfileList(application, menubar);
		// ProfileList goes to DefaultComboBoxModel's Vector constructor. Combo index n therefore
		// starts out as profile index n, which onSchemeChanged relies on when it passes the
		// selected index to getProfile.
		schemeCombo.setModel(new DefaultComboBoxModel<ShortcutProfile>(shortcutManager));
		// Shows the first scheme before the saved one is looked up, so currentScheme is set even
		// when none is found. If the saved scheme is found and differs, setSelectedItem fires item
		// events that re-run selectScheme and also enable Apply.
		selectScheme(0);
		ShortcutProfile defaultProfile = shortcutManager.findProfile(application.getAppSettings().getSetupString("Shortcuts", "Default"));
		if(defaultProfile!=null)
			schemeCombo.setSelectedItem(defaultProfile);
		// These colors replace the placeholder pink and orange set in initComponents.
		mainPanel.setBackground(application.getDisplayHelper().getBackgroundColor());
		bottomPanel.setBackground(application.getDisplayHelper().getDarkerColor());
	}

	/**
	 * Puts the scheme controls along the top, the entry list in the center, the edit, clear and
	 * reset buttons at the right, and Apply and Cancel at the bottom right. Apply starts disabled
	 * because nothing has changed yet.
	 */
	private void initComponents() {
		this.setSize(new Dimension(600, 575));
		mainPanel.setLayout(mainLayout);
		this.getContentPane().setLayout(contentLayout);
		centerPanel.setLayout(centerLayout);
		schemeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		schemeLabel.setText(StringResources.getString("shortcuts.ShortcutEditor.5"));
		schemeCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		schemeCombo.setPreferredSize(new Dimension(150, 24));
		schemeCombo.addItemListener(new SchemeChangeListener(this));
		clearButton.setText(StringResources.getString("shortcuts.ShortcutEditor.7"));
		clearButton.addActionListener(new ClearShortcutListener(this));
		editButton.setText(StringResources.getString("shortcuts.ShortcutEditor.8"));
		editButton.addActionListener(new EditShortcutListener(this));
		rightPanel.setLayout(clearLayout);
		cancelButton.setMaximumSize(new Dimension(100, 23));
		cancelButton.setMinimumSize(new Dimension(100, 23));
		cancelButton.setPreferredSize(new Dimension(100, 23));
		cancelButton.setText(StringResources.getString("shortcuts.ShortcutEditor.9"));
		cancelButton.addActionListener(new CancelListener(this));
		applyButton.setEnabled(false);
		applyButton.setMaximumSize(new Dimension(100, 23));
		applyButton.setMinimumSize(new Dimension(100, 23));
		applyButton.setPreferredSize(new Dimension(100, 23));
		applyButton.setText(StringResources.getString("shortcuts.ShortcutEditor.10"));
		applyButton.addActionListener(new SaveCloseListener(this));
		bottomPanel.setLayout(bottomLayout);
		addButton.setText(StringResources.getString("shortcuts.ShortcutEditor.11"));
		addButton.addActionListener(new AddSchemeListener(this));
		deleteButton.setText(StringResources.getString("shortcuts.ShortcutEditor.12"));
		deleteButton.addActionListener(new DeleteSchemeListener(this));
		shortcutList.addListSelectionListener(new SelectionListener(this));
		shortcutList.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11));
		shortcutList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		shortcutList.addMouseListener(new ListClickListener(this));
		resetButton.setText(StringResources.getString("shortcuts.ShortcutEditor.14"));
		resetButton.addActionListener(new ResetShortcutListener(this));
		hintLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		hintLabel.setText(StringResources.getString("shortcuts.ShortcutEditor.16"));
		bottomPanel.setBackground(Color.orange);
		bottomPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		buttonPanel.setOpaque(false);
		mainPanel.setBackground(Color.pink);
		rightPanel.setOpaque(false);
		topPanel.setOpaque(false);
		leftPanel.setOpaque(false);
		centerPanel.setBorder(emptyBorder);
		centerPanel.setOpaque(false);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.add(topPanel, BorderLayout.NORTH);
		topPanel.add(schemeLabel);
		topPanel.add(schemeCombo);
		topPanel.add(addButton);
		topPanel.add(deleteButton);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		mainPanel.add(rightPanel, BorderLayout.EAST);
		rightPanel.add(hintLabel);
		rightPanel.add(editButton);
		rightPanel.add(clearButton);
		rightPanel.add(resetButton);
		mainPanel.add(leftPanel, BorderLayout.WEST);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(listScroll, BorderLayout.CENTER);
		listScroll.getViewport().add(shortcutList);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
	}

	/**
	 * Clamps -1, which getSelectedIndex returns when the combo has no selection, to the first
	 * scheme.
	 */
	private void selectScheme(int schemeId) {
		schemeId = Math.max(0, schemeId);
		showScheme(shortcutManager.getProfile(schemeId));
	}

	private void showScheme(ShortcutProfile profile) {
		currentScheme = profile;
		// setListData installs a new list model, which clears the list selection, so updateButtons
		// then sees no selected entry.
		shortcutList.setListData(currentScheme.getEntries());
		updateButtons();
	}

	/**
	 * Built-in schemes, matched by name with case ignored, get no edit, clear, reset or delete.
	 * Any other scheme can always be deleted, and its entry actions are enabled only while a row
	 * is selected. Reset is then turned off if the ProfileList has no default, since resetShortcut
	 * reads that scheme's entries.
	 */
	private void updateButtons() {
		// the built-in schemes are read-only
		if (currentScheme.getName().equalsIgnoreCase("Default") |
		    currentScheme.getName().equalsIgnoreCase("Default (Mac)")) {
			editButton.setEnabled(false);
			clearButton.setEnabled(false);
			resetButton.setEnabled(false);
			deleteButton.setEnabled(false);
		} else {
			deleteButton.setEnabled(true);
			boolean hasSelection = shortcutList.getSelectedIndex()!=-1;
			editButton.setEnabled(hasSelection);
			clearButton.setEnabled(hasSelection);
			resetButton.setEnabled(hasSelection);
		}
		if(shortcutManager.getDefault()==null)
			resetButton.setEnabled(false);
	}

	/**
	 * Returns null when no row is selected; otherwise it returns the entry at the same index in
	 * currentScheme.
	 */
	private ShortcutEntry getSelectedShortcut() {
		int selected = shortcutList.getSelectedIndex();
		return selected==-1 ? null : currentScheme.getEntry(selected);
	}

	/**
	 * A null keystroke clears the binding. The repaint is needed because the entry is changed in
	 * place, so the list model fires no change event.
	 */
	private void assignKeyStroke(KeyStroke keyStroke) {
		if(shortcutList.getSelectedIndex()==-1) return;
		getSelectedShortcut().setKeyStroke(keyStroke);
		shortcutList.repaint();
	}

	/**
	 * Writes all schemes first, then records the current scheme's name under the same Shortcuts
	 * key the constructor reads. Apply is disabled only when the write succeeds; on an IOException
	 * it stays enabled and an error message is shown.
	 */
	private void saveChanges() {
		try {
			shortcutManager.saveAll();
			app.getAppSettings().setSetupString("Shortcuts", currentScheme.getName());
			applyButton.setEnabled(false);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("shortcuts.ShortcutEditor.20"), StringResources.getString("shortcuts.ShortcutEditor.21"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * doClick goes through the Edit button, so a double-click does nothing while that button is
	 * disabled, as on a built-in scheme or with no selection.
	 */
	void onListClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			editButton.doClick();
	}

	void onSelectionChanged(ListSelectionEvent e) {
		updateButtons();
	}

	/**
	 * JComboBox fires a DESELECTED and then a SELECTED event for one change, so this usually runs
	 * twice; both runs read the same selected index. Switching schemes counts as a change because
	 * saving records the current scheme as the default.
	 */
	void onSchemeChanged(ItemEvent e) {
		selectScheme(schemeCombo.getSelectedIndex());
		applyButton.setEnabled(true);
	}

	/**
	 * Two confirmations guard the removal, and declining either returns before anything changes.
	 * Selecting index 0 afterwards fires the combo's item event, which shows the first scheme.
	 */
	void deleteScheme(ActionEvent actionEvent) {
		if (JOptionPane.showConfirmDialog(ownerFrame, StringResources.getString("shortcuts.ShortcutEditor.22")+currentScheme.getName()+StringResources.getString("shortcuts.ShortcutEditor.0"), StringResources.getString("shortcuts.ShortcutEditor.24"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION) return;
		if (JOptionPane.showConfirmDialog(ownerFrame, StringResources.getString("shortcuts.ShortcutEditor.25"), StringResources.getString("shortcuts.ShortcutEditor.26"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION) return;
		shortcutManager.removeProfile(currentScheme);
		schemeCombo.setSelectedIndex(0);
		applyButton.setEnabled(true);
	}

	/**
	 * Copies the current scheme under a new, trimmed name. A cancelled prompt returns null and
	 * changes nothing, and a name that findProfile already knows is refused with an error. The
	 * item returned by addProfile is then selected, so the item event shows the new copy.
	 */
	final void addScheme(ActionEvent actionEvent) {
		String input = JOptionPane.showInputDialog(ownerFrame, StringResources.getString("shortcuts.ShortcutEditor.27")+currentScheme.getName(), StringResources.getString("shortcuts.ShortcutEditor.28"), JOptionPane.QUESTION_MESSAGE);
		if(input==null) return;
		String schemeName = input.trim();
		if(shortcutManager.findProfile(schemeName) != null) {
			JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("shortcuts.ShortcutEditor.29")+schemeName+StringResources.getString("shortcuts.ShortcutEditor.30"), StringResources.getString("shortcuts.ShortcutEditor.31"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		ShortcutProfile copy = currentScheme.copyAs(schemeName);
		Object item = shortcutManager.addProfile(copy);
		schemeCombo.setSelectedItem(item);
		applyButton.setEnabled(true);
	}

	final void editShortcut(ActionEvent actionEvent) {
		// A null keystroke from the prompt leaves the entry unchanged, but Apply is enabled either
		// way.
		KeyStroke keyStroke = new ShortcutInputDialog(app, getSelectedShortcut(), currentScheme.getEntries()).promptKeyStroke();
		if (keyStroke != null) assignKeyStroke(keyStroke);
		applyButton.setEnabled(true);
	}

	final void clearShortcut(ActionEvent actionEvent) {
		assignKeyStroke(null);
		applyButton.setEnabled(true);
	}

	/**
	 * Copies the key text from the default scheme's entry with the same shortcut id onto the
	 * selected entry. This relies on updateButtons disabling Reset when getDefault is null.
	 */
	final void resetShortcut(ActionEvent actionEvent) {
		int row = shortcutList.getSelectedIndex();
		if(row==-1) return;
		ShortcutEntry item = currentScheme.getEntries().getEntry(row);
		String keyText = shortcutManager.getDefault().getEntries().findById(item.getShortcutId()).getKeyText();
		item.setKeyFromString(keyText);
		shortcutList.repaint();
		applyButton.setEnabled(true);
	}

	/**
	 * An enabled Apply button means there are unsaved changes, so only then is the user asked
	 * whether to save. The dialog is hidden whatever they answer.
	 */
	final void closeWithConfirm(ActionEvent actionEvent) {
		if(applyButton.isEnabled() &&
		   JOptionPane.showConfirmDialog(ownerFrame, StringResources.getString("shortcuts.ShortcutEditor.32"),
		           StringResources.getString("shortcuts.ShortcutEditor.33"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION)
			saveChanges();
		setVisible(false);
	}

	/**
	 * Saves before calling resetToDefaults on the current scheme, then hides the dialog.
	 */
	final void saveAndClose(ActionEvent actionEvent) {
		saveChanges();
		currentScheme.resetToDefaults();
		setVisible(false);
	}
}
