/*
 * Builds the Swing panel for the rotate tool and relays its controls to a ControlPanel command
 * sink. Small listener classes call back into this panel or go straight to commandSink, sending
 * command names such as "Angle", "Mirror", "Reset" and "Revert" through resetInt. The panel keeps
 * the chosen mirror direction in a field that updateMirrorEnabled derives from the two icon
 * toggles, plus an active flag that gates icon clicks. Angles are shown in degrees in the text
 * field and converted on read for callers that want radians. Checkbox states are loaded from app
 * settings at construction and written back when accept fires.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.fontchooser.MenuItemButton;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyTextField;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.widgets.PaddedTextArea;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class RotateToolPanel extends ToolPanel {

	/**
	 * Values held by direction: no mirroring, same direction or opposite direction; getDirection
	 * returns one of these.
	 */
	public final int NONE = 0;
	public final int SAME = 1;
	public final int OPPOSITE = 2;

	/**
	 * Receives the commands from this panel and its listeners, which reach it through this
	 * package-visible field; only the two-argument constructor sets it.
	 */
	ControlPanel commandSink;
	private AcceptButton acceptButton;

	/**
	 * True only while onAngleKeyReleased is sending the angle, so setAngleRadians and
	 * setAngleDegrees leave the field text alone during that call.
	 */
	private boolean suppressAngleEvents = false;

	/**
	 * Derived by updateMirrorEnabled from the icon selections, and forced to NONE by
	 * setActive(false) and resetState.
	 */
	private int direction = 0;
	/**
	 * Icon clicks are ignored until setActive(true) has been called.
	 */
	private boolean active = false;
    private final SmallLabel rotateSameLabel = new SmallLabel();
    private MenuItemButton rotateSameIcon;
    private MenuItemButton rotateOppIcon;
    private final SmallLabel rotateOppLabel = new SmallLabel();
    private final SmallButton revertButton = new SmallButton();
    private final ArrowKeyTextField angleField = new ArrowKeyTextField();
    private final SmallLabel titleLabel = new SmallLabel();
    /**
     * Package-visible so RotateMirrorListener and ShowSymbolsListener3 can read the selection of
     * this box and of mirrorCenterBox.
     */
    final TinyButton showSymbolsBox = new TinyButton();
    final TinyButton mirrorCenterBox = new TinyButton();
    private final JPanel angleRow = new JPanel();
    private final JPanel iconRow = new JPanel();
    private final JPanel westPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final AlignedFlowLayout westLayout = new AlignedFlowLayout();
    private final ColumnLayout iconLayout = new ColumnLayout();
    private final ColumnLayout angleLayout = new ColumnLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final JPanel eastPanel = new JPanel();
    private final SmallButton resetButton = new SmallButton();
    private final BorderLayout eastLayout = new BorderLayout();
    private final PaddedTextArea infoArea = new PaddedTextArea();
    private final Border panelBorder = BorderFactory.createEmptyBorder(3,3,3,3);
    private final Border southBorder = BorderFactory.createEmptyBorder(3,0,0,0);

	/**
	 * Builds the layout without a command sink or loaded icons; any exception is printed and
	 * swallowed, so the panel may be only partly built.
	 */
	public RotateToolPanel() {

		try {
			acceptButton = new AcceptButton();

			buildLayout();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/*
	 * Constructor with commandSink. The commandSink is the ControlPanel
	 * that processes all the commands from the buttons, etc.
	 */
	public RotateToolPanel(ControlPanel commandSink) {

		try {
			this.commandSink = commandSink;
			acceptButton = new AcceptButton(this.commandSink);

			//initialize mirror icons
			rotateSameIcon = new  MenuItemButton(this.commandSink.
					getApp().getAppPaths().loadIcon("rotateSame.png"));
			rotateOppIcon = new  MenuItemButton(this.commandSink.
					getApp().getAppPaths().loadIcon("rotateOpp.png"));

			// Runs only after both icons exist, since buildLayout attaches mouse listeners to them
			// and fixes their size.
			buildLayout();

			// Both checkboxes start from the stored settings under "AllTools"/"ShowSymbols" and
			// "PushTool"/"MirrorCenterPoints", which RotateMirrorListener writes back on accept;
			// false is passed as the default.
			showSymbolsBox.setSelected(this.commandSink.getApp().getAppSettings().getControlPanelBool(
					"AllTools", "ShowSymbols", false));

			mirrorCenterBox.setSelected(this.commandSink.getApp().getAppSettings().getControlPanelBool("PushTool", "MirrorCenterPoints",
						false));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/** Configure the layout of the output panels and edit fields. */
	private void buildLayout() {

		// Set up this panel
		infoArea.setBorder(null);
		this.setLayout(mainLayout);
		this.setSize(new Dimension(250,125));
		infoArea.setBorder(null);

		//Mirror Same direction label
		this.rotateSameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.rotateSameLabel.setText(StringResources.
				getString("toolPanels.RotateToolPanel.4"));
		// Both direction labels get the same width of 60 so their rows start aligned.
		this.rotateSameLabel.setWidth(60);

		//mirror opposite direction label
		this.rotateOppLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.rotateOppLabel.setText(StringResources.
				getString("toolPanels.RotateToolPanel.5"));
		this.rotateOppLabel.setWidth(60);

		//accept button
		acceptButton.addActionListener(new RotateMirrorListener(this));

		//mirror same PNG icon
		rotateSameIcon.addMouseListener(new RotateSameClickListener(this));

		//mirror opposite PNG icon
		rotateOppIcon.addMouseListener(new RotateOppClickListener(this));

		//revert button
		revertButton.setText(StringResources.
				getString("toolPanels.RotateToolPanel.8"));
		revertButton.setFixedWidth(120);
		revertButton.addActionListener(new RotateRevertListener(this));

		//Angle 
		angleField.setDoubleValue(0);
		angleField.setWidth(40);
		// Clicking the field reports "GateRotation" as the status, and each key release sends the
		// angle through onAngleKeyReleased.
		angleField.addMouseListener(new GateRotationListener(this));
		angleField.addKeyListener(new AngleKeyListener(this));

		// Angle label
		titleLabel.setText(StringResources.
			getString("toolPanels.RotateToolPanel.0"));

		//show symbols checkbox
		showSymbolsBox.setOpaque(false);
		showSymbolsBox.setText(StringResources.
				getString("toolPanels.RotateToolPanel.12"));
		// Symbol visibility is pushed to the sink as soon as the box toggles, in addition to being
		// saved when accept fires.
		showSymbolsBox.addActionListener(new ShowSymbolsListener3(this));

		//mirror centers checkbox
		mirrorCenterBox.setOpaque(false);
		mirrorCenterBox.setText(StringResources.
			getString("toolPanels.RotateToolPanel.6"));

		//reset button
		resetButton.setText(StringResources.
			getString("toolPanels.RotateToolPanel.14"));
		resetButton.setFixedWidth(120);
		resetButton.addActionListener(new RotateResetListener(this));

		//ugly layout setup
		westPanel.setLayout(westLayout);
		iconRow.setLayout(iconLayout);
		westLayout.setVgap(1);
		angleRow.setLayout(angleLayout);
		southPanel.setLayout(southLayout);
		// Setting the minimum, preferred and maximum sizes to the same 18x18 keeps the layouts
		// from stretching or shrinking the icons.
		rotateSameIcon.setMaximumSize(new Dimension(18,18));
		rotateSameIcon.setMinimumSize(new Dimension(18,18));
		rotateSameIcon.setPreferredSize(new Dimension(18,18));
		rotateOppIcon.setMaximumSize(new Dimension(18,18));
		rotateOppIcon.setMinimumSize(new Dimension(18,18));
		rotateOppIcon.setPreferredSize(new Dimension(18,18));
		eastPanel.setLayout(eastLayout);
		// The hint is read-only, transparent and word-wrapped in a small 9-point font so it fits
		// the 120x42 preferred area of eastPanel.
		infoArea.setFont(new Font("Dialog", Font.PLAIN, 9));
		infoArea.setOpaque(false);
		infoArea.setEditable(false);
		infoArea.setText(StringResources.
			getString("toolPanels.RotateToolPanel.17"));
		infoArea.setLineWrap(true);
		infoArea.setWrapStyleWord(true);
		eastPanel.setOpaque(false);
		eastPanel.setPreferredSize(new Dimension(120,42));

		setBorder(panelBorder);
		setOpaque(false);
		westPanel.setOpaque(false);
		southPanel.setBorder(southBorder);
		southPanel.setOpaque(false);
		iconRow.setOpaque(false);
		angleRow.setOpaque(false);

		//add to panels
		westPanel.add(angleRow);
		westPanel.add(iconRow);
		westPanel.add(showSymbolsBox);
		westPanel.add(mirrorCenterBox);

		iconRow.add(rotateSameLabel);
		iconRow.add(rotateSameIcon);
		iconRow.add(rotateOppIcon);

		angleRow.add(rotateOppLabel);
		angleRow.add(angleField);
		angleRow.add(titleLabel);

		southPanel.add(acceptButton, BorderLayout.WEST);
		southPanel.add(revertButton, BorderLayout.EAST);

		eastPanel.add(resetButton, BorderLayout.SOUTH);
		eastPanel.add(infoArea, BorderLayout.CENTER);

		// The west column stacks the angle row, the icon row and both checkboxes; south puts
		// accept at the left and revert at the right; east puts the hint above the reset button.
		add(westPanel, BorderLayout.WEST);
		add(southPanel, BorderLayout.SOUTH);
		add(eastPanel, BorderLayout.EAST);

		// Mirror-center option enabled only if a direction is selected
		updateMirrorEnabled();
	}


	/**
	 * Updates the direction from the selected icons. Whenever a mirroring
	 * direction is selected, enables the mirror-center option.
	 * Otherwise disables it.
	 */
	private void updateMirrorEnabled() {
		// If both icons were selected, SAME wins; the click handlers clear the other icon, so at
		// most one is selected after a click.
		if(rotateSameIcon.isItemSelected()) {
			direction = SAME;
		}
		else if(rotateOppIcon.isItemSelected()) {
			direction = OPPOSITE;
		}
		else {
			direction = NONE;
		}
		if(direction != NONE) {
			mirrorCenterBox.setEnabled(true);
		}
		else {
			mirrorCenterBox.setEnabled(false);
		}
	}

	/**
	 * Ignored while inactive. Toggles the same-direction icon and clears the opposite one, so a
	 * second click on the same icon returns to NONE. The direction is recomputed before the status
	 * and "Mirror" command go out, so getDirection already reports the new choice during those
	 * calls.
	 */
	void onRotateSameClick(MouseEvent e) {
		if(!active) return;
		rotateSameIcon.toggleItem();
		rotateOppIcon.deselectItem();
		updateMirrorEnabled();
		commandSink.setStatus("MirrorRotate");
		commandSink.resetInt("Mirror");
	}
	/**
	 * Same steps as onRotateSameClick, with the roles of the two icons swapped.
	 */
	void onRotateOppClick(MouseEvent e) {
		if(!active) return;
		rotateOppIcon.toggleItem();
		rotateSameIcon.deselectItem();
		updateMirrorEnabled();
		commandSink.setStatus("MirrorRotate");
		commandSink.resetInt("Mirror");
	}
	/**
	 * Cuts s to the given number of digits after the decimal point, without rounding, e.g.
	 * "12.345" with 1 becomes "12.3". Scientific notation from Float.toString is expanded first,
	 * so "1.0E-5" becomes "0.000010" and then "0.0".
	 */
	private String truncateDecimals(String s, int decimals) {
		if(s.indexOf('E') >= 0) {
			s = new BigDecimal(s).toPlainString();
		}
		int index = s.lastIndexOf(".");
		index += decimals + 1;
		// With no dot, lastIndexOf gives -1 and index ends at decimals, so this test fails and s
		// is returned unchanged; a dot in the first position also fails it.
		if(index > decimals+1 && index < s.length()-1) {
			return s.substring(0,index);
		}
		return s;
	}


	void onAngleKeyReleased(KeyEvent e) {

		// Ignore angle updates to the field while the value is sent
		suppressAngleEvents = true;
		commandSink.resetInt("Angle");
		// Cleared straight after the send, so later programmatic angle updates show in the field
		// again.
		suppressAngleEvents = false;
	}

	/**
	 * Enables or disables the mirror direction icons;
	 * deactivating also clears the direction.
	 *
	 * @param active the new state of tool
	 */
	public void setActive(boolean active) {
		// The flag gates onRotateSameClick and onRotateOppClick, because disabled Swing components
		// still deliver mouse events to their listeners.
		this.active = active;

		if(active) {
			rotateOppIcon.setEnabled(true);
			rotateSameIcon.setEnabled(true);
		}
		else {
			rotateOppIcon.setEnabled(false);
			rotateSameIcon.setEnabled(false);
			direction = NONE;
		}
	}

	public int getDirection() {
		return direction;
	}

	public void setResetEnabled(boolean b) {
		resetButton.setEnabled(b);
	}

	/**
	 * Converts radians to degrees as a float and shows one decimal, e.g. Math.PI/2 becomes "90.0";
	 * nothing changes while an angle is being sent from the field.
	 */
	public void setAngleRadians(double r) {
		if (!suppressAngleEvents) {
			angleField.setText(truncateDecimals(((Float)(float)(r/Math.PI
					*180.0)).toString(),1));
		}
	}
	public double getAngleRadians() {
		// Converts the field's degrees to radians, e.g. 90 becomes Math.PI/2, about 1.5708.
		return (angleField.getFloatValue()/180f)*Math.PI;
	}
	public float getAngleDegrees() {
		return (angleField.getFloatValue());
	}
	public void setAngleDegrees(float r) {
		if (!suppressAngleEvents) {
			angleField.setText(truncateDecimals(((Float)r).toString(),1));
		}
	}
	public boolean isShowSymbols() {
		return showSymbolsBox.isSelected();
	}
	public boolean isMirrorCenterPoints() {
		return mirrorCenterBox.isSelected();
	}

	// Restore everything to default
	public void resetState() {
		// Ends in the same state updateMirrorEnabled produces when nothing is selected: both icons
		// off, the mirror-center box disabled and direction NONE.
		rotateOppIcon.setSelected(false);
		rotateSameIcon.setSelected(false);
		mirrorCenterBox.setEnabled(false);
		direction = NONE;
	}
	public void requestAngleFocus() {
		angleField.requestFocus();
	}

	@Override
	public String commandName() {
		return StringResources.getString("toolPanelCommandToString.14");
	}
}
