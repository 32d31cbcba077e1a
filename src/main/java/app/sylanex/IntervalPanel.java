/*
 * Spacing controls in three rows: a positions count with its lock and a no-overlap toggle, an
 * interval field with its lock and the end mode button, and a clone count with the all mode
 * button. Each user edit is written straight to the ControlPanel under a named key, and some edits
 * also set a status name there. The setters only rewrite field text and store nothing. The
 * interval text may be one number or count-x-value groups, which getIntervals expands into a
 * non-decreasing series.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.coords.FloatSeries;
import app.core.StringResources;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class IntervalPanel extends JPanel {

    /**
     * Receives every stored value and status name; the listeners read it at event time, so it must
     * be set before any user input.
     */
    ControlPanel controlPanel;
    /**
     * Used by setInterval to show three decimals: 1.5 becomes 1.500 and 0.25 becomes 0.250.
     */
    private final NumberFormat format = new DecimalFormat("#0.000");

    private final SmallLabel intervalLabel = new SmallLabel();
    private final SmallLabel spacingLabel = new SmallLabel();
    private final SmallLabel cloneLabel = new SmallLabel();
    private final SmallLabel positionsLabel = new SmallLabel();

    private final IntervalField intervalField = new IntervalField(this);
    final ArrowKeyField positionsField = new ArrowKeyField();
    private final ArrowKeyField cloneField = new ArrowKeyField();

    /**
     * Not final because they are built in the constructor from the control panel's application
     * window rather than at declaration.
     */
    LockButton intervalLockButton;
    LockButton positionsLockButton;
    /**
     * Its selected state is the value stored under NoOverlapEnd or NoOverlapAll, and it enables
     * the two mode buttons.
     */
    private final TinyButton noOverlapCheck = new TinyButton();

    /**
     * Radio buttons choosing which key the overlap flag is stored under; disabled until the
     * no-overlap toggle is selected.
     */
    private final NarrowButton noOverlapAllButton = new NarrowButton();
    private final NarrowButton noOverlapEndButton = new NarrowButton();


    private final JPanel positionsRow = new JPanel();
    private final JPanel intervalRow = new JPanel();
    private final JPanel cloneRow = new JPanel();

    private final AlignedFlowLayout layout = new AlignedFlowLayout();
    private final ColumnLayout positionsLayout = new ColumnLayout();
    private final ColumnLayout intervalLayout = new ColumnLayout();
    private final ColumnLayout cloneLayout = new ColumnLayout();
    private final ButtonGroup modeGroup = new ButtonGroup();
    private final JPanel positionsSpacer = new JPanel();
    private final JPanel intervalSpacer = new JPanel();
    private final JPanel cloneSpacer = new JPanel();


    public IntervalPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IntervalPanel(ControlPanel controlPanel) {
        try {
            // Stored first because the lock buttons and every listener added in initComponents
            // depend on it.
            this.controlPanel = controlPanel;
            intervalLockButton = new LockButton(controlPanel.getApp());
            positionsLockButton = new LockButton(controlPanel.getApp());
            initComponents();
            // Selecting here fires no action, so nothing is stored; it only makes NoOverlapEnd the
            // key used by the next saveOverlapSetting.
            noOverlapEndButton.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        setLayout(layout);
        setEnabled(true);
        setOpaque(false);

        intervalLabel.setPreferredSize(new Dimension(60, 15));
        intervalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        intervalLabel.setText(StringResources.getString("controlPanel.CPSpacingPanel.2"));

        spacingLabel.setPreferredSize(new Dimension(64, 15));
        spacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        spacingLabel.setText(StringResources.getString("controlPanel.CPSpacingPanel.3"));

        intervalField.setFixedSize(new Dimension(40, 16));
        intervalField.setPreferredSize(new Dimension(40, 15));
        intervalField.setToolTipText(StringResources.getString("controlPanel.CPSpacingPanel.4"));
        intervalField.setValue(0);
        intervalField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Arrow keys leave the lock alone; any other key locks the interval once the value
                // is positive, and the current value is stored on every release.
                if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    // nothing
                } else {
                    if (getInterval() > 0) intervalLockButton.select();
                }
                controlPanel.putFloat("Interval", getInterval());
            }
        });
        intervalField.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onIntervalClick(e);
            }
        });

        positionsField.setPreferredSize(new Dimension(40, 15));
        positionsField.setValue(0);
        positionsField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT ||
                        e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    // nothing
                } else {
                    if (getPositions() > 0) positionsLockButton.select();
                }

                // Above 500 the user must confirm: typing 600 and answering No resets the field to
                // 1, so 1 is stored, while Yes or closing the dialog keeps 600.
                int maxPositions = 500;
                int positions = positionsField.getValue();
                if (positions > maxPositions) {
                    if (JOptionPane.showConfirmDialog(null,
                            StringResources.getString("controlPanel.CPSpacingPanel.6") +
                                    positions + StringResources.getString("controlPanel.CPSpacingPanel.7"),
                            StringResources.getString("controlPanel.CPSpacingPanel.8"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                        positionsField.setValue(1);
                    }
                }
                controlPanel.putInt("Positions", getPositions());
            }
        });

        cloneField.setPreferredSize(new Dimension(25, 15));
        cloneField.setValue(0);
        cloneField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Clone count is stored on every key release, with no lock or range check.
                controlPanel.putInt("Clone", getClone());
            }
        });

        intervalLockButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Each press flips the lock before the state read through isIntervalLocked is
                // stored under IntervalLock.
                intervalLockButton.toggleSelectedState();
                controlPanel.putBoolean("IntervalLock", isIntervalLocked());
            }
        });

        positionsLockButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                positionsLockButton.toggleSelectedState();
                // Unlike the interval lock, this also reports the PosnsLock status before storing
                // PositionsLock.
                controlPanel.setStatus("PosnsLock");
                controlPanel.putBoolean("PositionsLock", isPositionsLocked());
            }
        });

        cloneLabel.setText(StringResources.getString("controlPanel.CPSpacingPanel.14"));
        cloneLabel.setPreferredSize(new Dimension(62, 15));
        cloneLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        positionsLabel.setPreferredSize(new Dimension(35, 13));
        positionsLabel.setText(StringResources.getString("controlPanel.CPSpacingPanel.15"));


        noOverlapCheck.setOpaque(false);
        noOverlapCheck.setPreferredSize(new Dimension(125, 15));
        noOverlapCheck.setText(StringResources.getString("controlPanel.CPSpacingPanel.16"));
        noOverlapCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOverlapChanged(e);
            }
        });

        noOverlapAllButton.setText(StringResources.getString("controlPanel.CPSpacingPanel.17"));
        noOverlapAllButton.setMargin(new Insets(2, 10, 2, 2));
        // Both mode buttons start disabled; onOverlapChanged enables them only while the toggle is
        // selected.
        noOverlapAllButton.setEnabled(false);
        noOverlapAllButton.setOpaque(false);
        noOverlapAllButton.setPreferredSize(new Dimension(100, 15));
        noOverlapAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Choosing a mode re-stores the current toggle state under that mode's key; the
                // other key keeps its last value.
                saveOverlapSetting();
            }
        });

        noOverlapEndButton.setText(StringResources.getString("controlPanel.CPSpacingPanel.18"));
        noOverlapEndButton.setMargin(new Insets(2, 10, 2, 2));
        noOverlapEndButton.setEnabled(false);
        noOverlapEndButton.setOpaque(false);
        noOverlapEndButton.setPreferredSize(new Dimension(110, 15));
        noOverlapEndButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveOverlapSetting();
            }
        });

        layout.setHgap(0);
        layout.setVgap(0);

        positionsRow.setLayout(positionsLayout);
        intervalRow.setLayout(intervalLayout);
        cloneRow.setLayout(cloneLayout);

        positionsRow.setOpaque(false);
        intervalRow.setOpaque(false);
        cloneRow.setOpaque(false);

        positionsLockButton.setPreferredSize(new Dimension(15, 15));
        intervalLockButton.setPreferredSize(new Dimension(15, 15));

        positionsSpacer.setOpaque(false);
        intervalSpacer.setOpaque(false);
        cloneSpacer.setOpaque(false);

        positionsRow.add(spacingLabel);
        positionsRow.add(positionsField);
        positionsRow.add(positionsLockButton);
        positionsRow.add(noOverlapCheck);
        positionsRow.add(positionsSpacer);

        intervalRow.add(intervalLabel);
        intervalRow.add(intervalField);
        intervalRow.add(intervalLockButton);
        intervalRow.add(noOverlapEndButton);
        intervalRow.add(intervalSpacer);

        cloneRow.add(cloneLabel);
        cloneRow.add(cloneField);
        cloneRow.add(positionsLabel);
        cloneRow.add(noOverlapAllButton);
        cloneRow.add(cloneSpacer);

        // Grouping lets at most one mode button be selected; the second constructor selects end.
        modeGroup.add(noOverlapEndButton);
        modeGroup.add(noOverlapAllButton);

        add(positionsRow);
        add(intervalRow);
        add(cloneRow);

    }

    // parses entries like "3x1.5,2x2.0" into a series of intervals;
    // a plain number gives a single interval
    private FloatSeries parseIntervals() {
        // Uppercasing lets a lowercase x match the X searches below, and trimming drops
        // surrounding spaces.
        String data = intervalField.getText().toUpperCase().trim();

        FloatSeries v = new FloatSeries();
        float value = 0;
        int start = 0, commaIndex = 0, xIndex = 0, count = 0, totalCount = 0;

        // With no X the field's own numeric value becomes the only entry, and start = -1 skips the
        // loop.
        if (data.indexOf("X") == -1) {
            v.addValue(getInterval());
            start = -1;
        }

        // Each pass reads one group: the text from start to the next X is the count, and the text
        // between that X and the next comma is the value. For 3X1.5,2X2.0 the first pass reads 3
        // and 1.5 (X at 1, comma at 5), and the second reads 2 and 2.0. The third pass fails
        // because start lies past the end, which ends the loop with 1.5,1.5,1.5,2.0,2.0.
        while (start != -1) {
            xIndex = data.indexOf("X", start + 1);
            if (xIndex == -1) xIndex = data.length();
            commaIndex = data.indexOf(",", xIndex + 1);
            if (commaIndex == -1) commaIndex = data.length();

            try {
                count = Integer.parseInt(data.substring(start, xIndex));
                totalCount += count;
                value = Float.parseFloat(data.substring(xIndex + 1, commaIndex));
                v.addValue(value);
                // The value was added once above, so this adds count - 1 more; a count of zero or
                // less still yields one entry.
                for (int i = 1; i < count; i++) {
                    v.addValue(value);
                }
                start = commaIndex + 1;
            } catch (Exception ex) {
                break;
            }
        }

        // check totalCount error
        if (totalCount > 0 && v.size() > totalCount) {
            v.removeElementAt(v.size() - 1);
        }

        // check increasing
        float prev = v.size() > 0 ? v.valueAt(0) : 0;
        float next;

        for (int i = 1; i < v.size(); i++) {
            next = v.valueAt(i);
            if (prev > next) v.setValueAt(prev, i);
            prev = v.valueAt(i);
        }
        return v;
    }

    /**
     * Writes NoOverlapEnd when end is selected and NoOverlapAll otherwise, including when neither
     * button is selected.
     */
    final void saveOverlapSetting() {
        if (noOverlapEndButton.isSelected()) {
            controlPanel.putBoolean("NoOverlapEnd", noOverlapCheck.isSelected());
        } else {
            controlPanel.putBoolean("NoOverlapAll", noOverlapCheck.isSelected());
        }
    }

    private void onOverlapChanged(ActionEvent e) {
        // The status is reported first; then the mode buttons follow the toggle, and the flag is
        // stored under the current mode key.
        controlPanel.setStatus("NoOverlap");
        if (noOverlapCheck.isSelected()) {
            noOverlapEndButton.setEnabled(true);
            noOverlapAllButton.setEnabled(true);
        } else {
            noOverlapEndButton.setEnabled(false);
            noOverlapAllButton.setEnabled(false);
        }
        saveOverlapSetting();
    }

    private void onIntervalClick(MouseEvent e) {
        // Alt-click opens a dialog prefilled with the current text. OK replaces the text, locks
        // the interval and stores the field's value, while Cancel returns null and changes
        // nothing. A plain click only reports the Interval status.
        if (e.isAltDown()) {
            String data = (String) JOptionPane.showInputDialog(this,
                    StringResources.getString("controlPanel.CPSpacingPanel.25") +
                            StringResources.getString("controlPanel.CPSpacingPanel.26") +
                            StringResources.getString("controlPanel.CPSpacingPanel.27") +
                            StringResources.getString("controlPanel.CPSpacingPanel.28") +
                            StringResources.getString("controlPanel.CPSpacingPanel.29") +
                            StringResources.getString("controlPanel.CPSpacingPanel.30"),
                    StringResources.getString("controlPanel.CPSpacingPanel.31"),
                    JOptionPane.QUESTION_MESSAGE, null, null, intervalField.getText());
            if (data != null) {
                intervalField.setText(data);
                intervalLockButton.select();
                controlPanel.putFloat("Interval", getInterval());
            }
        } else {
            controlPanel.setStatus("Interval");
        }

    }

    public FloatSeries getIntervals() {
        return parseIntervals();
    }


    public float getInterval() {
        return intervalField.getValue();
    }

    public int getPositions() {
        return positionsField.getValue();
    }

    public int getClone() {
        return cloneField.getValue();
    }

    public boolean isIntervalLocked() {
        return intervalLockButton.isActive();
    }

    public boolean isPositionsLocked() {
        return positionsLockButton.isActive();
    }

    /**
     * Sets only the text, so nothing is stored or locked; 2 shows as 2.000.
     */
    public void setInterval(float interval) {
        intervalField.setText(format.format(interval));
    }

    public void setPositions(int positions) {
        positionsField.setText(Integer.toString(positions));
    }

    public void resetPositionsLock() {
        positionsLockButton.select();
    }

    public void focusPositions() {
        positionsField.requestFocus();
    }
}
