/*
 * Swing panel that shows a performer's default visuals as seven label-and-combo rows in two
 * columns, and converts between those selections and a PerformerVisuals object. bindModel must run
 * first: it stores the AppConfig and fills the combos, and updateSizeOptions and applySettings
 * both read that model. The pattern combo's listener calls updateSizeOptions, so a pattern change
 * rebuilds the size choices from the matching asset group. collectSettings reads the combos into a
 * new PerformerVisuals, and applySettings selects entries from one, turning the object's 1-based
 * ids into 0-based combo indexes.
 */
package app.texture;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import app.core.StringResources;
import app.camera.AppConfig;
import app.camera.Avatar;
import app.camera.ViewAsset;
import app.camera.ViewAssetList;
import app.drill.PerformerVisuals;
import app.widgets.HeavyweightComboBox;
import layout.AlignedFlowLayout;

//////////////////////////////////////////////////////////////////
/** Panel for editing the default visuals of a performer
*/
public class DefaultVisualsPanel  extends JPanel
{
/**
 * Set by bindModel and null until then, so updateSizeOptions and applySettings must not run before
 * it.
 */
private AppConfig model;

private final AlignedFlowLayout columnLayout
	= new AlignedFlowLayout();

private final AlignedFlowLayout rightColumnLayout
	= new AlignedFlowLayout();

private final JPanel viewRow
	= new JPanel();
private final JLabel viewLabel
	= new JLabel();
private final HeavyweightComboBox viewCombo
	= new HeavyweightComboBox();

private final JPanel patternRow
	= new JPanel();
private final JLabel patternLabel
	= new JLabel();
private final HeavyweightComboBox patternCombo
	= new HeavyweightComboBox();

private final JPanel sizeRow
	= new JPanel();
private final JLabel sizeLabel
	= new JLabel();
private final HeavyweightComboBox sizeCombo
	= new HeavyweightComboBox();

private final JPanel colorRow
	= new JPanel();
private final JLabel colorLabel
	= new JLabel();
private final HeavyweightComboBox colorCombo
	= new HeavyweightComboBox();

private final JPanel depthRow
	= new JPanel();
private final JLabel depthLabel
	= new JLabel();
private final HeavyweightComboBox depthCombo
	= new HeavyweightComboBox();

private final JPanel shadeRow
	= new JPanel();
private final JLabel shadeLabel
	= new JLabel();
private final HeavyweightComboBox shadeCombo
	= new HeavyweightComboBox();

private final JLabel noteLabel
	= new JLabel();

private final JPanel optionRow
	= new JPanel();
private final JLabel optionLabel
	= new JLabel();
private final HeavyweightComboBox optionCombo
	= new HeavyweightComboBox();

private final JPanel warningPanel
	= new JPanel();

private final JPanel leftGrid
	= new JPanel();

private final JPanel rightGrid
	= new JPanel();

private final JPanel mainGrid
	= new JPanel();

public DefaultVisualsPanel()
{
	// Any exception from building the layout is printed and swallowed, so the panel can come back
	// only partly assembled.
	try  {
		buildLayout();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/** Create and arrange the components
*/
private void buildLayout() 
{
	setOpaque(false);
	setLayout(new BorderLayout());
	columnLayout.setVgap(0);
	rightColumnLayout.setVgap(0);
	
	add(mainGrid);
	mainGrid.setOpaque(false);
	// Zero rows with two columns lets GridLayout add rows as needed, which puts the two children,
	// leftGrid and rightGrid, side by side at equal width.
	mainGrid.setLayout(new GridLayout(0, 2));

	leftGrid.setLayout(columnLayout);
	leftGrid.setOpaque(false);
	mainGrid.add(leftGrid);

	// The warning area comes first in the left column; bindModel hides it and showWarning makes it
	// visible again.
	leftGrid.add(warningPanel);
	warningPanel.setLayout(new BorderLayout());
	warningPanel.setOpaque(false);	

	leftGrid.add(viewRow);
	viewRow.setOpaque(false);
	viewRow.setBorder(new EmptyBorder(0,0,0,0));
	viewRow.setLayout(new BoxLayout(viewRow, BoxLayout.X_AXIS));
	viewRow.add(viewLabel);
	viewLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	viewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	// In the X-axis BoxLayout the fixed 100-pixel preferred width lines the labels up as a
	// right-aligned column. The zero height leaves the row height to the combo box.
	viewLabel.setPreferredSize(new Dimension(100, 0));
	viewLabel.setText(StringResources.getString(
		"realView.RVDefaultVisualsPanel.1"));
	viewRow.add(viewCombo);
	viewCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
	
	leftGrid.add(optionRow);
	optionRow.setOpaque(false);
	optionRow.setLayout(new BoxLayout(optionRow, BoxLayout.X_AXIS));
	optionRow.add(optionLabel);
	optionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	optionLabel.setPreferredSize(new Dimension(100, 0));
	optionLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	optionLabel.setText(StringResources.getString(
		"realView.RVDefaultVisualsPanel.4"));
	optionRow.add(optionCombo);
	optionCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
	
	leftGrid.add(patternRow);
	patternRow.setOpaque(false);
	// The 10-pixel top border sets the pattern and size rows apart from the view and option rows
	// above them.
	patternRow.setBorder(new EmptyBorder(10,0,0, 0));
	patternRow.setLayout(new BoxLayout(patternRow, BoxLayout.X_AXIS));
	patternRow.add(patternLabel);
	patternLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	patternLabel.setPreferredSize(new Dimension(100, 0));
	patternLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	patternLabel.setText(StringResources.getString(
		"realView.RVDefaultVisualsPanel.7"));
	patternRow.add(patternCombo);
	// Each selection change in the pattern combo rebuilds the size combo, including changes made
	// by bindModel and applySettings.
	patternCombo.addItemListener(
		new VisualsSelectionListener(this));
	patternCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
	
	leftGrid.add(sizeRow);
	sizeRow.setOpaque(false);
	sizeRow.setLayout(new BoxLayout(sizeRow, BoxLayout.X_AXIS));
	sizeRow.add(sizeLabel);
	sizeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	sizeLabel.setPreferredSize(new Dimension(120, 0));
	sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	sizeLabel.setText(StringResources.getString(
		"realView.RVDefaultVisualsPanel.10"));
	sizeRow.add(sizeCombo);
	sizeCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
	
	rightGrid.setLayout(rightColumnLayout);
	rightGrid.setOpaque(false);
	mainGrid.add(rightGrid);

	rightGrid.add(colorRow);
	colorRow.setOpaque(false);
	colorRow.setBorder(new EmptyBorder(0,0,0,0));
	colorRow.setLayout(new BoxLayout(colorRow, BoxLayout.X_AXIS));
	colorRow.add(colorLabel);
	colorLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	colorLabel.setPreferredSize(new Dimension(100, 0));
	colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	colorLabel.setText(StringResources.getString(
		"realView.RVDefaultVisualsPanel.13"));
	colorRow.add(colorCombo);
	colorCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
	
	rightGrid.add(depthRow);
	depthRow.setOpaque(false);
	depthRow.setLayout(new BoxLayout(depthRow, BoxLayout.X_AXIS));
	depthRow.add(depthLabel);
	depthLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	depthLabel.setPreferredSize(new Dimension(100, 0));
	depthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	depthLabel.setText(StringResources.getString(
		"realView.RVDefaultVisualsPanel.16"));
	depthRow.add(depthCombo);
	depthCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
	
	rightGrid.add(shadeRow);
	shadeRow.setOpaque(false);
	shadeRow.setLayout(new BoxLayout(shadeRow, BoxLayout.X_AXIS));
	shadeRow.add(shadeLabel);
	shadeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	shadeLabel.setPreferredSize(new Dimension(100, 0));
	shadeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	shadeLabel.setText(StringResources.getString(
		"realView.RVDefaultVisualsPanel.0"));
	shadeRow.add(shadeCombo);
	shadeCombo.setFont(new Font("Dialog", Font.PLAIN, 11));

	noteLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	noteLabel.setText(StringResources.getString(
		"realView.RVDefaultVisualsPanel.22"));		
}		

//////////////////////////////////////////////////////////////
//
/** Set size combo items based on pattern combo selection
*/
void updateSizeOptions(ItemEvent e)
{
	// Maps the 0-based pattern index to a 1-based group id: index 2 gives group 3, which loads
	// findByGroup(3). Only groups 2 to 5 load assets. Group 1 (the first pattern), no selection
	// (index -1 gives 0) and any higher id leave items empty, so the size combo is just cleared.
	// The event argument is not read.
	ViewAssetList viewAssets = model.getViewAssets();
	ViewAsset[] items = { };
	int groupId = patternCombo.getSelectedIndex() + 1;
	
	if (groupId == 3) {
		items = viewAssets.findByGroup(3);
	}
	if (groupId == 2) {
		items = viewAssets.findByGroup(2);
	}
	
	if (groupId == 5) {
		items = viewAssets.findByGroup(5);
	}
	if (groupId == 4) {
		items = viewAssets.findByGroup(4);
	}
	
	// Clearing before refilling keeps entries from the previously selected group out of the list.
	sizeCombo.removeAllItems();
	for (ViewAsset item : items)
		sizeCombo.addItem(item);
}

/** Fill the combo boxes from the model
*/
public void bindModel(AppConfig model)
{
	// The model is stored before the combos are filled. Adding the first pattern item selects it
	// and fires the pattern listener, which reads the model.
	this.model = model;

	for (Avatar item : (java.util.List<Avatar>) model.getAvatars())
		viewCombo.addItem(item);

	// Assets of group 8 become the option choices.
	ViewAsset[] hats = model.getViewAssets().findByGroup(8);
	for (ViewAsset hat : hats)
		optionCombo.addItem(hat);
	
	for (String item : PerformerVisuals.bodyTypeNames)
		patternCombo.addItem(item);

	// The size combo starts empty and is filled once a pattern in groups 2 to 5 is selected.
	sizeCombo.removeAllItems();

	for (String item :PerformerVisuals.hatTypeNames)
		colorCombo.addItem(item);

	for (String item :PerformerVisuals.faceStyleNames)
		depthCombo.addItem(item);

	for (String item :PerformerVisuals.walkStyleNames)
		shadeCombo.addItem(item);

	warningPanel.setVisible(false);
}

//////////////////////////////////////////////////////////////////
//
/** Copy configuration to transfer object
*/
public PerformerVisuals collectSettings()
{
	PerformerVisuals info = new PerformerVisuals();
	
	// Precondition: bindModel has filled the view and option combos and each has a selection. The
	// selected items are cast and their ids read.
	int avatarId = ((Avatar) viewCombo.getSelectedItem()).getId();
	info.setBodyTypeId(avatarId);
	
	int hatId = ((ViewAsset) optionCombo.getSelectedItem()).getId();
	info.setHatType(hatId);
	
	// Stored ids are combo indexes plus one, so the first pattern entry is group 1.
	int gid = patternCombo.getSelectedIndex()+1;	
	info.setEquipmentGroup(gid);
	
	// Group 1 has no size choices, so equipment type 0 is stored instead of reading the empty size
	// combo. Every other group needs a size entry selected.
	if (info.isEquipmentGroup(1)) { 
		info.setEquipmentType(0);
	} else {
		int assetId = ((ViewAsset) sizeCombo.getSelectedItem()).getId();
		info.setEquipmentType(assetId);
	};
	
	// Same 1-based scheme: the second color entry stores walk style 2. The depth combo gives the
	// stand style and the shade combo gives the face style.
	int walkId = colorCombo.getSelectedIndex() + 1;
	info.setWalkStyle(walkId);
	
	int standId = depthCombo.getSelectedIndex() + 1;
	info.setStandStyle(standId);
	
	int faceId = shadeCombo.getSelectedIndex() + 1;
	info.setFaceStyle(faceId);
	
	// Face style 2, the second shade entry, also resets the face angle to 0.
	if (info.getFaceStyle() == 2) {
		info.setFaceAngle(0.00f);
	}
	
	return info;
}

/** Set values entered by user from transfer object
@param info transfer object
*/
public void applySettings(PerformerVisuals info)
{
	// A null argument is treated as a fresh PerformerVisuals. With no hat type, that still resets
	// the option combo below to its first entry.
	if (info == null)
		info = new PerformerVisuals();

	if (info.hasBodyType()) {
		int avatarId = info.getBodyTypeId();
		Avatar item = model.getAvatars().findAsset(avatarId);
		viewCombo.setSelectedItem(item);
	}

	if (info.hasHatType()) {
		int id = info.getHatType();
		ViewAsset choice = model.getViewAssets().findById(id);
		optionCombo.setSelectedItem(choice);
	} else {
		// Without a hat type the first option entry is selected, which needs the option combo to
		// be non-empty.
		optionCombo.setSelectedIndex(0);
	}
	
	// The pattern is set before the equipment type because the pattern listener rebuilds the size
	// combo. Selecting the size first would search the old group's list.
	if (info.hasEquipmentGroup()) {
		int itemId = info.getEquipmentGroup()-1;
		patternCombo.setSelectedIndex(itemId);
	}	
	
	if (info.hasEquipmentType()) {
		int iid = info.getEquipmentType();
		ViewAsset item = model.getViewAssets().findById(iid);
		sizeCombo.setSelectedItem(item);
	}

	if (info.hasWalkStyle()) {
		// Stored ids are 1-based: walk style 3 selects combo index 2. The stand and face styles
		// below follow the same rule.
		int wId = info.getWalkStyle()-1;
		colorCombo.setSelectedIndex(wId);
	}

	if (info.hasStandStyle()) {
		int sId = info.getStandStyle()-1;
		depthCombo.setSelectedIndex(sId);
	}

	if (info.hasFaceStyle()) {
		int fId = info.getFaceStyle()-1;
		shadeCombo.setSelectedIndex(fId);
	}
}

/** Show the warning area
*/
public void showWarning(String text)
{
	warningPanel.setVisible(true);
}

}
