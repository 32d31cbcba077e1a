/*
 * A modal Swing dialog for managing a PresetManager's presets, with add, rename and delete buttons
 * plus OK and Cancel. Small listener classes pass each button, list click and selection event to a
 * package-private handler here. Edits go straight into the manager's in-memory list, and the shown
 * list is rebuilt from a fresh toListModel snapshot after each edit. showDialog saves the manager
 * before showing the dialog, so OK saves again while Cancel or the close box reloads from storage
 * and drops that session's edits. OK starts disabled and is enabled only after an add, delete or
 * rename.
 */
package app.visuals;

import R.ApplyOptions;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Performer;
import app.widgets.AntialiasedButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

public class PresetListDialog extends JDialog
    {
	private Frame parentFrame;
	private AppWindow editor;
	private PresetManager presetManager;
	/**
	 * Handed to PresetDialog when adding; the list view shows the manager's presets, not this
	 * Vector.
	 */
	private Vector presets;
	/**
	 * Set true only by onOkClicked, and read by showDialog once setVisible returns.
	 */
	private boolean confirmed = false;
	/**
	 * Supplies the aspect flags and sequence of every preset added through this dialog.
	 */
	private ApplyOptions defaults;
	private final DefaultListModel listModel = new DefaultListModel();
	private final JList presetListView = new JList(listModel);
	private final JPanel mainPanel = new JPanel();
	private final BorderLayout mainLayout = new BorderLayout();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel northPanel = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();
	private final JPanel westPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final JScrollPane listScroll = new JScrollPane();
	private final BorderLayout centerLayout = new BorderLayout();
	private final AntialiasedButton deleteButton = new AntialiasedButton();
	private final AntialiasedButton addButton = new AntialiasedButton();
	private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
	private final JPanel confirmPanel = new JPanel();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final BorderLayout southLayout = new BorderLayout();
	private final AntialiasedButton renameButton = new AntialiasedButton();
	/**
	 * Leaves a 10-pixel gap below the list, above the bottom bar.
	 */
	private final Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 10, 0);
	
	public PresetListDialog(Frame owner, String title, boolean isModal)
		{
		super(owner, title, isModal);
		// Any exception during setup is printed and swallowed, so the dialog can still be returned
		// only partly built.
		try
			{
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			WindowUtils.centerOn(owner, this);
			
			WindowUtils.bindKeys(getRootPane(), okButton, cancelButton);
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}
	
	public PresetListDialog()
		{
		// Builds an unowned, non-modal dialog with an empty title; editor, presetManager and
		// defaults stay null.
		this(new Frame(), "", false);
		}
	
	public PresetListDialog(AppWindow editor, PresetManager manager, Vector presets, ApplyOptions defaultOptions)
		{
		// this(...) runs initComponents before the fields below are set, so initComponents must
		// not use editor, presetManager or defaults.
		this(editor.getDisplayHelper().getFrame(), StringResources.getString("visualsEditor.PresetListEditor.0"), true);
		
		this.parentFrame = editor.getDisplayHelper().getFrame();
		this.editor = editor;
		this.presetManager = manager;
		this.presets = presets;
		this.defaults = defaultOptions;
		
		// These backgrounds replace the pink and orange set in initComponents, which hold only
		// when one of the other constructors is used.
		mainPanel.setBackground(editor.getDisplayHelper().getBackgroundColor());
		southPanel.setBackground(editor.getDisplayHelper().getBackgroundColor());
		okButton.setEnabled(false);
		// Replaces the empty model with a snapshot of the manager's list; each edit below rebuilds
		// it the same way, because the snapshot does not follow later changes to the manager.
		presetListView.setModel(manager.toListModel());
		
		// Runs here rather than in initComponents because it reads the editor's scene settings.
		updateButtonStates();
		}
	
	private void initComponents()
		{
		this.setSize(new Dimension(400, 400));
		mainPanel.setLayout(mainLayout);
		this.getContentPane().setLayout(contentLayout);
		centerPanel.setLayout(centerLayout);
		deleteButton.setText(StringResources.getString("visualsEditor.PresetListEditor.6"));
		deleteButton.addActionListener(new DeleteListener(this));
		addButton.setText(StringResources.getString("visualsEditor.PresetListEditor.4"));
		addButton.addActionListener(new AddListener(this));
		eastPanel.setLayout(buttonLayout);
		// Cancel and OK are fixed at 100 by 23 pixels so the two buttons match in size.
		cancelButton.setMaximumSize(new Dimension(100, 23));
		cancelButton.setMinimumSize(new Dimension(100, 23));
		cancelButton.setPreferredSize(new Dimension(100, 23));
		cancelButton.setText(StringResources.getString("common.Cancel"));
		cancelButton.addActionListener(new CancelListener(this));
		okButton.setEnabled(false);
		okButton.setMaximumSize(new Dimension(100, 23));
		okButton.setMinimumSize(new Dimension(100, 23));
		okButton.setPreferredSize(new Dimension(100, 23));
		okButton.setText(StringResources.getString("common.Okay"));
		okButton.addActionListener(new OkListener(this));
		southPanel.setLayout(southLayout);
		// Selection changes and mouse clicks both lead to updateButtonStates.
		presetListView.addListSelectionListener(new SelectionListener(this));
		presetListView.setFont(new Font("Monospaced", Font.PLAIN, 11));
		presetListView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		presetListView.addMouseListener(new ListMouseListener(this));
		renameButton.setText(StringResources.getString("visualsEditor.PresetListEditor.5"));
		renameButton.addActionListener(new RenameListener(this));
		southPanel.setBackground(Color.orange);
		southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		confirmPanel.setOpaque(false);
		mainPanel.setBackground(Color.pink);
		eastPanel.setOpaque(false);
		northPanel.setOpaque(false);
		westPanel.setOpaque(false);
		centerPanel.setBorder(emptyBorder);
		centerPanel.setOpaque(false);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.add(northPanel, BorderLayout.NORTH);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		confirmPanel.add(okButton);
		confirmPanel.add(cancelButton);
		mainPanel.add(eastPanel, BorderLayout.EAST);
		eastPanel.add(addButton);
		eastPanel.add(renameButton);
		eastPanel.add(deleteButton);
		mainPanel.add(westPanel, BorderLayout.WEST);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(listScroll, BorderLayout.CENTER);
		listScroll.getViewport().add(presetListView);
		southPanel.add(confirmPanel, BorderLayout.EAST);
		}
	
	
	private String getSelectedTitle()
		{
		Preset preset = (Preset) presetListView.getSelectedValue();
		if (preset == null)
			return null;
		return preset.title;
		}
	
	private void updateButtonStates()
		{
		int selection = presetListView.getSelectedIndex();
		deleteButton.setEnabled(selection != -1);
		renameButton.setEnabled(selection != -1);
		
		Performer performer, performer2;
		performer = editor.getSceneSettings().getFirstSelected();
		performer2 = editor.getSceneSettings().getSecondSelected();
		
		Vector additions = editor.getRangeWorker().collectValues(performer2);
		boolean allowAdd = performer2 != null | performer != null | additions != null;
		addButton.setEnabled(allowAdd);
		}
	
	void onListClicked(MouseEvent e)
		{
		updateButtonStates();
		}
	
	void onSelectionChanged(ListSelectionEvent e)
		{
		updateButtonStates();
		}
	
	void onAddPreset(ActionEvent e)
		{
		PresetDialog dialog = new PresetDialog(editor, presets);
		
		if (!dialog.showModal())
			return;
		
		Preset newPreset = new Preset(dialog.getSelectedPreset());
		newPreset.title = dialog.getTitle();
		newPreset.uniform = defaults.uniformChanges;
		newPreset.hat = defaults.hatChanges;
		newPreset.equipment = defaults.equipmentChanges;
		newPreset.equipmentMoves = defaults.equipmentMoves;
		newPreset.bodyMoves = defaults.bodyMoves;
		newPreset.facing = defaults.facingChanges;
		newPreset.holding = defaults.holdingChanges;
		newPreset.marching = defaults.marchingChanges;
		newPreset.sequence = defaults.sequence;
		
		// addPreset refuses a title already present, ignoring case; the result is not checked, so
		// in that case the rebuilt list lacks newPreset and the selection below selects nothing.
		presetManager.addPreset(newPreset);
		
		okButton.setEnabled(true);
		presetListView.setModel(presetManager.toListModel());
		// Selects and scrolls to the new row so its buttons become enabled at once.
		presetListView.setSelectedValue(newPreset, true);
		}
	
	final void onDeleteClicked(ActionEvent e)
		{
		if (JOptionPane.showConfirmDialog(parentFrame, StringResources.getString("visualsEditor.PresetListEditor.1")+" ["+getSelectedTitle()+"]?", StringResources.getString("visualsEditor.PresetListEditor.2"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		if (!presetManager.removePreset(getSelectedTitle()))
			return;
		
		okButton.setEnabled(true);
		presetListView.setModel(presetManager.toListModel());
		}
	

	final void onRenameClicked(ActionEvent e)
		{
		Preset selected = (Preset) presetListView.getSelectedValue();
		
		String title = JOptionPane.showInputDialog(this.parentFrame, StringResources.getString("visualsEditor.PresetListEditor.3"), selected.title);
		if (WindowUtils.isBlank(title))
			return;
		
		selected.title = title;
		
		presetListView.setModel(presetManager.toListModel());
		
		okButton.setEnabled(true);
		}
	
	final void onCancelClicked(ActionEvent e)
		{
		confirmed = false;
		presetManager.reload();

		
		this.setVisible(false);
		}
	
	/**
	 * The close box discards unsaved edits as Cancel does.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e)
		{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			onCancelClicked(null);
		super.processWindowEvent(e);
		}
	
	final void onOkClicked(ActionEvent e)
		{
		confirmed = true;
		presetManager.save();
		
		this.setVisible(false);
		}
	
	
	public Preset getSelectedPreset()
		{
		return (Preset) presetListView.getSelectedValue();
		}
	
	public boolean showDialog()
		{
		confirmed = false;
		
		presetManager.save();

		updateButtonStates();
		
		this.setVisible(true);
		return confirmed;
		}
    }
