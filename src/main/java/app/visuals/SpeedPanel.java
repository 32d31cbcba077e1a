/*
 * Swing panel that edits a speed setting and a signed count value, switching among three
 * card-layout views: a count field with start and end radio buttons, a speed combo box, and an
 * empty view. The owner reads and writes values through package-level setters and getters, which
 * translate between combo indexes and integer codes and between the radio state and the sign of
 * the count. User edits in any view pass through the forwarder listeners to a single change
 * listener, which the owner installs with setChangeListener.
 */
package app.visuals;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.StringResources;
import app.sylanex.ArrowKeyField;
import app.sylanex.NarrowButton;
import app.sylanex.SmallLabel;
import app.widgets.HeavyweightComboBox;
import layout.AlignedFlowLayout;

public class SpeedPanel extends JPanel {
	
	// propagating changes 
	ActionListener changeListener;
	
	// layouts for nested panels
	private final AlignedFlowLayout gridLayout     = new AlignedFlowLayout();
	private final AlignedFlowLayout pnlMode1Layout = new AlignedFlowLayout();
	private final AlignedFlowLayout pnlMode2Layout = new AlignedFlowLayout();
	private final CardLayout        cardLayout     = new CardLayout();
	/**
	 * Groups the two radio buttons so that selecting one deselects the other.
	 */
	private final ButtonGroup       modeGroup      = new ButtonGroup();
	
	// components:
	private final ArrowKeyField          speedField  = new ArrowKeyField();
	private final SmallLabel             //--------------
	                     countLabel                    = new SmallLabel();
	private final JPanel                 //-------------
	                         timeRow                   = new JPanel();
	private final NarrowButton           //-------------
			                 startRadio                = new NarrowButton();
	private final NarrowButton           //-------------    
				             endRadio                  = new NarrowButton();
  	private final JPanel                 //-------------
				             radioPanel                = new JPanel();
	private final SmallLabel             //--------------
				             speedLabel                = new SmallLabel();
	private final JPanel                 //-------------- 
				             pnlMode1                  = new JPanel();
	private final JPanel                 //-----------
	                         pnlMode2                  = new JPanel();
	//------ Mode2 components:
	private final JPanel                 //-------
	                         pnlMode2Row               = new JPanel();
	private final SmallLabel             //-------
	                         label2                    = new SmallLabel();
	private final HeavyweightComboBox    //-------
				             speedCombo                = new HeavyweightComboBox();
	private final SmallLabel             //-------
				             label3                    = new SmallLabel();
	private final JPanel                 //--------
                             spacer                    = new JPanel();
	private final JPanel                 //--------
                             pnlMode3                  = new JPanel(); // empty mode
	
	// tracking state:
	private int mode = -1;
	
	/**
	 * Builds the views first and then fills the combo with eight entries: a localized first entry
	 * followed by seven fixed labels. Any action event fired while filling reaches
	 * SpeedChangeForwarder while changeListener is still null, so no change is reported during
	 * construction.
	 */
	public SpeedPanel() {
		try {
			initComponents();
			// setup: fill combobox
			speedCombo.addItem(StringResources.getString("visualsEditor.PnlSpeed.0"));
			// The order of these items must match the index-to-code tables in computeSpeedCode and
			// applySpeedCode.
			speedCombo.addItem("4");    //1033
			speedCombo.addItem("3");    //1032
			speedCombo.addItem("2");    //1031
			speedCombo.addItem("1");    //1030
			speedCombo.addItem("1/2");  //1034
			speedCombo.addItem("1/3");  //1035
			speedCombo.addItem("1/4");  //1036
			// Index 4 is the entry that computeSpeedCode maps to 1030.
			speedCombo.setSelectedIndex(4); //"1" is the default
		}
		catch (Throwable e) {
			// Because Throwable is caught, any failure here, Errors included, is only printed, and
			// the panel is left partly built.
			e.printStackTrace();
		}
	}
	//----------------------------------------------------------V
	private void initComponents() {
		//-----------------------------------------------------------------
		// COMPONENTS and LAYOUTS:
		setLayout(cardLayout);
		// "Speed" combobox --set format, then connect with the change listener:
		speedCombo.setFont(new Font("Dialog", Font.PLAIN, 10));
		// The combo sits in the mode 2 view, and its forwarder relays selections to
		// changeListener.
		speedCombo.addActionListener(new SpeedChangeForwarder(this));
		//--------------------------
        pnlMode1.setLayout(pnlMode1Layout);
        pnlMode2.setLayout(pnlMode2Layout);
        pnlMode2Layout.setVgap(0);
        pnlMode2Layout.setHgap(0);
        pnlMode2Layout.setAlignment(FlowLayout.RIGHT);
        pnlMode1Layout.setAlignment(FlowLayout.RIGHT);
        pnlMode1.setName("pnlMode1");
        pnlMode1Layout.setVgap(0);
        pnlMode1Layout.setHgap(0);
		// Each view is added under its component name, and showMode must use the same literal
		// names to switch cards.
		add(pnlMode1, pnlMode1.getName());
			// Panel row 1:
			pnlMode1.add(timeRow);
			timeRow.setLayout(new BoxLayout(timeRow, BoxLayout.X_AXIS));
			timeRow.add(speedLabel);
			speedLabel.setWidth(27);
			speedLabel.setHorizontalAlignment(SwingConstants.LEFT);
			speedLabel.setText(StringResources.getString("visualsEditor.PnlSpeed.10"));
			speedField.setWidth(25);
			// Key releases in the count field are reported as changes, so typing counts as an edit
			// as it happens.
			speedField.addKeyListener(new SpeedKeyForwarder(this));
			timeRow.add(speedField);
			countLabel.setText(StringResources.getString("visualsEditor.PnlSpeed.11"));
			timeRow.add(countLabel);
			countLabel.setWidth(130);
			countLabel.setHorizontalAlignment(SwingConstants.LEFT);
			// Panel row 2:
			pnlMode1.add(radioPanel);
			radioPanel.setLayout(gridLayout);
			gridLayout.setVgap(3);
			gridLayout.setHgap(3);
			radioPanel.add(startRadio);
			startRadio.setSelected(true);
			// startRadio uses SpeedRadioForwarder and endRadio uses SpeedEndForwarder; both only
			// relay to changeListener.
			startRadio.addActionListener(new SpeedRadioForwarder(this));
			startRadio.setWidth(70);
			modeGroup.add(startRadio);
			// Placeholder caption; setLabels replaces the text of both radios.
			startRadio.setText("START at count XXX");
			radioPanel.add(endRadio);
			endRadio.addActionListener(new SpeedEndForwarder(this));
			endRadio.setWidth(93);
			modeGroup.add(endRadio);
			endRadio.setText("END  at count XXX");
		pnlMode2.setName("pnlMode2");
		add(pnlMode2, pnlMode2.getName());
		pnlMode2.add(pnlMode2Row);
		pnlMode2Row.setLayout(new BoxLayout(pnlMode2Row, BoxLayout.X_AXIS));
		pnlMode2Row.add(label2);
		label2.setText(StringResources.getString("visualsEditor.PnlSpeed.15"));
		label2.setWidth(30);
		pnlMode2Row.add(speedCombo);
		speedCombo.setPreferredSize(new Dimension(60, 17));
		pnlMode2Row.add(label3);
		label3.setText(StringResources.getString("visualsEditor.PnlSpeed.16"));
		label3.setWidth(85);
		pnlMode2Row.add(spacer);
		pnlMode3.setName("pnlMode3");
		// The third view stays empty, so showing it hides all controls.
		add(pnlMode3, pnlMode3.getName());		
	}
	// extract code from combo
	private int computeSpeedCode() {
		// Example: index 2 returns 1032, while index 0 (the localized first entry) or -1 (nothing
		// selected) falls through to 1030, the same code as index 4.
		int index = speedCombo.getSelectedIndex();
		if (index==1) return 1033;
		if (index==2) return 1032;
		if (index==3) return 1031;
		if (index==4) return 1030;
		if (index==5) return 1034;
		if (index==6) return 1035;
		if (index==7) return 1036;
		return 1030;
	}
	// set combo from code
	private void applySpeedCode(int code) {
		int index;
		// Inverse of computeSpeedCode; an unknown code such as 999 selects index 0, which
		// computeSpeedCode then reads back as 1030.
		if (code==(1033)) index = 1;
		else if (code==(1032)) index = 2;
		else if (code==(1031)) index = 3;
		else if (code==(1030)) index = 4;
		else if (code==(1034)) index = 5;
		else if (code==(1035)) index = 6;
		else if (code==(1036)) index = 7;
		else                   index = 0;
		speedCombo.setSelectedIndex(index);
	}
	//----------------------------------------------------------V
	// set new data (user-format):
	void setSpeedCode(int s) {
		applySpeedCode(s);
	}

	void setTimeValue(int t) {
		// In this case the radio selection is left as it was.
		if (t==127) {
			// blank mode
			speedField.setText("");
		} else {
			// the sign selects the radio, the field shows the magnitude
			speedField.setValue(Math.abs(t));
			// Example: t = -5 shows 5 and selects endRadio, while t = 5 or t = 0 shows the
			// magnitude and selects startRadio.
			boolean fromEnd = t<0;
			setEndSelected(fromEnd);
		}
	}

	void setEndSelected(boolean b) {
		// Both radios are set explicitly so the pair stays consistent.
		startRadio.setSelected(!b);
		endRadio.setSelected(b);
	}
	//----------------------------------------------------------V
	// return raw data:
	int getSpeedCode() {
		return computeSpeedCode();
	}

	int getTimeValue() {
		// negative when counted from the end
		return endRadio.isSelected() ? -speedField.getValue() : speedField.getValue() ;
	}
	//----------------------------------------------------------V
	void setLabels(String start, String end) {
		// Each radio's label is built from its own argument: start gets start, end gets end.
		startRadio.setText(StringResources.getString("visualsEditor.PnlSpeed.19") + start +".");
		endRadio.setText(StringResources.getString("visualsEditor.PnlSpeed.21") + end + ".");
	}
	boolean isEndSelected() {
		return endRadio.isSelected();
	}
	
	// choose from 3 modes
	void showMode(int i) {
		// The requested mode is stored as given; 1 and 2 pick their views, and any other value,
		// such as 0 or 3, shows the empty view.
		mode = i;
		if (mode == 1) {
			cardLayout.show(this, "pnlMode1");
		} else if (mode == 2) {
			cardLayout.show(this, "pnlMode2");
		} else {
			cardLayout.show(this, "pnlMode3");
		}
		// Revalidates after switching cards so the container lays out the newly visible view.
		this.revalidate();
	}
	void setChangeListener(ActionListener l) {
    	// Only one listener is kept, so a later call replaces the earlier one, and null stops all
    	// notifications because every forwarder checks for null.
    	changeListener = l;
	}
}
