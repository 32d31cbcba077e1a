/*
 * Builds the Swing panel for the sequential tool and relays edits to a ControlPanel command sink.
 * Each input gets a small listener that sends a fixed command name through resetInt: "stepOff" and
 * "dropOff" on key releases in the two count fields, "multiseg" when the step button fires, and
 * "Revert" from the revert button. Stride, distance, compass angle and lock state live in
 * subpanels built with the same sink, and the getters and setters here pass straight through to
 * them or to the count fields. commandName turns the current counts into text.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.coords.CoordFormatter;
import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.CompassPanel2;
import app.sylanex.ControlPanel;
import app.sylanex.HVLockPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.StrideDistancePanel;
import app.sylanex.TinyButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class SequentialToolPanel extends ToolPanel {

	/**
	 * Package-visible so the listener classes can send commands through it; only the two-argument
	 * constructor sets it.
	 */
	ControlPanel commandSink;
	private CoordFormatter formatter;
	private  AcceptButton acceptButton;
	private StrideDistancePanel strideDistance;
	private CompassPanel2 compassPanel;
	private HVLockPanel lockPanel;
	private SmallButton revertButton = new SmallButton();
	private SmallLabel firstCountLabel = new SmallLabel();
	private ArrowKeyField firstCountField = new ArrowKeyField();
	private SmallLabel secondCountLabel = new SmallLabel();
	private ArrowKeyField secondCountField = new ArrowKeyField();
	private SmallLabel startLabel = new SmallLabel();
	private SmallLabel endLabel = new SmallLabel();
	private TinyButton stepButton = new TinyButton();
	private JPanel mainRow = new JPanel();
	private JPanel centerPanel = new JPanel();
	private JPanel southPanel = new JPanel();
	private JPanel firstRow = new JPanel();
	private JPanel secondRow = new JPanel();
	private BorderLayout mainLayout = new BorderLayout();
	private AlignedFlowLayout mainRowLayout = new AlignedFlowLayout();
	private ColumnLayout secondRowLayout = new ColumnLayout();
	private ColumnLayout firstRowLayout = new ColumnLayout();
	private BorderLayout southLayout = new BorderLayout();
	private JPanel controlsPanel = new JPanel();
	private BorderLayout centerLayout = new BorderLayout();
	private ColumnLayout controlsLayout = new ColumnLayout();
    private Border distanceBorder = BorderFactory.createEmptyBorder(0,0,2,0);
    private Border lockBorder = BorderFactory.createEmptyBorder(0,8,0,0);
	private Border centerBorder = BorderFactory.createEmptyBorder(5,5,0,0);
	private ScaledLabel hintLabel = new ScaledLabel();
	private JPanel resetRow = new JPanel();
	private SmallButton resetButton = new SmallButton();
	private BorderLayout resetLayout = new BorderLayout();
    private Border panelBorder = BorderFactory.createEmptyBorder(3,3,3,3);
    private Border southBorder = BorderFactory.createEmptyBorder(3,0,0,0);

	/**
	 * Builds the subpanels and layout without a command sink; any exception is printed and
	 * swallowed.
	 */
	public SequentialToolPanel() {

		try {
			acceptButton = new AcceptButton();
			lockPanel = new HVLockPanel();
			strideDistance = new StrideDistancePanel();
			compassPanel = new CompassPanel2();
			buildLayout();                              	
		} catch(Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * Creates the accept button and the lock, stride/distance and compass subpanels with the sink,
	 * so all of them report to the same ControlPanel as this panel's listeners.
	 */
	public SequentialToolPanel(ControlPanel commandSink,
			CoordFormatter formatter) {


		try {
			this.commandSink = commandSink;
			this.formatter = formatter;
			acceptButton = new AcceptButton(this.commandSink);
			lockPanel = new HVLockPanel(this.commandSink);
			strideDistance = new StrideDistancePanel(this.commandSink);
			compassPanel = new CompassPanel2(this.commandSink);
			// Comes last because buildLayout sets borders on and places strideDistance, lockPanel
			// and compassPanel, which are still null before this point.
			buildLayout();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() {
		this.setLayout(mainLayout);
		this.setSize(new Dimension(275,131));

		//revert button
		revertButton.setText(StringResources.
			getString("toolPanels.SequentialToolPanel.0"));
		revertButton.setFixedWidth(110);
		revertButton.addActionListener(new SequentialRevertListener(this));

		firstCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		firstCountLabel.setText(StringResources.
			getString("toolPanels.SequentialToolPanel.2"));
		firstCountLabel.setWidth(65);

		//configure first count field
		firstCountField.setWidth(30);
		// Every key release in either count field sends a command, so the sink sees each edit as
		// it is typed rather than on focus loss.
		firstCountField.addKeyListener(new StepOffKeyListener(this)); 


		//configure second count label
		secondCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		secondCountLabel.setText(StringResources.
			getString("toolPanels.SequentialToolPanel.4"));
		secondCountLabel.setWidth(65);

		//configure second count field
		secondCountField.setWidth(30);
		secondCountField.addKeyListener(new DropOffKeyListener(this));

		//configure start and end labels
		startLabel.setText(StringResources.
			getString("toolPanels.SequentialToolPanel.6"));
		endLabel.setText(StringResources.
			getString("toolPanels.SequentialToolPanel.7"));

		//configure multi-seg. button
		stepButton.setOpaque(false);
		stepButton.setText(StringResources.
			getString("toolPanels.SequentialToolPanel.8"));
		// Toggling the step button sends "multiseg"; isStepSelected reads its state back.
		stepButton.addActionListener(new MultisegListener(this));

		//reset button
		resetButton.setText(StringResources.
			getString("toolPanels.SequentialToolPanel.10"));
		resetButton.setFixedWidth(110);
		resetButton.addActionListener(new ToolResetListener(this));

		//ugly layout setup
		mainRow.setLayout(mainRowLayout);
		secondRow.setLayout(secondRowLayout);
		firstRow.setLayout(firstRowLayout);
		southPanel.setLayout(southLayout);
		// Zero gaps pack the stride panel, both count rows and the step button tightly into the
		// west column.
		mainRowLayout.setHgap(0);
		mainRowLayout.setVgap(0);
		centerPanel.setLayout(centerLayout);
		controlsPanel.setLayout(controlsLayout);
		strideDistance.setBorder(distanceBorder);
		lockPanel.setBorder(lockBorder);
		centerPanel.setBorder(centerBorder);
		centerPanel.setOpaque(false);
		// A small 9-point plain font keeps the hint compact in the south strip.
		hintLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
                hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		hintLabel.setText(StringResources.
			getString("toolPanels.SequentialToolPanel.13"));
		resetRow.setLayout(resetLayout);

		//change background colors
                this.setBorder(panelBorder);
		setOpaque(false);
		mainRow.setOpaque(false);
		compassPanel.setOpaque(false);
                southPanel.setBorder(southBorder);
		southPanel.setOpaque(false);
		resetRow.setOpaque(false);
		controlsPanel.setOpaque(false);
		firstRow.setOpaque(false);
		secondRow.setOpaque(false);

		//add to panels, yes this is ugly
		mainRow.add(strideDistance);
		mainRow.add(firstRow);
		mainRow.add(secondRow);
		mainRow.add(stepButton);

		secondRow.add(secondCountLabel);
		secondRow.add(secondCountField);
		secondRow.add(endLabel);

		firstRow.add(firstCountLabel);
		firstRow.add(firstCountField);
		firstRow.add(startLabel);

		controlsPanel.add(compassPanel);
		controlsPanel.add(lockPanel);
		southPanel.add(revertButton, BorderLayout.EAST);
		southPanel.add(acceptButton, BorderLayout.WEST);
		centerPanel.add(controlsPanel, BorderLayout.WEST);

		// The west column holds the stride/distance panel, both count rows and the step button;
		// the center holds the compass and lock controls with the reset row below; the south holds
		// accept, hint and revert.
		this.add(mainRow, BorderLayout.WEST);
		this.add(southPanel, BorderLayout.SOUTH);
		this.add(centerPanel, BorderLayout.CENTER);

		// The hint takes the center of the south strip, between accept on the left and revert on
		// the right.
		southPanel.add(hintLabel, BorderLayout.CENTER);

		centerPanel.add(resetRow, BorderLayout.SOUTH);
		// resetRow uses a BorderLayout, so the reset button sits at its right edge.
		resetRow.add(resetButton, BorderLayout.EAST);

	}

	public boolean isStepSelected() {
		return stepButton.isSelected();
	}

	public void setStepEnabled(boolean b) {
		stepButton.setEnabled(b);
	}

	public void setStartValue(float v) {
		strideDistance.setStride(v);
	}

	public void setEndValue(float v) {
		strideDistance.setDistance(v);
	}

	public void setFirstCount(int v) {
		firstCountField.setValue(v);
	}

	public void setSecondCount(int v) {
		secondCountField.setValue(v);
	}

	/**
	 * Passes the value to the compass panel as its angle; getSpacing reads it back from there.
	 */
	public void setSpacing(double a) {

		compassPanel.setAngle(a);
	}

	/**
	 * Only asks the stride/distance panel to focus its stride input; no field values are changed
	 * here.
	 */
	public void clearValues() { strideDistance.focusStride(); }

	/**
	 * Sequencing counts as enabled exactly when lockPanel reports that it is locked.
	 */
	public boolean isSequenceEnabled() { return lockPanel.isLocked(); }
	public int getFirstCount() { return firstCountField.getValue(); }
	public int getSecondCount() { return secondCountField.getValue(); }
	public float getStartValue() { return strideDistance.getDistance(); }
	public float getEndValue() { return strideDistance.getStride(); }
	public double getSpacing() { return compassPanel.getAngle(); }
	public void setRevertEnabled(boolean b) { resetButton.setEnabled(b); }

	/**
	 * Lists each count above zero followed by its resource word and a space; e.g. first 3 and
	 * second 0 give "3 ", then resource 15 and a trailing space. If both counts are zero or less,
	 * the result is empty.
	 */
	@Override
	public String commandName() {
		StringBuffer command = new StringBuffer();
		if(firstCountField.getValue() > 0) {
			command.append(firstCountField.getValue()
					+ " " +
					StringResources.getString(
					"toolPanelCommandToString.15") + " ");
		}
		if(secondCountField.getValue() > 0) {
			command.append(secondCountField.getValue()
					+ " " +
					StringResources.getString(
					"toolPanelCommandToString.16") + " ");
		}
		return command.toString();
	}

}
