/*
 * Builds the polygon tool's panel: an interval panel above a points field, two toggle buttons for
 * offset and first-on-top, the accept and symbol/color controls, and a match panel on the east
 * side. Edits reach the host through listeners. A key release in the points field stores
 * "DataPoints", and toggling either button resets the host's "OffsetInterval" or "FirstOnTop"
 * integer. Callers read the toggles' live state through isOffsetChecked and isFirstOnTop. With a
 * host, the symbol/color and match panels start hidden until showInput and showSidePanel are
 * called.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.IntervalPanel;
import app.sylanex.MatchPanel;
import app.sylanex.SmallLabel;
import app.sylanex.SymbolColorPanel;
import app.sylanex.TinyButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class PolygonToolPanel extends ToolPanel {
    /**
     * Set to 50 by layoutComponents when WindowUtils reports compact mode.
     */
    private int extraWidth = 0;
    public IntervalPanel intervalPanel;
    public SymbolColorPanel symbolColorPanel;
    public MatchPanel matchPanel;
    private AcceptButton acceptButton;
    /**
     * Package-private so the three listeners can reach it; null under the no-argument constructor.
     */
    ControlPanel host;
    private final SmallLabel label = new SmallLabel();
    /**
     * Package-private because PolygonPointsKeyListener reads its value on each key release.
     */
    final ArrowKeyField pointsField = new ArrowKeyField();
    /**
     * Used as a toggle; its selected state is what isOffsetChecked returns.
     */
    private final TinyButton offsetCheckBox = new TinyButton();
    private final TinyButton firstOnTopCheckBox = new TinyButton();
    private final JPanel outerPanel = new JPanel();
    private final JPanel innerPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private final JPanel labelRow = new JPanel();
    private final BorderLayout outerLayout = new BorderLayout();
    private final BorderLayout southLayout = new BorderLayout();
    private final BorderLayout southPanelLayout = new BorderLayout();
    private final ColumnLayout innerPanelLayout = new ColumnLayout();
    private final AlignedFlowLayout labelRowLayout = new AlignedFlowLayout();
    private final JPanel optionsPanel = new JPanel();
    private final ColumnLayout optionsLayout = new ColumnLayout();
    private final JPanel pointsPanel = new JPanel();
    private final Border panelBorder =
        BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final Border optionsBorder =
        BorderFactory.createEmptyBorder(0, 0, 3, 0);

    /**
     * Builds the subpanels without a host and leaves every one of them visible.
     */
    public PolygonToolPanel() {
        try {
            acceptButton = new AcceptButton();
            matchPanel = new MatchPanel();
            intervalPanel = new IntervalPanel();
            symbolColorPanel = new SymbolColorPanel();
            layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PolygonToolPanel(ControlPanel controlPanel) {
        try {
            // The host is assigned first so that each subpanel is constructed with it.
            host = controlPanel;
            acceptButton = new AcceptButton(host);
            matchPanel = new MatchPanel(host);
            intervalPanel = new IntervalPanel(host);
            symbolColorPanel = new SymbolColorPanel(host);
            layoutComponents();
            symbolColorPanel.setVisible(false);
            matchPanel.setVisible(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects the four subpanels to exist, which both constructors ensure before calling it.
     */
    private void layoutComponents() {
        setLayout(outerLayout);
        if(WindowUtils.isCompact())
            extraWidth = 50;
        setBorder(panelBorder);
        setOpaque(false);
        setSize(new Dimension(350, 96));

        label.setText(StringResources.getString("toolPanels.PolygonToolPanel.0"));

        // The host receives "DataPoints" only on a key release, so until the user types here it
        // does not hold the 5 shown in the field.
        pointsField.setValue(5);
        pointsField.setWidth(25);
        pointsField.setToolTipText(StringResources.getString("toolPanels.PolygonToolPanel.1"));
        pointsField.addKeyListener(new PolygonPointsKeyListener(this));

        offsetCheckBox.setText(StringResources.getString("toolPanels.PolygonToolPanel.3"));
        offsetCheckBox.setOpaque(false);
        offsetCheckBox.setToolTipText(StringResources.getString("toolPanels.PolygonToolPanel.4"));
        // Each toggle resets the host's offset interval value rather than storing the button
        // state.
        offsetCheckBox.addActionListener(new OffsetIntervalsListener2(this));

        firstOnTopCheckBox.setText(StringResources.getString("toolPanels.PolygonToolPanel.6"));
        firstOnTopCheckBox.setOpaque(false);
        firstOnTopCheckBox.setToolTipText(StringResources.getString("toolPanels.PolygonToolPanel.7"));
        // Each toggle likewise resets the host's first-on-top value.
        firstOnTopCheckBox.addActionListener(new FirstOnTopListener2(this));

        outerPanel.setLayout(southLayout);
        southPanel.setLayout(southPanelLayout);
        innerPanel.setLayout(innerPanelLayout);
        labelRow.setLayout(labelRowLayout);
        optionsPanel.setLayout(optionsLayout);

        labelRowLayout.setHgap(0);
        labelRowLayout.setVgap(0);
        outerPanel.setOpaque(false);
        southPanel.setOpaque(false);
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setOpaque(false);
        innerPanel.setOpaque(false);
        labelRow.setOpaque(false);
        pointsPanel.setOpaque(false);

        labelRow.add(label);
        labelRow.add(pointsPanel);
        pointsPanel.add(pointsField);
        innerPanel.add(intervalPanel);
        innerPanel.add(labelRow);
        // The south panel holds the options column at north, the accept button at west and the
        // symbol/color panel at east; the center column stacks the interval panel over the points
        // row.
        outerPanel.add(southPanel, BorderLayout.SOUTH);
        outerPanel.add(innerPanel, BorderLayout.CENTER);
        southPanel.add(acceptButton, BorderLayout.WEST);
        southPanel.add(symbolColorPanel, BorderLayout.EAST);
        southPanel.add(optionsPanel, BorderLayout.NORTH);
        optionsPanel.add(offsetCheckBox);
        optionsPanel.add(firstOnTopCheckBox);
        add(outerPanel, BorderLayout.CENTER);
        add(matchPanel, BorderLayout.EAST);
    }

    public boolean isOffsetChecked() {
        return offsetCheckBox.isSelected();
    }

    /**
     * Moves focus into the interval panel's position entry.
     */
    public void editVertices() {
        intervalPanel.focusPositions();
    }

    public boolean isFirstOnTop() {
        return firstOnTopCheckBox.isSelected();
    }

    /**
     * Widens the panel from 350 to 450 to make room for the match panel, keeping the height at 96.
     */
    public void showSidePanel() {
        setSize(450, 96);
        matchPanel.setVisible(true);
    }

    public void showInput() {
        symbolColorPanel.setVisible(true);
    }

    /**
     * Returns the localized string under the same key that PointToolPanel uses.
     */
    @Override
    public String commandName() {
        return StringResources.getString("toolPanelCommandToString.1");
    }
}
