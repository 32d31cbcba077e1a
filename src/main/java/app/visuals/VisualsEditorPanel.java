/*
 * A dockable editor for performer visuals: five tabs each fill part of a PerformerVisuals,
 * collectFields merges them, and commitEdit writes the result into the stage model between an undo
 * snapshot and change notifications. The panel either floats in an EditorWindow or sits in its
 * parent; most layout and visibility methods act on the window when one is set and return early or
 * fall back otherwise. Listeners attached in the constructor call updateTabs and updatePanelMode
 * to reload tab contents from the current selection, while selectionStart and selectionEnd choose
 * which runs an edit touches.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.camera.AppConfig;
import app.drill.Drill;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.fontchooser.DockablePanel;
import app.fontchooser.HelperButton;
import app.graph.HighlightList;
import app.graph.StageView;
import app.sylanex.SmallButton;
import layout.AlignedFlowLayout;
import py3d.MainView;

public class VisualsEditorPanel extends DockablePanel {
    private final int collapsedHeight = 18;
    AppConfig layoutModel;
    /**
     * Window hosting the panel when it floats; null while docked, and most sizing and visibility
     * methods then return early or act on the panel itself.
     */
    EditorWindow floatingWindow = null;
    /**
     * With selectionStart, bounds the run indices that commitEdit and buildFieldsFor work on;
     * either may be the larger, and both being zero counts as no selection.
     */
    int selectionEnd;
    int selectionStart;
    int panelMode = 1;           // -1 shows the info card
    String titleText;
    String tooltipText;
    /**
     * When true, updatePanelMode shows the tabs even when the selection is empty.
     */
    boolean forceTabs = false;
    private AppWindow appContext;
    private StageView dataModel;
    private MainView scene;
    private Drill settingsSource;
    private HelperButton helpIcon;
    /**
     * Window height remembered by onDoubleClick when collapsing, restored on the next expand and
     * used by buildUi so a collapsed panel still saves its full height.
     */
    private int expandedHeight = 0;
    /**
     * Holds VisualChangeListener objects, notified in insertion order by fireBeforeChange and
     * fireChangeEvent.
     */
    private final Vector changeListeners = new Vector();

    final CardLayout cardLayout = new CardLayout();
    private final SmallButton applyButton = new SmallButton();
    private final JCheckBox stickAroundCheckBox = new JCheckBox();
    private final AlignedFlowLayout toolbarFlow = new AlignedFlowLayout();
    private final AlignedFlowLayout leftFlow = new AlignedFlowLayout();
    private final AlignedFlowLayout rightFlow = new AlignedFlowLayout();
    private final AlignedFlowLayout bottomFlow = new AlignedFlowLayout();
    private final BorderLayout rootLayout = new BorderLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final Border panelBorder;
    private final JPanel southPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    final JPanel cardPanel = new JPanel();
    private final JPanel infoPanel = new JPanel();
    private final JLabel infoLabel = new JLabel();
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final VisualsEditorPanel2 colorTabPanel = new VisualsEditorPanel2(this);
    private final BodyVisualsPanel motionTabPanel = new BodyVisualsPanel(this);
    private final VisualsPanel positionTabPanel = new VisualsPanel(this);
    private final WalkPanel timingTabPanel = new WalkPanel(this);
    private final UtilityPanel effectsTabPanel = new UtilityPanel(this);

    /**
     * Builds only the component tree, without scene, model or help icon; any exception from
     * initComponents is printed rather than thrown.
     */
    public VisualsEditorPanel() {
        this.panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public VisualsEditorPanel(MainView scene, AppWindow appContext,
            Drill settingsSource, StageView dataModel) {
        super("RealViewEditorPanel", DockablePanel.defaultRaised, appContext);
        this.panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

        // 32L is AWTEvent.MOUSE_MOTION_EVENT_MASK, so mouse-motion events are delivered to this
        // component even without a registered motion listener.
        enableEvents(32L);
        // Collaborators are assigned before initComponents because it adds helpIcon, and
        // layoutModel must be set before updateTabs checks isReady; listeners are attached only
        // after the tabs are restored and refreshed.
        try {
            this.scene = scene;
            this.dataModel = dataModel;
            this.settingsSource = settingsSource;
            this.appContext = appContext;
            this.layoutModel = scene.getInfoView().getRenderPanel();
            this.helpIcon = new HelperButton(appContext.getAppPaths().getHelperPrefix());
            initComponents();
            setHandleDraggable(true);
            setCloseVisible(true);
            setOrientation(1);
            southPanel.setBackground(appContext.getDisplayHelper().getBackgroundColor());
            // Stick-around defaults to true when nothing is stored; onStickAroundChanged writes
            // the same key back.
            stickAroundCheckBox.setSelected(appContext.getAppSettings().getControlPanelBool("VisualsTool",
                    "StickAround", true));
            setTitle(StringResources.getString("visualsEditor.VisualsEditorPanel.0"));
            restoreState();
            updateTabs();
            attachListeners(scene, settingsSource, dataModel);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lays out a centre panel holding the card panel and, at the south, a bar with the
     * stick-around box on the left and the apply and help buttons on the right.
     */
    private void initComponents() {
        setOpaque(false);
        setRaised(false);
        setLayout(new BorderLayout());
        setPanelSize(15);
        setBorder(this.panelBorder);
        setOpaque(false);
        setLayout(this.rootLayout);
        this.toolbarFlow.setVgap(0);
        this.toolbarFlow.setHgap(0);
        this.bottomFlow.setVgap(0);
        this.bottomFlow.setHgap(0);
        this.leftFlow.setVgap(0);
        this.leftFlow.setHgap(0);
        this.rightFlow.setVgap(0);
        this.rightFlow.setHgap(0);
        add(this.centerPanel);
        this.centerPanel.setLayout(new BorderLayout());

        this.stickAroundCheckBox.setFocusPainted(false);
        this.stickAroundCheckBox.addActionListener(new StickAroundListener(this));
        this.stickAroundCheckBox.setOpaque(false);
        this.stickAroundCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.stickAroundCheckBox.setText(StringResources.getString("visualsEditor.VisualsEditorPanel.5"));
        this.southPanel.setLayout(this.southLayout);
        this.centerPanel.add(this.southPanel, "South");
        this.southPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        this.southPanel.add(this.stickAroundCheckBox, "West");
        this.southPanel.add(this.buttonPanel, "East");
        this.buttonPanel.setOpaque(false);
        this.buttonPanel.setLayout(new BorderLayout());

        this.buttonPanel.add(this.helpIcon, "East");
        this.buttonPanel.add(this.applyButton, "West");

        this.applyButton.addActionListener(new ApplyListener(this));
        this.applyButton.setPreferredSize(new Dimension(100, 10));
        this.applyButton.setText(StringResources.getString("visualsEditor.VisualsEditorPanel.6"));
        // Apply starts disabled; enableApply turns it on after an edit, and commitEdit and
        // updatePanelMode turn it off again.
        this.applyButton.setEnabled(false);
        this.centerPanel.add(this.cardPanel);
        this.cardPanel.setLayout(this.cardLayout);
        this.tabbedPane.setTabPlacement(JTabbedPane.LEFT);
        this.tabbedPane.setName("tabbedPane");
        this.tabbedPane.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.tabbedPane.addTab(StringResources.getString("visualsEditor.VisualsEditorPanel.9"), null,
                this.colorTabPanel, null);
        this.tabbedPane.addTab(StringResources.getString("visualsEditor.VisualsEditorPanel.16"), null,
                this.motionTabPanel, null);
        this.tabbedPane.addTab(StringResources.getString("visualsEditor.VisualsEditorPanel.10"), null,
                this.positionTabPanel, null);
        this.tabbedPane.addTab(StringResources.getString("visualsEditor.VisualsEditorPanel.11"), null,
                this.timingTabPanel, null);
        this.tabbedPane.addTab(StringResources.getString("visualsEditor.VisualsEditorPanel.13"), null,
                this.effectsTabPanel, null);
        this.infoPanel.add(this.infoLabel);
        this.infoLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.infoLabel.setText(StringResources.getString("visualsEditor.VisualsEditorPanel.15"));
        // These card names must match the strings passed to cardLayout.show in updatePanelMode.
        this.cardPanel.add(this.tabbedPane, "tabbedPane");
        this.cardPanel.add(this.infoPanel, "pnlInfo");

        this.helpIcon.addMouseListener(new HelpClickListener(this));
    }

    /**
     * Reselects the tab stored by saveTabState, defaulting to the first tab, then primes each tab
     * and hands the effects tab the application, scene and settings source.
     */
    private void restoreState() {
        this.tabbedPane.setSelectedIndex(getApp().getAppSettings().getDisplayInt("VisualsToolTab", 0));
        this.timingTabPanel.populateChoices();
        this.colorTabPanel.reset();
        this.motionTabPanel.resetUpperMode();
        this.positionTabPanel.onShow();

        this.effectsTabPanel.setContext(getApp(), this.scene, this.settingsSource);
    }

    /**
     * Called from the constructor and by ScopeRefreshListener on each world status; does nothing
     * until the render panel's layout model reports ready.
     */
    final void updateTabs() {
        if (!this.layoutModel.isReady())
            return;
        this.colorTabPanel.populateCombos();
        this.motionTabPanel.onHide();
        this.positionTabPanel.onHide();
    }

    /**
     * Registers six listeners on scene, application and model sources; ScopeRefreshListener leads
     * to updateTabs and VisibilityHandler to updatePanelMode.
     */
    private void attachListeners(MainView scene, Drill settings, StageView model) {
        scene.getInfoView().getRenderPanel().addListener(new ScopeRefreshListener(this));

        this.appContext.getRangeWorker().addListener(new VisibilityHandler(this));

        this.appContext.getSceneSettings().addListener(new PanelRefreshListener(this));

        scene.getSceneView().addListener(new RangeChangeListener(this, model));

        model.addListener(new ModelChangeListener(this));

        scene.getStatusBar().addListener(new InfoCardListener(this, model));
    }

    /**
     * Size to persist: the floating window's width and the larger of the current height and
     * expandedHeight, so saving while collapsed keeps the expanded height; needs floatingWindow to
     * be set.
     */
    private Dimension buildUi() {
        return new Dimension(this.floatingWindow.getWidth(), Math.max(getHeight(), this.expandedHeight));
    }

    /**
     * Copies the performer's expression, overwrites only the fields that fields marks as set, and
     * stores the copy only if it became dirty; returns false for a null performer or an unchanged
     * copy, otherwise replaceExpression's result.
     */
    private boolean applyEnabledFields(Performer performer, PerformerVisuals fields)
    {
        if (performer == null) {
            return false;
        }
        PerformerVisuals result = performer.copyExpression();
        if (fields.hasWalkStyle())
        {
            result.setWalkStyle(fields.getWalkStyle());
        }
        if (fields.hasWalkPace())
        {
            result.setWalkPace(fields.getWalkPace());
        }
        if (fields.hasStandStyle())
        {
            result.setStandStyle(fields.getStandStyle());
        }
        if (fields.hasBodyType())
        {
            result.setBodyTypeId(fields.getBodyTypeId());
        }
        if (fields.hasFaceStyle())
        {
            result.setFaceStyle(fields.getFaceStyle());
        }
        if (fields.hasFaceMoveCounts())
        {
            result.setFaceMoveCounts(fields.getFaceMoveCounts());
        }
        if (fields.hasFaceAngle())
        {
            result.setFaceAngle(fields.getFaceAngle());
        }
        if (fields.hasLowerBodyFaceStyle())
        {
            result.setLowerBodyFaceStyle(fields.getLowerBodyFaceStyle());
        }
        if (fields.hasLowerBodyFaceMoveCounts())
        {
            result.setLowerBodyFaceMoveCounts(fields.getLowerBodyFaceMoveCounts());
        }
        if (fields.hasLowerBodyFaceAngle())
        {
            result.setLowerBodyFaceAngle(fields.getLowerBodyFaceAngle());
        }
        if (fields.hasHatType())
        {
            result.setHatType(fields.getHatType());
        }
        // Choosing an equipment group first clears type and movement to 0 and move counts to 127;
        // the checks below run afterwards, so values supplied in the same fields object still win.
        if (fields.hasEquipmentGroup())
        {
            result.setEquipmentGroup(fields.getEquipmentGroup());
            result.setEquipmentType(0);
            result.setEquipmentMovement(0);
            result.setEquipmentMoveCounts(127);
        }
        if (fields.hasEquipmentType())
        {
            result.setEquipmentType(fields.getEquipmentType());
        }
        if (fields.hasEquipmentMovement())
        {
            result.setEquipmentMovement(fields.getEquipmentMovement());
        }
        if (fields.hasEquipmentMoveCounts())
        {
            result.setEquipmentMoveCounts(fields.getEquipmentMoveCounts());
        }
        if (fields.hasBodyMovement())
        {
            result.setBodyMovement(fields.getBodyMovement());
        }
        if (fields.hasBodyMoveCounts())
        {
            result.setBodyMoveCounts(fields.getBodyMoveCounts());
        }
        return result.isDirty() ? performer.replaceExpression(result) : false;
    }

    /**
     * Same shape as applyEnabledFields, but each field marked in fields is reset to a fixed
     * default (0, 127 or Float.MAX_VALUE) instead of copied, so the values held in fields are
     * ignored.
     */
    private boolean applyResetFields(Performer performer, PerformerVisuals fields) {
        if (performer == null) {
            return false;
        }
        PerformerVisuals result = performer.copyExpression();
        if (fields.hasWalkStyle()) {
            result.setWalkStyle(0);
        }
        if (fields.hasWalkPace()) {
            result.setWalkPace(0);
        }
        if (fields.hasStandStyle()) {
            result.setStandStyle(0);
        }
        if (fields.hasBodyType()) {
            result.setBodyTypeId(0);
        }

        if (fields.hasFaceStyle()) {
            result.setFaceStyle(0);
        }
        if (fields.hasFaceMoveCounts()) {
            result.setFaceMoveCounts(127);
        }
        if (fields.hasFaceAngle()) {
            result.setFaceAngle(Float.MAX_VALUE);
        }
        if (fields.hasLowerBodyFaceStyle()) {
            result.setLowerBodyFaceStyle(0);
        }
        if (fields.hasLowerBodyFaceMoveCounts()) {
            result.setLowerBodyFaceMoveCounts(127);
        }
        if (fields.hasLowerBodyFaceAngle()) {
            result.setLowerBodyFaceAngle(Float.MAX_VALUE);
        }

        if (fields.hasHatType()) {
            result.setHatType(0);
        }

        if (fields.hasEquipmentGroup()) {
            result.setEquipmentGroup(0);
            result.setEquipmentType(0);
            result.setEquipmentMovement(0);
            result.setEquipmentMoveCounts(127);
        }
        if (fields.hasEquipmentType()) {
            result.setEquipmentType(0);
        }
        if (fields.hasEquipmentMovement()) {
            result.setEquipmentMovement(0);
        }
        if (fields.hasEquipmentMoveCounts()) {
            result.setEquipmentMoveCounts(127);
        }
        if (fields.hasBodyMovement()) {
            result.setBodyMovement(0);
        }
        if (fields.hasBodyMoveCounts()) {
            result.setBodyMoveCounts(127);
        }

        return result.isDirty() ? performer.replaceExpression(result) : false;
    }

    /**
     * Builds a partial PerformerVisuals holding only the groups whose pose or end is selected in
     * the position and motion tabs, copied from fields; returns null when none is selected, which
     * applyToLayer treats as nothing to do.
     */
    private PerformerVisuals selectedTabFields(PerformerVisuals fields) {
        int changed = 0;
        PerformerVisuals result = new PerformerVisuals();

        if (this.positionTabPanel.hasPrimaryPose()) {
            result.setEquipmentMoveCounts(fields.getEquipmentMoveCounts());
            result.setEquipmentMovement(fields.getEquipmentMovement());

            changed = 1;
        }
        if (this.positionTabPanel.hasSecondaryPose()) {
            result.setBodyMovement(fields.getBodyMovement());
            result.setBodyMoveCounts(fields.getBodyMoveCounts());

            changed = 1;
        }

        if (this.motionTabPanel.isUpperEndSelected()) {
            result.setFaceMoveCounts(fields.getFaceMoveCounts());
            result.setFaceStyle(fields.getFaceStyle());
            result.setFaceAngle(fields.getFaceAngle());
            result.setFaceDirection(fields.getFaceDirection());
            changed = 1;
        }

        if (this.motionTabPanel.isLowerEndSelected()) {
            result.setLowerBodyFaceMoveCounts(fields.getLowerBodyFaceMoveCounts());
            result.setLowerBodyFaceStyle(fields.getLowerBodyFaceStyle());
            result.setLowerBodyFaceAngle(fields.getLowerBodyFaceAngle());
            result.setLowerBodyFaceDirection(fields.getLowerBodyFaceDirection());
            changed = 1;
        }
        return changed != 0 ? result : null;
    }

    /**
     * Complement of selectedTabFields: copies the groups whose pose or end is not selected, and
     * leaves out both equipment and body groups while the position tab's special option was
     * selected; null if nothing is copied.
     */
    private PerformerVisuals unselectedTabFields(PerformerVisuals fields) {
        int changed = 0;
        PerformerVisuals result = new PerformerVisuals();
        if ((!this.positionTabPanel.hasPrimaryPose()) && (!this.positionTabPanel.wasSpecialSelected())) {
            result.setEquipmentMoveCounts(fields.getEquipmentMoveCounts());
            result.setEquipmentMovement(fields.getEquipmentMovement());
            changed = 1;
        }
        if ((!this.positionTabPanel.hasSecondaryPose()) && (!this.positionTabPanel.wasSpecialSelected())) {
            result.setBodyMovement(fields.getBodyMovement());
            result.setBodyMoveCounts(fields.getBodyMoveCounts());
            changed = 1;
        }

        if (!this.motionTabPanel.isUpperEndSelected()) {
            result.setFaceMoveCounts(fields.getFaceMoveCounts());
            result.setFaceStyle(fields.getFaceStyle());
            result.setFaceAngle(fields.getFaceAngle());
            result.setFaceDirection(fields.getFaceDirection());
            changed = 1;
        }
        if (!this.motionTabPanel.isLowerEndSelected()) {
            result.setLowerBodyFaceMoveCounts(fields.getLowerBodyFaceMoveCounts());
            result.setLowerBodyFaceStyle(fields.getLowerBodyFaceStyle());
            result.setLowerBodyFaceAngle(fields.getLowerBodyFaceAngle());
            result.setLowerBodyFaceDirection(fields.getLowerBodyFaceDirection());
            changed = 1;
        }
        return changed != 0 ? result : null;
    }

    /**
     * Carries only the equipment movement, and only when the position tab's special option was
     * selected; otherwise null, which makes applyToRangeStepped return false.
     */
    private PerformerVisuals copyPositionField(PerformerVisuals fields) {
        int changed = 0;
        PerformerVisuals result = new PerformerVisuals();
        if (this.positionTabPanel.wasSpecialSelected()) {
            result.setEquipmentMovement(fields.getEquipmentMovement());
            changed = 1;
        }
        return changed != 0 ? result : null;
    }

    /**
     * Copy of fields with face, lower-body face, body movement and equipment movement fields set
     * to defaults; returns null if the copy reports empty.
     */
    private PerformerVisuals neutralFields(PerformerVisuals fields) {
        PerformerVisuals result = new PerformerVisuals(fields);
        result.setFaceMoveCounts(127);
        result.setFaceStyle(0);
        result.setFaceAngle(Float.MAX_VALUE);
        result.setFaceDirection(0);
        result.setLowerBodyFaceMoveCounts(127);
        result.setLowerBodyFaceStyle(0);
        result.setLowerBodyFaceAngle(Float.MAX_VALUE);
        result.setLowerBodyFaceDirection(0);
        result.setBodyMovement(0);
        result.setBodyMoveCounts(127);
        result.setEquipmentMoveCounts(127);
        result.setEquipmentMovement(0);
        return result.isEmpty() ? null : result;
    }

    /**
     * For each run index from..to inclusive, loads that run's performers into dataModel.selected,
     * resets the fields marked in fields on each matching drag-state performer, and rewrites the
     * run only when at least one performer changed; returns whether any run was rewritten.
     */
    private boolean applyToRange(int from, int to, PerformerVisuals fields) {
        boolean changed = false;
        for (int index = from; index <= to; ++index) {
            this.dataModel.selectFromRun(index, this.dataModel.selected);
            int rowChanged = 0;
            for (Performer performer : this.dataModel.selected) {
                if (!applyResetFields(this.dataModel.getDragState().findSame(performer), fields)) continue;
                rowChanged = 1;
            }
            if (rowChanged == 0) continue;
            this.dataModel.writeRun(index);
            changed = true;
        }
        return changed;
    }

    /**
     * Applies fields on every step-th run from from to to, and only when fields carries an
     * equipment movement that isSpinEquipment accepts; otherwise returns false without touching
     * any run.
     */
    private boolean applyToRangeStepped(int from, int to, PerformerVisuals fields) {
        boolean changed;
        int step;
        int index;
        short typeId;
        if (fields == null) {
            return false;
        }
        if (!fields.hasEquipmentMovement()) {
            return false;
        }
        if (!fields.isSpinEquipment()) {
            return false;
        }
        changed = false;
        step = 1;
        typeId = fields.getEquipmentMovement();
        // Movement id picks the stride: 1035 gives step 3, so from 4 to 10 visits runs 4, 7 and
        // 10; ids other than these three visit every run.
        if (typeId == 1034) {
            step = 2;
        } else if (typeId == 1035) {
            step = 3;
        } else if (typeId == 1036) {
            step = 4;
        }

        for (index = from; index <= to; index += step) {
            this.dataModel.selectFromRun(index, this.dataModel.selected);
            int rowChanged = 0;
            for (Performer performer : this.dataModel.selected) {
                if (!applyEnabledFields(this.dataModel.getDragState().findSame(performer), fields)) continue;
                changed = true;
                rowChanged = 1;
            }
            if (rowChanged == 0) continue;
            this.dataModel.writeRun(index);
        }
        return changed;
    }

    /**
     * Applies fields to every performer in one run and writes that run back only if something
     * changed; null fields returns false without touching the selection.
     */
    private boolean applyToLayer(int index, PerformerVisuals fields) {
        if (fields == null) {
            return false;
        }
        this.dataModel.selectFromRun(index, this.dataModel.selected);
        boolean changed = false;
        Iterator iterator = this.dataModel.selected.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                if (changed) {
                    this.dataModel.writeRun(index);
                }
                return changed;
            }
            Performer item = (Performer)iterator.next();
            if (!applyEnabledFields(this.dataModel.getDragState().findSame(item), fields)) continue;
            changed = true;
        }
    }

    /**
     * The undo snapshot is taken before anything changes and saved only if some step reported a
     * change.
     */
    final void commitEdit() {
        int changed = 0;
        if (!this.stickAroundCheckBox.isSelected()) {
            // intentionally empty
        }
        this.appContext.getUndoManager().takeSnapshot(this, StringResources
                .getString("visualsEditor.VisualsEditorPanel.14") + " " + this.selectionEnd);
        // Listeners' onChanged runs after the snapshot is taken and before any edit is made.
        fireBeforeChange();
        PerformerVisuals fields = collectFields();
        // Run bounds: start 3 and end 7 give maxIndex 7 and minIndex 4; equal bounds, say 5, give
        // 5 for both, since minIndex is capped at maxIndex.
        int maxIndex = Math.max(this.selectionStart, this.selectionEnd);
        int minIndex = Math.min(Math.min(this.selectionStart, this.selectionEnd) + 1, maxIndex);
        // Emptiness is tested before the steps below, each of which passes dataModel.selected to
        // selectFromRun as its target list.
        if (this.dataModel.selected.isEmpty()) {
            this.dataModel.applyStyle(fields);
            changed = 1;
        } else {
            // Order: range reset, neutral defaults at the first run, selected-tab groups at the
            // last run, unselected-tab groups at the first run, then stepped equipment movement;
            // later steps can overwrite earlier ones on the same run.
            if (applyToRange(minIndex, maxIndex, fields))
                changed = 1;
            if (applyToLayer(minIndex, neutralFields(fields)))
                changed = 1;
            if (applyToLayer(maxIndex, selectedTabFields(fields)))
                changed = 1;
            if (applyToLayer(minIndex, unselectedTabFields(fields)))
                changed = 1;
            if (applyToRangeStepped(minIndex, maxIndex, copyPositionField(fields)))
                changed = 1;
        }
        if (changed != 0) {
            if (!this.stickAroundCheckBox.isSelected()) {
            }
            this.appContext.getUndoManager().saveSnapshot(true);
            fireChangeEvent(fields);
        }
        // Without stick-around the panel hides itself after applying; with it, the tabs reload
        // from the current selection.
        if (!this.stickAroundCheckBox.isSelected())
            onHandleAction();
        else
            updatePanelMode();
        this.applyButton.setEnabled(false);
    }

    void enableApply() {
        this.applyButton.setEnabled(true);
    }

    /**
     * saveTabState stores the selected tab index that restoreState reads back; collectFields fills
     * a fresh PerformerVisuals from the timing, color, motion and position tabs in that order.
     */
    public void saveTabState() {getApp().getAppSettings() .setDisplayInt("VisualsToolTab", this.tabbedPane.getSelectedIndex()); this.colorTabPanel.save(); this.motionTabPanel.onShow(); } public PerformerVisuals collectFields() {PerformerVisuals fields = new PerformerVisuals(); this.timingTabPanel.applyToSettings(fields); this.colorTabPanel.applyTo(fields); this.motionTabPanel.applyTo(fields); this.positionTabPanel.applyVisuals(fields); return fields;

    }

    /**
     * Guards run in order: no floating window or a hidden one does nothing, panelMode -1 shows the
     * info card even before the layout model is ready, and an unready model leaves the cards as
     * they are.
     */
    public void updatePanelMode() {
        if (this.floatingWindow == null)
            return;
        if (!this.floatingWindow.isVisible())
            return;
        if (this.panelMode == -1) {
            this.cardLayout.show(this.cardPanel, "pnlInfo");
            return;
        }
        if (!this.layoutModel.isReady())
            return;
        HighlightList selection = this.dataModel.selected;
        // Each tab reloads from the current selection and apply is disabled until the next edit
        // calls enableApply.
        this.timingTabPanel.loadSettings(selection);
        this.colorTabPanel.restore(selection);
        this.motionTabPanel.loadFrom(selection);
        this.positionTabPanel.loadVisuals(selection);
        this.applyButton.setEnabled(false);
        if ((selection.isEmpty()) && (!this.forceTabs))
            this.cardLayout.show(this.cardPanel, "pnlInfo");
        else{
            this.cardLayout.show(this.cardPanel, "tabbedPane");
        }
    }

    /**
     * True only when both bounds are 0; any other equal pair still counts as a selection.
     */
    boolean hasNoSelection() {
        if ((this.selectionEnd == 0) && (this.selectionStart == 0))
            return true;
        return false;
    }

    PerformerVisuals currentSettings() {
        return this.settingsSource.getVideoSettings();
    }

    @Override
    public void onHandleAction() {
        if (this.floatingWindow == null)
            return;
        this.floatingWindow.setVisible(false);
        this.floatingWindow.setVisibleAllowed(false);
        this.scene.getToolBar().hide();
    }

    @Override
    public void onDoubleClick() {
        if (this.floatingWindow == null)
            return;
        if (getHeight() == 18) {
            this.floatingWindow.setSize(new Dimension(getWidth(), this.expandedHeight));
            this.southPanel.setVisible(true);
        } else {
            this.expandedHeight = this.floatingWindow.getHeight();
            this.southPanel.setVisible(false);
            this.floatingWindow.setSize(new Dimension(getWidth(), 18));
        }
    }

    @Override
    public void onUnplaced() {
        // Docked: places the panel 22 pixels below the parent's top and 22 pixels in from its
        // right edge.
        if (this.floatingWindow == null) {
            setLocation(getParent().getSize().width - getSize().width - 22, 22);
            return;
        }
        this.floatingWindow.repositionNearOwner();
    }

    @Override
    public void savePosition() {
        if (this.floatingWindow == null)
            return;
        AppSettings settings = getApp().getAppSettings();
        settings.setPanelPosition(getPanelId(), this.floatingWindow.getLocation());
        if (buildUi().height > 0)
            settings.setPanelSize(getPanelId(), buildUi());
    }

    @Override
    public void applySavedPosition(Rectangle area) {
        if (this.floatingWindow == null)
            return;
        Dimension size = getApp().getAppSettings().getPanelSize(getPanelId());
        if ((size != null) && (size.height != 0))
            this.floatingWindow.setSize(size);
        Point position = getApp().getAppSettings().getDefaultPanelPosition(getPanelId());
        if (position != null)
            this.floatingWindow.setLocation(position);
        else
            onUnplaced();
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.floatingWindow != null)
            this.floatingWindow.setVisible(visible);
        else
            super.setVisible(visible);
    }

    public boolean isApplyEnabled() {
        return this.applyButton.isEnabled();
    }

    /**
     * doClick goes through the button's listeners, so this reaches commitEdit via ApplyListener
     * like a real click.
     */
    public void clickApply() {
        this.applyButton.doClick();
    }

    private void fireBeforeChange() {
        for (Object object : changeListeners) {
            VisualChangeListener listener = (VisualChangeListener) object;
            listener.onChanged();
        }
    }

    /**
     * The event carries the merged fields produced by collectFields.
     */
    private void fireChangeEvent(PerformerVisuals fields) {
        VisualChangeEvent event = new VisualChangeEvent(this);
        event.visual = fields;
        for (Object object : changeListeners) {
            VisualChangeListener listener = (VisualChangeListener)object;
            listener.onVisualChanged(event);
        }
    }

    /**
     * Null is ignored; the same listener added twice is notified twice.
     */
    public void addChangeListener(VisualChangeListener listener) {
        if (listener != null) {
            this.changeListeners.addElement(listener);
        }
    }

    /**
     * Vector.removeElement drops only the first matching entry.
     */
    public void removeChangeListener(VisualChangeListener listener) {
        this.changeListeners.removeElement(listener);
    }

    void onStickAroundChanged(ActionEvent event) {
        getApp().getAppSettings().setControlPanelBool("VisualsTool", "StickAround",
                                                       this.stickAroundCheckBox.isSelected());
    }

    /**
     * With differing bounds the layer is selectionStart + 1 (start 3, end 7 reads layer 4),
     * otherwise selectionStart itself; returns the overlay expression of the matching performer on
     * that page.
     */
    public PerformerVisuals buildFieldsFor(Performer performer) {
        int layer = 0;
        if (this.selectionStart != this.selectionEnd) {
            layer = this.selectionStart + 1;
        } else {
            layer = this.selectionStart;
        }
        return this.settingsSource.getPage(layer).findSame(performer).getOverlayExpression();
    }
}
