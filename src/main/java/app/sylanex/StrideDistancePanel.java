/*
 * Two rows, stride with a unit label and distance with a tool label, whose typed values are
 * written to the ControlPanel as Stride and Distance. Values come back through setStride and
 * setDistance, which shorten the decimals. Enabling passes to both fields, and setSubPanelVisible
 * hides only the stride row.
 */
package app.sylanex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.StringResources;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class StrideDistancePanel extends JPanel {

    private SmallLabel strideLabel = new SmallLabel();
    private SmallLabel unitLabel = new SmallLabel();
    private SmallLabel distanceLabel = new SmallLabel();
    private ArrowKeyTextField strideField = new ArrowKeyTextField();
    private ArrowKeyTextField distanceField = new ArrowKeyTextField();

    /**
     * Set only by the constructor taking it; the key handlers call it on each digit key.
     */
    private ControlPanel owner;
    /**
     * Each flag is true only while its key handler is storing a value, so setStride or setDistance
     * called during that store leaves the typed text alone.
     */
    private boolean updatingStride = false;
    private boolean updatingDistance = false;
    private AlignedFlowLayout layout = new AlignedFlowLayout();
    private JPanel strideRow = new JPanel();
    private JPanel distanceRow = new JPanel();

    private ColumnLayout strideRowLayout = new ColumnLayout();
    private ColumnLayout distanceRowLayout = new ColumnLayout();
    private final SmallLabel toolLabel = new SmallLabel();

    public StrideDistancePanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StrideDistancePanel(ControlPanel owner) {
        try {
            this.owner = owner;
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        setLayout(layout);

        strideLabel.setText(StringResources.getString("controlPanel.CPStrideDistancePanel.0"));
        strideLabel.setWidth(60);
        strideLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        unitLabel.setHorizontalAlignment(SwingConstants.LEFT);

        unitLabel.setText(StringResources.getString("controlPanel.CPStrideDistancePanel.1"));

        distanceLabel.setWidth(60);
        distanceLabel.setText(StringResources.getString("controlPanel.CPStrideDistancePanel.2"));
        distanceLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        strideField.setWidth(40);
        strideField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                onStrideKey(e);
            }
        });

        distanceField.setWidth(40);
        distanceField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                onDistanceKey(e);
            }
        });

        layout.setHgap(0);
        layout.setVgap(0);

        strideRow.setLayout(strideRowLayout);
        distanceRow.setLayout(distanceRowLayout);

        setOpaque(false);
        strideRow.setOpaque(false);
        distanceRow.setOpaque(false);

        strideRow.add(strideLabel);
        strideRow.add(strideField);
        strideRow.add(unitLabel);

        distanceRow.add(distanceLabel);
        distanceRow.add(distanceField);

        add(strideRow);
        add(distanceRow);

        toolLabel.setHorizontalAlignment(SwingConstants.LEFT);
        toolLabel.setWidth(45);
        distanceRow.add(toolLabel);
        toolLabel.setText(StringResources.getString("tools.toolPanel.2"));
    }

    /**
     * Cuts s to decimalPlaces digits after the last point, but only when the point is past index 0
     * and at least two characters lie beyond the cut. 1.23456 with 2 gives 1.23, while 1.234 with
     * 2 stays as it is, and text with no point is unchanged.
     */
    private String truncateDecimals(String s, int decimalPlaces) {
        int x;
        x = s.lastIndexOf(".");
        x += decimalPlaces + 1;

        if (x > decimalPlaces + 1 && x < s.length() - 1) {
            s = s.substring(0, x);
        }
        return s;
    }

    private void onStrideKey(KeyEvent e) {
        // allow numbers 0-9
        if ((e.getKeyChar() < '0') | (e.getKeyChar() > '9')) return;
        updatingStride = true;
        owner.putFloat("Stride", getStride());
        updatingStride = false;
    }

    public float getDistance() {
        return distanceField.getFloatValue();
    }

    public float getStride() {
        return strideField.getFloatValue();
    }

    private void onDistanceKey(KeyEvent e) {
        // allow numbers 0-9
        if ((e.getKeyChar() < '0') | (e.getKeyChar() > '9')) return;
        updatingDistance = true;
        owner.putFloat("Distance", getDistance());
        updatingDistance = false;
    }

    public void setDistance(float distance) {
        if (!updatingDistance) {
            // Float.toString output such as 12.345678 is shown as 12.34.
            distanceField.setText(truncateDecimals(new Float(distance).toString(), 2));
        }
    }

    public void setStride(float stride) {
        if (!updatingStride) {
            // One decimal is kept for stride: 3.756 shows as 3.7.
            strideField.setText(truncateDecimals(new Float(stride).toString(), 1));
        }
    }

    public void focusStride() {
        strideField.requestFocus();
    }

    @Override
    public void setEnabled(boolean state) {
        // Passing the state to both fields blocks or allows typing along with the panel.
        super.setEnabled(state);
        distanceField.setEnabled(state);
        strideField.setEnabled(state);
    }

    public void selectStride() {
        // Selecting from 0 to 100 covers the whole entry for text up to 100 characters, so the
        // next keystroke replaces it.
        strideField.setSelectionStart(0);
        strideField.setSelectionEnd(100);
    }

    public void setSubPanelVisible(boolean flag) {
        // Only the stride row is hidden or shown; the distance row stays visible.
        strideRow.setVisible(flag);
    }
}
