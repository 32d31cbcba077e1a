/*
 * Edits the overlay visuals of the selected performers through a Swing panel of four combo boxes,
 * two SpeedPanel count selectors and a stand-style combo. loadVisuals reads the values the
 * selection shares, picks one of five modes from their equipment group, refills the four combos
 * with that mode's lists and preselects entries by mapping stored codes back to list positions.
 * applyVisuals runs the opposite mapping, turning selected indexes into codes written to a
 * PerformerVisuals, but only for groups whose changed flags are set. Both methods clear those
 * flags, and the change handlers raise them and call the editor's enableApply.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.graph.HighlightList;
import app.sylanex.CompactTextField;
import layout.AlignedFlowLayout;

/**
 * Within one mode, three things must line up position by position: the item array loaded into a
 * combo, the index-to-code chain for that mode in applyVisuals, and the code-to-index chain in
 * loadVisuals. Adding, removing or reordering a single entry in one of the arrays therefore needs
 * the matching change in both methods for every mode that loads that array. Otherwise a selection
 * writes, or reloads as, the code that belongs to its neighbour, and the mismatch shows up with no
 * error.
 */
public class VisualsPanel extends JPanel {

    /**
     * Owning editor, assigned only by the second constructor. It supplies enableApply, titleText,
     * tooltipText, currentSettings and buildFieldsFor. On a panel built with the no-argument
     * constructor this stays null, so the change handlers, loadVisuals, the empty-selection paths
     * and the move-count fallbacks dereference null and throw NullPointerException; those methods
     * need the editor constructor.
     */
    VisualsEditorPanel editor;

    /**
     * Modes chosen by loadVisuals: MODE_TWO when every selected overlay is in equipment group 2 or
     * 3, MODE_THREE for a shared group 4, MODE_FOUR for 5, MODE_ONE for 1 and MODE_OFF for
     * anything else, including a mixed selection or a performer without an overlay. The values are
     * only compared with mode for equality, so their numbers matter only as distinct labels.
     */
    private final int MODE_OFF = 0;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    private final int MODE_THREE = 3;
    private final int MODE_FOUR = 4;

    /**
     * Starts at MODE_OFF, so applyVisuals and updatePrimaryPose use the MODE_OFF tables until the
     * first loadVisuals call. Each loadVisuals call overwrites it before refilling the combos, and
     * the combos' contents are only meaningful for the mode that filled them.
     */
    private int mode = MODE_OFF;

    private final BorderLayout layout = new BorderLayout();
    private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final JPanel controlsPanel = new JPanel();
    private AlignedFlowLayout controlsLayout = new AlignedFlowLayout();

    private final JLabel primaryLabel = new JLabel();
    private final JLabel primaryValueLabel = new JLabel();
    /**
     * First equipment-movement combo. Its list depends on mode, and every list loaded into it
     * starts with "Don't Change", so index 0 makes applyVisuals leave the equipment movement
     * untouched. Its listener receives this panel, which lets it reach the package-visible combos,
     * flags and handlers.
     */
    final CompactTextField primaryCombo = new CompactTextField();

    private final JLabel secondaryLabel = new JLabel();
    /**
     * Second equipment-movement combo. applyVisuals reads it after primaryCombo in MODE_TWO and
     * MODE_FOUR, so a non-zero entry here replaces the code the primary chain wrote. In MODE_FOUR
     * its index 1 writes the primary selector's speed code instead of a fixed number. MODE_THREE,
     * MODE_ONE and MODE_OFF load only "Don't Change" into it.
     */
    final CompactTextField secondaryCombo = new CompactTextField();

    private final JPanel primaryRow = new JPanel();
    private final JPanel primaryValueRow = new JPanel();
    private final JPanel secondaryRow = new JPanel();
    private final JPanel effectRow = new JPanel();
    /**
     * The tertiary row holds quaternaryLabel and quaternaryCombo, and the quaternary row below
     * holds tertiaryLabel and tertiaryCombo, so the row names and the combo names run crosswise.
     * Keep this pairing in mind when moving widgets around.
     */
    private final JPanel tertiaryRow = new JPanel();
    private final JPanel quaternaryRow = new JPanel();

    private final JLabel effectLabel = new JLabel();

    private final JLabel tertiaryLabel = new JLabel();
    /**
     * Second body-movement combo. In every mode indexes 1 to 4 write body movements 500 to 503. It
     * is applied after quaternaryCombo, so its code is the one left in visuals when both combos
     * are non-zero. onQuaternaryChanged resets it to 0 whenever a non-zero quaternary entry is
     * picked.
     */
    final CompactTextField tertiaryCombo = new CompactTextField();

    private final JLabel quaternaryLabel = new JLabel();
    /**
     * Main body-movement combo. Most indexes write a body movement, but index 2 calls
     * setStandStyle(2) instead. Its list has 37 entries in MODE_TWO and MODE_FOUR, 30 in
     * MODE_THREE and 38 in MODE_ONE and MODE_OFF. In MODE_ONE and MODE_OFF the extra entry at
     * index 30 moves the code of every later index by one slot.
     */
    final CompactTextField quaternaryCombo = new CompactTextField();

    /**
     * Count selector for the equipment group. Its time value becomes the equipment move counts in
     * applyVisuals. In MODE_FOUR loadVisuals also gives it the shared equipment movement as a
     * speed code, which secondary index 1 writes back.
     */
    private final SpeedPanel primaryPoseSelector = new SpeedPanel();
    /**
     * Count selector for the body group. Its time value becomes the body move counts whenever
     * secondaryChanged and secondaryPoseChanged are both raised and a body combo is non-zero.
     */
    private final SpeedPanel secondaryPoseSelector = new SpeedPanel();

    /**
     * Set to true by applyVisuals in MODE_FOUR when the applied secondary index is 1, and cleared
     * by any other non-zero secondary index there and by every loadVisuals call. A secondary index
     * of 0 leaves it as it was. wasSpecialSelected reports it.
     */
    private boolean lastSelectionWasSpecial = false;

    // Changed flags.
    boolean primaryChanged = false;
    /**
     * Together with primaryChanged these decide what applyVisuals writes. poseChanged gates the
     * equipment move counts. In MODE_FOUR, MODE_ONE and MODE_OFF that write sits outside the
     * primaryChanged block, so it depends only on this flag and on one of the two equipment combos
     * being non-zero.
     */
    boolean poseChanged = false;
    /**
     * Gates the writes from quaternaryCombo and tertiaryCombo in every mode. Writing the body move
     * counts additionally needs secondaryPoseChanged.
     */
    boolean secondaryChanged = false;
    /**
     * Gates the body move counts write, which also needs one of the two body combos to be
     * non-zero. Picking counts while both body combos show "Don't Change" therefore writes
     * nothing.
     */
    boolean secondaryPoseChanged = false;
    /**
     * Gates the stand-style write from effectCombo. That write runs after every mode block in
     * applyVisuals, so it replaces a stand style already set through quaternary index 2.
     */
    boolean visualsChanged = false;

    /**
     * primaryCombo list for MODE_FOUR, with 25 entries. Indexes 1 to 24 are paired with the
     * MODE_FOUR chains in applyVisuals and loadVisuals. For example, index 4 writes 2500, and a
     * shared 2500 reloads as index 4.
     */
    private final String[] primaryItemsF2 = new String[]{"Don't Change", "Attention 1", "Attention 2",
                                                              "Right Shoulder", "Bent Wall Pose", "Wall Pose 1", "Wall Pose 2 Left",
                                                              "Wall Pose 2 Right", "Pin Pose 1", "Pin Pose 2 Left", "Pin Pose 2 Right",
                                                              "T Pose 1", "T Pose 2", "Layered Pose 1 Right", "Layered Pose 1 Left",
                                                              "Layered Pose 2 Right", "Layered Pose 2 Left", "Layered Pose 3 Right",
                                                              "Layered Pose 3 Left", "Down Attention", "Lay Face Down",
                                                              "Lay Face Up", "Lay Right Side", "Lay Left Side", "Hands and Knees"};

    /**
     * secondaryCombo list for MODE_FOUR. Index 1 writes the primary selector's speed code, and
     * indexes 2 to 10 write 1010 to 1018. loadVisuals maps 1010 to 1018 back to indexes 2 to 10,
     * and also maps 2010 to 2014 onto indexes 2 to 6.
     */
    private final String[] tertiaryItemsF2 = new String[]{"Don't Change", "Spin", "Toss 1x", "Toss 2x",
                                                                "Toss 3x", "Toss 4x", "Toss 5x", "X Carve", "Figure 8",
                                                                "Butterflies", "Windmills"};

    /**
     * primaryCombo list for MODE_TWO, with 24 entries, so the last index is 23. Indexes 1 to 3
     * write 1, 2 and 3, and the rest write codes from the 2500 range. loadVisuals reverses the
     * same pairs; for example, 2517 selects index 7.
     */
    private final String[] primaryItemsF3 = new String[]{"Don't Change", "Horns Up", "Horns Down", "Press Box",
            "Bent Wall Pose", "Wall Pose 1", "Wall Pose 2 Left", "Wall Pose 2 Right", "Pin Pose 1", "Pin Pose 2 Left",
            "Pin Pose 2 Right", "T Pose 1", "T Pose 2", "Layered Pose 1 Right", "Layered Pose 1 Left",
            "Layered Pose 2 Right", "Layered Pose 2 Left", "Layered Pose 3 Right", "Layered Pose 3 Left",
            "Lay Face Down", "Lay Face Up", "Lay Right Side", "Lay Left Side", "Hands and Knees"};

    /**
     * secondaryCombo list for MODE_TWO. Index 1 writes equipment movement 250, and a shared 250
     * reloads as index 1.
     */
    private final String[] secondaryItemsF3 = new String[]{"Don't Change", "Horn Circle Counter-Clockwise"};

    /**
     * primaryCombo list for MODE_THREE, with 18 entries. Index 1 writes 3001 and index 2 writes
     * 3000. Indexes 3 to 17 reuse codes from the 2500 range, each one position earlier than in
     * MODE_FOUR; for example, 2500 is index 3 here.
     */
    private final String[] secondaryItemsF3Extra = new String[]{"Don't Change", "Play", "Attention",
                                                                    "Bent Wall Pose", "Wall Pose 1", "Wall Pose 2 Left", "Wall Pose 2 Right",
                                                                    "Pin Pose 1", "Pin Pose 2 Left", "Pin Pose 2 Right", "T Pose 1",
                                                                    "T Pose 2", "Layered Pose 1 Right", "Layered Pose 1 Left",
                                                                    "Layered Pose 2 Right", "Layered Pose 2 Left", "Layered Pose 3 Right",
                                                                    "Layered Pose 3 Left"};

    /**
     * One-entry list that keeps secondaryCombo at "Don't Change" in MODE_THREE. applyVisuals has
     * no secondary equipment write for that mode.
     */
    private final String[] emptyItems = new String[]{"Don't Change"};

    /**
     * primaryCombo list for both MODE_ONE and MODE_OFF, with 25 entries. The two modes share one
     * index-to-code table; for example, index 16 writes 2513 and a shared 2513 reloads as index
     * 16.
     */
    private final String[] primaryItemsF0 = new String[]{"Don't Change", "Bent Wall Pose", "Wall Pose 1", "Wall Pose 2 Left",
            "Wall Pose 2 Right", "Pin Pose 1", "Pin Pose 2 Left", "Pin Pose 2 Right", "T Pose 1", "T Pose 2",
            "Layered Pose 1 Right", "Layered Pose 1 Left", "Layered Pose 2 Right", "Layered Pose 2 Left",
            "Layered Pose 3 Right", "Layered Pose 3 Left", "Attention", "Pit Play 1", "Pit Play 2", "Drumset Play",
            "Lay Face Down", "Lay Face Up", "Lay Right Side", "Lay Left Side", "Hands and Knees"};

    /**
     * One-entry secondary list for MODE_ONE and MODE_OFF. Those modes read secondaryCombo only
     * inside the move-counts condition.
     */
    private final String[] secondaryItemsF0 = new String[]{"Don't Change"};

    /**
     * quaternaryCombo list for MODE_FOUR, with 37 entries. It uses the same index-to-code table as
     * MODE_TWO; for example, index 8 writes body movement 34.
     */
    private final String[] effectItemsF4 = new String[]{"Don't Change", "Stand", "Mark Time", "Kneel Left",
            "Kneel Both Knees", "Kneel Right", "Lean Left", "Lean Right", "Lean Forward", "Lean Backward", "Open 2nd Left",
            "Open 2nd Center", "Open 2nd Right", "Wide 2nd Left", "Wide 2nd Center", "Wide 2nd Right", "Squat Left",
            "Squat Center", "Squat Right", "Sit", "Wide 2nd Squat", "Feet Together", "Legs Crossed Left",
            "Legs Crossed Right", "Open 3rd Left", "Open 3rd Right", "Left Bent Right Point", "Right Bent Left Point",
            "Power Stance Right", "Power Stance Left", "Sit Legs Straight", "Lay Face Down", "Lay Face Up", "Lay Right Side",
            "Lay Left Side", "Hands and Knees", "Sit Legs 45"};

    /**
     * tertiaryCombo list for MODE_FOUR. Indexes 1 to 4 write body movements 500 to 503, and
     * loadVisuals maps those codes back to the same positions.
     */
    private final String[] effectItemsExtra = new String[]{"Don't Change", "Rond de Jambe Right",
                                                            "Rond de Jambe Left", "Grand Plie", "Plie"};

    /**
     * quaternaryCombo list for MODE_TWO. The loader maps body movements back with the same pairs;
     * for example, a shared 9 selects index 10, and applying index 10 writes 9 again.
     */
    private final String[] effectItemsF2 = new String[]{"Don't Change", "Stand", "Mark Time", "Kneel Left",
            "Kneel Both Knees", "Kneel Right", "Lean Left", "Lean Right", "Lean Forward", "Lean Backward", "Open 2nd Left",
            "Open 2nd Center", "Open 2nd Right", "Wide 2nd Left", "Wide 2nd Center", "Wide 2nd Right", "Squat Left",
            "Squat Center", "Squat Right", "Sit", "Wide 2nd Squat", "Feet Together", "Legs Crossed Left",
            "Legs Crossed Right", "Open 3rd Left", "Open 3rd Right", "Left Bent Right Point", "Right Bent Left Point",
            "Power Stance Right", "Power Stance Left", "Sit Legs Straight", "Lay Face Down", "Lay Face Up", "Lay Right Side",
            "Lay Left Side", "Hands and Knees", "Sit Legs 45"};

    /**
     * tertiaryCombo list for MODE_TWO, five entries. Positions 1 to 4 correspond to body movements
     * 500 to 503 in both directions.
     */
    private final String[] effectItemsShort = new String[]{"Don't Change", "Rond de Jambe Right",
                                                                "Rond de Jambe Left", "Grand Plie", "Plie"};

    /**
     * quaternaryCombo list for MODE_THREE, ending at index 29. applyVisuals and loadVisuals handle
     * MODE_THREE body indexes only up to 29, which matches this length. Indexes 1 to 29 carry the
     * same codes as in MODE_TWO.
     */
    private final String[] effectItemsF3 = new String[]{"Don't Change", "Stand", "Mark Time", "Kneel Left",
            "Kneel Both Knees", "Kneel Right", "Lean Left", "Lean Right", "Lean Forward", "Lean Backward", "Open 2nd Left",
            "Open 2nd Center", "Open 2nd Right", "Wide 2nd Left", "Wide 2nd Center", "Wide 2nd Right", "Squat Left",
            "Squat Center", "Squat Right", "Sit", "Wide 2nd Squat", "Feet Together", "Legs Crossed Left",
            "Legs Crossed Right", "Open 3rd Left", "Open 3rd Right", "Left Bent Right Point", "Right Bent Left Point",
            "Power Stance Right", "Power Stance Left"};

    /**
     * tertiaryCombo list for MODE_THREE. As in the other modes, positions 1 to 4 map to body
     * movements 500 to 503.
     */
    private final String[] effectItemsSmall = new String[]{"Don't Change", "Rond de Jambe Right",
                                                                "Rond de Jambe Left", "Grand Plie", "Plie"};

    /**
     * quaternaryCombo list for MODE_ONE and MODE_OFF. The extra entry at index 30 makes index 30
     * write body movement 30 and moves later codes down one slot. So index 31 writes 29 here,
     * while the same index writes 31 in MODE_TWO and MODE_FOUR.
     */
    private final String[] effectItemsF1 = new String[]{"Don't Change", "Stand", "Mark Time", "Kneel Left",
            "Kneel Both Knees", "Kneel Right", "Lean Left", "Lean Right", "Lean Forward", "Lean Backward", "Open 2nd Left",
            "Open 2nd Center", "Open 2nd Right", "Wide 2nd Left", "Wide 2nd Center", "Wide 2nd Right", "Squat Left",
            "Squat Center", "Squat Right", "Sit", "Wide 2nd Squat", "Feet Together", "Legs Crossed Left",
            "Legs Crossed Right", "Open 3rd Left", "Open 3rd Right", "Left Bent Right Point", "Right Bent Left Point",
            "Power Stance Right", "Power Stance Left", "Drumset Sit", "Sit Legs Straight", "Lay Face Down", "Lay Face Up",
            "Lay Right Side", "Lay Left Side", "Hands and Knees", "Sit Legs 45"};

    /**
     * tertiaryCombo list for MODE_ONE and MODE_OFF, with the same four 500-series positions as the
     * other modes.
     */
    private final String[] effectItemsF0 = new String[]{"Don't Change", "Rond de Jambe Right",
                                                             "Rond de Jambe Left", "Grand Plie", "Plie"};

    /**
     * Five-pixel-high etched panel added after the primary selector. It is the divider between the
     * equipment group and the body group.
     */
    private final JPanel spacerTop = new JPanel();
    private final JPanel lastRow = new JPanel();
    /**
     * Stand-style combo with a fixed list of three items added once in initComponents. loadVisuals
     * selects entries in it but does not clear it. Index 1 writes stand style 1, and index 2
     * writes stand style 2.
     */
    final CompactTextField effectCombo = new CompactTextField();
    private final JLabel effectComboLabel = new JLabel();
    private final JPanel spacerBottom = new JPanel();


    /**
     * Builds the panel without an editor. Any exception from initComponents is printed and
     * swallowed, so the object is returned even if only part of the layout was built.
     */
    public VisualsPanel() {
        try {
            initComponents();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the editor before building the components, so the reference is already set when
     * listeners are attached. As in the other constructor, a setup exception is printed rather
     * than thrown.
     */
    public VisualsPanel(VisualsEditorPanel editor) {
        try {
            this.editor = editor;
            initComponents();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the fixed layout and adds it to controlsPanel in this order: a header, the two
     * equipment combos and their count selector, a divider, a body header, the two body combos and
     * their selector, a second divider, and the stand-style row. All combos except effectCombo are
     * left empty here; loadVisuals fills them according to mode.
     */
    private void initComponents() {
        setBorder(panelBorder);
        setOpaque(true);
        setLayout(layout);
        // Adding with no constraint places controlsPanel in the BorderLayout centre, so it
        // receives all space inside the three-pixel border.
        add(controlsPanel);

        // Group 1
        controlsPanel.setLayout(controlsLayout);
        controlsLayout.setHgap(0);
        controlsLayout.setVgap(2);

        controlsPanel.add(primaryRow);
        primaryRow.setLayout(new BoxLayout(primaryRow, BoxLayout.X_AXIS));
        primaryRow.add(primaryLabel);
        // Section headers are bold and row labels are plain.
        primaryLabel.setFont(new Font("", Font.BOLD, 10));
        // Header and row texts come from resource keys, so the visible wording is changed in the
        // string resources rather than here.
        primaryLabel.setText(StringResources.getString("visualsEditor.PnlVisuals.1"));

        controlsPanel.add(primaryValueRow);
        primaryValueRow.setLayout(new BoxLayout(primaryValueRow, BoxLayout.X_AXIS));
        primaryValueRow.setFont(new Font("", Font.PLAIN, 10));
        // Value rows ask for height 20 with width 0, which leaves the width to the layout; the
        // tertiary and quaternary rows repeat this.
        primaryValueRow.setPreferredSize(new Dimension(0, 20));
        primaryValueRow.add(primaryValueLabel);
        // The 50-pixel preferred width is repeated on the other plain row labels; effectComboLabel
        // uses 100.
        primaryValueLabel.setPreferredSize(new Dimension(50, 0));
        primaryValueLabel.setFont(new Font("", Font.PLAIN, 10));
        primaryValueLabel.setText(StringResources.getString("visualsEditor.PnlVisuals.2"));
        primaryValueRow.add(primaryCombo);
        primaryCombo.setFont(new Font("", Font.PLAIN, 10));
        primaryCombo.addActionListener(new DispatchListener(this));

        controlsPanel.add(secondaryRow);
        secondaryRow.setLayout(new BoxLayout(secondaryRow, BoxLayout.X_AXIS));
        secondaryRow.setPreferredSize(new Dimension(0, 20));
        secondaryRow.add(secondaryLabel);
        secondaryLabel.setPreferredSize(new Dimension(50, 12));
        secondaryLabel.setFont(new Font("", Font.PLAIN, 10));
        secondaryLabel.setText(StringResources.getString("visualsEditor.PnlVisuals.3"));
        secondaryCombo.setFont(new Font("", Font.PLAIN, 10));
        secondaryRow.add(secondaryCombo);
        // Each combo and selector listener is built with this panel and is in the same package.
        // That gives it access to the package-visible combos, changed flags and handlers such as
        // onPrimaryChanged.
        secondaryCombo.addActionListener(new PrimaryChangeListener(this));

        // The primary selector is added after secondaryRow. The counts it holds are written when
        // either equipment combo is non-zero.
        primaryPoseSelector.setChangeListener(new SecondaryChangeListener(this));
        controlsPanel.add(primaryPoseSelector);

        controlsPanel.add(spacerTop);
        spacerTop.setLayout(new BoxLayout(spacerTop, BoxLayout.X_AXIS));
        // The divider is only 5 pixels high; the etched border is what makes it visible.
        spacerTop.setPreferredSize(new Dimension(0, 5));
        spacerTop.setBorder(BorderFactory.createEtchedBorder());

        // Group 2
        controlsPanel.add(effectRow);
        effectRow.setLayout(new BoxLayout(effectRow, BoxLayout.X_AXIS));
        effectRow.add(effectLabel);
        effectLabel.setFont(new Font("", Font.BOLD, 10));
        effectLabel.setText(StringResources.getString("visualsEditor.PnlVisuals.4"));

        controlsPanel.add(tertiaryRow);
        tertiaryRow.setPreferredSize(new Dimension(0, 20));
        tertiaryRow.setLayout(new BoxLayout(tertiaryRow, BoxLayout.X_AXIS));
        // This row holds the quaternary label and combo, even though the row is named tertiaryRow.
        tertiaryRow.add(quaternaryLabel);
        quaternaryLabel.setPreferredSize(new Dimension(50, 0));
        quaternaryLabel.setFont(new Font("", Font.PLAIN, 10));
        quaternaryLabel.setText(StringResources.getString("visualsEditor.PnlVisuals.5"));
        tertiaryRow.add(quaternaryCombo);
        quaternaryCombo.setFont(new Font("", Font.PLAIN, 10));
        quaternaryCombo.addActionListener(new RefreshListener(this));

        controlsPanel.add(quaternaryRow);
        quaternaryRow.setPreferredSize(new Dimension(0, 20));
        quaternaryRow.setLayout(new BoxLayout(quaternaryRow, BoxLayout.X_AXIS));
        // This row holds the tertiary label and combo, even though the row is named quaternaryRow.
        quaternaryRow.add(tertiaryLabel);
        tertiaryLabel.setPreferredSize(new Dimension(50, 0));
        tertiaryLabel.setFont(new Font("", Font.PLAIN, 10));
        tertiaryLabel.setText(StringResources.getString("visualsEditor.PnlVisuals.6"));
        quaternaryRow.add(tertiaryCombo);
        tertiaryCombo.setFont(new Font("", Font.PLAIN, 10));
        tertiaryCombo.addActionListener(new ModeSyncListener(this));

        // The body selector gets its own listener, built with this panel like the others, and is
        // added below both body rows.
        secondaryPoseSelector.setChangeListener(new ModeFlagListener(this));
        controlsPanel.add(secondaryPoseSelector);

        controlsPanel.add(spacerBottom);
        spacerBottom.setLayout(new BoxLayout(spacerBottom, BoxLayout.X_AXIS));
        spacerBottom.setPreferredSize(new Dimension(0, 5));
        spacerBottom.setBorder(BorderFactory.createEtchedBorder());

        controlsPanel.add(lastRow);
        lastRow.setLayout(new BoxLayout(lastRow, BoxLayout.X_AXIS));
        lastRow.add(effectComboLabel);
        // This label is twice as wide as the other row labels.
        effectComboLabel.setPreferredSize(new Dimension(100, 0));
        effectComboLabel.setFont(new Font("", Font.PLAIN, 10));
        effectComboLabel.setText(StringResources.getString("visualsEditor.PnlVisuals.7"));
        lastRow.add(effectCombo);
        effectCombo.setFont(new Font("", Font.PLAIN, 10));
        // The three entries are fixed. Index 0 leaves stand style alone, and indexes 1 and 2 are
        // checked as stand styles 1 and 2 in applyVisuals and loadVisuals, so their order must
        // stay as it is.
        effectCombo.addItem(StringResources.getString("visualsEditor.DontChange"));
        effectCombo.addItem(StringResources.getString("visualsEditor.PnlStand.2"));
        effectCombo.addItem(StringResources.getString("visualsEditor.PnlStand.1"));
        effectCombo.addActionListener(new SelectorListener(this));
    }

    /**
     * Handles a new equipment choice. Picking a primary entry resets secondaryCombo to 0, because
     * in MODE_TWO and MODE_FOUR applyVisuals writes the secondary code after the primary one and a
     * leftover secondary entry would replace the new choice. The handler then raises both
     * equipment flags, refreshes the primary selector's display mode and lets the editor enable
     * Apply.
     */
    final void onPrimaryChanged() {

        if (primaryCombo.getSelectedIndex() > 0) {
            secondaryCombo.setSelectedIndex(0);
        }
        if (mode != MODE_ONE) {
             //do nothing
        }

        // Raising both flags means the next applyVisuals writes the movement and, when an
        // equipment combo is non-zero, the primary selector's counts.
        primaryChanged = true;
        poseChanged = true;
        // The refresh runs after the secondary reset, so showMode sees the final pair of indexes.
        updatePrimaryPose();
        editor.enableApply();
    }

    /**
     * Handles a new body choice. A non-zero quaternary index clears tertiaryCombo and sets
     * effectCombo to 1, and index 2 then moves effectCombo on to 2. For example, picking index 2
     * leaves tertiary at 0 and effect at 2, matching the stand style 2 that quaternary index 2
     * writes. Index 0 changes neither of the other combos.
     */
    final void onQuaternaryChanged() {
        if (quaternaryCombo.getSelectedIndex() > 0) {
            tertiaryCombo.setSelectedIndex(0);
            effectCombo.setSelectedIndex(1);
        }

        if (quaternaryCombo.getSelectedIndex() == 2) {
            effectCombo.setSelectedIndex(2);
        }

        if (mode != MODE_ONE) {
            // do nothing
        }

        // Raising both body flags means the next applyVisuals writes the body movement and, if a
        // body combo is non-zero, the body selector's counts.
        secondaryChanged = true;
        secondaryPoseChanged = true;
        // The body selector's display is refreshed from the combos' new indexes, and then the
        // editor enables Apply.
        updateQuaternaryPose();
        editor.enableApply();
    }

    /**
     * Returns the equipment group shared by every selected overlay, which loadVisuals uses to pick
     * the mode. An empty selection falls back to the editor's current settings. A performer
     * without an overlay, or any disagreement, returns 0 at once, which leads to MODE_OFF. For
     * example, groups 5, 5, 5 return 5 (MODE_FOUR), while 5, 4 return 0 at the second performer.
     */
    private int commonEffectType(HighlightList highlights) {
        // Check effect type.
        if (highlights.isEmpty()) {
            return editor.currentSettings().getEquipmentGroup();
        }
        // -2 marks that no performer has been seen yet. The first overlay's group replaces it, and
        // every later group is compared with that first one.
        byte common = -2;
        byte itemType;
        for (Performer p : (Iterable<Performer>) highlights) {
            if (!p.hasOverlayExpression()) {
                return 0;
            }
            itemType = p.getOverlayExpression().getEquipmentGroup();
            if (common == -2) {
                common = itemType;
            } else if (itemType != common) {
                return 0;
            }
        }
        return common;
    }

    /**
     * Returns true only when every performer has an overlay in group 2 or 3. Performers without an
     * overlay count as different, so a selection with no overlays at all returns false. An empty
     * selection returns false.
     */
    private boolean allSameFamily(HighlightList highlights) {
        if (highlights.isEmpty()) {
            return false;
        }
        // The loop keeps going after a mismatch and only records that one was seen. For example,
        // groups 2, 3, 2 give true, and loadVisuals picks MODE_TWO even though commonEffectType
        // returns 0 for that mixed selection.
        boolean hasDifferent = false;
        for (Performer p : (Iterable<Performer>) highlights) {
            if (p.hasOverlayExpression()) {
                byte group = p.getOverlayExpression().getEquipmentGroup();
                if (group != 3 && group != 2) {
                    hasDifferent = true;
                }
            } else {
                hasDifferent = true;
            }
        }
        return !hasDifferent;
    }

    /**
     * Chooses the primary selector's display mode from the equipment combos. Mode 0 is used when
     * both are at "Don't Change". Mode 2 is used when secondary index 1 is chosen in MODE_FOUR,
     * the entry whose apply writes the selector's speed code. Otherwise mode 1 is used; for
     * example, primary 0 with secondary 3 in MODE_FOUR gives 1.
     */
    final void updatePrimaryPose() {
        if (primaryCombo.getSelectedIndex() == 0 && secondaryCombo.getSelectedIndex() == 0) {
            primaryPoseSelector.showMode(0);
        } else if (secondaryCombo.getSelectedIndex() == 1 && mode == MODE_FOUR) {
            primaryPoseSelector.showMode(2);
        } else {
            primaryPoseSelector.showMode(1);
        }
    }

    /**
     * Body counterpart with only two outcomes: display mode 0 when both body combos are at index
     * 0, and 1 as soon as either holds a movement.
     */
    final void updateQuaternaryPose() {
        if (quaternaryCombo.getSelectedIndex() == 0 && tertiaryCombo.getSelectedIndex() == 0) {
            secondaryPoseSelector.showMode(0);
        } else {
            secondaryPoseSelector.showMode(1);
        }
    }

    void onShow() {
    }

    void onHide() {
    }

    /**
     * Writes the panel's choices into visuals. For the current mode it turns each non-zero combo
     * index into a code through that mode's table. Equipment movement and counts are written under
     * primaryChanged and poseChanged, and body movement and counts under secondaryChanged and
     * secondaryPoseChanged. The stand-style combo is applied next, and all five flags are cleared.
     * A second call with no edits in between writes nothing.
     */
    void applyVisuals(PerformerVisuals visuals) {

        // note Zero index is for "don't change"

        if (mode == MODE_TWO) {

            // The else-if chain pairs each MODE_TWO primary index with one code; for example,
            // index 5 writes 2511 and index 23 writes 2526. Any index outside 1 to 23 writes
            // nothing.
            if (primaryChanged) {

                if (primaryCombo.getSelectedIndex() != 0) {

                    if (primaryCombo.getSelectedIndex() == 1) {
                        visuals.setEquipmentMovement(1);
                    } else if (primaryCombo.getSelectedIndex() == 2) {
                        visuals.setEquipmentMovement(2);
                    } else if (primaryCombo.getSelectedIndex() == 3) {
                        visuals.setEquipmentMovement(3);
                    } else if (primaryCombo.getSelectedIndex() == 4) {
                        visuals.setEquipmentMovement(2500);
                    } else if (primaryCombo.getSelectedIndex() == 5) {
                        visuals.setEquipmentMovement(2511);
                    } else if (primaryCombo.getSelectedIndex() == 6) {
                        visuals.setEquipmentMovement(2512);
                    } else if (primaryCombo.getSelectedIndex() == 7) {
                        visuals.setEquipmentMovement(2517);
                    } else if (primaryCombo.getSelectedIndex() == 8) {
                        visuals.setEquipmentMovement(2508);
                    } else if (primaryCombo.getSelectedIndex() == 9) {
                        visuals.setEquipmentMovement(2509);
                    } else if (primaryCombo.getSelectedIndex() == 10) {
                        visuals.setEquipmentMovement(2516);
                    } else if (primaryCombo.getSelectedIndex() == 11) {
                        visuals.setEquipmentMovement(2510);
                    } else if (primaryCombo.getSelectedIndex() == 12) {
                        visuals.setEquipmentMovement(2515);
                    } else if (primaryCombo.getSelectedIndex() == 13) {
                        visuals.setEquipmentMovement(2501);
                    } else if (primaryCombo.getSelectedIndex() == 14) {
                        visuals.setEquipmentMovement(2514);
                    } else if (primaryCombo.getSelectedIndex() == 15) {
                        visuals.setEquipmentMovement(2502);
                    } else if (primaryCombo.getSelectedIndex() == 16) {
                        visuals.setEquipmentMovement(2503);
                    } else if (primaryCombo.getSelectedIndex() == 17) {
                        visuals.setEquipmentMovement(2506);
                    } else if (primaryCombo.getSelectedIndex() == 18) {
                        visuals.setEquipmentMovement(2507);
                    } else if (primaryCombo.getSelectedIndex() == 19) {
                        visuals.setEquipmentMovement(2524);
                    } else if (primaryCombo.getSelectedIndex() == 20) {
                        visuals.setEquipmentMovement(2525);
                    } else if (primaryCombo.getSelectedIndex() == 21) {
                        visuals.setEquipmentMovement(2522);
                    } else if (primaryCombo.getSelectedIndex() == 22) {
                        visuals.setEquipmentMovement(2523);
                    } else if (primaryCombo.getSelectedIndex() == 23) {
                        visuals.setEquipmentMovement(2526);
                    }

                }

                // This runs after the primary chain, so a non-zero secondary index replaces what
                // the primary chain just wrote. onPrimaryChanged resets this combo when a primary
                // entry is picked.
                if (secondaryCombo.getSelectedIndex() != 0) {

                    if (secondaryCombo.getSelectedIndex() == 1) {
                        visuals.setEquipmentMovement(250);
                    }

                    if (secondaryCombo.getSelectedIndex() == 2) {
                        visuals.setEquipmentMovement(251);
                    }

                }

                // Counts are written only when an equipment combo is non-zero, so changing counts
                // while both show "Don't Change" writes no counts.
                if (poseChanged && (secondaryCombo.getSelectedIndex() != 0 || primaryCombo.getSelectedIndex() != 0)) {
                    visuals.setEquipmentMoveCounts(primaryPoseSelector.getTimeValue());
                }

            }

            // The body group is gated separately from the equipment group, so applying an
            // equipment edit leaves the overlay's body movement as it was.
            if (secondaryChanged) {

                // These are separate ifs rather than an else-if chain; each index matches at most
                // one, so the outcome is the same. Index 2 calls setStandStyle(2) rather than
                // setBodyMovement, and, for example, index 13 writes body movement 12.
                if (quaternaryCombo.getSelectedIndex() != 0) {

                    if (quaternaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(1);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 2) {
                        visuals.setStandStyle(2);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(4);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(18);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 5) {
                        visuals.setBodyMovement(5);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 6) {
                        visuals.setBodyMovement(6);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 7) {
                        visuals.setBodyMovement(7);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 8) {
                        visuals.setBodyMovement(34);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 9) {
                        visuals.setBodyMovement(35);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 10) {
                        visuals.setBodyMovement(9);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 11) {
                        visuals.setBodyMovement(8);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 12) {
                        visuals.setBodyMovement(10);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 13) {
                        visuals.setBodyMovement(12);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 14) {
                        visuals.setBodyMovement(11);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 15) {
                        visuals.setBodyMovement(13);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 16) {
                        visuals.setBodyMovement(15);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 17) {
                        visuals.setBodyMovement(14);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 18) {
                        visuals.setBodyMovement(16);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 19) {
                        visuals.setBodyMovement(17);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 20) {
                        visuals.setBodyMovement(19);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 21) {
                        visuals.setBodyMovement(20);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 22) {
                        visuals.setBodyMovement(21);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 23) {
                        visuals.setBodyMovement(22);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 24) {
                        visuals.setBodyMovement(23);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 25) {
                        visuals.setBodyMovement(24);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 26) {
                        visuals.setBodyMovement(25);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 27) {
                        visuals.setBodyMovement(26);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 28) {
                        visuals.setBodyMovement(27);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 29) {
                        visuals.setBodyMovement(28);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 30) {
                        visuals.setBodyMovement(29);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 31) {
                        visuals.setBodyMovement(31);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 32) {
                        visuals.setBodyMovement(32);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 33) {
                        visuals.setBodyMovement(36);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 34) {
                        visuals.setBodyMovement(37);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 35) {
                        visuals.setBodyMovement(33);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 36) {
                        visuals.setBodyMovement(38);
                    }

                }

                // Tertiary writes come after the quaternary writes, so when both combos are
                // non-zero the 500-series code is what remains in visuals.
                if (tertiaryCombo.getSelectedIndex() != 0 ) {

                    if (tertiaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(500);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 2) {
                        visuals.setBodyMovement(501);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(502);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(503);
                    }

                }

                // Body counts are written only when one of the body combos is non-zero, mirroring
                // the equipment counts rule.
                if (secondaryPoseChanged && (tertiaryCombo.getSelectedIndex() != 0 || quaternaryCombo.getSelectedIndex() != 0)) {
                    visuals.setBodyMoveCounts(secondaryPoseSelector.getTimeValue());
                }

            }
        }

        // MODE_THREE has no secondary equipment write, in line with its one-entry secondary list.
        // Its primary chain starts with 3001 and 3000 before the 2500-range codes.
        if (mode == MODE_THREE) {

            if (primaryChanged) {
                if (primaryCombo.getSelectedIndex() != 0) {

                    // Index 3 writes 2500 here, one position earlier than in MODE_TWO and
                    // MODE_FOUR, where 2500 is index 4.
                    if (primaryCombo.getSelectedIndex() == 1) {
                        visuals.setEquipmentMovement(3001);
                    } else if (primaryCombo.getSelectedIndex() == 2) {
                        visuals.setEquipmentMovement(3000);
                    } else if (primaryCombo.getSelectedIndex() == 3) {
                        visuals.setEquipmentMovement(2500);
                    } else if (primaryCombo.getSelectedIndex() == 4) {
                        visuals.setEquipmentMovement(2511);
                    } else if (primaryCombo.getSelectedIndex() == 5) {
                        visuals.setEquipmentMovement(2512);
                    } else if (primaryCombo.getSelectedIndex() == 6) {
                        visuals.setEquipmentMovement(2517);
                    } else if (primaryCombo.getSelectedIndex() == 7) {
                        visuals.setEquipmentMovement(2508);
                    } else if (primaryCombo.getSelectedIndex() == 8) {
                        visuals.setEquipmentMovement(2509);
                    } else if (primaryCombo.getSelectedIndex() == 9) {
                        visuals.setEquipmentMovement(2516);
                    } else if (primaryCombo.getSelectedIndex() == 10) {
                        visuals.setEquipmentMovement(2510);
                    } else if (primaryCombo.getSelectedIndex() == 11) {
                        visuals.setEquipmentMovement(2515);
                    } else if (primaryCombo.getSelectedIndex() == 12) {
                        visuals.setEquipmentMovement(2501);
                    } else if (primaryCombo.getSelectedIndex() == 13) {
                        visuals.setEquipmentMovement(2514);
                    } else if (primaryCombo.getSelectedIndex() == 14) {
                        visuals.setEquipmentMovement(2502);
                    } else if (primaryCombo.getSelectedIndex() == 15) {
                        visuals.setEquipmentMovement(2503);
                    } else if (primaryCombo.getSelectedIndex() == 16) {
                        visuals.setEquipmentMovement(2506);
                    } else if (primaryCombo.getSelectedIndex() == 17) {
                        visuals.setEquipmentMovement(2507);
                    }

                }

                // In MODE_THREE the counts check sits inside primaryChanged, so poseChanged alone
                // does not write counts in this mode.
                if (poseChanged && (secondaryCombo.getSelectedIndex() != 0 || primaryCombo.getSelectedIndex() != 0)) {
                    visuals.setEquipmentMoveCounts(primaryPoseSelector.getTimeValue());
                }
            }

            if (secondaryChanged) {

                // The MODE_THREE body table covers indexes 1 to 29, the length of effectItemsF3,
                // and uses the same code for each index as MODE_TWO; for example, index 4 writes
                // 18.
                if (quaternaryCombo.getSelectedIndex() != 0) {

                    if (quaternaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(1);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 2) {
                        visuals.setStandStyle(2);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(4);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(18);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 5) {
                        visuals.setBodyMovement(5);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 6) {
                        visuals.setBodyMovement(6);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 7) {
                        visuals.setBodyMovement(7);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 8) {
                        visuals.setBodyMovement(34);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 9) {
                        visuals.setBodyMovement(35);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 10) {
                        visuals.setBodyMovement(9);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 11) {
                        visuals.setBodyMovement(8);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 12) {
                        visuals.setBodyMovement(10);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 13) {
                        visuals.setBodyMovement(12);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 14) {
                        visuals.setBodyMovement(11);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 15) {
                        visuals.setBodyMovement(13);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 16) {
                        visuals.setBodyMovement(15);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 17) {
                        visuals.setBodyMovement(14);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 18) {
                        visuals.setBodyMovement(16);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 19) {
                        visuals.setBodyMovement(17);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 20) {
                        visuals.setBodyMovement(19);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 21) {
                        visuals.setBodyMovement(20);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 22) {
                        visuals.setBodyMovement(21);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 23) {
                        visuals.setBodyMovement(22);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 24) {
                        visuals.setBodyMovement(23);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 25) {
                        visuals.setBodyMovement(24);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 26) {
                        visuals.setBodyMovement(25);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 27) {
                        visuals.setBodyMovement(26);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 28) {
                        visuals.setBodyMovement(27);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 29) {
                        visuals.setBodyMovement(28);
                    }

                }

                // Tertiary indexes 1 to 4 write 500 to 503, after any quaternary write.
                if (tertiaryCombo.getSelectedIndex() != 0) {

                    if (tertiaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(500);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 2) {
                        visuals.setBodyMovement(501);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(502);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(503);
                    }

                }

                // Body counts follow the same gate as in MODE_TWO.
                if (secondaryPoseChanged && (tertiaryCombo.getSelectedIndex() != 0 || quaternaryCombo.getSelectedIndex() != 0)) {
                    visuals.setBodyMoveCounts(secondaryPoseSelector.getTimeValue());
                }

            }
        }

        // MODE_FOUR primary codes begin with 1000, 2513 and 1002, then follow the 2500 range.
        // Index 19 writes 2521, a code no other mode's chain writes.
        if (mode == MODE_FOUR) {

            if (primaryChanged) {

                if (primaryCombo.getSelectedIndex() != 0) {

                    if (primaryCombo.getSelectedIndex() == 1) {
                        visuals.setEquipmentMovement(1000);
                    } else if (primaryCombo.getSelectedIndex() == 2) {
                        visuals.setEquipmentMovement(2513);
                    } else if (primaryCombo.getSelectedIndex() == 3) {
                        visuals.setEquipmentMovement(1002);
                    } else if (primaryCombo.getSelectedIndex() == 4) {
                        visuals.setEquipmentMovement(2500);
                    } else if (primaryCombo.getSelectedIndex() == 5) {
                        visuals.setEquipmentMovement(2511);
                    } else if (primaryCombo.getSelectedIndex() == 6) {
                        visuals.setEquipmentMovement(2512);
                    } else if (primaryCombo.getSelectedIndex() == 7) {
                        visuals.setEquipmentMovement(2517);
                    } else if (primaryCombo.getSelectedIndex() == 8) {
                        visuals.setEquipmentMovement(2508);
                    } else if (primaryCombo.getSelectedIndex() == 9) {
                        visuals.setEquipmentMovement(2509);
                    } else if (primaryCombo.getSelectedIndex() == 10) {
                        visuals.setEquipmentMovement(2516);
                    } else if (primaryCombo.getSelectedIndex() == 11) {
                        visuals.setEquipmentMovement(2510);
                    } else if (primaryCombo.getSelectedIndex() == 12) {
                        visuals.setEquipmentMovement(2515);
                    } else if (primaryCombo.getSelectedIndex() == 13) {
                        visuals.setEquipmentMovement(2501);
                    } else if (primaryCombo.getSelectedIndex() == 14) {
                        visuals.setEquipmentMovement(2514);
                    } else if (primaryCombo.getSelectedIndex() == 15) {
                        visuals.setEquipmentMovement(2502);
                    } else if (primaryCombo.getSelectedIndex() == 16) {
                        visuals.setEquipmentMovement(2503);
                    } else if (primaryCombo.getSelectedIndex() == 17) {
                        visuals.setEquipmentMovement(2506);
                    } else if (primaryCombo.getSelectedIndex() == 18) {
                        visuals.setEquipmentMovement(2507);
                    } else if (primaryCombo.getSelectedIndex() == 19) {
                        visuals.setEquipmentMovement(2521);
                    } else if (primaryCombo.getSelectedIndex() == 20) {
                        visuals.setEquipmentMovement(2524);
                    } else if (primaryCombo.getSelectedIndex() == 21) {
                        visuals.setEquipmentMovement(2525);
                    } else if (primaryCombo.getSelectedIndex() == 22) {
                        visuals.setEquipmentMovement(2522);
                    } else if (primaryCombo.getSelectedIndex() == 23) {
                        visuals.setEquipmentMovement(2523);
                    } else if (primaryCombo.getSelectedIndex() == 24) {
                        visuals.setEquipmentMovement(2526);
                    }

                }

                // Index 1 copies the primary selector's speed code, which loadVisuals set from the
                // shared equipment movement, and marks lastSelectionWasSpecial. Indexes 2 to 10
                // write 1010 to 1018. Any non-zero index other than 1 clears the special flag.
                if (secondaryCombo.getSelectedIndex() != 0) {

                    if (secondaryCombo.getSelectedIndex() == 1) {
                        visuals.setEquipmentMovement(primaryPoseSelector.getSpeedCode());
                        lastSelectionWasSpecial = true;
                    } else {
                        lastSelectionWasSpecial = false;
                    }
                    if (secondaryCombo.getSelectedIndex() == 2) {
                        visuals.setEquipmentMovement(1010);
                    }
                    if (secondaryCombo.getSelectedIndex() == 3) {
                        visuals.setEquipmentMovement(1011);
                    }
                    if (secondaryCombo.getSelectedIndex() == 4) {
                        visuals.setEquipmentMovement(1012);
                    }
                    if (secondaryCombo.getSelectedIndex() == 5) {
                        visuals.setEquipmentMovement(1013);
                    }
                    if (secondaryCombo.getSelectedIndex() == 6) {
                        visuals.setEquipmentMovement(1014);
                    }
                    if (secondaryCombo.getSelectedIndex() == 7) {
                        visuals.setEquipmentMovement(1015);
                    }
                    if (secondaryCombo.getSelectedIndex() == 8) {
                        visuals.setEquipmentMovement(1016);
                    }
                    if (secondaryCombo.getSelectedIndex() == 9) {
                        visuals.setEquipmentMovement(1017);
                    }
                    if (secondaryCombo.getSelectedIndex() == 10) {
                        visuals.setEquipmentMovement(1018);
                    }

                }
            }

            // Unlike MODE_TWO and MODE_THREE, this check is not nested in primaryChanged. Raising
            // poseChanged alone is enough to write the counts when an equipment combo is non-zero.
            if (poseChanged && (secondaryCombo.getSelectedIndex() != 0 || primaryCombo.getSelectedIndex() != 0)) {
                visuals.setEquipmentMoveCounts(primaryPoseSelector.getTimeValue());
            }

            if (secondaryChanged) {

                // Same index-to-code pairs as MODE_TWO over the 37-entry list; for example, index
                // 36 writes 38 and index 20 writes 19.
                if (quaternaryCombo.getSelectedIndex() != 0) {

                    if (quaternaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(1);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 2) {
                        visuals.setStandStyle(2);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(4);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(18);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 5) {
                        visuals.setBodyMovement(5);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 6) {
                        visuals.setBodyMovement(6);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 7) {
                        visuals.setBodyMovement(7);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 8) {
                        visuals.setBodyMovement(34);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 9) {
                        visuals.setBodyMovement(35);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 10) {
                        visuals.setBodyMovement(9);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 11) {
                        visuals.setBodyMovement(8);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 12) {
                        visuals.setBodyMovement(10);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 13) {
                        visuals.setBodyMovement(12);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 14) {
                        visuals.setBodyMovement(11);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 15) {
                        visuals.setBodyMovement(13);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 16) {
                        visuals.setBodyMovement(15);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 17) {
                        visuals.setBodyMovement(14);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 18) {
                        visuals.setBodyMovement(16);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 19) {
                        visuals.setBodyMovement(17);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 20) {
                        visuals.setBodyMovement(19);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 21) {
                        visuals.setBodyMovement(20);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 22) {
                        visuals.setBodyMovement(21);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 23) {
                        visuals.setBodyMovement(22);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 24) {
                        visuals.setBodyMovement(23);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 25) {
                        visuals.setBodyMovement(24);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 26) {
                        visuals.setBodyMovement(25);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 27) {
                        visuals.setBodyMovement(26);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 28) {
                        visuals.setBodyMovement(27);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 29) {
                        visuals.setBodyMovement(28);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 30) {
                        visuals.setBodyMovement(29);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 31) {
                        visuals.setBodyMovement(31);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 32) {
                        visuals.setBodyMovement(32);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 33) {
                        visuals.setBodyMovement(36);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 34) {
                        visuals.setBodyMovement(37);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 35) {
                        visuals.setBodyMovement(33);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 36) {
                        visuals.setBodyMovement(38);
                    }

                }

                // Tertiary writes run after the quaternary writes and replace them when both
                // combos are non-zero.
                if (tertiaryCombo.getSelectedIndex() != 0 ) {

                    if (tertiaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(500);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 2) {
                        visuals.setBodyMovement(501);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(502);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(503);
                    }

                }

                // Body counts need secondaryPoseChanged and one non-zero body combo; the order of
                // the two combo tests makes no difference.
                if (secondaryPoseChanged && (quaternaryCombo.getSelectedIndex() != 0 || tertiaryCombo.getSelectedIndex() != 0)) {
                    visuals.setBodyMoveCounts(secondaryPoseSelector.getTimeValue());
                }

            }
        }

        // MODE_ONE folds the primaryChanged test and the non-zero test into one condition. Its
        // table has 2513 at index 16 and 2518 to 2520 at 17 to 19, so these codes sit at different
        // indexes than in MODE_TWO or MODE_FOUR.
        if (mode == MODE_ONE) {

            if (primaryChanged && primaryCombo.getSelectedIndex() != 0) {

                if (primaryCombo.getSelectedIndex() == 1) {
                    visuals.setEquipmentMovement(2500);
                } else if (primaryCombo.getSelectedIndex() == 2) {
                    visuals.setEquipmentMovement(2511);
                } else if (primaryCombo.getSelectedIndex() == 3) {
                    visuals.setEquipmentMovement(2512);
                } else if (primaryCombo.getSelectedIndex() == 4) {
                    visuals.setEquipmentMovement(2517);
                } else if (primaryCombo.getSelectedIndex() == 5) {
                    visuals.setEquipmentMovement(2508);
                } else if (primaryCombo.getSelectedIndex() == 6) {
                    visuals.setEquipmentMovement(2509);
                } else if (primaryCombo.getSelectedIndex() == 7) {
                    visuals.setEquipmentMovement(2516);
                } else if (primaryCombo.getSelectedIndex() == 8) {
                    visuals.setEquipmentMovement(2510);
                } else if (primaryCombo.getSelectedIndex() == 9) {
                    visuals.setEquipmentMovement(2515);
                } else if (primaryCombo.getSelectedIndex() == 10) {
                    visuals.setEquipmentMovement(2501);
                } else if (primaryCombo.getSelectedIndex() == 11) {
                    visuals.setEquipmentMovement(2514);
                } else if (primaryCombo.getSelectedIndex() == 12) {
                    visuals.setEquipmentMovement(2502);
                } else if (primaryCombo.getSelectedIndex() == 13) {
                    visuals.setEquipmentMovement(2503);
                } else if (primaryCombo.getSelectedIndex() == 14) {
                    visuals.setEquipmentMovement(2506);
                } else if (primaryCombo.getSelectedIndex() == 15) {
                    visuals.setEquipmentMovement(2507);
                } else if (primaryCombo.getSelectedIndex() == 16) {
                    visuals.setEquipmentMovement(2513);
                } else if (primaryCombo.getSelectedIndex() == 17) {
                    visuals.setEquipmentMovement(2518);
                } else if (primaryCombo.getSelectedIndex() == 18) {
                    visuals.setEquipmentMovement(2519);
                } else if (primaryCombo.getSelectedIndex() == 19) {
                    visuals.setEquipmentMovement(2520);
                } else if (primaryCombo.getSelectedIndex() == 20) {
                    visuals.setEquipmentMovement(2524);
                } else if (primaryCombo.getSelectedIndex() == 21) {
                    visuals.setEquipmentMovement(2525);
                } else if (primaryCombo.getSelectedIndex() == 22) {
                    visuals.setEquipmentMovement(2522);
                } else if (primaryCombo.getSelectedIndex() == 23) {
                    visuals.setEquipmentMovement(2523);
                } else if (primaryCombo.getSelectedIndex() == 24) {
                    visuals.setEquipmentMovement(2526);
                }

            }

            // As in MODE_FOUR, this sits outside the primaryChanged test.
            if (poseChanged && (primaryCombo.getSelectedIndex() != 0 || secondaryCombo.getSelectedIndex() != 0)) {
                visuals.setEquipmentMoveCounts(primaryPoseSelector.getTimeValue());
            }

            // Body table for the 38-entry list. Indexes 1 to 29 match the other modes, index 30
            // writes 30, and indexes 31 to 37 write 29, 31, 32, 36, 37, 33 and 38.
            if (secondaryChanged) {
                if (quaternaryCombo.getSelectedIndex() != 0) {

                    if (quaternaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(1);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 2) {
                        visuals.setStandStyle(2);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(4);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(18);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 5) {
                        visuals.setBodyMovement(5);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 6) {
                        visuals.setBodyMovement(6);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 7) {
                        visuals.setBodyMovement(7);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 8) {
                        visuals.setBodyMovement(34);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 9) {
                        visuals.setBodyMovement(35);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 10) {
                        visuals.setBodyMovement(9);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 11) {
                        visuals.setBodyMovement(8);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 12) {
                        visuals.setBodyMovement(10);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 13) {
                        visuals.setBodyMovement(12);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 14) {
                        visuals.setBodyMovement(11);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 15) {
                        visuals.setBodyMovement(13);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 16) {
                        visuals.setBodyMovement(15);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 17) {
                        visuals.setBodyMovement(14);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 18) {
                        visuals.setBodyMovement(16);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 19) {
                        visuals.setBodyMovement(17);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 20) {
                        visuals.setBodyMovement(19);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 21) {
                        visuals.setBodyMovement(20);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 22) {
                        visuals.setBodyMovement(21);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 23) {
                        visuals.setBodyMovement(22);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 24) {
                        visuals.setBodyMovement(23);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 25) {
                        visuals.setBodyMovement(24);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 26) {
                        visuals.setBodyMovement(25);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 27) {
                        visuals.setBodyMovement(26);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 28) {
                        visuals.setBodyMovement(27);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 29) {
                        visuals.setBodyMovement(28);
                    }
                    // Index 30 is the entry that appears only in this mode's list, and it writes
                    // body movement 30.
                    if (quaternaryCombo.getSelectedIndex() == 30) {
                        visuals.setBodyMovement(30);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 31) {
                        visuals.setBodyMovement(29);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 32) {
                        visuals.setBodyMovement(31);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 33) {
                        visuals.setBodyMovement(32);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 34) {
                        visuals.setBodyMovement(36);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 35) {
                        visuals.setBodyMovement(37);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 36) {
                        visuals.setBodyMovement(33);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 37) {
                        visuals.setBodyMovement(38);
                    }

                }

                // Tertiary writes, applied after the quaternary ones as in every mode.
                if (tertiaryCombo.getSelectedIndex() != 0) {

                    if (tertiaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(500);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 2) {
                        visuals.setBodyMovement(501);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(502);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(503);
                    }

                }

                // Body counts follow the shared gate.
                if (secondaryPoseChanged && (quaternaryCombo.getSelectedIndex() != 0 || tertiaryCombo.getSelectedIndex() != 0)) {
                    visuals.setBodyMoveCounts(secondaryPoseSelector.getTimeValue());
                }

            }
        }

        // MODE_OFF applies exactly the MODE_ONE tables, so a change to one block needs the same
        // change in the other.
        if (mode == MODE_OFF) {

            if (primaryChanged && primaryCombo.getSelectedIndex() != 0) {

                if (primaryCombo.getSelectedIndex() == 1) {
                    visuals.setEquipmentMovement(2500);
                } else if (primaryCombo.getSelectedIndex() == 2) {
                    visuals.setEquipmentMovement(2511);
                } else if (primaryCombo.getSelectedIndex() == 3) {
                    visuals.setEquipmentMovement(2512);
                } else if (primaryCombo.getSelectedIndex() == 4) {
                    visuals.setEquipmentMovement(2517);
                } else if (primaryCombo.getSelectedIndex() == 5) {
                    visuals.setEquipmentMovement(2508);
                } else if (primaryCombo.getSelectedIndex() == 6) {
                    visuals.setEquipmentMovement(2509);
                } else if (primaryCombo.getSelectedIndex() == 7) {
                    visuals.setEquipmentMovement(2516);
                } else if (primaryCombo.getSelectedIndex() == 8) {
                    visuals.setEquipmentMovement(2510);
                } else if (primaryCombo.getSelectedIndex() == 9) {
                    visuals.setEquipmentMovement(2515);
                } else if (primaryCombo.getSelectedIndex() == 10) {
                    visuals.setEquipmentMovement(2501);
                } else if (primaryCombo.getSelectedIndex() == 11) {
                    visuals.setEquipmentMovement(2514);
                } else if (primaryCombo.getSelectedIndex() == 12) {
                    visuals.setEquipmentMovement(2502);
                } else if (primaryCombo.getSelectedIndex() == 13) {
                    visuals.setEquipmentMovement(2503);
                } else if (primaryCombo.getSelectedIndex() == 14) {
                    visuals.setEquipmentMovement(2506);
                } else if (primaryCombo.getSelectedIndex() == 15) {
                    visuals.setEquipmentMovement(2507);
                } else if (primaryCombo.getSelectedIndex() == 16) {
                    visuals.setEquipmentMovement(2513);
                } else if (primaryCombo.getSelectedIndex() == 17) {
                    visuals.setEquipmentMovement(2518);
                } else if (primaryCombo.getSelectedIndex() == 18) {
                    visuals.setEquipmentMovement(2519);
                } else if (primaryCombo.getSelectedIndex() == 19) {
                    visuals.setEquipmentMovement(2520);
                } else if (primaryCombo.getSelectedIndex() == 20) {
                    visuals.setEquipmentMovement(2524);
                } else if (primaryCombo.getSelectedIndex() == 21) {
                    visuals.setEquipmentMovement(2525);
                } else if (primaryCombo.getSelectedIndex() == 22) {
                    visuals.setEquipmentMovement(2522);
                } else if (primaryCombo.getSelectedIndex() == 23) {
                    visuals.setEquipmentMovement(2523);
                } else if (primaryCombo.getSelectedIndex() == 24) {
                    visuals.setEquipmentMovement(2526);
                }

            }

            // Counts are written outside primaryChanged, as in MODE_ONE.
            if (poseChanged && (primaryCombo.getSelectedIndex() != 0 || secondaryCombo.getSelectedIndex() != 0)) {
                visuals.setEquipmentMoveCounts(primaryPoseSelector.getTimeValue());
            }

            // Body table identical to MODE_ONE's, including index 30 writing 30 and index 31
            // writing 29.
            if (secondaryChanged) {

                if (quaternaryCombo.getSelectedIndex() != 0) {

                    if (quaternaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(1);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 2) {
                        visuals.setStandStyle(2);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(4);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(18);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 5) {
                        visuals.setBodyMovement(5);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 6) {
                        visuals.setBodyMovement(6);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 7) {
                        visuals.setBodyMovement(7);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 8) {
                        visuals.setBodyMovement(34);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 9) {
                        visuals.setBodyMovement(35);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 10) {
                        visuals.setBodyMovement(9);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 11) {
                        visuals.setBodyMovement(8);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 12) {
                        visuals.setBodyMovement(10);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 13) {
                        visuals.setBodyMovement(12);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 14) {
                        visuals.setBodyMovement(11);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 15) {
                        visuals.setBodyMovement(13);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 16) {
                        visuals.setBodyMovement(15);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 17) {
                        visuals.setBodyMovement(14);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 18) {
                        visuals.setBodyMovement(16);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 19) {
                        visuals.setBodyMovement(17);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 20) {
                        visuals.setBodyMovement(19);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 21) {
                        visuals.setBodyMovement(20);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 22) {
                        visuals.setBodyMovement(21);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 23) {
                        visuals.setBodyMovement(22);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 24) {
                        visuals.setBodyMovement(23);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 25) {
                        visuals.setBodyMovement(24);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 26) {
                        visuals.setBodyMovement(25);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 27) {
                        visuals.setBodyMovement(26);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 28) {
                        visuals.setBodyMovement(27);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 29) {
                        visuals.setBodyMovement(28);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 30) {
                        visuals.setBodyMovement(30);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 31) {
                        visuals.setBodyMovement(29);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 32) {
                        visuals.setBodyMovement(31);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 33) {
                        visuals.setBodyMovement(32);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 34) {
                        visuals.setBodyMovement(36);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 35) {
                        visuals.setBodyMovement(37);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 36) {
                        visuals.setBodyMovement(33);
                    }
                    if (quaternaryCombo.getSelectedIndex() == 37) {
                        visuals.setBodyMovement(38);
                    }

                }

                // Tertiary indexes 1 to 4 write 500 to 503.
                if (tertiaryCombo.getSelectedIndex() != 0 ) {

                    if (tertiaryCombo.getSelectedIndex() == 1) {
                        visuals.setBodyMovement(500);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 2) {
                        visuals.setBodyMovement(501);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 3) {
                        visuals.setBodyMovement(502);
                    }
                    if (tertiaryCombo.getSelectedIndex() == 4) {
                        visuals.setBodyMovement(503);
                    }

                }

                // Body counts need secondaryPoseChanged and one non-zero body combo.
                if (secondaryPoseChanged && (quaternaryCombo.getSelectedIndex() != 0 || tertiaryCombo.getSelectedIndex() != 0)) {
                    visuals.setBodyMoveCounts(secondaryPoseSelector.getTimeValue());
                }

            }

        }

        // This applies in every mode after the mode block. For example, with quaternary index 2,
        // effect index 1 and visualsChanged raised, the result is stand style 1, because this
        // write comes last.
        if (visualsChanged && effectCombo.getSelectedIndex() != 0) {

            if (effectCombo.getSelectedIndex() == 1) {
                visuals.setStandStyle(1);
            } else if (effectCombo.getSelectedIndex() == 2) {
                visuals.setStandStyle(2);
            }
        }

        // Flags are cleared only after every write, so a later call writes nothing until a handler
        // raises them again.
        primaryChanged = false;
        secondaryChanged = false;
        poseChanged = false;
        secondaryPoseChanged = false;
        visualsChanged = false;

    }

    /**
     * Reloads the panel for a selection. It decides the mode, refills the four mode-dependent
     * combos, then for each group selects the entry whose code the whole selection shares. The
     * selectors are given the shared move counts and the editor's labels. It finishes by clearing
     * the flags and the special flag and syncing both selectors' display modes to the final combo
     * indexes.
     */
    void loadVisuals(HighlightList highlights) {

        // Computed before the combos are emptied, but it decides the mode only when allSameFamily
        // is false, because that test runs first.
        int effectType = commonEffectType(highlights);

        // The four combos are emptied before any branch adds items, so each branch fills them from
        // scratch; effectCombo keeps its three fixed items.
        primaryCombo.removeAllItems();
        secondaryCombo.removeAllItems();
        quaternaryCombo.removeAllItems();
        tertiaryCombo.removeAllItems();

        // A mix of groups 2 and 3 is tested before the shared group, since commonEffectType
        // returns 0 for such a mix and would otherwise lead to MODE_OFF.
        if (allSameFamily(highlights)) {
            mode = MODE_TWO;

            for (int i = 0; i < primaryItemsF3.length; i++) {
                primaryCombo.addItem(primaryItemsF3[i]);
            }

            for (int i = 0; i < secondaryItemsF3.length; i++) {
                secondaryCombo.addItem(secondaryItemsF3[i]);
            }

            for (int i = 0; i < effectItemsF2.length; i++) {
                quaternaryCombo.addItem(effectItemsF2[i]);
            }

            for (int i = 0; i < effectItemsShort.length; i++) {
                tertiaryCombo.addItem(effectItemsShort[i]);
            }

        } else if (effectType == 4) {

            // For group 4 the array named secondaryItemsF3Extra goes into primaryCombo, and
            // secondaryCombo gets only "Don't Change".
            mode = MODE_THREE;

            for (int i = 0; i < secondaryItemsF3Extra.length; i++) {
                primaryCombo.addItem(secondaryItemsF3Extra[i]);
            }

            for (int i = 0; i < emptyItems.length; i++) {
                secondaryCombo.addItem(emptyItems[i]);
            }

            for (int i = 0; i < effectItemsF3.length; i++) {
                quaternaryCombo.addItem(effectItemsF3[i]);
            }

            for (int i = 0; i < effectItemsSmall.length; i++) {
                tertiaryCombo.addItem(effectItemsSmall[i]);
            }

        } else if (effectType == 5) {

            // Group 5 is the only mode whose secondary list offers more than one movement; its ten
            // non-zero entries pair with the speed code and with 1010 to 1018.
            mode = MODE_FOUR;

            for (int i = 0; i < primaryItemsF2.length; i++) {
                primaryCombo.addItem(primaryItemsF2[i]);
            }

            for (int i = 0; i < tertiaryItemsF2.length; i++) {
                secondaryCombo.addItem(tertiaryItemsF2[i]);
            }

            for (int i = 0; i < effectItemsF4.length; i++) {
                quaternaryCombo.addItem(effectItemsF4[i]);
            }

            for (int i = 0; i < effectItemsExtra.length; i++) {
                tertiaryCombo.addItem(effectItemsExtra[i]);
            }

        } else if (effectType == 1) {

            // Group 1 and the fallback below load the same four lists, and only the mode value
            // differs. That value still matters, because later blocks branch on it.
            mode = MODE_ONE;

            for (int i = 0; i < primaryItemsF0.length; i++) {
                primaryCombo.addItem(primaryItemsF0[i]);
            }

            for (int i = 0; i < secondaryItemsF0.length; i++) {
                secondaryCombo.addItem(secondaryItemsF0[i]);
            }

            for (int i = 0; i < effectItemsF1.length; i++) {
                quaternaryCombo.addItem(effectItemsF1[i]);
            }

            for (int i = 0; i < effectItemsF0.length; i++) {
                tertiaryCombo.addItem(effectItemsF0[i]);
            }

        } else {

            // Any other value reaches this branch, including 0 from a mixed selection or from a
            // performer without an overlay.
            mode = MODE_OFF;

            for (int i = 0; i < primaryItemsF0.length; i++) {
                primaryCombo.addItem(primaryItemsF0[i]);
            }

            for (int i = 0; i < secondaryItemsF0.length; i++) {
                secondaryCombo.addItem(secondaryItemsF0[i]);
            }

            for (int i = 0; i < effectItemsF1.length; i++) {
                quaternaryCombo.addItem(effectItemsF1[i]);
            }

            for (int i = 0; i < effectItemsF0.length; i++) {
                tertiaryCombo.addItem(effectItemsF0[i]);
            }

        }


        // Equipment half of the MODE_TWO reload. matchPose ends as one shared equipment movement,
        // or 0 when the selection shares none.
        if (mode == MODE_TWO) {

            short matchPose = 0;
            // hasPoseOfKind(3) is false when no overlay in the selection is in equipment group 3;
            // this branch then asks for the shared value with 2, and the else branch does the
            // reverse.
            if (!hasPoseOfKind(3, highlights)) {
                matchPose = commonShortValue(2, highlights);
            } else if (!hasPoseOfKind(2, highlights)) {
                matchPose = commonShortValue(3, highlights);
            }

            // Check pose types
            short whichPose1 = commonShortValue(2, highlights);
            short whichPose2 = commonShortValue(3, highlights);
            if (whichPose1 == whichPose2) {
                matchPose = whichPose2;
            }

            // Pose1
            if (matchPose == 0) {
                // This is the inverse of the MODE_TWO primary chain in applyVisuals; for example,
                // a shared 2516 selects index 10. A value that matches none of these checks leaves
                // primaryCombo unchanged by this block.
                primaryCombo.setSelectedIndex(0);
            }
            if (matchPose == 1) {
                primaryCombo.setSelectedIndex(1);
            }
            if (matchPose == 2) {
                primaryCombo.setSelectedIndex(2);
            }
            if (matchPose == 3) {
                primaryCombo.setSelectedIndex(3);
            }
            if (matchPose == 2500) {
                primaryCombo.setSelectedIndex(4);
            }
            if (matchPose == 2511) {
                primaryCombo.setSelectedIndex(5);
            }
            if (matchPose == 2512) {
                primaryCombo.setSelectedIndex(6);
            }
            if (matchPose == 2517) {
                primaryCombo.setSelectedIndex(7);
            }
            if (matchPose == 2508) {
                primaryCombo.setSelectedIndex(8);
            }
            if (matchPose == 2509) {
                primaryCombo.setSelectedIndex(9);
            }
            if (matchPose == 2516) {
                primaryCombo.setSelectedIndex(10);
            }
            if (matchPose == 2510) {
                primaryCombo.setSelectedIndex(11);
            }
            if (matchPose == 2515) {
                primaryCombo.setSelectedIndex(12);
            }
            if (matchPose == 2501) {
                primaryCombo.setSelectedIndex(13);
            }
            if (matchPose == 2514) {
                primaryCombo.setSelectedIndex(14);
            }
            if (matchPose == 2502) {
                primaryCombo.setSelectedIndex(15);
            }
            if (matchPose == 2503) {
                primaryCombo.setSelectedIndex(16);
            }
            if (matchPose == 2506) {
                primaryCombo.setSelectedIndex(17);
            }
            if (matchPose == 2507) {
                primaryCombo.setSelectedIndex(18);
            }
            if (matchPose == 2524) {
                primaryCombo.setSelectedIndex(19);
            }
            if (matchPose == 2525) {
                primaryCombo.setSelectedIndex(20);
            }
            if (matchPose == 2522) {
                primaryCombo.setSelectedIndex(21);
            }
            if (matchPose == 2523) {
                primaryCombo.setSelectedIndex(22);
            }
            if (matchPose == 2526) {
                primaryCombo.setSelectedIndex(23);
            }

            // 250 and 251 select entries in secondaryCombo rather than primaryCombo.
            if (matchPose == 250) {
                secondaryCombo.setSelectedIndex(1);
            }
            if (matchPose == 251) {
                secondaryCombo.setSelectedIndex(2);
            }

            // The shared equipment move counts seed the primary selector; when the counts differ
            // or an overlay is missing the value is 127. The labels come from the editor's title
            // and tooltip text.
            int whichTime = commonPoseIndex(highlights);
            primaryPoseSelector.setTimeValue(whichTime);
            primaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_TWO) {

            //Pose2
            short matchPose = 0;
            // Same group-3 and group-2 choice as the equipment half, this time over body movement.
            if (!hasPoseOfKind(3, highlights)) {
                matchPose = commonPoseValue(2, highlights);
            } else if (!hasPoseOfKind(2, highlights)) {
                matchPose = commonPoseValue(3, highlights);
            }

            short whichPose1 = commonPoseValue(2, highlights);
            short whichPose2 = commonPoseValue(3, highlights);
            if (whichPose1 == whichPose2) {
                matchPose = whichPose2;
            }

            // Shared stand style. 1 and 2 select the matching effectCombo entry; anything else,
            // including 0 for a mixed selection, falls back to index 1.
            int whichSet = commonEffectIndex(highlights);

            if (whichSet == 1) {
                effectCombo.setSelectedIndex(1);
            } else if (whichSet == 2) {
                effectCombo.setSelectedIndex(2);
            } else {
                effectCombo.setSelectedIndex(1);
            }

            if (matchPose == 0) {
                if (whichSet == 1) {
                    quaternaryCombo.setSelectedIndex(1);
                }
                if (whichSet == 4) {
                    quaternaryCombo.setSelectedIndex(3);
                }
                if (whichSet == 5) {
                    quaternaryCombo.setSelectedIndex(4);
                }
                if (whichSet == 6) {
                    quaternaryCombo.setSelectedIndex(5);
                }
                if (whichSet == 7) {
                    quaternaryCombo.setSelectedIndex(6);
                }
                if (whichSet == 9) {
                    quaternaryCombo.setSelectedIndex(7);
                }
                if (whichSet == 8) {
                    quaternaryCombo.setSelectedIndex(8);
                }
                if (whichSet == 10) {
                    quaternaryCombo.setSelectedIndex(9);
                }
                if (whichSet == 12) {
                    quaternaryCombo.setSelectedIndex(10);
                }
                if (whichSet == 11) {
                    quaternaryCombo.setSelectedIndex(11);
                }
                if (whichSet == 13) {
                    quaternaryCombo.setSelectedIndex(12);
                }
                if (whichSet == 15) {
                    quaternaryCombo.setSelectedIndex(13);
                }
                if (whichSet == 14) {
                    quaternaryCombo.setSelectedIndex(14);
                }
                if (whichSet == 16) {
                    quaternaryCombo.setSelectedIndex(15);
                }
            }


            // A zero shared body movement sets both body combos to 0. This runs after the
            // stand-style lookup just above.
            if (matchPose == 0) {
                quaternaryCombo.setSelectedIndex(0);
                tertiaryCombo.setSelectedIndex(0);
            }

            // Inverse of the MODE_TWO body table; for example, a shared 18 selects index 4 and a
            // shared 33 selects index 35.
            if (matchPose == 1) {
                quaternaryCombo.setSelectedIndex(1);
            }
            if (matchPose == 4) {
                quaternaryCombo.setSelectedIndex(3);
            }
            if (matchPose == 18) {
                quaternaryCombo.setSelectedIndex(4);
            }
            if (matchPose == 5) {
                quaternaryCombo.setSelectedIndex(5);
            }
            if (matchPose == 6) {
                quaternaryCombo.setSelectedIndex(6);
            }
            if (matchPose == 7) {
                quaternaryCombo.setSelectedIndex(7);
            }
            if (matchPose == 34) {
                quaternaryCombo.setSelectedIndex(8);
            }
            if (matchPose == 35) {
                quaternaryCombo.setSelectedIndex(9);
            }
            if (matchPose == 9) {
                quaternaryCombo.setSelectedIndex(10);
            }
            if (matchPose == 8) {
                quaternaryCombo.setSelectedIndex(11);
            }
            if (matchPose == 10) {
                quaternaryCombo.setSelectedIndex(12);
            }
            if (matchPose == 12) {
                quaternaryCombo.setSelectedIndex(13);
            }
            if (matchPose == 11) {
                quaternaryCombo.setSelectedIndex(14);
            }
            if (matchPose == 13) {
                quaternaryCombo.setSelectedIndex(15);
            }
            if (matchPose == 15) {
                quaternaryCombo.setSelectedIndex(16);
            }
            if (matchPose == 14) {
                quaternaryCombo.setSelectedIndex(17);
            }
            if (matchPose == 16) {
                quaternaryCombo.setSelectedIndex(18);
            }
            if (matchPose == 17) {
                quaternaryCombo.setSelectedIndex(19);
            }
            if (matchPose == 19) {
                quaternaryCombo.setSelectedIndex(20);
            }
            if (matchPose == 20) {
                quaternaryCombo.setSelectedIndex(21);
            }
            if (matchPose == 21) {
                quaternaryCombo.setSelectedIndex(22);
            }
            if (matchPose == 22) {
                quaternaryCombo.setSelectedIndex(23);
            }
            if (matchPose == 23) {
                quaternaryCombo.setSelectedIndex(24);
            }
            if (matchPose == 24) {
                quaternaryCombo.setSelectedIndex(25);
            }
            if (matchPose == 25) {
                quaternaryCombo.setSelectedIndex(26);
            }
            if (matchPose == 26) {
                quaternaryCombo.setSelectedIndex(27);
            }
            if (matchPose == 27) {
                quaternaryCombo.setSelectedIndex(28);
            }
            if (matchPose == 28) {
                quaternaryCombo.setSelectedIndex(29);
            }
            if (matchPose == 29) {
                quaternaryCombo.setSelectedIndex(30);
            }
            if (matchPose == 31) {
                quaternaryCombo.setSelectedIndex(31);
            }
            if (matchPose == 32) {
                quaternaryCombo.setSelectedIndex(32);
            }
            if (matchPose == 36) {
                quaternaryCombo.setSelectedIndex(33);
            }
            if (matchPose == 37) {
                quaternaryCombo.setSelectedIndex(34);
            }
            if (matchPose == 33) {
                quaternaryCombo.setSelectedIndex(35);
            }
            if (matchPose == 38) {
                quaternaryCombo.setSelectedIndex(36);
            }

            // 500 to 503 select tertiaryCombo entries 1 to 4, leaving quaternaryCombo as the steps
            // above set it.
            if (matchPose == 500) {
                tertiaryCombo.setSelectedIndex(1);
            }
            if (matchPose == 501) {
                tertiaryCombo.setSelectedIndex(2);
            }
            if (matchPose == 502) {
                tertiaryCombo.setSelectedIndex(3);
            }
            if (matchPose == 503) {
                tertiaryCombo.setSelectedIndex(4);
            }

            // Shared body move counts, or 127, seed the body selector.
            int whichTime = commonSecondaryValue(highlights);
            secondaryPoseSelector.setTimeValue(whichTime);
            secondaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_THREE) {

            short whichPose1 = commonShortValue(4, highlights);

            // Inverse of the MODE_THREE chain: 3001 selects 1, 3000 selects 2, and 2500 selects 3.
            if (whichPose1 == 0) {
                primaryCombo.setSelectedIndex(0);
            }
            if (whichPose1 == 3001) {
                primaryCombo.setSelectedIndex(1);
            }
            if (whichPose1 == 3000) {
                primaryCombo.setSelectedIndex(2);
            }
            if (whichPose1 == 2500) {
                primaryCombo.setSelectedIndex(3);
            }
            if (whichPose1 == 2511) {
                primaryCombo.setSelectedIndex(4);
            }
            if (whichPose1 == 2512) {
                primaryCombo.setSelectedIndex(5);
            }
            if (whichPose1 == 2517) {
                primaryCombo.setSelectedIndex(6);
            }
            if (whichPose1 == 2508) {
                primaryCombo.setSelectedIndex(7);
            }
            if (whichPose1 == 2509) {
                primaryCombo.setSelectedIndex(8);
            }
            if (whichPose1 == 2516) {
                primaryCombo.setSelectedIndex(9);
            }
            if (whichPose1 == 2510) {
                primaryCombo.setSelectedIndex(10);
            }
            if (whichPose1 == 2515) {
                primaryCombo.setSelectedIndex(11);
            }
            if (whichPose1 == 2501) {
                primaryCombo.setSelectedIndex(12);
            }
            if (whichPose1 == 2514) {
                primaryCombo.setSelectedIndex(13);
            }
            if (whichPose1 == 2502) {
                primaryCombo.setSelectedIndex(14);
            }
            if (whichPose1 == 2503) {
                primaryCombo.setSelectedIndex(15);
            }
            if (whichPose1 == 2506) {
                primaryCombo.setSelectedIndex(16);
            }
            if (whichPose1 == 2507) {
                primaryCombo.setSelectedIndex(17);
            }

            // Equipment counts for MODE_THREE come from the same shared-counts helper as in the
            // other modes.
            int whichTime = commonPoseIndex(highlights);
            primaryPoseSelector.setTimeValue(whichTime);
            primaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_THREE) {

            // MODE_THREE reads body movement with 4 and the stand style alongside it.
            short whichPose2 = commonPoseValue(4, highlights);
            int whichSet = commonEffectIndex(highlights);

            // Same effectCombo rule as MODE_TWO: 1 and 2 select their own entries, and anything
            // else selects 1.
            if (whichSet == 1) {
                effectCombo.setSelectedIndex(1);
            } else if (whichSet == 2) {
                effectCombo.setSelectedIndex(2);
            } else {
                effectCombo.setSelectedIndex(1);
            }

            if (whichPose2 == 0) {
                if (whichSet == 1) {
                    quaternaryCombo.setSelectedIndex(1);
                }
                if (whichSet == 4) {
                    quaternaryCombo.setSelectedIndex(3);
                }
                if (whichSet == 5) {
                    quaternaryCombo.setSelectedIndex(4);
                }
                if (whichSet == 6) {
                    quaternaryCombo.setSelectedIndex(5);
                }
                if (whichSet == 7) {
                    quaternaryCombo.setSelectedIndex(6);
                }
                if (whichPose2 == 34) {
                    quaternaryCombo.setSelectedIndex(7);
                }
                if (whichPose2 == 35) {
                    quaternaryCombo.setSelectedIndex(8);
                }
                if (whichSet == 9) {
                    quaternaryCombo.setSelectedIndex(9);
                }
                if (whichSet == 8) {
                    quaternaryCombo.setSelectedIndex(10);
                }
                if (whichSet == 10) {
                    quaternaryCombo.setSelectedIndex(11);
                }
                if (whichSet == 12) {
                    quaternaryCombo.setSelectedIndex(12);
                }
                if (whichSet == 11) {
                    quaternaryCombo.setSelectedIndex(13);
                }
                if (whichSet == 13) {
                    quaternaryCombo.setSelectedIndex(14);
                }
                if (whichSet == 15) {
                    quaternaryCombo.setSelectedIndex(15);
                }
                if (whichSet == 14) {
                    quaternaryCombo.setSelectedIndex(16);
                }
                if (whichSet == 16) {
                    quaternaryCombo.setSelectedIndex(17);
                }
            }


            // A zero shared body movement sets both body combos to 0 after the stand-style lookup.
            if (whichPose2 == 0) {
                quaternaryCombo.setSelectedIndex(0);
                tertiaryCombo.setSelectedIndex(0);
            }

            // Maps the shared body movement back over the 30 entries of MODE_THREE's list; for
            // example, 28 selects index 29.
            if (whichPose2 == 1) {
                quaternaryCombo.setSelectedIndex(1);
            }
            if (whichPose2 == 4) {
                quaternaryCombo.setSelectedIndex(3);
            }
            if (whichPose2 == 18) {
                quaternaryCombo.setSelectedIndex(4);
            }
            if (whichPose2 == 5) {
                quaternaryCombo.setSelectedIndex(5);
            }
            if (whichPose2 == 6) {
                quaternaryCombo.setSelectedIndex(6);
            }
            if (whichPose2 == 7) {
                quaternaryCombo.setSelectedIndex(7);
            }
            if (whichPose2 == 34) {
                quaternaryCombo.setSelectedIndex(8);
            }
            if (whichPose2 == 35) {
                quaternaryCombo.setSelectedIndex(9);
            }
            if (whichPose2 == 9) {
                quaternaryCombo.setSelectedIndex(10);
            }
            if (whichPose2 == 8) {
                quaternaryCombo.setSelectedIndex(11);
            }
            if (whichPose2 == 10) {
                quaternaryCombo.setSelectedIndex(12);
            }
            if (whichPose2 == 12) {
                quaternaryCombo.setSelectedIndex(13);
            }
            if (whichPose2 == 11) {
                quaternaryCombo.setSelectedIndex(14);
            }
            if (whichPose2 == 13) {
                quaternaryCombo.setSelectedIndex(15);
            }
            if (whichPose2 == 15) {
                quaternaryCombo.setSelectedIndex(16);
            }
            if (whichPose2 == 14) {
                quaternaryCombo.setSelectedIndex(17);
            }
            if (whichPose2 == 16) {
                quaternaryCombo.setSelectedIndex(18);
            }
            if (whichPose2 == 17) {
                quaternaryCombo.setSelectedIndex(19);
            }
            if (whichPose2 == 19) {
                quaternaryCombo.setSelectedIndex(20);
            }
            if (whichPose2 == 20) {
                quaternaryCombo.setSelectedIndex(21);
            }
            if (whichPose2 == 21) {
                quaternaryCombo.setSelectedIndex(22);
            }
            if (whichPose2 == 22) {
                quaternaryCombo.setSelectedIndex(23);
            }
            if (whichPose2 == 23) {
                quaternaryCombo.setSelectedIndex(24);
            }
            if (whichPose2 == 24) {
                quaternaryCombo.setSelectedIndex(25);
            }
            if (whichPose2 == 25) {
                quaternaryCombo.setSelectedIndex(26);
            }
            if (whichPose2 == 26) {
                quaternaryCombo.setSelectedIndex(27);
            }
            if (whichPose2 == 27) {
                quaternaryCombo.setSelectedIndex(28);
            }
            if (whichPose2 == 28) {
                quaternaryCombo.setSelectedIndex(29);
            }

            // 500 to 503 select tertiary entries 1 to 4.
            if (whichPose2 == 500) {
                tertiaryCombo.setSelectedIndex(1);
            }
            if (whichPose2 == 501) {
                tertiaryCombo.setSelectedIndex(2);
            }
            if (whichPose2 == 502) {
                tertiaryCombo.setSelectedIndex(3);
            }
            if (whichPose2 == 503) {
                tertiaryCombo.setSelectedIndex(4);
            }

            // Body counts seed the body selector.
            int whichTime = commonSecondaryValue(highlights);
            secondaryPoseSelector.setTimeValue(whichTime);
            secondaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_FOUR) {

            short whichPose1 = commonShortValue(5, highlights);

            // A zero shared value resets both equipment combos, since in this mode either combo
            // can hold the stored code.
            if (whichPose1 == 0) {
                primaryCombo.setSelectedIndex(0);
                secondaryCombo.setSelectedIndex(0);
            }
            // Inverse of the MODE_FOUR primary chain; for example, 1000 selects 1 and 2521 selects
            // 19.
            if (whichPose1 == 1000) {
                primaryCombo.setSelectedIndex(1);
            }
            if (whichPose1 == 2513) {
                primaryCombo.setSelectedIndex(2);
            }
            if (whichPose1 == 1002) {
                primaryCombo.setSelectedIndex(3);
            }
            if (whichPose1 == 2500) {
                primaryCombo.setSelectedIndex(4);
            }
            if (whichPose1 == 2511) {
                primaryCombo.setSelectedIndex(5);
            }
            if (whichPose1 == 2512) {
                primaryCombo.setSelectedIndex(6);
            }
            if (whichPose1 == 2517) {
                primaryCombo.setSelectedIndex(7);
            }
            if (whichPose1 == 2508) {
                primaryCombo.setSelectedIndex(8);
            }
            if (whichPose1 == 2509) {
                primaryCombo.setSelectedIndex(9);
            }
            if (whichPose1 == 2516) {
                primaryCombo.setSelectedIndex(10);
            }
            if (whichPose1 == 2510) {
                primaryCombo.setSelectedIndex(11);
            }
            if (whichPose1 == 2515) {
                primaryCombo.setSelectedIndex(12);
            }
            if (whichPose1 == 2501) {
                primaryCombo.setSelectedIndex(13);
            }
            if (whichPose1 == 2514) {
                primaryCombo.setSelectedIndex(14);
            }
            if (whichPose1 == 2502) {
                primaryCombo.setSelectedIndex(15);
            }
            if (whichPose1 == 2503) {
                primaryCombo.setSelectedIndex(16);
            }
            if (whichPose1 == 2506) {
                primaryCombo.setSelectedIndex(17);
            }
            if (whichPose1 == 2507) {
                primaryCombo.setSelectedIndex(18);
            }
            if (whichPose1 == 2521) {
                primaryCombo.setSelectedIndex(19);
            }
            if (whichPose1 == 2524) {
                primaryCombo.setSelectedIndex(20);
            }
            if (whichPose1 == 2525) {
                primaryCombo.setSelectedIndex(21);
            }
            if (whichPose1 == 2522) {
                primaryCombo.setSelectedIndex(22);
            }
            if (whichPose1 == 2523) {
                primaryCombo.setSelectedIndex(23);
            }
            if (whichPose1 == 2526) {
                primaryCombo.setSelectedIndex(24);
            }

            // Codes that PerformerVisuals reports as spin movements select secondary index 1, the
            // entry whose apply writes the speed code back.
            if (PerformerVisuals.isSpinMovement(whichPose1)) {
                secondaryCombo.setSelectedIndex(1);
            }
            // Each code from 1010 to 1014 and its counterpart from 2010 to 2014 select the same
            // secondary entry; for example, 2012 and 1012 both select index 4.
            if (whichPose1 == 1010 || whichPose1 == 2010) {
                secondaryCombo.setSelectedIndex(2);
            }
            if (whichPose1 == 1011 || whichPose1 == 2011) {
                secondaryCombo.setSelectedIndex(3);
            }
            if (whichPose1 == 1012 || whichPose1 == 2012) {
                secondaryCombo.setSelectedIndex(4);
            }
            if (whichPose1 == 1013 || whichPose1 == 2013) {
                secondaryCombo.setSelectedIndex(5);
            }
            if (whichPose1 == 1014 || whichPose1 == 2014) {
                secondaryCombo.setSelectedIndex(6);
            }

            // Only the 2010 to 2014 forms raise the primary selector's end flag, which
            // hasPrimaryPose then reports.
            if (whichPose1 == 2010 || whichPose1 == 2011 || whichPose1 == 2012 || whichPose1 == 2013 || whichPose1 == 2014) {
                primaryPoseSelector.setEndSelected(true);
            }

            // 1015 to 1018 select secondary entries 7 to 10 and have no 2000-series counterpart
            // here.
            if (whichPose1 == 1015) {
                secondaryCombo.setSelectedIndex(7);
            }
            if (whichPose1 == 1016) {
                secondaryCombo.setSelectedIndex(8);
            }
            if (whichPose1 == 1017) {
                secondaryCombo.setSelectedIndex(9);
            }
            if (whichPose1 == 1018) {
                secondaryCombo.setSelectedIndex(10);
            }

            int whichTime = commonPoseIndex(highlights);

            primaryPoseSelector.setTimeValue(whichTime);
            // The raw shared code becomes the selector's speed code, which applyVisuals writes
            // back when secondary index 1 is applied.
            primaryPoseSelector.setSpeedCode(whichPose1);
            primaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_FOUR) {

            // MODE_FOUR reads body movement with 5.
            short whichPose2 = commonPoseValue(5, highlights);
            int whichSet = commonEffectIndex(highlights);

            // Stand style selects effectCombo entry 1 or 2, and falls back to 1 for any other
            // value.
            if (whichSet == 1) {
                effectCombo.setSelectedIndex(1);
            } else if (whichSet == 2) {
                effectCombo.setSelectedIndex(2);
            } else {
                effectCombo.setSelectedIndex(1);
            }

            if (whichPose2 == 0) {

                if (whichPose2 == 1) {
                    quaternaryCombo.setSelectedIndex(1);
                }
                if (whichPose2 == 4) {
                    quaternaryCombo.setSelectedIndex(3);
                }
                if (whichPose2 == 18) {
                    quaternaryCombo.setSelectedIndex(4);
                }
                if (whichPose2 == 5) {
                    quaternaryCombo.setSelectedIndex(5);
                }
                if (whichPose2 == 6) {
                    quaternaryCombo.setSelectedIndex(6);
                }
                if (whichPose2 == 7) {
                    quaternaryCombo.setSelectedIndex(7);
                }
                if (whichPose2 == 34) {
                    quaternaryCombo.setSelectedIndex(8);
                }
                if (whichPose2 == 35) {
                    quaternaryCombo.setSelectedIndex(9);
                }
                if (whichPose2 == 9) {
                    quaternaryCombo.setSelectedIndex(10);
                }
                if (whichPose2 == 8) {
                    quaternaryCombo.setSelectedIndex(11);
                }
                if (whichPose2 == 10) {
                    quaternaryCombo.setSelectedIndex(12);
                }
                if (whichPose2 == 12) {
                    quaternaryCombo.setSelectedIndex(13);
                }
                if (whichPose2 == 11) {
                    quaternaryCombo.setSelectedIndex(14);
                }
                if (whichPose2 == 13) {
                    quaternaryCombo.setSelectedIndex(15);
                }
                if (whichPose2 == 15) {
                    quaternaryCombo.setSelectedIndex(16);
                }
                if (whichPose2 == 14) {
                    quaternaryCombo.setSelectedIndex(17);
                }
                if (whichPose2 == 16) {
                    quaternaryCombo.setSelectedIndex(18);
                }
                if (whichPose2 == 17) {
                    quaternaryCombo.setSelectedIndex(19);
                }
                if (whichPose2 == 19) {
                    quaternaryCombo.setSelectedIndex(20);
                }
                if (whichPose2 == 20) {
                    quaternaryCombo.setSelectedIndex(21);
                }
                if (whichPose2 == 21) {
                    quaternaryCombo.setSelectedIndex(22);
                }
                if (whichPose2 == 22) {
                    quaternaryCombo.setSelectedIndex(23);
                }
                if (whichPose2 == 23) {
                    quaternaryCombo.setSelectedIndex(24);
                }
                if (whichPose2 == 24) {
                    quaternaryCombo.setSelectedIndex(25);
                }
                if (whichPose2 == 25) {
                    quaternaryCombo.setSelectedIndex(26);
                }
                if (whichPose2 == 26) {
                    quaternaryCombo.setSelectedIndex(27);
                }
                if (whichPose2 == 27) {
                    quaternaryCombo.setSelectedIndex(28);
                }
                if (whichPose2 == 28) {
                    quaternaryCombo.setSelectedIndex(29);
                }
                if (whichPose2 == 29) {
                    quaternaryCombo.setSelectedIndex(30);
                }
                if (whichPose2 == 31) {
                    quaternaryCombo.setSelectedIndex(31);
                }
                if (whichPose2 == 32) {
                    quaternaryCombo.setSelectedIndex(32);
                }
                if (whichPose2 == 36) {
                    quaternaryCombo.setSelectedIndex(33);
                }
                if (whichPose2 == 37) {
                    quaternaryCombo.setSelectedIndex(34);
                }
                if (whichPose2 == 33) {
                    quaternaryCombo.setSelectedIndex(35);
                }
                if (whichPose2 == 38) {
                    quaternaryCombo.setSelectedIndex(36);
                }

            }

            // A zero shared body movement clears both body combos.
            if (whichPose2 == 0) {
                quaternaryCombo.setSelectedIndex(0);
                tertiaryCombo.setSelectedIndex(0);
            }

            // Inverse of the MODE_FOUR body table over 37 entries; for example, a shared 36
            // selects index 33 and a shared 38 selects index 36.
            if (whichPose2 == 1) {
                quaternaryCombo.setSelectedIndex(1);
            }
            if (whichPose2 == 4) {
                quaternaryCombo.setSelectedIndex(3);
            }
            if (whichPose2 == 18) {
                quaternaryCombo.setSelectedIndex(4);
            }
            if (whichPose2 == 5) {
                quaternaryCombo.setSelectedIndex(5);
            }
            if (whichPose2 == 6) {
                quaternaryCombo.setSelectedIndex(6);
            }
            if (whichPose2 == 7) {
                quaternaryCombo.setSelectedIndex(7);
            }
            if (whichPose2 == 34) {
                quaternaryCombo.setSelectedIndex(8);
            }
            if (whichPose2 == 35) {
                quaternaryCombo.setSelectedIndex(9);
            }
            if (whichPose2 == 9) {
                quaternaryCombo.setSelectedIndex(10);
            }
            if (whichPose2 == 8) {
                quaternaryCombo.setSelectedIndex(11);
            }
            if (whichPose2 == 10) {
                quaternaryCombo.setSelectedIndex(12);
            }
            if (whichPose2 == 12) {
                quaternaryCombo.setSelectedIndex(13);
            }
            if (whichPose2 == 11) {
                quaternaryCombo.setSelectedIndex(14);
            }
            if (whichPose2 == 13) {
                quaternaryCombo.setSelectedIndex(15);
            }
            if (whichPose2 == 15) {
                quaternaryCombo.setSelectedIndex(16);
            }
            if (whichPose2 == 14) {
                quaternaryCombo.setSelectedIndex(17);
            }
            if (whichPose2 == 16) {
                quaternaryCombo.setSelectedIndex(18);
            }
            if (whichPose2 == 17) {
                quaternaryCombo.setSelectedIndex(19);
            }
            if (whichPose2 == 19) {
                quaternaryCombo.setSelectedIndex(20);
            }
            if (whichPose2 == 20) {
                quaternaryCombo.setSelectedIndex(21);
            }
            if (whichPose2 == 21) {
                quaternaryCombo.setSelectedIndex(22);
            }
            if (whichPose2 == 22) {
                quaternaryCombo.setSelectedIndex(23);
            }
            if (whichPose2 == 23) {
                quaternaryCombo.setSelectedIndex(24);
            }
            if (whichPose2 == 24) {
                quaternaryCombo.setSelectedIndex(25);
            }
            if (whichPose2 == 25) {
                quaternaryCombo.setSelectedIndex(26);
            }
            if (whichPose2 == 26) {
                quaternaryCombo.setSelectedIndex(27);
            }
            if (whichPose2 == 27) {
                quaternaryCombo.setSelectedIndex(28);
            }
            if (whichPose2 == 28) {
                quaternaryCombo.setSelectedIndex(29);
            }
            if (whichPose2 == 29) {
                quaternaryCombo.setSelectedIndex(30);
            }
            if (whichPose2 == 31) {
                quaternaryCombo.setSelectedIndex(31);
            }
            if (whichPose2 == 32) {
                quaternaryCombo.setSelectedIndex(32);
            }
            if (whichPose2 == 36) {
                quaternaryCombo.setSelectedIndex(33);
            }
            if (whichPose2 == 37) {
                quaternaryCombo.setSelectedIndex(34);
            }
            if (whichPose2 == 33) {
                quaternaryCombo.setSelectedIndex(35);
            }
            if (whichPose2 == 38) {
                quaternaryCombo.setSelectedIndex(36);
            }

            // 500 to 503 select tertiary entries 1 to 4.
            if (whichPose2 == 500) {
                tertiaryCombo.setSelectedIndex(1);
            }
            if (whichPose2 == 501) {
                tertiaryCombo.setSelectedIndex(2);
            }
            if (whichPose2 == 502) {
                tertiaryCombo.setSelectedIndex(3);
            }
            if (whichPose2 == 503) {
                tertiaryCombo.setSelectedIndex(4);
            }

            // Shared body counts, or 127, go to the body selector.
            int whichTime = commonSecondaryValue(highlights);
            secondaryPoseSelector.setTimeValue(whichTime);
            secondaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_ONE) {

            short whichPose1 = commonShortValue(1, highlights);

            // Inverse of the MODE_ONE chain; for example, 2519 selects index 18.
            if (whichPose1 == 0) {
                primaryCombo.setSelectedIndex(0);
            }
            if (whichPose1 == 2500) {
                primaryCombo.setSelectedIndex(1);
            }
            if (whichPose1 == 2511) {
                primaryCombo.setSelectedIndex(2);
            }
            if (whichPose1 == 2512) {
                primaryCombo.setSelectedIndex(3);
            }
            if (whichPose1 == 2517) {
                primaryCombo.setSelectedIndex(4);
            }
            if (whichPose1 == 2508) {
                primaryCombo.setSelectedIndex(5);
            }
            if (whichPose1 == 2509) {
                primaryCombo.setSelectedIndex(6);
            }
            if (whichPose1 == 2516) {
                primaryCombo.setSelectedIndex(7);
            }
            if (whichPose1 == 2510) {
                primaryCombo.setSelectedIndex(8);
            }
            if (whichPose1 == 2515) {
                primaryCombo.setSelectedIndex(9);
            }
            if (whichPose1 == 2501) {
                primaryCombo.setSelectedIndex(10);
            }
            if (whichPose1 == 2514) {
                primaryCombo.setSelectedIndex(11);
            }
            if (whichPose1 == 2502) {
                primaryCombo.setSelectedIndex(12);
            }
            if (whichPose1 == 2503) {
                primaryCombo.setSelectedIndex(13);
            }
            if (whichPose1 == 2506) {
                primaryCombo.setSelectedIndex(14);
            }
            if (whichPose1 == 2507) {
                primaryCombo.setSelectedIndex(15);
            }
            if (whichPose1 == 2513) {
                primaryCombo.setSelectedIndex(16);
            }
            if (whichPose1 == 2518) {
                primaryCombo.setSelectedIndex(17);
            }
            if (whichPose1 == 2519) {
                primaryCombo.setSelectedIndex(18);
            }
            if (whichPose1 == 2520) {
                primaryCombo.setSelectedIndex(19);
            }
            if (whichPose1 == 2524) {
                primaryCombo.setSelectedIndex(20);
            }
            if (whichPose1 == 2525) {
                primaryCombo.setSelectedIndex(21);
            }
            if (whichPose1 == 2522) {
                primaryCombo.setSelectedIndex(22);
            }
            if (whichPose1 == 2523) {
                primaryCombo.setSelectedIndex(23);
            }
            if (whichPose1 == 2526) {
                primaryCombo.setSelectedIndex(24);
            }

            int whichTime = commonPoseIndex(highlights);
            primaryPoseSelector.setTimeValue(whichTime);
            primaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_ONE) {

            // MODE_ONE and MODE_OFF read body movement through commonPoseValueAll, which takes no
            // group argument.
            short whichPose2 = commonPoseValueAll(highlights);
            int whichSet = commonEffectIndex(highlights);

            if (whichSet == 1) {
                effectCombo.setSelectedIndex(1);
            } else if (whichSet == 2) {
                effectCombo.setSelectedIndex(2);
            } else {
                effectCombo.setSelectedIndex(1);
            }

            // With no shared body movement, the shared stand style chooses the quaternary entry
            // instead; for example, stand style 1 selects index 1 and 16 selects index 17. Nothing
            // after this block resets quaternaryCombo in MODE_ONE.
            if (whichPose2 == 0) {
                if (whichSet == 1) {
                    quaternaryCombo.setSelectedIndex(1);
                }
                if (whichSet == 4) {
                    quaternaryCombo.setSelectedIndex(3);
                }
                if (whichSet == 5) {
                    quaternaryCombo.setSelectedIndex(4);
                }
                if (whichSet == 6) {
                    quaternaryCombo.setSelectedIndex(5);
                }
                if (whichSet == 7) {
                    quaternaryCombo.setSelectedIndex(6);
                }
                if (whichPose2 == 34) {
                    quaternaryCombo.setSelectedIndex(7);
                }
                if (whichPose2 == 35) {
                    quaternaryCombo.setSelectedIndex(8);
                }
                if (whichSet == 9) {
                    quaternaryCombo.setSelectedIndex(9);
                }
                if (whichSet == 8) {
                    quaternaryCombo.setSelectedIndex(10);
                }
                if (whichSet == 10) {
                    quaternaryCombo.setSelectedIndex(11);
                }
                if (whichSet == 12) {
                    quaternaryCombo.setSelectedIndex(12);
                }
                if (whichSet == 11) {
                    quaternaryCombo.setSelectedIndex(13);
                }
                if (whichSet == 13) {
                    quaternaryCombo.setSelectedIndex(14);
                }
                if (whichSet == 15) {
                    quaternaryCombo.setSelectedIndex(15);
                }
                if (whichSet == 14) {
                    quaternaryCombo.setSelectedIndex(16);
                }
                if (whichSet == 16) {
                    quaternaryCombo.setSelectedIndex(17);
                }
            }

            // Inverse body table for the 38-entry list; for example, 30 selects 30, 29 selects 31
            // and 38 selects 37.
            if (whichPose2 == 1) {
                quaternaryCombo.setSelectedIndex(1);
            }
            if (whichPose2 == 4) {
                quaternaryCombo.setSelectedIndex(3);
            }
            if (whichPose2 == 18) {
                quaternaryCombo.setSelectedIndex(4);
            }
            if (whichPose2 == 5) {
                quaternaryCombo.setSelectedIndex(5);
            }
            if (whichPose2 == 6) {
                quaternaryCombo.setSelectedIndex(6);
            }
            if (whichPose2 == 7) {
                quaternaryCombo.setSelectedIndex(7);
            }
            if (whichPose2 == 34) {
                quaternaryCombo.setSelectedIndex(8);
            }
            if (whichPose2 == 35) {
                quaternaryCombo.setSelectedIndex(9);
            }
            if (whichPose2 == 9) {
                quaternaryCombo.setSelectedIndex(10);
            }
            if (whichPose2 == 8) {
                quaternaryCombo.setSelectedIndex(11);
            }
            if (whichPose2 == 10) {
                quaternaryCombo.setSelectedIndex(12);
            }
            if (whichPose2 == 12) {
                quaternaryCombo.setSelectedIndex(13);
            }
            if (whichPose2 == 11) {
                quaternaryCombo.setSelectedIndex(14);
            }
            if (whichPose2 == 13) {
                quaternaryCombo.setSelectedIndex(15);
            }
            if (whichPose2 == 15) {
                quaternaryCombo.setSelectedIndex(16);
            }
            if (whichPose2 == 14) {
                quaternaryCombo.setSelectedIndex(17);
            }
            if (whichPose2 == 16) {
                quaternaryCombo.setSelectedIndex(18);
            }
            if (whichPose2 == 17) {
                quaternaryCombo.setSelectedIndex(19);
            }
            if (whichPose2 == 19) {
                quaternaryCombo.setSelectedIndex(20);
            }
            if (whichPose2 == 20) {
                quaternaryCombo.setSelectedIndex(21);
            }
            if (whichPose2 == 21) {
                quaternaryCombo.setSelectedIndex(22);
            }
            if (whichPose2 == 22) {
                quaternaryCombo.setSelectedIndex(23);
            }
            if (whichPose2 == 23) {
                quaternaryCombo.setSelectedIndex(24);
            }
            if (whichPose2 == 24) {
                quaternaryCombo.setSelectedIndex(25);
            }
            if (whichPose2 == 25) {
                quaternaryCombo.setSelectedIndex(26);
            }
            if (whichPose2 == 26) {
                quaternaryCombo.setSelectedIndex(27);
            }
            if (whichPose2 == 27) {
                quaternaryCombo.setSelectedIndex(28);
            }
            if (whichPose2 == 28) {
                quaternaryCombo.setSelectedIndex(29);
            }
            // These are the slots moved by the extra entry at index 30; they must stay in step
            // with the MODE_ONE apply table.
            if (whichPose2 == 30) {
                quaternaryCombo.setSelectedIndex(30);
            }
            if (whichPose2 == 29) {
                quaternaryCombo.setSelectedIndex(31);
            }
            if (whichPose2 == 31) {
                quaternaryCombo.setSelectedIndex(32);
            }
            if (whichPose2 == 32) {
                quaternaryCombo.setSelectedIndex(33);
            }
            if (whichPose2 == 36) {
                quaternaryCombo.setSelectedIndex(34);
            }
            if (whichPose2 == 37) {
                quaternaryCombo.setSelectedIndex(35);
            }
            if (whichPose2 == 33) {
                quaternaryCombo.setSelectedIndex(36);
            }
            if (whichPose2 == 38) {
                quaternaryCombo.setSelectedIndex(37);
            }

            // 500 to 503 select tertiary entries 1 to 4.
            if (whichPose2 == 500) {
                tertiaryCombo.setSelectedIndex(1);
            }
            if (whichPose2 == 501) {
                tertiaryCombo.setSelectedIndex(2);
            }
            if (whichPose2 == 502) {
                tertiaryCombo.setSelectedIndex(3);
            }
            if (whichPose2 == 503) {
                tertiaryCombo.setSelectedIndex(4);
            }

            // Shared body counts seed the body selector, as in the other modes.
            int whichTime = commonSecondaryValue(highlights);
            secondaryPoseSelector.setTimeValue(whichTime);

            secondaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_OFF) {

            // In MODE_OFF the primary selector is loaded from the shared equipment move counts,
            // as in MODE_ONE.
            short whichPose1 = commonFrameValue(highlights);

            // Inverse of the MODE_OFF primary chain, which has the same pairs as MODE_ONE; for
            // example, 2520 selects index 19.
            if (whichPose1 == 0) {
                primaryCombo.setSelectedIndex(0);
            }
            if (whichPose1 == 2500) {
                primaryCombo.setSelectedIndex(1);
            }
            if (whichPose1 == 2511) {
                primaryCombo.setSelectedIndex(2);
            }
            if (whichPose1 == 2512) {
                primaryCombo.setSelectedIndex(3);
            }
            if (whichPose1 == 2517) {
                primaryCombo.setSelectedIndex(4);
            }
            if (whichPose1 == 2508) {
                primaryCombo.setSelectedIndex(5);
            }
            if (whichPose1 == 2509) {
                primaryCombo.setSelectedIndex(6);
            }
            if (whichPose1 == 2516) {
                primaryCombo.setSelectedIndex(7);
            }
            if (whichPose1 == 2510) {
                primaryCombo.setSelectedIndex(8);
            }
            if (whichPose1 == 2515) {
                primaryCombo.setSelectedIndex(9);
            }
            if (whichPose1 == 2501) {
                primaryCombo.setSelectedIndex(10);
            }
            if (whichPose1 == 2514) {
                primaryCombo.setSelectedIndex(11);
            }
            if (whichPose1 == 2502) {
                primaryCombo.setSelectedIndex(12);
            }
            if (whichPose1 == 2503) {
                primaryCombo.setSelectedIndex(13);
            }
            if (whichPose1 == 2506) {
                primaryCombo.setSelectedIndex(14);
            }
            if (whichPose1 == 2507) {
                primaryCombo.setSelectedIndex(15);
            }
            if (whichPose1 == 2513) {
                primaryCombo.setSelectedIndex(16);
            }
            if (whichPose1 == 2518) {
                primaryCombo.setSelectedIndex(17);
            }
            if (whichPose1 == 2519) {
                primaryCombo.setSelectedIndex(18);
            }
            if (whichPose1 == 2520) {
                primaryCombo.setSelectedIndex(19);
            }
            if (whichPose1 == 2524) {
                primaryCombo.setSelectedIndex(20);
            }
            if (whichPose1 == 2525) {
                primaryCombo.setSelectedIndex(21);
            }
            if (whichPose1 == 2522) {
                primaryCombo.setSelectedIndex(22);
            }
            if (whichPose1 == 2523) {
                primaryCombo.setSelectedIndex(23);
            }
            if (whichPose1 == 2526) {
                primaryCombo.setSelectedIndex(24);
            }

            // Shared equipment counts seed the primary selector.
            int whichTime = commonPoseIndex(highlights);
            primaryPoseSelector.setTimeValue(whichTime);
            primaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        if (mode == MODE_OFF) {

            // Body movement and stand style are read the same way as in MODE_ONE.
            short whichPose2 = commonPoseValueAll(highlights);
            int whichSet = commonEffectIndex(highlights);

            if (whichSet == 1) {
                effectCombo.setSelectedIndex(1);
            } else if (whichSet == 2) {
                effectCombo.setSelectedIndex(2);
            } else {
                effectCombo.setSelectedIndex(1);
            }

            // MODE_OFF's stand-style fallback uses its own index table. For example, stand style 9
            // selects quaternary index 7 here but index 9 in MODE_ONE.
            if (whichPose2 == 0) {
                if (whichSet == 1) {
                    quaternaryCombo.setSelectedIndex(1);
                }
                if (whichSet == 4) {
                    quaternaryCombo.setSelectedIndex(3);
                }
                if (whichSet == 5) {
                    quaternaryCombo.setSelectedIndex(4);
                }
                if (whichSet == 6) {
                    quaternaryCombo.setSelectedIndex(5);
                }
                if (whichSet == 7) {
                    quaternaryCombo.setSelectedIndex(6);
                }
                if (whichSet == 9) {
                    quaternaryCombo.setSelectedIndex(7);
                }
                if (whichSet == 8) {
                    quaternaryCombo.setSelectedIndex(8);
                }
                if (whichSet == 10) {
                    quaternaryCombo.setSelectedIndex(9);
                }
                if (whichSet == 12) {
                    quaternaryCombo.setSelectedIndex(10);
                }
                if (whichSet == 11) {
                    quaternaryCombo.setSelectedIndex(11);
                }
                if (whichSet == 13) {
                    quaternaryCombo.setSelectedIndex(12);
                }
                if (whichSet == 15) {
                    quaternaryCombo.setSelectedIndex(13);
                }
                if (whichSet == 14) {
                    quaternaryCombo.setSelectedIndex(14);
                }
                if (whichSet == 16) {
                    quaternaryCombo.setSelectedIndex(15);
                }
            }

            // Inverse body table, identical to MODE_ONE's; for example, 33 selects index 36.
            if (whichPose2 == 1) {
                quaternaryCombo.setSelectedIndex(1);
            }
            if (whichPose2 == 4) {
                quaternaryCombo.setSelectedIndex(3);
            }
            if (whichPose2 == 18) {
                quaternaryCombo.setSelectedIndex(4);
            }
            if (whichPose2 == 5) {
                quaternaryCombo.setSelectedIndex(5);
            }
            if (whichPose2 == 6) {
                quaternaryCombo.setSelectedIndex(6);
            }
            if (whichPose2 == 7) {
                quaternaryCombo.setSelectedIndex(7);
            }
            if (whichPose2 == 34) {
                quaternaryCombo.setSelectedIndex(8);
            }
            if (whichPose2 == 35) {
                quaternaryCombo.setSelectedIndex(9);
            }
            if (whichPose2 == 9) {
                quaternaryCombo.setSelectedIndex(10);
            }
            if (whichPose2 == 8) {
                quaternaryCombo.setSelectedIndex(11);
            }
            if (whichPose2 == 10) {
                quaternaryCombo.setSelectedIndex(12);
            }
            if (whichPose2 == 12) {
                quaternaryCombo.setSelectedIndex(13);
            }
            if (whichPose2 == 11) {
                quaternaryCombo.setSelectedIndex(14);
            }
            if (whichPose2 == 13) {
                quaternaryCombo.setSelectedIndex(15);
            }
            if (whichPose2 == 15) {
                quaternaryCombo.setSelectedIndex(16);
            }
            if (whichPose2 == 14) {
                quaternaryCombo.setSelectedIndex(17);
            }
            if (whichPose2 == 16) {
                quaternaryCombo.setSelectedIndex(18);
            }
            if (whichPose2 == 17) {
                quaternaryCombo.setSelectedIndex(19);
            }
            if (whichPose2 == 19) {
                quaternaryCombo.setSelectedIndex(20);
            }
            if (whichPose2 == 20) {
                quaternaryCombo.setSelectedIndex(21);
            }
            if (whichPose2 == 21) {
                quaternaryCombo.setSelectedIndex(22);
            }
            if (whichPose2 == 22) {
                quaternaryCombo.setSelectedIndex(23);
            }
            if (whichPose2 == 23) {
                quaternaryCombo.setSelectedIndex(24);
            }
            if (whichPose2 == 24) {
                quaternaryCombo.setSelectedIndex(25);
            }
            if (whichPose2 == 25) {
                quaternaryCombo.setSelectedIndex(26);
            }
            if (whichPose2 == 26) {
                quaternaryCombo.setSelectedIndex(27);
            }
            if (whichPose2 == 27) {
                quaternaryCombo.setSelectedIndex(28);
            }
            if (whichPose2 == 28) {
                quaternaryCombo.setSelectedIndex(29);
            }
            if (whichPose2 == 30) {
                quaternaryCombo.setSelectedIndex(30);
            }
            if (whichPose2 == 29) {
                quaternaryCombo.setSelectedIndex(31);
            }
            if (whichPose2 == 31) {
                quaternaryCombo.setSelectedIndex(32);
            }
            if (whichPose2 == 32) {
                quaternaryCombo.setSelectedIndex(33);
            }
            if (whichPose2 == 36) {
                quaternaryCombo.setSelectedIndex(34);
            }
            if (whichPose2 == 37) {
                quaternaryCombo.setSelectedIndex(35);
            }
            if (whichPose2 == 33) {
                quaternaryCombo.setSelectedIndex(36);
            }
            if (whichPose2 == 38) {
                quaternaryCombo.setSelectedIndex(37);
            }

            // 500 to 503 select tertiary entries 1 to 4.
            if (whichPose2 == 500) {
                tertiaryCombo.setSelectedIndex(1);
            }
            if (whichPose2 == 501) {
                tertiaryCombo.setSelectedIndex(2);
            }
            if (whichPose2 == 502) {
                tertiaryCombo.setSelectedIndex(3);
            }
            if (whichPose2 == 503) {
                tertiaryCombo.setSelectedIndex(4);
            }

            // Body counts seed the body selector.
            int whichTime = commonSecondaryValue(highlights);
            secondaryPoseSelector.setTimeValue(whichTime);

            secondaryPoseSelector.setLabels(editor.titleText, editor.tooltipText);

        }

        // Cleared here so that wasSpecialSelected reflects only an apply made after this load.
        lastSelectionWasSpecial = false;

        // Flags are cleared after every programmatic selection above, so nothing selected during
        // loading counts as a user change for the next applyVisuals.
        primaryChanged = false;
        secondaryChanged = false;
        poseChanged = false;
        secondaryPoseChanged = false;
        visualsChanged = false;

        // Selector display modes are synced last, from the combos' final indexes.
        updatePrimaryPose();
        updateQuaternaryPose();

    }

    /**
     * These report the selectors' end flag. Only MODE_FOUR sets it, for loaded
     * codes 2010 to 2014.
     */
    boolean hasPrimaryPose() {
        return primaryPoseSelector.isEndSelected();
    }

    boolean hasSecondaryPose() {
        return secondaryPoseSelector.isEndSelected();
    }

    /**
     * Reports lastSelectionWasSpecial. Only applyVisuals in MODE_FOUR sets it to true.
     */
    boolean wasSpecialSelected() {
        return lastSelectionWasSpecial;
    }

    /**
     * Returns the equipment movement shared by every selected overlay. It returns 0 for an empty
     * selection, for any performer without an overlay, or as soon as two values differ. For
     * example, 2511, 2511 gives 2511, while 2511, 2500 gives 0 at the second performer. A shared 0
     * and no shared value look the same, and the loaders select index 0 for both.
     */
    short commonShortValue(int set, HighlightList highlights) {
        if (highlights.isEmpty()) {
            return 0;
        }
        // -2 marks that no performer has been read yet; the first movement replaces it.
        short common = -2;
        short itemType;

        for (Performer p : (Iterable<Performer>) highlights) {
            if (!p.hasOverlayExpression()) {
                return 0;
            } else {
                itemType = p.getOverlayExpression().getEquipmentMovement();
            }
            if (common == -2) {
                common = itemType;
            } else if (common != itemType) {
                return 0;
            }
        }

        return common;
    }

    /**
     * Computes the shared equipment movement with the same empty, missing-overlay and mismatch
     * rules; loadVisuals uses it for MODE_OFF.
     */
    short commonFrameValue(HighlightList highlights) {
        if (highlights.isEmpty()) {
            return 0;
        }
        short common = -2;
        short itemType;

        for (Performer p : (Iterable<Performer>) highlights) {
            if (!p.hasOverlayExpression()) {
                return 0;
            } else {
                itemType = p.getOverlayExpression().getEquipmentMovement();
            }
            if (common == -2) {
                common = itemType;
            } else if (common != itemType) {
                return 0;
            }
        }

        return common;
    }

    /**
     * Returns the equipment move counts shared by the selection, or 127 when the selection is
     * empty, lacks an overlay or disagrees. When every performer stores 127, a second pass
     * compares the editor's built fields instead. For example, counts 8, 8 give 8; 8, 4 give 127;
     * 127, 127 with built counts 6, 6 give 6.
     */
    int commonPoseIndex(HighlightList highlights) {
        if (highlights.isEmpty()) {
            return 127;
        }
        // Integer.MIN_VALUE marks that no performer has been seen yet. Move counts are bytes, so a
        // real value can never equal it.
        int common = Integer.MIN_VALUE;
        byte itemType;

        for (Performer p : (Iterable<Performer>) highlights) {
            if (!p.hasOverlayExpression()) {
                return 127;
            } else {
                itemType = p.getOverlayExpression().getEquipmentMoveCounts();
            }
            if (common == Integer.MIN_VALUE) {
                common = itemType;
            } else if (common != itemType) {
                return 127;
            }
        }

        // 127 means no explicit value; fall back to the editor's computed fields
        if (common == 127) {
            // In the second pass, a null from buildFieldsFor for the leading performers is
            // effectively skipped, because common stays at the marker. A null after a real value
            // counts as a mismatch and returns 127. If every performer gives null, the result is
            // Integer.MIN_VALUE.
            common = Integer.MIN_VALUE;
            for (Performer p : (Iterable<Performer>) highlights) {
                if (!p.hasOverlayExpression()) {
                    return 127;
                } else {
                    int itemType2 = Integer.MIN_VALUE;
                    // buildFieldsFor is called twice per performer, once for the null test and
                    // once for the read.
                    if (editor.buildFieldsFor(p) != null) {
                        itemType2 = editor.buildFieldsFor(p).getEquipmentMoveCounts();
                    }
                    if (common == Integer.MIN_VALUE) {
                        common = itemType2;
                    } else if (common != itemType2) {
                        return 127;
                    }
                }
            }
        }

        // The result is the first-pass value, the second-pass value, or the marker when the second
        // pass found only nulls.
        return common;
    }

    /**
     * Returns the body movement shared by every selected overlay, with the same 0 results for an
     * empty selection, a missing overlay or a disagreement. For example, 34, 34 gives 34, which
     * MODE_TWO reloads as quaternary index 8.
     */
    short commonPoseValue(int set, HighlightList highlights) {
        if (highlights.isEmpty()) {
            return 0;
        }
        short common = -2;
        short itemType;

        for (Performer p : (Iterable<Performer>) highlights) {
            if (!p.hasOverlayExpression()) {
                return 0;
            } else {
                itemType = p.getOverlayExpression().getBodyMovement();
            }
            if (common == -2) {
                common = itemType;
            } else if (common != itemType) {
                return 0;
            }
        }

        return common;
    }

    /**
     * Returns the same shared body movement with the same 0 cases; MODE_ONE and MODE_OFF call this
     * one.
     */
    short commonPoseValueAll(HighlightList highlights) {
        if (highlights.isEmpty()) {
            return 0;
        }
        short common = -2;
        short itemType;

        for (Performer p : (Iterable<Performer>) highlights) {
            if (!p.hasOverlayExpression()) {
                return 0;
            } else {
                itemType = p.getOverlayExpression().getBodyMovement();
            }
            if (common == -2) {
                common = itemType;
            } else if (common != itemType) {
                return 0;
            }
        }

        return common;
    }

    /**
     * Body counterpart of commonPoseIndex. It returns the shared body move counts, or 127 when the
     * selection is empty, lacks an overlay or disagrees. When all performers store 127 it falls
     * back to the editor's built fields. For example, 4, 4 give 4, and 127, 127 with built counts
     * 2, 2 give 2.
     */
    int commonSecondaryValue(HighlightList highlights) {
        if (highlights.isEmpty()) {
            return 127;
        }
        // The byte values can never reach Integer.MIN_VALUE, so it works as the not-yet-seen
        // marker.
        int common = Integer.MIN_VALUE;
        byte itemType;

        for (Performer p : (Iterable<Performer>) highlights) {
            if (!p.hasOverlayExpression()) {
                return 127;
            } else {
                itemType = p.getOverlayExpression().getBodyMoveCounts();
            }
            if (common == Integer.MIN_VALUE) {
                common = itemType;
            } else if (common != itemType) {
                return 127;
            }
        }

        // 127 means no explicit value; fall back to the editor's computed fields
        if (common == 127) {
            // Second pass over built fields, with the same null handling as commonPoseIndex:
            // leading nulls are skipped, a later null is a mismatch, and all nulls give
            // Integer.MIN_VALUE.
            common = Integer.MIN_VALUE;
            for (Performer p : (Iterable<Performer>) highlights) {
                if (!p.hasOverlayExpression()) {
                    return 127;
                } else {
                    int itemType2 = Integer.MIN_VALUE;
                    if (editor.buildFieldsFor(p) != null) {
                        itemType2 = editor.buildFieldsFor(p).getBodyMoveCounts();
                    }
                    if (common == Integer.MIN_VALUE) {
                        common = itemType2;
                    } else if (common != itemType2) {
                        return 127;
                    }
                }
            }
        }

        return common;
    }

    /**
     * Returns the stand style shared by the selection. An empty selection falls back to the
     * editor's current settings, and a missing overlay or a disagreement gives 0. For example, 1,
     * 1 give 1 and select effect index 1, while 1, 2 give 0, which also leads the loaders to
     * select effect index 1.
     */
    private int commonEffectIndex(HighlightList highlights) {
        if (highlights.isEmpty()) {
            return editor.currentSettings().getStandStyle();
        }
        // -2 is the not-yet-seen marker, replaced by the first overlay's stand style.
        byte common = -2;
        byte itemType;

        for (Performer p : (Iterable<Performer>) highlights) {
            if (!p.hasOverlayExpression()) {
                return 0;
            } else {
                itemType = p.getOverlayExpression().getStandStyle();
            }
            if (common == -2) {
                common = itemType;
            } else if (itemType != common) {
                return 0;
            }
        }
        return common;
    }

    /**
     * Returns true as soon as one performer's overlay is in equipment group which. Performers
     * without an overlay are skipped, and an empty selection gives false. loadVisuals uses it in
     * MODE_TWO to choose between the group-2 and group-3 shared values.
     */
    boolean hasPoseOfKind(int which, HighlightList highlights) {
        for (Performer p : (Iterable<Performer>) highlights) {
            if (p.hasOverlayExpression() && p.getOverlayExpression().isEquipmentGroup(which)) {
                return true;
            }
        }
        return false;
    }

}
