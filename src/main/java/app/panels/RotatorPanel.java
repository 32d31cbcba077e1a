package app.panels;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import R.ToolPanel;
import app.core.StringResources;
import app.sylanex.ControlPanel;

/**
 * Option panel of the facing tool: a compass heading (0..255, 0 = north, 64 = east as in
 * Performer headings) or, when relative, every performer faces where it came from. Each change
 * of the heading is sent to the host as the "Compass" key.
 */
public class RotatorPanel extends ToolPanel {

	private static final int STEPS = 256;
	private static final int KEY_STEP = 8;

	private final ControlPanel host;
	private final JSlider compass = new JSlider(0, STEPS - 1, 0);
	private final JCheckBox relativeCheck = new JCheckBox();
	private final JLabel headingLabel = new JLabel();
	private boolean multiSelect = false;

	public RotatorPanel(ControlPanel host, int startPos, int curPos) {
		this.host = host;
		multiSelect = startPos != curPos;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		setOpaque(false);
		relativeCheck.setText(StringResources.getString("panels.RotatorPanel.0"));
		relativeCheck.setOpaque(false);
		relativeCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				compass.setEnabled(!relativeCheck.isSelected());
			}
		});
		compass.setOpaque(false);
		compass.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateLabel();
				if (RotatorPanel.this.host != null)
					RotatorPanel.this.host.putInt("Compass", compass.getValue());
			}
		});
		JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		south.setOpaque(false);
		south.add(relativeCheck);
		south.add(headingLabel);
		add(compass, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		updateLabel();
	}

	private void updateLabel() {
		int degrees = Math.round(compass.getValue() * 360f / STEPS);
		headingLabel.setText(StringResources.getString("panels.RotatorPanel.1") + " " + degrees);
	}

	/** The chosen heading in radians (clockwise from north). */
	public double getRotation() {
		return compass.getValue() * 2 * Math.PI / STEPS;
	}

	public boolean isRelative() {
		return multiSelect && relativeCheck.isSelected();
	}

	/** Shows the given heading (0..255); a negative value (no common heading) shows north. */
	public void setFacing(int heading) {
		compass.setValue(Math.max(heading, 0) % STEPS);
	}

	/** Relative facing needs more than one position. */
	public void setMultiSelect(boolean multi) {
		multiSelect = multi;
		relativeCheck.setEnabled(multi);
		if (!multi)
			relativeCheck.setSelected(false);
	}

	public void showRotator() {
		setVisible(true);
		compass.requestFocusInWindow();
	}

	private void turn(int steps) {
		compass.setValue(((compass.getValue() + steps) % STEPS + STEPS) % STEPS);
	}

	public void rotateLeft() {
		turn(-KEY_STEP);
	}

	public void rotateRight() {
		turn(KEY_STEP);
	}

	/** Up turns to north. */
	public void rotateUp() {
		compass.setValue(0);
	}

	/** Down turns to south. */
	public void rotateDown() {
		compass.setValue(STEPS / 2);
	}
}
