/*
 * Builds a panel of combos and radios for performer looks, fills them from the layout model's
 * assets, shows the look the highlighted performers share and writes user changes back.
 * populateCombos must run before restore, which looks assets up in what it fills. restore sets
 * every control and then clears the three change flags; the listener classes set those flags as
 * the user edits, and applyTo writes only the flagged parts onto a PerformerVisuals. A list of
 * body-to-hat index pairs lets a body choice bring back its last hat; reset loads this list and
 * save stores it.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.camera.Avatar;
import app.camera.AssetList;
import app.camera.ViewAsset;
import app.camera.ViewAssetList;
import app.core.StringResources;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.graph.HighlightList;
import app.sylanex.CompactTextField;
import app.sylanex.NarrowButton;
import app.sylanex.SmallLabel;
import layout.AlignedFlowLayout;

/**
 * Performer appearance editor panel. Presents choices for body, hat,
 * and various types of equipment.
 */
 public class VisualsEditorPanel2 extends JPanel {
    /** Groups the equipment radio buttons */
    private ButtonGroup myFormsGroup = new ButtonGroup();
     /**
      * Enclosing editor, used for enableApply, the current settings, the layout model and the app
      * settings. The no-argument constructor leaves it null.
      */
     VisualsEditorPanel myModel;
    /**
     * Body assets from the layout model, set by populateCombos; restore finds the shared body by
     * id here.
     */
    private AssetList myBodyTypes;

    /** Hat assets (group 8) */
    private ViewAsset[] myPerfHatCatSelection;

    /** Equipment assets (group 4) */
    private ViewAsset[] myBodyCatSelection;
    /**
     * Assets of groups 3, 5 and 2, which fill flagCombo2, bodyChoice2 and flagCombo in
     * populateCombos.
     */
    private ViewAsset[] myFlagCatSel2;
    private ViewAsset[] myPerfHatCatSel2;
    private ViewAsset[] myFlagCatSelection;
    /**
     * Whole view asset list, used by restore to find the shared equipment asset by id.
     */
    private ViewAssetList myViewAssetList;
    /** Holds stack of saved selections for reuse */
    final Vector LIST = new Vector();
    /** Indicators that we changed this. */
    boolean myBodyChanged = false;
    /**
     * Set by a body or hat change. applyTo writes the hat only while this is set, and restore
     * clears all three flags.
     */
    boolean myPerfHatBodyChanged = false;
    /**
     * Set when an equipment radio or combo changes, and cleared by dontChangeAction and restore.
     * applyTo touches equipment only while it is set.
     */
    boolean myFlagChanged = false;
	private boolean myIgnoreEvent;

    /** Cleared on reset */
    private final ButtonGroup resetGroup = new ButtonGroup();
    private final AlignedFlowLayout myLayoutManager = new AlignedFlowLayout();
    private final BorderLayout layoutManager = new BorderLayout();
    private final Border panelBorder =
        BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final JPanel container = new JPanel();
    private final JPanel bodyPanel = new JPanel();
    private final SmallLabel bodyTypeLabel = new SmallLabel();
    /**
     * Like the other combos, this holds the "don't change" string at index 0 after populateCombos,
     * so index 0 means no change and a higher index means a real asset.
     */
    final CompactTextField bodyCombo = new CompactTextField();
    private final JPanel eHatPanel = new JPanel();
    private final SmallLabel eqHatLabel = new SmallLabel();
    final CompactTextField eHatCombo = new CompactTextField();
    private final JPanel flagPanel = new JPanel();
    final CompactTextField flagCombo = new CompactTextField();
    private final JPanel flagPanel2 = new JPanel();
    final CompactTextField flagCombo2 = new CompactTextField();
    private final JPanel bodyChoicePanel = new JPanel();
    final CompactTextField bodyChoice = new CompactTextField();
    private final JPanel bodyChoice2Panel = new JPanel();
    final CompactTextField bodyChoice2 = new CompactTextField();
    /**
     * These four radios pair with flagCombo, flagCombo2, bodyChoice and bodyChoice2. Together with
     * radioSame and radioDontChange they sit in myFormsGroup, so only one is selected at a time.
     */
    final NarrowButton radioBodyType = new NarrowButton();
    final NarrowButton radioPerfHatBodyType = new NarrowButton();
    final NarrowButton radioFlagCat2 = new NarrowButton();
    final NarrowButton radioBodyChoice2 = new NarrowButton();
    private final NarrowButton radioSame = new NarrowButton();
    private final NarrowButton radioDontChange = new NarrowButton();
    private final JPanel crudMakePanel = new JPanel();
    private final JPanel noneTypePanel = new JPanel();
    private final JPanel dontChangePanel = new JPanel();

    /**
     * Constructor.
     */
    public VisualsEditorPanel2() {
        // Any exception while building is printed and the panel is kept, possibly only partly
        // built.
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Constructor.
     *
     * @param owner  enclosing visuals editor
     */
    public VisualsEditorPanel2(VisualsEditorPanel owner) {
        try {
            myModel = owner;
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Initialise the UI.
     */
    private void initComponents() {
        this.setBorder(panelBorder);
        this.setOpaque(true);
        this.setLayout(layoutManager);
        
        container.setLayout(myLayoutManager);
		myLayoutManager.setVgap(0);
		myLayoutManager.setHgap(0);

        // The container holds its rows top to bottom: body, hat, the empty crudMakePanel, four
        // radio-and-combo equipment rows, then the same and don't-change rows.
        this.add(container);
        bodyPanel.add(bodyTypeLabel);
        bodyTypeLabel.setFont(new Font("", Font.PLAIN, 10));
        bodyTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        bodyTypeLabel.setText(
            StringResources.getString("visualsEditor.PnlBody.9"));
        bodyTypeLabel.setWidth(110);
        bodyCombo.addItemListener(new BodyItemListener(this));
        bodyCombo.setFont(new Font("", Font.PLAIN, 10));
        container.add(bodyPanel);
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
        bodyPanel.add(bodyCombo);
        eHatCombo.addItemListener(new BodySubItemListener(this));
        eHatCombo.setFont(new Font("", Font.PLAIN, 10));
        eHatPanel.setLayout(new BoxLayout(eHatPanel, BoxLayout.X_AXIS));
        eHatPanel.add(eqHatLabel);
        eqHatLabel.setFont(new Font("", Font.PLAIN, 10));
        eqHatLabel.setWidth(110);
        eqHatLabel.setHorizontalAlignment(SwingConstants.LEFT);
        eqHatLabel.setText(
            StringResources.getString("visualsEditor.PnlBody.0"));
        eHatPanel.add(eHatCombo);
        container.add(eHatPanel);
        container.add(crudMakePanel);
        container.add(flagPanel);
        flagPanel.setLayout(new BoxLayout(flagPanel, BoxLayout.X_AXIS));
        flagPanel.add(radioBodyType);
        radioBodyType.setFont(new Font("", Font.PLAIN, 10));
        radioBodyType.addActionListener(
            new WindDefaultActionListener(this));
        radioBodyType.setText(
            StringResources.getString("visualsEditor.PnlWind.6"));
        radioBodyType.setWidth(110);
        // Each radio joins myFormsGroup, so selecting one deselects the others.
        myFormsGroup.add(radioBodyType);
        flagPanel.add(flagCombo);
        flagCombo.setFont(new Font("", Font.PLAIN, 10));
        flagCombo.addItemListener(new WindItemListener(this));
        container.add(flagPanel2);
        flagPanel2.setLayout(new BoxLayout(flagPanel2, BoxLayout.X_AXIS));
        flagPanel2.add(radioFlagCat2);
        radioFlagCat2.setFont(new Font("", Font.PLAIN, 10));
        radioFlagCat2.addActionListener(
            new WindActionListener(this));
        radioFlagCat2.setText(
            StringResources.getString("visualsEditor.PnlWind.4"));
        radioFlagCat2.setWidth(110);
        myFormsGroup.add(radioFlagCat2);
        flagPanel2.add(flagCombo2);
        flagCombo2.setFont(new Font("", Font.PLAIN, 10));
        flagCombo2.addItemListener(new WindSubItemListener(this));
        container.add(bodyChoicePanel);
        bodyChoicePanel.setLayout(new BoxLayout(bodyChoicePanel, BoxLayout.X_AXIS));
        bodyChoicePanel.add(radioPerfHatBodyType);
        radioPerfHatBodyType.setFont(new Font("", Font.PLAIN, 10));
        radioPerfHatBodyType.addActionListener(
            new EquipmentActionListener(this));
        radioPerfHatBodyType.setText(
            StringResources.getString("visualsEditor.PnlEquipment.3"));
        radioPerfHatBodyType.setWidth(110);
        myFormsGroup.add(radioPerfHatBodyType);
        bodyChoicePanel.add(bodyChoice);
        bodyChoice.setFont(new Font("", Font.PLAIN, 10));
        bodyChoice.addItemListener(new EquipmentItemListener(this));
        container.add(bodyChoice2Panel);
        bodyChoice2Panel.setLayout(new BoxLayout(bodyChoice2Panel, BoxLayout.X_AXIS));
        bodyChoice2Panel.add(radioBodyChoice2);
        radioBodyChoice2.setFont(new Font("", Font.PLAIN, 10));
        radioBodyChoice2.addActionListener(
            new EquipmentSubActionListener(this));
        radioBodyChoice2.setText(
            StringResources.getString("visualsEditor.PnlEquipment.4"));
        radioBodyChoice2.setWidth(110);
        myFormsGroup.add(radioBodyChoice2);
        bodyChoice2Panel.add(bodyChoice2);
        bodyChoice2.setFont(new Font("", Font.PLAIN, 10));
        bodyChoice2.addItemListener(new EquipmentSubItemListener(this));
        container.add(noneTypePanel);
        // The radio-only rows get a preferred height of 20.
        noneTypePanel.setPreferredSize(new Dimension(0, 20));
        noneTypePanel.setLayout(new BoxLayout(noneTypePanel, BoxLayout.X_AXIS));
        noneTypePanel.add(radioSame);
        radioSame.setFont(new Font("", Font.PLAIN, 10));
        radioSame.addActionListener(
            new OtherActionListener(this));
        radioSame.setText(
            StringResources.getString("visualsEditor.PnlEquipment.1"));
        radioSame.setWidth(160);
        myFormsGroup.add(radioSame);
        container.add(dontChangePanel);
        dontChangePanel.setPreferredSize(new Dimension(0, 20));
        dontChangePanel.setLayout(new BoxLayout(dontChangePanel, BoxLayout.X_AXIS));
        dontChangePanel.add(radioDontChange);
        radioDontChange.setFont(new Font("", Font.PLAIN, 10));
        radioDontChange.addActionListener(
            new DontChangeActionListener(this));
        radioDontChange.setText(
            StringResources.getString("visualsEditor.DontChange"));
        radioDontChange.setWidth(160);
        myFormsGroup.add(radioDontChange);
    }
    /** 
     * Stow current selections in stack for later saving */
    private void saveSelections() {
        // Serializes each entry as "body:hat" and stores the strings under the "HatSelections"
        // key. The loop has no body because its update clause does the adding.
        Vector astr = new Vector();

        for (
            Iterator _iterator = LIST.iterator();
            _iterator.hasNext();
            astr.add(((HatSelection) _iterator.next()).serialize()));

        String as[] = new String[astr.size()];
        astr.copyInto(as);
        myModel.getApp().getAppSettings().setDisplayStrings("HatSelections", as);
    }

    /**
     *  Load previous selections
     */
    private void loadSelections() {
        // Reads the strings stored under "HatSelections", skips empty ones and appends one entry
        // per remaining string. A malformed string throws from the HatSelection parser.
        String entries[] =
            myModel.getApp().getAppSettings().getDisplayStrings("HatSelections");
        int count = entries.length;
        for (int j = 0; j < count; j++) {
            String entry = entries[j];
            if (entry.length() > 0) {
                LIST.add(new HatSelection(this, entry));
            }
        }
    }

    /**
     * Restores the saved hat choice for the selected body type.
     */
    final void FeedHatCombo() {
        // Uses the body combo index as the key. With no stored entry, the hat combo is left on its
        // current item.
        HatSelection hatselection =
            getHatSelection(bodyCombo.getSelectedIndex());
        if (hatselection != null) {
            eHatCombo.setSelectedIndex(hatselection.secondaryItemId);
        }
    }

    /**
     * Retrieves the saved hat selection for the given body index.
     *
     * @param hatCat  body combo index
     * @return hat selection, or null
     */
    private HatSelection getHatSelection(int hatCat) {
        // Linear scan that returns the first entry for the index, or null when no entry has it.
        for (Iterator _iterator = LIST.iterator(); _iterator.hasNext();) {
            HatSelection hatselection = (HatSelection) _iterator.next();
            if (hatselection.primaryItemId == hatCat) {
                return hatselection;
            }
        }

        return null;
    }

    /**
     * Remembers the hat chosen for the selected body type.
     */
    final void recordSelection() {
        // Both combos must be on a real item (index 1 or more). With body 3 and hat 7, an existing
        // entry for 3 gets hat 7; otherwise a new 3:7 entry is added. The pair holds combo
        // positions, not asset ids, so it depends on the combo order built by populateCombos.
        int bodyIndex = bodyCombo.getSelectedIndex();
        if (bodyIndex < 1) {
            return;
        }
        int hatIndex = eHatCombo.getSelectedIndex();
        if (hatIndex < 1) {
            return;
        }
        HatSelection hatselection = getHatSelection(bodyIndex);
        if (hatselection == null) {
            LIST.add(new HatSelection(this, bodyIndex, hatIndex));
        } else {
            hatselection.secondaryItemId = hatIndex;
        }
    }

    /**
     * Finds the body type shared by all highlighted performers.
     *
     * @param  hlist highlights
     * @return body type id, or 0 if they differ
     */
    private short FormTypeOf(HighlightList hlist) {
        // With no highlights, the current settings' body type is returned. Otherwise every
        // performer must have an overlay expression and the same body type: bodies 5, 5 give 5;
        // bodies 5, 7 give 0; and one performer without an overlay gives 0.
        if (hlist.isEmpty()) {
            return myModel.currentSettings().getBodyTypeId();
        }
        // -2 marks that no performer has been seen yet.
        short bType2 = -2;
        for (
            Iterator _iterator = hlist.iterator(); _iterator.hasNext();) {
            Performer aPerf = (Performer) _iterator.next();
            if (!aPerf.hasOverlayExpression()) {
                return 0;
            }
            short bType1 =
                aPerf.getOverlayExpression().getBodyTypeId();
            if (bType2 == -2) {
                bType2 = bType1;
            } else if (bType1 != bType2) {
                return 0;
            }
        }

        return bType2;
    } 
    /**
     * Finds the hat type shared by all highlighted performers.
     * @param   hlist highlights
     * @return   hat type id, or 0 if they differ
     */
    private short FormTypeOf2(HighlightList hlist) {
        // Same scheme as FormTypeOf, applied to the hat type.
        if (hlist.isEmpty()) {
            return myModel.currentSettings().getHatType();
        }
        short bType1 = -2;
        for (
            Iterator _iterator = hlist.iterator(); _iterator.hasNext();) {
            Performer aPerf = (Performer) _iterator.next();
            if (!aPerf.hasOverlayExpression()) {
                return 0;
            }
            short EquipAssetType =
                aPerf.getOverlayExpression().getHatType();
            if (bType1 == -2) {
                bType1 = EquipAssetType;
            } else if (EquipAssetType != bType1) {
                return 0;
            }
        }

        return bType1;
    } 


    /**
     * Finds the equipment group shared by all highlighted performers.
     * @param   hlist highlights object
     * @return  equipment group, or 0 if they differ
     */
    private int FuzzedFlagCat(HighlightList hlist) {
        // Falls back to the current settings' equipment group when nothing is highlighted.
        if (hlist.isEmpty()) {
            return myModel.currentSettings().getEquipmentGroup();
        }
        byte iEqType1 = -2;
        byte iEqType3;
        for (
            Iterator _iterator = hlist.iterator(); _iterator.hasNext(); iEqType1 = iEqType3) {
            Performer aPerf = (Performer) _iterator.next();
            if (!aPerf.hasOverlayExpression()) {
                return 0;
            }
            iEqType3 = aPerf.getOverlayExpression().getEquipmentGroup();
            if (iEqType1 == -2) {
                continue;
            }
            if (iEqType3 != iEqType1) {
                return 0;
            }
        }

        return iEqType1;
    }


    /**
     * Finds the equipment type shared by all highlighted performers,
     * which must all use the given equipment group.
     *
     * @param iEqType  equipment group
     * @param hlist    highlights
     * @return equipment type id, or 0 if they differ
     */
    short FlagVarPicker(int iEqType, HighlightList hlist) {
        // With an empty list, the current settings' equipment type is returned without a group
        // check. Otherwise each performer needs an overlay that is in group iEqType, and all must
        // share one type, else the result is 0.
        if (hlist.isEmpty()) {
            return myModel.currentSettings().getEquipmentType();
        }
        short cItemId1 = -2;
        for (
            Iterator _iterator = hlist.iterator(); _iterator.hasNext();) {
            Performer aPerf = (Performer) _iterator.next();
            if (!aPerf.hasOverlayExpression()) {
                return 0;
            }
            if (!aPerf.getOverlayExpression().isEquipmentGroup(iEqType)) {
                return 0;
            }
            short cItemId = aPerf.getOverlayExpression().getEquipmentType();
            if (cItemId1 == -2) {
                cItemId1 = cItemId;
            } else if (cItemId != cItemId1) {
                return 0;
            }
        }

        return cItemId1;
    }
	/** Clears the selection and reloads the saved hat selections. */
	void reset() {
        // loadSelections appends to LIST, so entries already there stay.
        resetGroup.clearSelection();		
		loadSelections();
	}
    /**
     * Finds hat asset by id
     *
     * @param   objectId  asset id
     * @return  hat asset, or null
     */
    private ViewAsset methodBarrier(int objectId) {
        // Searches only the group 8 hat assets filled by populateCombos and returns null when no
        // id matches.
        for (
            int i = 0; i < myPerfHatCatSelection.length; i++) {
            ViewAsset objtEquip = myPerfHatCatSelection[i];
            if (objtEquip.isId(objectId)) {
                return objtEquip;
            }
        }

        return null;
    }

    /**
     * Saves the remembered hat selections.
     */
    public void save() {
        saveSelections();
    }
	/** 
	 *	read asset collection and populate combo boxes */
	void populateCombos() {
		// Each combo is emptied, given the "don't change" string at index 0, then filled with its
		// assets, so combo index i above 0 shows asset i - 1. Body assets come from getAssets;
		// hats are group 8, bodyChoice group 4, flagCombo group 2, flagCombo2 group 3 and
		// bodyChoice2 group 5.
		myViewAssetList = myModel.layoutModel.getViewAssets();
		bodyCombo.removeAllItems();
		bodyCombo.addItem(StringResources.getString("visualsEditor.DontChange"));
		myBodyTypes = myModel.layoutModel.getAssets();
        // The asset list is iterated through an unchecked cast to Iterable of Avatar, so each
        // element must be an Avatar or the loop throws ClassCastException.
        for (Avatar body: (Iterable<Avatar>) myBodyTypes) {
            bodyCombo.addItem(body);
        }
		eHatCombo.removeAllItems();
		eHatCombo.addItem(StringResources.getString("visualsEditor.DontChange"));

		myPerfHatCatSelection = myModel.layoutModel.getViewAssets()
			.findByGroup(8);
		for (ViewAsset equip2: myPerfHatCatSelection) {
            eHatCombo.addItem(equip2);
        }
		bodyChoice.removeAllItems();
		bodyChoice.addItem(StringResources.getString("visualsEditor.DontChange"));

		myBodyCatSelection = myModel.layoutModel.getViewAssets()
			.findByGroup(4);
		for (ViewAsset fieldtype: myBodyCatSelection) {
			bodyChoice.addItem(fieldtype);
        }
		flagCombo.removeAllItems();
		flagCombo.addItem(StringResources.getString("visualsEditor.DontChange"));

		myFlagCatSelection = myModel.layoutModel.getViewAssets()
			.findByGroup(2);
		for (ViewAsset objtEquip: myFlagCatSelection) {
			flagCombo.addItem(objtEquip);
        }
		flagCombo2.removeAllItems();
		flagCombo2.addItem(StringResources.getString("visualsEditor.DontChange"));

		myFlagCatSel2 = myModel.layoutModel.getViewAssets()
			.findByGroup(3);
		for (ViewAsset objtEquip1: myFlagCatSel2) {
			flagCombo2.addItem(objtEquip1);
        }
		bodyChoice2.removeAllItems();
		bodyChoice2.addItem(StringResources.getString("visualsEditor.DontChange"));

		myPerfHatCatSel2 = myModel.layoutModel.getViewAssets()
			.findByGroup(5);
		for (ViewAsset objtEquip2: myPerfHatCatSel2) {
			bodyChoice2.addItem(objtEquip2);
        }
	}

    /**
     * Copies the changed user selections from the UI onto the given visuals.
     *
     * @param out visuals to alter
     */
    void applyTo(PerformerVisuals out) {
        // Each part is written only when its flag is set and its combo is past index 0, so
        // untouched fields keep their value in out.
        if (myBodyChanged && bodyCombo.getSelectedIndex() > 0) {
            out.setBodyTypeId(
            	((Avatar)bodyCombo.getSelectedItem()).getId()
            );
        }
		if (myPerfHatBodyChanged && eHatCombo.getSelectedIndex() > 0) {
            out.setHatType(
                ((ViewAsset)eHatCombo.getSelectedItem()).getId()
            );
        }
		// The selected radio picks the group: flagCombo 2, flagCombo2 3, bodyChoice 4 and
		// bodyChoice2 5, the same numbers restore maps back to radios. radioSame writes group 1
		// with type 1, and any other state writes group 0.
		if (myFlagChanged) {
            if (radioBodyType.isSelected()) {
                applyEquipment(out, flagCombo, 2, 1);
            } else if (radioFlagCat2.isSelected()) {
                applyEquipment(out, flagCombo2, 3, 1);
            } else if (radioPerfHatBodyType.isSelected()) {
                applyEquipment(out, bodyChoice, 4, 3000);
            } else if (radioBodyChoice2.isSelected()) {
                applyEquipment(out, bodyChoice2, 5, 1000);
            } else if (radioSame.isSelected()) {
                out.setEquipmentGroup(1);
                out.setEquipmentType(1);
            } else {
                out.setEquipmentGroup(0);
            }
        }
    }
    /**
     * Writes the combo's asset as the equipment with the given group and movement. While the combo
     * is still on its "don't change" string (index 0), the equipment is left as is.
     */
    private void applyEquipment(PerformerVisuals out, CompactTextField combo, int group, int movement) {
        if (combo.getSelectedIndex() > 0) {
            out.setEquipmentGroup(group);
            out.setEquipmentType(((ViewAsset)combo.getSelectedItem()).getId());
            out.setEquipmentMovement(movement);
        }
    }
    /**
     *  Updates the UI controls to reflect the visuals of the highlighted
     *  performers.
     *  
     * @param in  highlighted performers
     */
    void restore(HighlightList in) {
        ViewAsset objView;
        // Needs populateCombos first. When no asset matches the shared body id, the combo goes to
        // index 0, the "don't change" entry.
        Avatar typeplayer =
            myBodyTypes.findAsset(FormTypeOf(in));
        if (typeplayer == null) {
            bodyCombo.setSelectedIndex(0);
        } else {
            bodyCombo.setSelectedItem(typeplayer);
        }
        // The hat is looked up among hat assets only, by the shared hat type.
        objView = methodBarrier(FormTypeOf2(in));
        if (objView == null) {
            eHatCombo.setSelectedIndex(0);
        } else {
            eHatCombo.setSelectedItem(objView);
        }
		// Group 1 selects radioSame, groups 2 to 5 select their radio and combo, and any other
		// value, such as 0 for mixed groups, selects radioDontChange. In every case the other
		// equipment combos go back to index 0.
		int EquipAssetType = FuzzedFlagCat(in);
        if (EquipAssetType == 1) {
            radioSame.setSelected(true);
            configureForRadio("");
            flagCombo.setSelectedIndex(0);
            flagCombo2.setSelectedIndex(0);
            bodyChoice.setSelectedIndex(0);
            bodyChoice2.setSelectedIndex(0);
        } else if (EquipAssetType == 2) {
            radioBodyType.setSelected(true);
            // Returns 0 when the performers' equipment types differ; if findById then gives null,
            // the combo shows "don't change".
            short equipmentType = FlagVarPicker(2, in);
            objView = myViewAssetList.findById(equipmentType);
            if (objView == null) {
                flagCombo.setSelectedIndex(0);
            } else {
                flagCombo.setSelectedItem(objView);
            }
			flagCombo2.setSelectedIndex(0);
			bodyChoice.setSelectedIndex(0);
			bodyChoice2.setSelectedIndex(0);
            // Called after the combos are set, so only flagCombo is left enabled; it also calls
            // enableApply on the owner.
            configureForRadio(radioBodyType.getText());
        } else if (EquipAssetType == 3) {
            radioFlagCat2.setSelected(true);
            short equipmentType = FlagVarPicker(3, in);
            objView = myViewAssetList.findById(equipmentType);
            if (objView == null) {
                flagCombo2.setSelectedIndex(0);
            } else {
                flagCombo2.setSelectedItem(objView);
            }
			flagCombo.setSelectedIndex(0);
			bodyChoice.setSelectedIndex(0);
			bodyChoice2.setSelectedIndex(0);
            configureForRadio(radioFlagCat2.getText());
        } else if (EquipAssetType == 4) {
            radioPerfHatBodyType.setSelected(true);
            short equipmentType = FlagVarPicker(4, in);
            objView = myViewAssetList.findById(equipmentType);
            if (objView == null) {
                bodyChoice.setSelectedIndex(0);
            } else {
                bodyChoice.setSelectedItem(objView);
            }
			flagCombo.setSelectedIndex(0);
			flagCombo2.setSelectedIndex(0);
			bodyChoice2.setSelectedIndex(0);
            configureForRadio(radioPerfHatBodyType.getText());
        } else if (EquipAssetType == 5) {
            radioBodyChoice2.setSelected(true);
			short equipmentType = FlagVarPicker(5, in);
            objView = myViewAssetList.findById(equipmentType);
            if (objView == null) {
                bodyChoice2.setSelectedIndex(0);
            } else {
                bodyChoice2.setSelectedItem(objView);
            }
			flagCombo.setSelectedIndex(0);
			flagCombo2.setSelectedIndex(0);
			bodyChoice.setSelectedIndex(0);
            configureForRadio(radioBodyChoice2.getText());
        } else {
            radioDontChange.setSelected(true);
            configureForRadio("");
            flagCombo.setSelectedIndex(0);
			flagCombo2.setSelectedIndex(0);
			bodyChoice.setSelectedIndex(0);
			bodyChoice2.setSelectedIndex(0);
		}

		// Cleared last, so any flag a listener set while restore moved the combos is dropped and
		// only later user edits reach applyTo.
		myPerfHatBodyChanged = false;
		myBodyChanged = false;
		myFlagChanged = false;
	}

    /**
     * Handles selection of the first flag radio button.
     *
     * @param event  action event
     */
    protected void bodyTypeAction(ActionEvent event) {
        // Marking the change here means applyTo acts on this radio even before a combo item is
        // picked, though applyEquipment writes nothing while flagCombo stays at index 0.
        configureForRadio(radioBodyType.getText());
        myFlagChanged = true;
        flagCombo.showPopup();
    }
    
    /**
     * Handles selection of the first equipment radio button.
     *
     * @param event  action event
     */
    protected void bodyChoiceAction(ActionEvent event) {
        // Same pattern as bodyTypeAction for bodyChoice, which applyTo writes as group 4.
        configureForRadio(radioPerfHatBodyType.getText());
        myFlagChanged = true;
        bodyChoice.showPopup();
    }
    
    
   /**
     * Handles selection of the second flag radio button.
     *
     * @param event  action event
     */
 
    protected void bodyChoice2Action(ActionEvent event) {
        // Enables and opens flagCombo2, the combo applyTo writes as group 3.
        configureForRadio(radioFlagCat2.getText());
        myFlagChanged = true;
        flagCombo2.showPopup();
    }
    
    /**
     * Handles selection of the second equipment radio button.
     *
     * @param event  action event
     */
    protected void bodyChoice2Action1(ActionEvent event) {
        // Enables and opens bodyChoice2, which applyTo writes as group 5.
        configureForRadio(radioBodyChoice2.getText());
        myFlagChanged = true;
        bodyChoice2.showPopup();
    }

    /**
     * Handles selection of the "same" radio button.
     *
     * @param event  action event
     */
     protected void sameAction(ActionEvent event) {
        // Marks equipment as changed so applyTo writes group 1 and type 1.
        configureForRadio(radioSame.getText());
        myFlagChanged = true;
    } 

    /**
     * Handles selection of the "don't change" radio button.
     *
     * @param event  action event
     */
    protected void dontChangeAction(ActionEvent event) {
        // Clearing the flag makes applyTo leave the equipment as it is, whatever the combos show.
        configureForRadio(radioDontChange.getText());
        myFlagChanged = false;
    } 

    /**
     * Disable all combos, except for the one belonging to the radio button
     * with the given text.
     * 
     * @param AssetType text of the selected radio button
     */
    public void configureForRadio(String AssetType) {
        // Called first, so every radio action and every restore makes applying possible.
        myModel.enableApply();

        // Radios are told apart by their text, compared ignoring case; the first matching branch
        // wins.
        if (AssetType.equalsIgnoreCase(radioBodyType.getText())) {
            flagCombo.setEnabled(true);
            flagCombo2.setEnabled(false);
            bodyChoice.setEnabled(false);
            bodyChoice2.setEnabled(false);
        } else if (AssetType.equalsIgnoreCase(radioFlagCat2.getText())) {
                flagCombo.setEnabled(false);
                flagCombo2.setEnabled(true);
                bodyChoice.setEnabled(false);
                bodyChoice2.setEnabled(false);
        } else if (AssetType.equalsIgnoreCase(radioPerfHatBodyType.getText())) {
                flagCombo.setEnabled(false);
                flagCombo2.setEnabled(false);
                bodyChoice.setEnabled(true);
                bodyChoice2.setEnabled(false);
        } else if (AssetType.equalsIgnoreCase(radioBodyChoice2.getText())) {
                flagCombo.setEnabled(false);
                flagCombo2.setEnabled(false);
                bodyChoice.setEnabled(false);
                bodyChoice2.setEnabled(true);
        } else {
                flagCombo.setEnabled(false);
                flagCombo2.setEnabled(false);
                bodyChoice.setEnabled(false);
                bodyChoice2.setEnabled(false);
        }
    } 


}
