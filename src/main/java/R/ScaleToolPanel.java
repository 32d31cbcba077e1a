/*
 * Builds the Scale tool's panel: a stride-and-distance editor and a compass control side by side
 * above an accept button, all transparent with fixed empty borders. Each constructor creates the
 * three children first and only then calls layoutComponents, which needs them non-null. The
 * accessors read and write straight through to those children, so the panel keeps no values of its
 * own; speed maps to the distance field and step to the stride field.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.coords.Vector2;
import app.sylanex.AcceptButton;
import app.sylanex.CompassPanel2;
import app.sylanex.ControlPanel;
import app.sylanex.StrideDistancePanel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/** The {@link ToolPanel} that governs the Scale tool. */
public class ScaleToolPanel extends ToolPanel {

	private final JPanel topPanel = new JPanel();

	private final JPanel bottomPanel = new JPanel();

	private final BorderLayout borderLayout = new BorderLayout();

	/**
	 * Its column count is set to 2 inside layoutComponents; topPanel places northPanel and
	 * centerPanel in its cells in that order.
	 */
	private final GridLayout gridLayout = new GridLayout();

	private final JPanel centerPanel = new JPanel();

	private final JPanel northPanel = new JPanel();

	private final BorderLayout northLayout = new BorderLayout();
	private final AlignedFlowLayout northFlow = new AlignedFlowLayout();

	private final JPanel southPanel = new JPanel();

	private final ColumnLayout southLayout = new ColumnLayout();

	private final JPanel eastPanel = new JPanel();

	private final BorderLayout centerLayout = new BorderLayout();
	private final BorderLayout eastLayout = new BorderLayout();

	/**
	 * Sole child of southPanel, giving the compass column an empty strip beneath it.
	 */
	private final JPanel fillerPanel = new JPanel();

	private final Border topBorder = BorderFactory.createEmptyBorder(0, 0, 0, 3);
	private final Border northBorder = BorderFactory.createEmptyBorder(3, 3, 0, 0);
	private final Border centerBorder2 = BorderFactory.createEmptyBorder(0, 5, 0, 0);
	private final Border eastBorder = BorderFactory.createEmptyBorder(0, 0, 0, 3);
	private final Border outerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border southBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);

	/**
	 * Fixed 0x7 strut that follows the stride panel in northPanel's flow, adding height only.
	 */
	private final JPanel spacerPanel = new JPanel();
	private ControlPanel host;

	private CompassPanel2 compassPanel;
	private StrideDistancePanel strideDistancePanel;
	private AcceptButton acceptButton;

	/** Sets up the panel without a host. */
	public ScaleToolPanel() {
		try {
			acceptButton = new AcceptButton();
			compassPanel = new CompassPanel2();
			strideDistancePanel = new StrideDistancePanel();
			layoutComponents();
		} catch(Exception e) {
			// Any exception is only printed; the constructor still returns, with whatever children
			// were built before it.
			e.printStackTrace();
		}
	}

	/** Sets up the new panel with all of its controls, sending commands to the given host. */
	public ScaleToolPanel(ControlPanel host) {
		try {
			this.host = host;
			acceptButton = new AcceptButton(this.host);
			compassPanel = new CompassPanel2(this.host);
			strideDistancePanel = new StrideDistancePanel(this.host);
			// Only this constructor hides the stride panel's sub-panel; the no-host constructor
			// leaves it as built.
			strideDistancePanel.setSubPanelVisible(false);
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after the children exist. This panel holds bottomPanel (accept button at west) to
	 * the south and topPanel in the center; topPanel holds northPanel (stride panel then spacer)
	 * and centerPanel (compass in the center, filler below, empty eastPanel at the east).
	 */
	private void layoutComponents() {
		this.setLayout(borderLayout);
		this.setBorder(outerBorder);
		this.setOpaque(false);
		this.setSize(new Dimension(250, 80));
		this.spacerPanel.setPreferredSize(new Dimension(0, 7));
		this.spacerPanel.setOpaque(false);
		// The attached listener has an empty actionPerformed, so this panel adds no accept
		// behaviour of its own.
		acceptButton.addActionListener(new ScaleActionListener(this));
		northPanel.setLayout(northFlow);
		northPanel.setBorder(northBorder);
		northPanel.setOpaque(false);
		northPanel.add(strideDistancePanel);
		northPanel.add(spacerPanel);
		topPanel.setLayout(gridLayout);
		bottomPanel.setLayout(northLayout);
		gridLayout.setColumns(2);
		centerPanel.setLayout(centerLayout);
		southPanel.setLayout(southLayout);
		northFlow.setHgap(0);
		northFlow.setVgap(0);
		eastPanel.setLayout(eastLayout);
		eastPanel.setBorder(topBorder);
		eastPanel.setOpaque(false);
		compassPanel.setBorder(centerBorder2);
		compassPanel.setOpaque(false);
		bottomPanel.setBorder(southBorder);
		bottomPanel.setOpaque(false);
		topPanel.setOpaque(false);
		centerPanel.setOpaque(false);
		southPanel.setOpaque(false);
		strideDistancePanel.setOpaque(false);
		fillerPanel.setOpaque(false);
		topPanel.add(northPanel);
		topPanel.add(centerPanel);
		bottomPanel.add(acceptButton, BorderLayout.WEST);
		add(bottomPanel, BorderLayout.SOUTH);
		add(topPanel, BorderLayout.CENTER);
		southPanel.add(fillerPanel);
		centerPanel.add(compassPanel, BorderLayout.CENTER);
		centerPanel.add(southPanel, BorderLayout.SOUTH);
		centerPanel.add(eastPanel, BorderLayout.EAST);
	}

	/** Gets the angle shown by the scale control. */
	public double getScale() {
		return compassPanel.getAngle();
	}

	/** Passes the two vectors on to the scale control. */
	public void setRange(Vector2 v1, Vector2 v2) {
		compassPanel.setVectors(v1, v2);
	}

	/**
	 * Reads the distance value of the stride panel, not a separate speed control.
	 */
	public float getSpeed() {
		return strideDistancePanel.getDistance();
	}

	/**
	 * Reads the stride value; setStep writes the same field.
	 */
	public float getStep() {
		return strideDistancePanel.getStride();
	}

	/** Moves focus to the Stride control and selects its text. */
	public void resetSpeed() {
		strideDistancePanel.focusStride();
		strideDistancePanel.selectStride();
	}

	/**
	 * Writes the distance field that getSpeed reads back.
	 */
	public void setSpeed(float speed) {
		strideDistancePanel.setDistance(speed);
	}

	public void setStep(float step) {
		strideDistancePanel.setStride(step);
	}

	/** Returns an empty command name. */
	@Override
	public String commandName() {
		return "";
	}
}
