/*
 * Builds a Swing tool panel for editing an item's image, shape, height, rotation and carrier
 * settings, and passes changes to its ControlPanel host as keyed values such as "Height",
 * "Rotate", "Image Shape Changed" and "New Image". The shape combo is filled from toolLabels.
 * getShapeCode and getSpecialShapeCode map its index to codes, and setShapeAndHeight maps codes
 * back, so the label order and these three tables must change together. Callers set the mode with
 * setEditState and then setCarrierMode, which reads the editMode and resized flags to choose the
 * visible notes, checkboxes and delete button label. The small listener classes in this package
 * each hold the panel and call its package-visible members or its host directly.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyTextField;
import app.sylanex.CompactTextField;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.widgets.PaddedTextArea;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Only the constructor that takes a ControlPanel gets a host, reads settings and fills the shape
 * combo.
 */
public class PropsToolPanel extends ToolPanel {
    /**
     * The array order fixes combo indices 0 to 31, and the flat-shape tests (indices 0 and 1) and
     * every code table rely on those indices. Inserting or moving a label shifts every mapping
     * after it.
     */
    private final String[] toolLabels = {StringResources.getString("toolPanels.PropsToolPanelV7.0"), StringResources.getString("toolPanels.PropsToolPanelV7.1"), StringResources.getString("toolPanels.PropsToolPanelV7.2"), StringResources.getString("toolPanels.PropsToolPanelV7.3"), StringResources.getString("toolPanels.PropsToolPanelV7.4"), StringResources.getString("toolPanels.PropsToolPanelV7.5"), StringResources.getString("toolPanels.PropsToolPanelV7.6"), StringResources.getString("toolPanels.PropsToolPanelV7.42"), StringResources.getString("toolPanels.PropsToolPanelV7.43"), StringResources.getString("toolPanels.PropsToolPanelV7.44"), StringResources.getString("toolPanels.PropsToolPanelV7.45"), StringResources.getString("toolPanels.PropsToolPanelV7.46"), StringResources.getString("toolPanels.PropsToolPanelV7.47"), StringResources.getString("toolPanels.PropsToolPanelV7.66"), StringResources.getString("toolPanels.PropsToolPanelV7.57"), StringResources.getString("toolPanels.PropsToolPanelV7.58"), StringResources.getString("toolPanels.PropsToolPanelV7.59"), StringResources.getString("toolPanels.PropsToolPanelV7.65"), StringResources.getString("toolPanels.PropsToolPanelV7.48"), StringResources.getString("toolPanels.PropsToolPanelV7.49"), StringResources.getString("toolPanels.PropsToolPanelV7.60"), StringResources.getString("toolPanels.PropsToolPanelV7.50"), StringResources.getString("toolPanels.PropsToolPanelV7.51"), StringResources.getString("toolPanels.PropsToolPanelV7.56"), StringResources.getString("toolPanels.PropsToolPanelV7.62"), StringResources.getString("toolPanels.PropsToolPanelV7.53"), StringResources.getString("toolPanels.PropsToolPanelV7.64"), StringResources.getString("toolPanels.PropsToolPanelV7.54"), StringResources.getString("toolPanels.PropsToolPanelV7.63"), StringResources.getString("toolPanels.PropsToolPanelV7.55"), StringResources.getString("toolPanels.PropsToolPanelV7.52"), StringResources.getString("toolPanels.PropsToolPanelV7.67")};
    private AcceptButton acceptButton;
    /**
     * Package-visible so the listener classes can send values through it. It stays null when the
     * no-argument constructor is used.
     */
    ControlPanel host;
    /**
     * True when setEditState received two different values. Outside edit mode, this lets
     * setCarrierMode show the delete button with its other label.
     */
    private boolean resized = false;
    /**
     * Set by setEditState when its two arguments sum to zero. It picks the Delete or Reset
     * command, the delete button label and which sections show.
     */
    boolean editMode = false;
    /**
     * Raised by setShapeAndHeight while it moves the combo, so onShapeChanged ignores those
     * programmatic selections and sends nothing to the host.
     */
    private boolean updatingShape = false;
    private final SmallButton deleteButton = new SmallButton();
    private final SmallButton browseButton = new SmallButton();
    /**
     * Package-visible because CarrierToggleListener reads it and onCarrierTextClicked clicks it.
     */
    final TinyButton carrierCheck = new TinyButton();
    private final SmallLabel autoCheck = new SmallLabel();
    private final ArrowKeyTextField heightField = new ArrowKeyTextField();
    private final SmallLabel heightLabel = new SmallLabel();
    private final JPanel mainPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel carrierPanel = new JPanel();
    private final JPanel carrierRow = new JPanel();
    private final BorderLayout rootLayout = new BorderLayout();
    private final AlignedFlowLayout mainLayout = new AlignedFlowLayout();
    private final BorderLayout bottomLayout = new BorderLayout();
    private final BorderLayout carrierLayout = new BorderLayout();
    private final PaddedTextArea carrierText = new PaddedTextArea();
    private final ColumnLayout carrierPanelLayout = new ColumnLayout();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final JPanel spacerPanel = new JPanel();
    /**
     * setCarrierMode controls its visibility, and isRelocationSelected reports its selection only
     * while it is visible.
     */
    final TinyButton relocationCheck = new TinyButton();
    private final JPanel browsePanel = new JPanel();
    private final SmallLabel browseLabel = new SmallLabel();
    /**
     * Its selected index drives the shape code, the special code and whether the height controls
     * apply.
     */
    private final CompactTextField shapeCombo = new CompactTextField();
    private final JPanel notePanel = new JPanel();
    private final JTextArea noteText = new JTextArea();
    private final JPanel relocationPanel = new JPanel();
    private final JTextArea relocationText = new JTextArea();
    private final JPanel duplicatePanel = new JPanel();
    private final SmallButton duplicateButton = new SmallButton();
    private final JPanel rotatePanel = new JPanel();
    private final JLabel rotateLabel = new JLabel();
    private final JLabel rotateUnitLabel = new JLabel();
    private final ArrowKeyTextField rotateField = new ArrowKeyTextField();

    /**
     * Builds the UI without a host. No settings are read, the combo gets no items and the accept
     * button is built with no host.
     */
    public PropsToolPanel() {
        try {
            this.acceptButton = new AcceptButton();
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs buildUi first and then does the setup that needs the host. The relocation note stays
     * hidden until setCarrierMode decides, and the combo is filled in toolLabels order.
     */
    public PropsToolPanel(ControlPanel controlPanel) {
        try {
            this.host = controlPanel;
            this.acceptButton = new AcceptButton(this.host);
            buildUi();
            this.relocationCheck.setVisible(isSupported());
            // Replaces the setSelected(true) done in buildUi with the stored preference, which
            // defaults to true. RelocationPrefListener writes that preference on accept.
            this.relocationCheck.setSelected(this.host.getApp().getAppSettings().getControlPanelBool("PropsTool", "ShowRelocation", true));
            this.relocationPanel.setVisible(false);
            for (String itemName : this.toolLabels) {
                this.shapeCombo.addItem(itemName);
            }
            this.relocationText.setBackground(this.host.getBackground());
            this.noteText.setBackground(this.host.getBackground());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and wires every child component. acceptButton must already exist, because a listener
     * is added to it here and it is placed in the bottom panel.
     */
    private void buildUi() {
        setLayout(this.rootLayout);
        setBorder(this.emptyBorder);
        setOpaque(false);
        // Starting size. setEditState shrinks the panel to 215 by 150 when it is not in edit mode.
        setSize(new Dimension(245, 225));
        this.noteText.setFont(new Font("Dialog", Font.PLAIN, 10));
        // The relocation preference is saved to settings only when the accept button fires, not
        // each time the checkbox changes.
        this.acceptButton.addActionListener(new RelocationPrefListener(this));
        this.mainLayout.setHgap(3);
        this.mainLayout.setVgap(3);
        this.autoCheck.setText(StringResources.getString("toolPanels.PropsToolPanelV7.12"));
        this.heightLabel.setText(StringResources.getString("toolPanels.PropsToolPanelV7.13"));
        this.spacerPanel.setOpaque(false);
        this.relocationCheck.setSelected(true);
        this.relocationCheck.setOpaque(false);
        this.relocationCheck.addActionListener(new RelocationToggleListener(this));
        this.deleteButton.setText(StringResources.getString("toolPanels.PropsToolPanelV7.16"));
        this.deleteButton.setFixedWidth(70);
        this.deleteButton.addActionListener(new DeleteResetListener(this));
        this.browseButton.setText(StringResources.getString("toolPanels.PropsToolPanelV7.19"));
        this.browseButton.addActionListener(new BrowseImageListener(this));
        this.carrierCheck.setOpaque(false);
        this.carrierCheck.setText("");
        this.carrierCheck.setVerticalAlignment(SwingConstants.TOP);
        this.carrierCheck.addActionListener(new CarrierToggleListener(this));
        // Starts at 0.0. refreshHeightState and setShapeAndHeight rewrite it once a shape is
        // known.
        this.heightField.setDoubleValue(0.0d);
        this.heightField.setWidth(30);
        this.heightField.addKeyListener(new HeightKeyListener(this));
        this.carrierText.setBorder(null);
        this.carrierText.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.carrierText.setOpaque(false);
        this.carrierText.setEditable(false);
        this.carrierText.setMargin(new Insets(0, 3, 0, 0));
        this.carrierText.setText(StringResources.getString("toolPanels.PropsToolPanelV7.24"));
        this.carrierText.setLineWrap(true);
        this.carrierText.setWrapStyleWord(true);
        // A click on the description goes through onCarrierTextClicked and doClick, so the
        // checkbox's own listener still sends the new state.
        this.carrierText.addMouseListener(new CarrierTextClickListener(this));
        this.carrierRow.setLayout(this.carrierLayout);
        this.carrierRow.setOpaque(false);
        this.carrierRow.add(this.carrierCheck, BorderLayout.WEST);
        this.carrierRow.add(this.carrierText, BorderLayout.CENTER);
        this.carrierPanel.setLayout(this.carrierPanelLayout);
        this.carrierPanel.setOpaque(false);
        this.carrierPanel.add(this.autoCheck);
        this.carrierPanel.add(this.heightField);
        this.carrierPanel.add(this.heightLabel);
        this.carrierPanel.add(this.spacerPanel);
        this.mainPanel.setLayout(this.mainLayout);
        this.mainPanel.setOpaque(false);
        this.bottomPanel.setLayout(this.bottomLayout);
        this.bottomPanel.setOpaque(false);
        this.bottomPanel.add(this.deleteButton, BorderLayout.EAST);
        this.bottomPanel.add(this.acceptButton, BorderLayout.WEST);
        add(this.mainPanel, "Center");
        this.relocationCheck.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.relocationCheck.setText(StringResources.getString("toolPanels.PropsToolPanelV7.26"));
        this.browsePanel.setLayout(new BoxLayout(this.browsePanel, BoxLayout.X_AXIS));
        this.browsePanel.setOpaque(false);
        this.browsePanel.add(this.browseLabel);
        this.browseLabel.setWidth(70);
        this.browseLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.browseLabel.setText(StringResources.getString("toolPanels.PropsToolPanelV7.27"));
        this.browsePanel.add(this.shapeCombo);
        this.shapeCombo.addActionListener(new ShapeComboListener(this));
        add(this.bottomPanel, "South");
        // Children go into mainPanel's flow layout in display order: browse button, shape row,
        // height row, carrier row, relocation checkbox, rotation, note, relocation note, duplicate
        // button.
        this.mainPanel.add(this.browseButton);
        this.mainPanel.add(this.browsePanel);
        this.mainPanel.add(this.carrierPanel);
        this.mainPanel.add(this.carrierRow);
        this.mainPanel.add(this.relocationCheck);
        this.mainPanel.add(this.rotatePanel);
        this.rotatePanel.setOpaque(false);
        this.rotatePanel.add(this.rotateLabel);
        this.rotateLabel.setFont(new Font("", Font.PLAIN, 10));
        this.rotateLabel.setText(StringResources.getString("toolPanels.PropsToolPanelV7.68"));
        this.rotateUnitLabel.setFont(new Font("", Font.PLAIN, 10));
        this.rotateUnitLabel.setText(StringResources.getString("toolPanels.RotateToolPanel.0"));
        this.rotatePanel.add(this.rotateField);
        this.rotatePanel.add(this.rotateUnitLabel);
        this.rotateField.setWidth(60);
        // Placeholder rotation text; setRotation replaces it with the item's value.
        this.rotateField.setText("0.0");
        this.rotateField.addKeyListener(new RotateKeyListener(this));
        this.mainPanel.add(this.notePanel);
        this.notePanel.setOpaque(false);
        this.notePanel.setLayout(new BorderLayout());
        this.notePanel.add(this.noteText);
        this.noteText.setEditable(false);
        this.noteText.setOpaque(false);
        this.noteText.setWrapStyleWord(true);
        this.noteText.setLineWrap(true);
        this.noteText.setText(StringResources.getString("toolPanels.PropsToolPanelV7.28"));
        this.mainPanel.add(this.relocationPanel);
        this.relocationPanel.setLayout(new BorderLayout());
        this.relocationPanel.add(this.relocationText);
        this.relocationText.setOpaque(false);
        this.relocationText.setEditable(false);
        this.relocationText.setWrapStyleWord(true);
        this.relocationText.setLineWrap(true);
        this.relocationText.setText(StringResources.getString("toolPanels.PropsToolPanelV7.29"));
        this.relocationText.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.mainPanel.add(this.duplicatePanel);
        this.duplicatePanel.setOpaque(false);
        this.duplicateButton.setText(StringResources.getString("toolPanels.PropsToolPanelV7.30"));
        this.duplicateButton.setPreferredSize(new Dimension(120, 18));
        this.duplicateButton.addActionListener(new DuplicateListener(this));
        this.duplicatePanel.add(this.duplicateButton);
    }

    /**
     * Returns true here, so the hosted constructor shows relocationCheck and isRelocationSelected
     * always goes on to the visibility test.
     */
    private boolean isSupported() {
        return true;
    }

    /**
     * Asks for an image in the app's image folder. If the name passes both checks, sends directory
     * plus file name to the host as "New Image".
     */
    void browseImage(ActionEvent actionEvent) {
        FileDialog fileDialog = new FileDialog(this.host.getMainFrame(), StringResources.getString("toolPanels.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter2 imageFileFilter2 = new ImageFileFilter2(this);
        fileDialog.setFilenameFilter(imageFileFilter2);
        fileDialog.setDirectory(this.host.getApp().getAppPaths().getImageFolder());
        // FileDialog is modal, so getFile is read only after the dialog closes. A null name means
        // the user cancelled and nothing is sent.
        fileDialog.setVisible(true);
        String file = fileDialog.getFile();
        if (file == null) {
            return;
        }
        // The name is tested again because FileDialog does not apply a FilenameFilter on every
        // platform. A rejected name shows the filter's message and sends nothing.
        if (!imageFileFilter2.accept(null, file)) {
            JOptionPane.showMessageDialog(this.host.getMainFrame(), imageFileFilter2.getErrorMessage());
            return;
        }
        // Plain concatenation: directory "/pics/" and file "a.PNG" give "/pics/a.PNG".
        String str = String.valueOf(fileDialog.getDirectory()) + file;
        // A path that FileUtils.isImageFile rejects is dropped without any message.
        if (FileUtils.isImageFile(str)) {
            this.host.putString("New Image", str);
        }
    }

    /**
     * Reads the float back from the rotation field, so the host always receives the value as
     * displayed. Called on each key release and from setRotation.
     */
    final void applyRotation() {
        this.host.putFloat("Rotate", this.rotateField.getFloatValue());
    }

    /**
     * Indices 0 and 1 are flat shapes. For them the height controls are disabled and the field
     * text is left alone. For any other index the field is rewritten through getShapeHeight, so
     * "0.05" becomes "0.2".
     */
    private void refreshHeightState() {
        int selectedIndex = this.shapeCombo.getSelectedIndex();
        // This is the same flat test that getShapeHeight and onShapeChanged use.
        boolean z = selectedIndex == 0 || selectedIndex == 1;
        this.autoCheck.setEnabled(!z);
        this.heightLabel.setEnabled(!z);
        this.heightField.setEnabled(!z);
        if (!z) {
            // Writing back the clamped value keeps the field in line with what HeightKeyListener
            // sends.
            this.heightField.setText(new StringBuilder(String.valueOf(getShapeHeight())).toString());
        }
    }

    /**
     * Handles a user's shape pick and ignores changes made by setShapeAndHeight.
     */
    void onShapeChanged(ActionEvent actionEvent) {
        if (this.updatingShape) {
            return;
        }
        int selectedIndex = this.shapeCombo.getSelectedIndex();
        boolean z = selectedIndex == 0 || selectedIndex == 1;
        // Picking a non-flat shape resets the height to 3.0. The refresh then leaves "3.0",
        // because max(3.0, 0.2) is 3.0.
        if (!z) {
            this.heightField.setText("3.0");
        }
        refreshHeightState();
        // Indices 0 and 4 both send code 0, and 1 and 5 both send 2. Within each pair they differ
        // in getShapeHeight, which is 0 for indices 0 and 1.
        this.host.putInt("Image Shape Changed", getShapeCode());
    }

    /**
     * doClick runs the checkbox's action listeners, so CarrierToggleListener sends "Carrier Used"
     * just as a direct click would.
     */
    void onCarrierTextClicked(MouseEvent mouseEvent) {
        this.carrierCheck.doClick();
    }

    /**
     * Sets the carrier checkbox and then chooses visibility from the carrier flag and editMode.
     * Because it reads editMode and resized, setEditState must be called before it.
     */
    public void setCarrierMode(boolean z) {
        this.carrierCheck.setSelected(z);
        // Carrier outside edit mode shows the relocation note and hides the relocation checkbox.
        // No carrier outside edit mode shows the plain note. In edit mode both notes hide and the
        // checkbox shows.
        if (z && !this.editMode) {
            this.notePanel.setVisible(false);
            this.relocationPanel.setVisible(true);
            this.relocationCheck.setVisible(false);
        } else if (z && this.editMode) {
            this.notePanel.setVisible(false);
            this.relocationPanel.setVisible(false);
            this.relocationCheck.setVisible(true);
        } else if (!z && !this.editMode) {
            this.notePanel.setVisible(true);
            this.relocationPanel.setVisible(false);
            this.relocationCheck.setVisible(true);
        } else {
            this.notePanel.setVisible(false);
            this.relocationPanel.setVisible(false);
            this.relocationCheck.setVisible(true);
        }
        // In edit mode the button shows with its delete label. Outside edit mode it shows, with
        // the other label, only when there is no carrier and resized is true. Example: after
        // setEditState(3, 5), setCarrierMode(false) shows it and setCarrierMode(true) hides it.
        if (this.editMode) {
            this.deleteButton.setText(StringResources.getString("toolPanels.PropsToolPanelV7.16"));
            this.deleteButton.setVisible(true);
        } else if (z) {
            this.deleteButton.setVisible(false);
        } else if (this.resized) {
            this.deleteButton.setText(StringResources.getString("toolPanels.PropsToolPanelV7.41"));
            this.deleteButton.setVisible(true);
        } else {
            this.deleteButton.setVisible(false);
        }
    }

    public boolean isCarrierSelected() {
        return this.carrierCheck.isSelected();
    }

    /**
     * Reports the checkbox selection only while the checkbox is visible.
     */
    public boolean isRelocationSelected() {
        if (!isSupported()) {
            return false;
        }
        // setCarrierMode hides the checkbox for a carrier outside edit mode, so in that case this
        // returns false whatever the selection.
        if (this.relocationCheck.isVisible()) {
            return this.relocationCheck.isSelected();
        }
        return false;
    }

    /**
     * Maps a shape code and height back to a combo index. Codes 0 and 2 pick flat index 0 or 1
     * when f is 0, and raised index 4 or 5 when f is above 0. Codes 1 and 3 go to indices 2 and 3,
     * codes 4 to 11 to indices 6 to 13, and codes 64 to 81 to indices 14 to 31. A code with no
     * match leaves the selection as it was.
     */
    public void setShapeAndHeight(int i, float f) {
        // Set before any setSelectedIndex call so onShapeChanged returns early and sends nothing
        // back to the host.
        this.updatingShape = true;
        this.heightField.setText(new StringBuilder(String.valueOf(f)).toString());
        // The height text is already written, so the final refreshHeightState reads it. Example:
        // (2, 1.5f) selects index 5 and leaves "1.5". At most one of these tests matches, because
        // the codes and the height conditions do not overlap.
        if (i == 0 && f == 0.0f) {
            this.shapeCombo.setSelectedIndex(0);
        }
        if (i == 2 && f == 0.0f) {
            this.shapeCombo.setSelectedIndex(1);
        }
        if (i == 1) {
            this.shapeCombo.setSelectedIndex(2);
        }
        if (i == 3) {
            this.shapeCombo.setSelectedIndex(3);
        }
        if (i == 0 && f > 0.0f) {
            this.shapeCombo.setSelectedIndex(4);
        }
        if (i == 2 && f > 0.0f) {
            this.shapeCombo.setSelectedIndex(5);
        }
        if (i == 4) {
            this.shapeCombo.setSelectedIndex(6);
        }
        if (i == 5) {
            this.shapeCombo.setSelectedIndex(7);
        }
        if (i == 6) {
            this.shapeCombo.setSelectedIndex(8);
        }
        if (i == 7) {
            this.shapeCombo.setSelectedIndex(9);
        }
        if (i == 8) {
            this.shapeCombo.setSelectedIndex(10);
        }
        if (i == 9) {
            this.shapeCombo.setSelectedIndex(11);
        }
        if (i == 10) {
            this.shapeCombo.setSelectedIndex(12);
        }
        if (i == 11) {
            this.shapeCombo.setSelectedIndex(13);
        }
        // Codes 64 to 81 are not in index order. getShapeCode and getSpecialShapeCode use this
        // same pairing.
        if (i == 64) {
            this.shapeCombo.setSelectedIndex(18);
        }
        if (i == 65) {
            this.shapeCombo.setSelectedIndex(19);
        }
        if (i == 66) {
            this.shapeCombo.setSelectedIndex(21);
        }
        if (i == 67) {
            this.shapeCombo.setSelectedIndex(22);
        }
        if (i == 68) {
            this.shapeCombo.setSelectedIndex(30);
        }
        if (i == 69) {
            this.shapeCombo.setSelectedIndex(25);
        }
        if (i == 70) {
            this.shapeCombo.setSelectedIndex(27);
        }
        if (i == 71) {
            this.shapeCombo.setSelectedIndex(29);
        }
        if (i == 72) {
            this.shapeCombo.setSelectedIndex(23);
        }
        if (i == 74) {
            this.shapeCombo.setSelectedIndex(24);
        }
        if (i == 73) {
            this.shapeCombo.setSelectedIndex(26);
        }
        if (i == 75) {
            this.shapeCombo.setSelectedIndex(28);
        }
        if (i == 76) {
            this.shapeCombo.setSelectedIndex(20);
        }
        if (i == 77) {
            this.shapeCombo.setSelectedIndex(14);
        }
        if (i == 78) {
            this.shapeCombo.setSelectedIndex(15);
        }
        if (i == 79) {
            this.shapeCombo.setSelectedIndex(16);
        }
        if (i == 80) {
            this.shapeCombo.setSelectedIndex(17);
        }
        if (i == 81) {
            this.shapeCombo.setSelectedIndex(31);
        }
        // Cleared before the refresh so later user selections reach onShapeChanged again.
        this.updatingShape = false;
        refreshHeightState();
    }

    /**
     * Shows f after WindowUtils.roundTo(f, 2). When z is true, applyRotation reads the field back,
     * so the host gets the shown value rather than f itself.
     */
    public void setRotation(float f, boolean z) {
        this.rotateField.setText(Float.toString(WindowUtils.roundTo(f, 2)));
        if (z) {
            applyRotation();
        }
    }

    /**
     * Indices 0 and 4 give 0, 1 and 5 give 2, 2 gives 1, 3 gives 3, and 6 to 13 give 4 to 11.
     * Indices 14 to 31 give the codes from 64 to 81 that setShapeAndHeight pairs with them. Any
     * other index gives 0.
     */
    public int getShapeCode() {
        int selectedIndex = this.shapeCombo.getSelectedIndex();
        if (selectedIndex == 0) {
            return 0;
        }
        if (selectedIndex == 1) {
            return 2;
        }
        if (selectedIndex == 2) {
            return 1;
        }
        if (selectedIndex == 3) {
            return 3;
        }
        if (selectedIndex == 4) {
            return 0;
        }
        if (selectedIndex == 6) {
            return 4;
        }
        if (selectedIndex == 5) {
            return 2;
        }
        if (selectedIndex == 7) {
            return 5;
        }
        if (selectedIndex == 8) {
            return 6;
        }
        if (selectedIndex == 9) {
            return 7;
        }
        if (selectedIndex == 10) {
            return 8;
        }
        if (selectedIndex == 11) {
            return 9;
        }
        if (selectedIndex == 12) {
            return 10;
        }
        if (selectedIndex == 13) {
            return 11;
        }
        if (selectedIndex == 18) {
            return 64;
        }
        if (selectedIndex == 19) {
            return 65;
        }
        if (selectedIndex == 21) {
            return 66;
        }
        if (selectedIndex == 22) {
            return 67;
        }
        if (selectedIndex == 30) {
            return 68;
        }
        if (selectedIndex == 25) {
            return 69;
        }
        if (selectedIndex == 27) {
            return 70;
        }
        if (selectedIndex == 29) {
            return 71;
        }
        if (selectedIndex == 23) {
            return 72;
        }
        if (selectedIndex == 26) {
            return 73;
        }
        if (selectedIndex == 24) {
            return 74;
        }
        if (selectedIndex == 28) {
            return 75;
        }
        if (selectedIndex == 20) {
            return 76;
        }
        if (selectedIndex == 14) {
            return 77;
        }
        if (selectedIndex == 15) {
            return 78;
        }
        if (selectedIndex == 16) {
            return 79;
        }
        if (selectedIndex == 17) {
            return 80;
        }
        if (selectedIndex == 31) {
            return 81;
        }
        return 0;
    }

    /**
     * Returns a nonzero code only for indices 14 to 31, the same ones getShapeCode maps to 64 to
     * 81. Index 20, for example, gives 76 there and 10014 here. Every other index gives 0.
     */
    public int getSpecialShapeCode() {
        int selectedIndex = this.shapeCombo.getSelectedIndex();
        if (selectedIndex == 18) {
            return 10001;
        }
        if (selectedIndex == 19) {
            return 10002;
        }
        if (selectedIndex == 21) {
            return 10003;
        }
        if (selectedIndex == 22) {
            return 10004;
        }
        if (selectedIndex == 30) {
            return 10005;
        }
        if (selectedIndex == 25) {
            return 10006;
        }
        if (selectedIndex == 27) {
            return 10007;
        }
        if (selectedIndex == 29) {
            return 10008;
        }
        if (selectedIndex == 23) {
            return 10009;
        }
        if (selectedIndex == 26) {
            return 10010;
        }
        if (selectedIndex == 24) {
            return 10011;
        }
        if (selectedIndex == 28) {
            return 10012;
        }
        if (selectedIndex == 20) {
            return 10014;
        }
        if (selectedIndex == 14) {
            return 10020;
        }
        if (selectedIndex == 15) {
            return 10021;
        }
        if (selectedIndex == 16) {
            return 10022;
        }
        if (selectedIndex == 17) {
            return 10023;
        }
        if (selectedIndex == 31) {
            return 10024;
        }
        return 0;
    }

    public ControlPanel getHost() {
        return this.host;
    }

    /**
     * Flat indices 0 and 1 report 0. Any other index reports the field value with a floor of 0.2,
     * so 0.05 or a negative entry gives 0.2 while 3.0 stays 3.0.
     */
    public float getShapeHeight() {
        int selectedIndex = this.shapeCombo.getSelectedIndex();
        return (selectedIndex == 0 || selectedIndex == 1) ? 0.0f : Math.max(this.heightField.getFloatValue(), 0.2f);
    }

    public void setDuplicateEnabled(boolean z) {
        this.duplicateButton.setEnabled(z);
    }

    /**
     * resized is true when the arguments differ, and editMode is true when they sum to zero. For
     * example, (0, 0) means edit mode and not resized, while (3, 5) means no edit mode and
     * resized. Edit mode shows the image, shape, height, carrier and duplicate controls and hides
     * the note. The delete button and relocation controls are left for setCarrierMode.
     */
    public void setEditState(int i, int i2) {
        this.resized = i != i2;
        this.editMode = i + i2 == 0;
        this.browseButton.setVisible(this.editMode);
        this.browsePanel.setVisible(this.editMode);
        this.carrierPanel.setVisible(this.editMode);
        this.carrierRow.setVisible(this.editMode);
        this.notePanel.setVisible(!this.editMode);
        this.duplicatePanel.setVisible(this.editMode);
        // Only the non-edit case sets a size here; entering edit mode does not reset it.
        if (!this.editMode) {
            setSize(new Dimension(215, 150));
        }
    }
}
