/*
 * Lets the user pick a visual preset to paste and choose which parts of it apply, using eight
 * option toggles, a select-all toggle and an optional sequence with a step count. load must run
 * first: it stores the preset manager, creates the ApplyOptions controller, sets dirty when width
 * and height differ, and fills the combo with the session's own items followed by the manager's
 * presets. Choosing an item hands it to the controller's readFrom. Applying reads the controls,
 * writes them into the selected preset, then saves the controller settings and the manager.
 * syncSelectAll and selectAllOptions keep the select-all toggle and the eight options in step.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.CompactTextField;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.visuals.Preset;
import app.visuals.PresetListDialog;
import app.visuals.PresetManager;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledTextField;
import layout.AlignedFlowLayout;

public class PasteVisualsToolPanel extends ToolPanel {
    /**
     * Supplies the app session and is resized by initComponents to fit this panel, so it must be
     * set before initComponents runs.
     */
    ControlPanel host;
      private final SmallButton cancelButton = new SmallButton();
    private AcceptButton applyButton = new AcceptButton();
    /**
     * Set by load to true when the rendered width and height differ. updateEnabledState reads it
     * to gate every sequence control.
     */
    boolean dirty = false;
    private AppWindow session;
    /**
     * Preset manager passed to load. Its presets follow the own items in the combo, and applyPaste
     * saves it.
     */
    private PresetManager source;
    /**
     * The scene's own presets plus the range worker's suggestion, when there is one. They are
     * listed ahead of the manager's presets and passed to the paste dialog.
     */
    private Vector pasteItems;
    /**
     * Created anew by each load call. applyPaste, openPasteDialog and copySelectedPaste call its
     * readControls before the controls' state is written into a preset.
     */
    private ApplyOptions pasteController;
    private final JPanel centerPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout leftLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout rightLayout = new AlignedFlowLayout();
    private final Border centerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final SmallLabel pasteLabel = new SmallLabel();
    private final JPanel labelPanel = new JPanel();
    final TinyButton uniformCheck = new TinyButton();
    final TinyButton edgesCheck = new TinyButton();
    final TinyButton equipmentCheck = new TinyButton();
    final TinyButton equipmentMovesCheck = new TinyButton();
    final TinyButton facingCheck = new TinyButton();
    final TinyButton marchingCheck = new TinyButton();
    final TinyButton holdingCheck = new TinyButton();
    final TinyButton bodyMovesCheck = new TinyButton();

    private final CompactTextField pasteCombo = new CompactTextField();
    private final JPanel pastePanel = new JPanel();
    private final SmallButton browseButton = new SmallButton();
    private final JPanel sequencePanel = new JPanel();
    final ScaledTextField sequenceStepField = new ScaledTextField();
    private final SmallLabel sequenceUnitLabel = new SmallLabel();
    private final JPanel checksPanel = new JPanel();
    private final JPanel leftPanel = new JPanel();
    private final JPanel rightPanel = new JPanel();
    private final SmallLabel headerLabel = new SmallLabel();
    final AntialiasedCheckBox sequenceCheck = new AntialiasedCheckBox();
    private final SmallButton helpButton = new SmallButton();
    final TinyButton invertSequenceCheck = new TinyButton();
    /**
     * allOptionsSelected does not consult this toggle. Its state follows the eight options through
     * syncSelectAll.
     */
    final TinyButton selectAllCheck = new TinyButton();
    private final JPanel bottomPanel = new JPanel();

    public PasteVisualsToolPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * session and the host-aware applyButton are set before initComponents, so the apply listener
     * is attached to the button that is actually shown.
     */
    public PasteVisualsToolPanel(ControlPanel host) {
        try {
            this.host = host;
            session = host.getApp();
            applyButton = new AcceptButton(host);
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        // With these numbers the panel is 395 by 260, and the host becomes 348 wide and 263 plus
        // its own panel size tall.
        int width = 345;
        int height = 260;
        int offset = 0;
        setSize(new Dimension(width + 50, height));
        host.setSize(new Dimension(width + 3, height+3+host.getPanelSize()));
        applyButton.addActionListener(new ApplyPasteListener(this));
        setLayout(mainLayout);
        setBackground(Color.pink);
        setBorder(panelBorder);
        setOpaque(false);
        centerPanel.setLayout(centerLayout);
        centerPanel.setOpaque(false);
        centerLayout.setVgap(4);
        centerLayout.setAlignment(FlowLayout.CENTER);
        centerLayout.setHgap(2);
        centerPanel.setBorder(centerBorder);
        add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(labelPanel);
        labelPanel.setOpaque(false);
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
        labelPanel.add(pasteLabel);
        pasteLabel.setHorizontalAlignment(SwingConstants.LEFT);
        pasteLabel.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.0"));
        centerPanel.add(pastePanel);
        centerPanel.add(helpButton);
        helpButton.setFocusPainted(false);
        pastePanel.setPreferredSize(new Dimension(1, 20));
        pastePanel.setOpaque(false);
        pastePanel.setLayout(new BorderLayout());
        pastePanel.add(pasteCombo);
        pastePanel.add(browseButton, BorderLayout.EAST);
        browseButton.setMargin(new Insets(2, 2, 2, 2));
        browseButton.setPreferredSize(new Dimension(120, 16));
        browseButton.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.1"));
        browseButton.addActionListener(new ConfirmListener(this));
        pasteCombo.addItemListener(new ItemChangeListener2(this));
        centerPanel.add(sequencePanel);
        centerPanel.add(invertSequenceCheck);
        invertSequenceCheck.setMargin(new Insets(0, 20, 0, 0));
        sequencePanel.setOpaque(false);
        sequencePanel.setLayout(new BoxLayout(sequencePanel, BoxLayout.X_AXIS));
        sequencePanel.setSize(341, 28);
        sequenceCheck.setFocusPainted(false);
        sequenceCheck.setMargin(new Insets(0, 0, 0, 0));
        sequenceCheck.setFont(new Font("", Font.PLAIN, 10));
        sequenceCheck.addActionListener(new OptionListener(this));
        sequenceCheck.setOpaque(false);
        sequencePanel.add(sequenceCheck);
        // The trailing space keeps the checkbox text apart from the step field that follows it in
        // the same row.
        sequenceCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.2")+" ");
        sequenceStepField.hashCode();
        sequenceStepField.setFont(new Font("", Font.PLAIN, 10));
        sequenceStepField.setPreferredSize(new Dimension(30, 18));
        sequenceStepField.setMaximumSize(new Dimension(40, 20));
        sequencePanel.add(sequenceStepField);
        sequencePanel.add(sequenceUnitLabel);
        sequenceUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sequenceUnitLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        // The leading space separates the unit text from the step field to its left.
        sequenceUnitLabel.setText(" "+StringResources.getString("toolPanels.PasteVisualsToolPanel.3"));
        centerPanel.add(checksPanel);
        checksPanel.setOpaque(false);
        checksPanel.setLayout(new BorderLayout());
        checksPanel.add(leftPanel, BorderLayout.WEST);
        leftPanel.setOpaque(false);
        leftPanel.setLayout(leftLayout);
        leftLayout.setVgap(0);
        leftLayout.setHgap(0);
        uniformCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.4"));
        uniformCheck.addActionListener(new RefreshLayoutListener(this));
        leftPanel.add(uniformCheck);
        uniformCheck.setMargin(new Insets(0, 0, 0, 0));
        uniformCheck.setOpaque(false);
        edgesCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.5"));
        edgesCheck.addActionListener(new RefreshPanelListener(this));
        leftPanel.add(edgesCheck);
        edgesCheck.setMargin(new Insets(0, 0, 0, 0));
        edgesCheck.setOpaque(false);
        equipmentCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.6"));
        equipmentCheck.addActionListener(new RefreshFieldListener(this));
        leftPanel.add(equipmentCheck);
        equipmentCheck.setMargin(new Insets(0, 0, 0, 0));
        equipmentCheck.setOpaque(false);
        equipmentMovesCheck.addActionListener(new RefreshDisplayListener(this));
        leftPanel.add(equipmentMovesCheck);
        equipmentMovesCheck.setMargin(new Insets(0, 0, 0, 0));
        equipmentMovesCheck.setOpaque(false);
        equipmentMovesCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.7"));
        // Select-all sits last in the left column, below the four left options it controls.
        leftPanel.add(selectAllCheck);
        selectAllCheck.setOpaque(false);
        selectAllCheck.addActionListener(new SelectAllListener(this));
        selectAllCheck.setMargin(new Insets(0, 0, 0, 0));
        selectAllCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.11"));
        checksPanel.add(rightPanel);
        rightPanel.setOpaque(false);
        rightPanel.setLayout(rightLayout);
        rightLayout.setVgap(0);
        rightLayout.setHgap(0);
        // Each of the three right-column toggles passes itself to syncSelectAll through its
        // listener, so unchecking any of them clears select-all.
        rightPanel.add(holdingCheck);
        holdingCheck.addActionListener(new GridCheckListener(this));
        holdingCheck.setOpaque(false);
        holdingCheck.setMargin(new Insets(0, 0, 0, 0));
        holdingCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.8"));
        rightPanel.add(marchingCheck);
        marchingCheck.addActionListener(new EdgeCheckListener(this));
        marchingCheck.setOpaque(false);
        marchingCheck.setMargin(new Insets(0, 0, 0, 0));
        marchingCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.9"));
        rightPanel.add(facingCheck);
        facingCheck.addActionListener(new BlendCheckListener(this));
        facingCheck.setRequestFocusEnabled(false);
        facingCheck.setOpaque(false);
        facingCheck.setMargin(new Insets(0, 0, 0, 0));
        facingCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.10"));
        rightPanel.add(bodyMovesCheck);
        // bodyMovesCheck starts selected and has no listener, so allOptionsSelected depends on its
        // state without it ever resyncing selectAllCheck.
        bodyMovesCheck.setSelected(true);
        bodyMovesCheck.setOpaque(false);
        bodyMovesCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.16"));
        checksPanel.add(headerLabel, BorderLayout.NORTH);
        headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerLabel.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.12"));
        // Whether this button is visible is decided later by refreshItems, depending on whether
        // there are own items.
        helpButton.addActionListener(new HelpListener(this));
        helpButton.setPreferredSize(new Dimension(0, 18));
        helpButton.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.13"));
        invertSequenceCheck.setOpaque(false);
        invertSequenceCheck.setText(StringResources.getString("toolPanels.PasteVisualsToolPanel.14"));
        add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.setOpaque(false);
        bottomPanel.setPreferredSize(new Dimension(1, 18));
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(cancelButton, BorderLayout.EAST);
        cancelButton.addActionListener(new CancelListener(this));
        cancelButton.setText(StringResources.getString("common.Cancel"));
        // In the bottom strip, cancel is at the right edge and apply is at the left.
        bottomPanel.add(applyButton, BorderLayout.WEST);
    }

    /**
     * The suggestion, when present, is appended to the Vector that getPresets returned rather than
     * to a new list.
     */
    private void loadPasteItems() {
        pasteItems = session.getSceneSettings().getPresets();
        Preset current = session.getRangeWorker().createSuggestion();
        if (current != null) {
            pasteItems.add(current);
        }
    }

    /**
     * Rebuilds the combo with own items first, each overwritten with the controller's freshly
     * loaded settings, followed by every preset from the manager. For example, two own items and
     * three manager presets give five entries, with the first two updated and the help button
     * hidden.
     */
    private void refreshItems() {
        Vector merged = new Vector();
        pasteController.loadSettings();
        for (Preset inPaste :(Vector<Preset>)pasteItems){
        	pasteController.writeTo(inPaste);
            merged.add(inPaste);
        }
        // the help button is only shown while there is nothing of our own to paste
        helpButton.setVisible(merged.size() == 0);
        Preset[] presets = source.getPresets();
        for (Preset var : presets) {
            merged.add(var);
        }
        // Clearing first means repeated calls never leave duplicate entries in the combo.
        pasteCombo.removeAllItems();
        for (Preset var : (Vector<Preset>)merged) {
            pasteCombo.addItem(var);
        }
        // Re-evaluating after every rebuild keeps the sequence controls consistent with dirty.
        updateEnabledState();
    }

    /**
     * True only when all eight option toggles are selected. The first unselected one ends the
     * check. selectAllCheck and invertSequenceCheck are never consulted.
     */
    final boolean allOptionsSelected() {
        if (!uniformCheck.isSelected()) {
            return false;
        }
        if (!edgesCheck.isSelected()) {
            return false;
        }
        if (!equipmentCheck.isSelected()) {
            return false;
        }
        if (!equipmentMovesCheck.isSelected()) {
            return false;
        }
        if (!bodyMovesCheck.isSelected()) {
            return false;
        }
        if (!facingCheck.isSelected()) {
            return false;
        }
        if (!marchingCheck.isSelected()) {
            return false;
        }
        if (!holdingCheck.isSelected()) {
            return false;
        }
        return true;
    }

    /**
     * The sequence controls need dirty, meaning the rendered width and height differ. If not dirty,
     * the sequence is forced off so it can't stay selected while disabled.
     */
    private void updateEnabledState() {
        sequenceCheck.setEnabled(dirty);
        if (!dirty) {
            sequenceCheck.setSelected(false);
        }

        // For example, when dirty is true and sequence is checked, both the step field and invert
        // are enabled. If either is false, both are disabled.
        sequenceStepField.setEnabled(sequenceCheck.isSelected() && dirty);
        invertSequenceCheck.setEnabled(sequenceCheck.isSelected() && dirty);
    }

    /**
     * Only ever turns options on. Unchecking select-all returns at once and leaves all eight
     * options as they were.
     */
    void selectAllOptions(ActionEvent e) {
        if (!selectAllCheck.isSelected()) {
            return;
        }
        uniformCheck.setSelected(true);
        edgesCheck.setSelected(true);
        equipmentCheck.setSelected(true);
        equipmentMovesCheck.setSelected(true);
        bodyMovesCheck.setSelected(true);
        facingCheck.setSelected(true);
        marchingCheck.setSelected(true);
        holdingCheck.setSelected(true);

    }

    /**
     * Unchecking the given box always clears select-all. Checking it sets select-all only when
     * allOptionsSelected reports all eight on, and otherwise leaves it unchanged. For example,
     * with seven options on, checking the eighth turns select-all on.
     */
    void syncSelectAll(JCheckBox box) {
        if (!box.isSelected()) {
            selectAllCheck.setSelected(false);
            return;
        }
        if (allOptionsSelected()) {
            selectAllCheck.setSelected(true);
        }
    }

    /**
     * Turning the sequence on with a step of 0 bumps it to 1, so an enabled sequence never has a zero
     * count.
     */
    final void onSequenceToggle(ActionEvent e) {
        if (sequenceCheck.isSelected()) {
            if (sequenceStepField.getValue() == 0) {
                sequenceStepField.setValue(1);
            }

        }
        // This enables invert from the checkbox alone, but updateEnabledState right after it also
        // requires dirty, so invert ends up enabled only when both hold.
        invertSequenceCheck.setEnabled(sequenceCheck.isSelected());
        updateEnabledState();
    }

    /**
     * Deselection events are ignored, so the controller reads only the newly chosen preset.
     */
    void onItemSelected(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            Preset item = getSelectedPaste();
            pasteController.readFrom(item);
        }
    }

    /**
     * Controls are read first so that writeTo stores the current toggles into the selected preset.
     * Then the controller settings and the whole manager are saved.
     */
    final void applyPaste(ActionEvent e) {
        pasteController.readControls();

        pasteController.writeTo(getSelectedPaste());
        pasteController.saveSettings();
        source.save();

    }

    final void showHelp(ActionEvent e) {
        JOptionPane.showMessageDialog(session.getDisplayHelper().getFrame(), StringResources.getString("tools.PasteVisualsToolPanel.15"));
    }

    /**
     * The controls are captured before the dialog opens so it works with up-to-date options. A
     * cancelled dialog returns with nothing changed. Otherwise the combo is rebuilt and the picked
     * preset is selected, or the first entry if nothing was picked.
     */
    final void openPasteDialog(ActionEvent e) {
        pasteController.readControls();
        PresetListDialog dialog = new PresetListDialog(session, source, pasteItems, pasteController);
        if (!dialog.showDialog()) {
            return;
        }
        Preset picked = dialog.getSelectedPreset();
        refreshItems();
        if (picked != null) {
            pasteCombo.setSelectedItem(picked);
        } else if (pasteCombo.getItemCount() > 0) {
            pasteCombo.setSelectedIndex(0);
        }
        // Apply stays disabled while the combo holds no items.
        applyButton.setEnabled(pasteCombo.getItemCount() > 0);
    }

    /**
     * Returns null when nothing is selected. Otherwise it writes the current controls into a new
     * Preset built from the selection, so writeTo never touches the combo's own object.
     */
    public Preset copySelectedPaste() {
        Preset selected = getSelectedPaste();
        if (selected == null) {
            return null;
        }
        Preset tempItem = new Preset(selected);
        pasteController.readControls();
        pasteController.writeTo(tempItem);
        return tempItem;
    }

    /**
     * The cast holds because refreshItems is the only place that fills the combo, and it adds only
     * Presets.
     */
    public Preset getSelectedPaste() {
        return (Preset) pasteCombo.getSelectedItem();
    }

    
    public void reset(){
    	
    }
    /**
     * Must run before any item is selected or applied, because it creates the source and
     * controller those paths use. source and dirty are set before refreshItems, which reads both.
     * For example, 640 by 480 gives dirty true, while 512 by 512 leaves the sequence off and
     * disabled. Each call replaces any earlier controller.
     */
    public void load(int renderedWidth,int renderedHeight, PresetManager created) {
        source = created;
        pasteController = new ApplyOptions(this,session.getAppSettings());
        dirty = renderedWidth != renderedHeight;
        loadPasteItems();
        refreshItems();
        pasteController.loadSettings();
        
    }
}
