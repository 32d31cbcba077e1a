package R;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.CompassPanel2;
import app.sylanex.ControlPanel;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import layout.AlignedFlowLayout;

/**
 * Facing tool options: a compass for the heading of the selected performers, picked by click or
 * by the arrow keys, and a relative mode that faces each performer along its move.
 */
public class RotatorPanel extends ToolPanel {

	/**
	 * Package-visible so RelativeFacingListener can reach it.
	 */
	ControlPanel host;

	private AcceptButton acceptButton;

	private CompassPanel2 compass;

	final TinyButton relativeCheck = new TinyButton();

	private final SmallLabel rangeLabel = new SmallLabel();

	private final JPanel centerPanel = new JPanel();
	private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
	private final Border outerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

	/**
	 * The two positions give the range of sets the facing applies to.
	 */
	public RotatorPanel(ControlPanel host, int startPos, int curPos) {
		try {
			this.host = host;
			acceptButton = new AcceptButton(host);
			compass = new CompassPanel2(host);
			initComponents();
			// Positions are zero-based and shown one-based, lower first: 5 and 2 show "3-6", 4 and
			// 4 show "5".
			if (startPos == curPos) rangeLabel.setText(StringResources.getString("toolPanels.RotatorPanel.0") + " " + (startPos + 1));
			else rangeLabel.setText(StringResources.getString("toolPanels.RotatorPanel.1") + " " + (Math.min(startPos, curPos) + 1) + "-" + (Math.max(startPos, curPos) + 1));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		setSize(220, 105);
		setBorder(outerBorder);
		setOpaque(false);
		relativeCheck.setText(StringResources.getString("toolPanels.RotatorPanel.2"));
		relativeCheck.setToolTipText(StringResources.getString("toolPanels.RotatorPanel.3"));
		relativeCheck.setOpaque(false);
		relativeCheck.addActionListener(new RelativeFacingListener(this));
		// Hidden until the tool has set the starting heading.
		compass.setVisible(false);
		compass.setOpaque(false);
		centerPanel.setLayout(centerLayout);
		centerLayout.setHgap(2);
		centerLayout.setVgap(0);
		centerPanel.setOpaque(false);
		centerPanel.add(compass);
		centerPanel.add(rangeLabel);
		centerPanel.add(relativeCheck);
		add(centerPanel, BorderLayout.CENTER);
		add(acceptButton, BorderLayout.SOUTH);
	}

	/**
	 * The chosen heading in radians, in the compass convention (0 at the bottom, a quarter turn
	 * per side).
	 */
	public double getRotation() {
		return compass.getAngle();
	}

	public boolean isRelative() {
		return relativeCheck.isSelected();
	}

	/**
	 * Takes a performer heading in 1/256 turns; a negative value (no common heading) leaves the
	 * compass as it is.
	 */
	public void setFacing(int heading) {
		if (heading < 0) return;
		// 128 units are half a turn: 64 gives π/2, 192 gives 3π/2.
		compass.setAngle((heading / 128.0) * Math.PI);
	}

	/**
	 * Relative facing needs more than one set; with a single set it is switched off.
	 */
	public void setMultiSelect(boolean multi) {
		relativeCheck.setEnabled(multi);
		// With a single set the box is cleared as well as disabled, so isRelative is false.
		if (!multi) relativeCheck.setSelected(false);
	}

	public void showRotator() {
		compass.setVisible(true);
		// Revalidated so the layout makes room for the compass now shown.
		revalidate();
	}

	// The arrow keys turn the performers to face the way the key points.
	public void rotateLeft() {
		turnTo(1.5 * Math.PI);
	}

	public void rotateRight() {
		turnTo(0.5 * Math.PI);
	}

	public void rotateUp() {
		turnTo(Math.PI);
	}

	public void rotateDown() {
		turnTo(0);
	}

	private void turnTo(double angle) {
		// The compass is set first, so the angle is already in place when the host gets "Compass".
		compass.setAngle(angle);
		host.resetInt("Compass");
	}
}
