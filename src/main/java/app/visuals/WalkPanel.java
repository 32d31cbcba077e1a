/*
 * Edits two walk settings for a performer selection. The style is picked with a group of toggle
 * buttons; the pace is picked with a mode combo plus two range combos that only apply at mode
 * index 4. loadSettings shows the values the selected performers share and clears the dirty flags,
 * button actions raise selectionChanged, and applyToSettings writes only the flagged settings into
 * a PerformerVisuals. loadSettings selects indexes in combos that populateChoices fills, and
 * commonFirstCode reads the owner's settings when the selection is empty.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.graph.HighlightList;
import app.sylanex.CompactTextField;
import app.sylanex.NarrowButton;
import app.sylanex.SmallLabel;
import layout.AlignedFlowLayout;

public class WalkPanel extends JPanel {
	/**
	 * Set by the first two walk buttons' actions and cleared by loadSettings; applyToSettings
	 * writes the style only while it is true.
	 */
	boolean selectionChanged=false;
	/**
	 * Gates whether applyToSettings writes the pace; loadSettings clears it.
	 */
	boolean walkChanged=false;
	
	private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
	private final ButtonGroup modeGroup = new ButtonGroup();
	private final BorderLayout panelLayout = new BorderLayout();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final NarrowButton walkTwoButton = new NarrowButton();
	private final NarrowButton walkOneButton = new NarrowButton();
	private final NarrowButton walkThreeButton = new NarrowButton();
	private final NarrowButton walkFourButton = new NarrowButton();
	private final NarrowButton walkFiveButton = new NarrowButton();
	private final JPanel buttonPanel = new JPanel();
	private final NarrowButton dontChangeButton = new NarrowButton();
	private final JPanel detailPanel = new JPanel();
	private final JPanel topRowPanel = new JPanel();
	private final SmallLabel startLabel = new SmallLabel();
	private final CompactTextField modeCombo = new CompactTextField();
	private final SmallLabel endLabel = new SmallLabel();
	private final AlignedFlowLayout detailLayout = new AlignedFlowLayout();
	private final JPanel thirdRowPanel = new JPanel();
	private final SmallLabel rangeLabelA = new SmallLabel();
	private final CompactTextField rangeComboA = new CompactTextField();
	private final SmallLabel rangeLabelB = new SmallLabel();
	private final CompactTextField rangeComboB = new CompactTextField();
	private final JPanel fourthRowPanel = new JPanel();
	private final JPanel secondRowPanel = new JPanel();
	private final SmallLabel rangeLabelC = new SmallLabel();
	/**
	 * The owning editor; it is null when the panel is built with the no-argument constructor.
	 */
	VisualsEditorPanel owner;
	
 	
	public WalkPanel() {
	    super();
	    try {
			jbInit();
	    }
	    catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	
	public WalkPanel(VisualsEditorPanel owner) {
		super();
		try {
			this.owner=owner;
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
 
    private void jbInit() {
		setBorder(emptyBorder );
		setOpaque(true);
		setLayout(panelLayout);
		buttonPanel.setLayout(buttonLayout);
		buttonLayout.setVgap(0);
		buttonLayout.setHgap(3);
		// Added without a constraint, so BorderLayout places the style buttons in the centre.
		add(buttonPanel );
		// Joins the mode group with no action listener, so choosing it does not set
		// selectionChanged.
		buttonPanel.add(dontChangeButton );
		modeGroup.add(dontChangeButton );
		dontChangeButton.setText(StringResources.getString("visualsEditor.DontChange"));
		walkOneButton.setText(StringResources.getString("visualsEditor.PnlWalk.1"));
		walkOneButton.addActionListener(new PnlWalkFirstAction(this));
		walkThreeButton.setText(StringResources.getString("visualsEditor.PnlWalk.2"));
		walkThreeButton.addActionListener(new PnlWalkSecondAction(this));
		walkTwoButton.setText(StringResources.getString("visualsEditor.PnlWalk.3"));
		walkTwoButton.addActionListener(new ChangeFlagAListener(this));

		modeGroup.add(walkOneButton );
		modeGroup.add(walkTwoButton );
		modeGroup.add(walkThreeButton );
		modeGroup.add(walkFourButton );
		modeGroup.add(walkFiveButton );
		buttonPanel.add(walkOneButton );
		buttonPanel.add(walkTwoButton );
		buttonPanel.add(walkThreeButton );
		buttonPanel.add(walkFourButton );
		walkFourButton.setText(StringResources.getString("visualsEditor.PnlWalk.7"));
		walkFourButton.addActionListener(new ChangeFlagBListener(this));
		
		buttonPanel.add(walkFiveButton );
		walkFiveButton.setText(StringResources.getString("visualsEditor.PnlWalk.8"));
		walkFiveButton.addActionListener(new ChangeFlagCListener(this));
		
		// The detail rows sit below the buttons with a preferred height of 120.
		add(detailPanel , BorderLayout.SOUTH);
		detailPanel.setPreferredSize(new Dimension(0, 120));
		startLabel.setHorizontalAlignment(SwingConstants.LEFT);
		startLabel.setWidth(60);
		endLabel.setHorizontalAlignment(SwingConstants.LEFT);
		detailPanel.add(topRowPanel , BorderLayout.NORTH);
		topRowPanel.setLayout(new BoxLayout(topRowPanel , BoxLayout.X_AXIS));
		topRowPanel.add(startLabel );
		startLabel.setText(StringResources.getString("visualsEditor.PnlWalk.4"));
		topRowPanel.add(modeCombo );
		modeCombo.addActionListener(new ChangeFlagAndRebuildListener(this));
		
		modeCombo.setFixedWidth(85);
	
		topRowPanel.add(endLabel );
		endLabel.setText(StringResources.getString("visualsEditor.PnlWalk.5"));
		detailPanel.setLayout(detailLayout);
		detailLayout.setAlignment(FlowLayout.RIGHT);
		detailLayout.setVgap(0);
		detailLayout.setHgap(0);
		detailPanel.add(secondRowPanel );
		
		secondRowPanel.setLayout(new BoxLayout(secondRowPanel , BoxLayout.X_AXIS));
		secondRowPanel.add(rangeLabelA );
		rangeLabelA.setHorizontalAlignment(SwingConstants.LEFT);
		rangeLabelA.setText(StringResources.getString("visualsEditor.PnlWalk.6"));
		rangeLabelA.setWidth(85);
		detailPanel.add(thirdRowPanel );
		
		thirdRowPanel.setLayout(new BoxLayout(thirdRowPanel , BoxLayout.X_AXIS));
		thirdRowPanel.add(rangeComboA );
		rangeComboA.setFixedWidth(85);
		rangeComboA.addActionListener(new ChangeFlagDListener(this));
		
		thirdRowPanel.add(rangeLabelC );
		rangeLabelC.setWidth(85);
		rangeLabelC.setHorizontalAlignment(SwingConstants.LEFT);
		rangeLabelC.setText(" "+StringResources.getString("visualsEditor.PnlWalk.10"));
		detailPanel.add(fourthRowPanel );
		fourthRowPanel.setLayout(new BoxLayout(fourthRowPanel , BoxLayout.X_AXIS));
		fourthRowPanel.add(rangeComboB );
		rangeComboB.setFixedWidth(85);
		rangeComboB.addActionListener(new ChangeFlagEListener(this));
		
		fourthRowPanel.add(rangeLabelB );
		rangeLabelB.setHorizontalAlignment(SwingConstants.LEFT);
		rangeLabelB.setText(" "+StringResources.getString("visualsEditor.PnlWalk.11"));
		rangeLabelB.setWidth(85);
		
	}
	
	/**
	 * Returns the walk style shared by every selected performer. An empty selection gives the
	 * owner's current style; the result is 0 as soon as one performer lacks an overlay expression
	 * or two styles differ. Styles 2, 2, 2 give 2; styles 2, 3 give 0.
	 */
	private int commonFirstCode(HighlightList performers) {
		// -2 marks that no performer has been read yet.
		int commonCode=-2;
		if(performers.isEmpty())
			return owner.currentSettings().getWalkStyle();
		
		for (Performer p : performers) {
			if(!p.hasOverlayExpression()){
				return 0;
			}
			int code=p.getOverlayExpression().getWalkStyle();
			if(commonCode==-2)
				commonCode=code;
			else if (code!=commonCode)
				return 0;
		}
		return commonCode;
	}
	
	/**
	 * Same scan over walk pace, except that an empty selection yields 0 instead of a settings
	 * value.
	 */
	private int commonSecondCode(HighlightList performers) {
		int commonCode=-2;
		if(performers.isEmpty())
			return 0;
		
		for (Performer p : performers) {
			if(!p.hasOverlayExpression()){
				return 0;
			}
			int code=p.getOverlayExpression().getWalkPace();
			if(commonCode==-2)
				commonCode=code;
			else if (code!=commonCode)
				return 0;
		}
		return commonCode;
	}

	/**
	 * The range combos and their labels are usable only while the mode combo sits on index 4.
	 */
	final void updateRangeEnabled() {
		boolean on=(modeCombo.getSelectedIndex()==4);
		rangeComboA.setEnabled(on);
		rangeLabelC.setEnabled(on);
		rangeComboB.setEnabled(on);
		rangeLabelB.setEnabled(on);
	}
	
	private int computeWalkCode() { //indexes below 4 map directly; otherwise the code comes from the two range combos
		// Indexes 0 to 3 are stored unchanged as the pace.
		if(modeCombo.getSelectedIndex()<4) return modeCombo.getSelectedIndex();
		// Each pair maps to 5 + 4*A + B, where A and B are the range combo indexes 0 to 3. For
		// example, A=2 and B=1 give 14.
		if(rangeComboA.getSelectedIndex()==0)
			if(rangeComboB.getSelectedIndex()==0) return 5;
			else if (rangeComboB.getSelectedIndex()==1) return 6;
			else if (rangeComboB.getSelectedIndex()==2) return 7;
			else if (rangeComboB.getSelectedIndex()==3) return 8;
		if(rangeComboA.getSelectedIndex()==1)
			if(rangeComboB.getSelectedIndex()==0) return 9;
			else if (rangeComboB.getSelectedIndex()==1) return 10;
			else if (rangeComboB.getSelectedIndex()==2) return 11;
			else if (rangeComboB.getSelectedIndex()==3) return 12;
		if(rangeComboA.getSelectedIndex()==2)
			if(rangeComboB.getSelectedIndex()==0) return 13;
			else if (rangeComboB.getSelectedIndex()==1) return 14;
			else if (rangeComboB.getSelectedIndex()==2) return 15;
			else if (rangeComboB.getSelectedIndex()==3) return 16;
		if(rangeComboA.getSelectedIndex()==3)
			if(rangeComboB.getSelectedIndex()==0) return 17;
			else if (rangeComboB.getSelectedIndex()==1) return 18;
			else if (rangeComboB.getSelectedIndex()==2) return 19;
			else if (rangeComboB.getSelectedIndex()==3) return 20;
		// Any pair outside 0 to 3 falls through every branch to 1.
		return 1;
	}
	
	/**
	 * Index 0 of the mode combo is the do-not-change entry, so style names start at index 1. The
	 * range combos list the values 1 to 4 at indexes 0 to 3.
	 */
	void populateChoices() {
		modeCombo.addItem(StringResources.getString("visualsEditor.DontChange"));
		for(String s:PerformerVisuals.standStyleNames){
			modeCombo.addItem(s);
		}
		// Clears the group first, so the do-not-change button ends up as the only selected style.
		modeGroup.clearSelection();
		dontChangeButton.setSelected(true);
		for(int i=0;i<4;i++){
			rangeComboA.addItem(i+1);
			rangeComboB.addItem(i+1);
			
		}
	}
	
	/**
	 * Writes the style from the first selected walk button, checked in a fixed order, and the pace
	 * from computeWalkCode. With dontChangeButton selected, no style is written even if the flag
	 * is set.
	 */
	void applyToSettings(PerformerVisuals settings) {
		if(selectionChanged){
			if(walkOneButton.isSelected()) settings.setWalkStyle(1);
			else if(walkThreeButton.isSelected()) settings.setWalkStyle(3);
 			else if(walkTwoButton.isSelected()) settings.setWalkStyle(2);
 			else if(walkFourButton.isSelected()) settings.setWalkStyle(4);
 			else if(walkFiveButton.isSelected()) settings.setWalkStyle(5);
		}
		if(walkChanged) settings.setWalkPace(computeWalkCode());
	
	}
	
	/**
	 * Shows the selection's shared values and resets both flags last, so loading counts as no
	 * edit. A later applyToSettings writes nothing until a control flags a change.
	 */
	void loadSettings(HighlightList selected){
		int code=commonFirstCode(selected);	
		// Code 0, which a disagreement or a missing overlay expression yields, selects
		// dontChangeButton.
		dontChangeButton.setSelected(code==0);
		walkOneButton.setSelected(code==1);
		walkThreeButton.setSelected(code==3);
		walkTwoButton.setSelected(code==2);
		walkFiveButton.setSelected(code==5);
		walkFourButton.setSelected(code==4);
		code=commonSecondCode(selected);
		// Paces of 4 and above belong to the range mode, so mode index 4 is chosen. For codes 5 to
		// 20 the pair is restored as A=(code-5)/4 and B=(code-5)%4, the inverse of
		// computeWalkCode; for example, 14 gives A=2, B=1.
		if(code>=4){ 
			modeCombo.setSelectedIndex(Math.max(0,4));
			if(code==5){
				//must set ranges
				rangeComboA.setSelectedIndex(0);
				rangeComboB.setSelectedIndex(0);
			}
			else if(code==6){
				rangeComboA.setSelectedIndex(0);
				rangeComboB.setSelectedIndex(1);			
			}
			else if(code==7){
				rangeComboA.setSelectedIndex(0);
				rangeComboB.setSelectedIndex(2);		
			}
			else if(code==8){
				rangeComboA.setSelectedIndex(0);
				rangeComboB.setSelectedIndex(3);		
			}
			else if(code==9){
				rangeComboA.setSelectedIndex(1);
				rangeComboB.setSelectedIndex(0);			
			}
			else if(code==10){
				rangeComboA.setSelectedIndex(1);
				rangeComboB.setSelectedIndex(1);			
			}
			else if(code==11){
				rangeComboA.setSelectedIndex(1);
				rangeComboB.setSelectedIndex(2);		
			}
			else if(code==12){
				rangeComboA.setSelectedIndex(1);
				rangeComboB.setSelectedIndex(3);		
			}
			else if(code==13){
				rangeComboA.setSelectedIndex(2);
				rangeComboB.setSelectedIndex(0);			
			}
			else if(code==14){
				rangeComboA.setSelectedIndex(2);
				rangeComboB.setSelectedIndex(1);			
			}
			else if(code==15){
				rangeComboA.setSelectedIndex(2);
				rangeComboB.setSelectedIndex(2);		
			}
			else if(code==16){
				rangeComboA.setSelectedIndex(2);
				rangeComboB.setSelectedIndex(3);		
			}
			else if(code==17){
				rangeComboA.setSelectedIndex(3);
				rangeComboB.setSelectedIndex(0);			
			}
			else if(code==18){
				rangeComboA.setSelectedIndex(3);
				rangeComboB.setSelectedIndex(1);			
			}
			else if(code==19){
				rangeComboA.setSelectedIndex(3);
				rangeComboB.setSelectedIndex(2);		
			}
			else if(code==20){
				rangeComboA.setSelectedIndex(3);
				rangeComboB.setSelectedIndex(3);		
			}
		} 
		else modeCombo.setSelectedIndex(Math.max(0,code));
		// Refreshing enablement here keeps the range combos in step with the mode just loaded.
		updateRangeEnabled();
		selectionChanged=false;
		walkChanged=false;
	}
	
}
