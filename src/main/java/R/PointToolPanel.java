/*
 * Builds the point tool's panel: a symbol/color panel and a labelled count field stacked in a
 * grid, an accept button below them, and a match panel on the east side. The ControlPanel
 * constructor passes the host to every subpanel and hides the match and symbol/color panels until
 * showSidePanel and showInput reveal them. Key releases in the count field send the count to the
 * host through PointKeyListener. An exception while building is printed, and the constructor still
 * returns normally.
 */
package R;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.MatchPanel;
import app.sylanex.SmallLabel;
import app.sylanex.SymbolColorPanel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class PointToolPanel extends ToolPanel {
    /**
     * Added to the base width in showSidePanel; at 0 the panel becomes 206 by 76.
     */
    private int extraWidth = 0;
    public SymbolColorPanel symbolColorPanel;
    public MatchPanel matchPanel;
    /**
     * Package-private so PointKeyListener can reach it; it stays null when the no-argument
     * constructor is used.
     */
    ControlPanel host;
    private AcceptButton acceptButton;
    private final SmallLabel label = new SmallLabel();
    private final ArrowKeyField countField = new ArrowKeyField();
    private final BorderLayout layout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final JPanel inputRow = new JPanel();
    private final ColumnLayout inputRowLayout = new ColumnLayout();
    private final SmallLabel unitLabel = new SmallLabel();
    private final JPanel gridPanel = new JPanel();
    private final AlignedFlowLayout gridLayout = new AlignedFlowLayout();
    private final JPanel centerPanel = new JPanel();
    private final BorderLayout centerLayout = new BorderLayout();
    private final Border gridBorder =
        BorderFactory.createEmptyBorder(0, 3, 0, 0);
    private final Border panelBorder =
        BorderFactory.createEmptyBorder(3, 3, 3, 3);

    /**
     * Builds the subpanels without a host and leaves the match and symbol/color panels visible.
     */
    public PointToolPanel() {
        try {
            matchPanel = new MatchPanel();
            symbolColorPanel = new SymbolColorPanel();
            acceptButton = new AcceptButton();
            layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PointToolPanel(ControlPanel controlPanel) {
        try {
            // The host is assigned before the subpanels are created so that each one receives it.
            host = controlPanel;
            matchPanel = new MatchPanel(host);
            symbolColorPanel = new SymbolColorPanel(host);
            acceptButton = new AcceptButton(host);
            layoutComponents();
            // Hidden only after layout, so they keep their place in the layout and simply appear
            // when shown.
            matchPanel.setVisible(false);
            symbolColorPanel.setVisible(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both constructors call this after creating the three subpanels, which it dereferences and
     * adds.
     */
    private void layoutComponents() {
        setLayout(layout);
        setSize(200, 90);

        symbolColorPanel.setCompactMode(true);

        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setText(StringResources.getString("toolPanels.PointToolPanel.0"));
        label.setWidth(45);

        unitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        unitLabel.setText(StringResources.getString("toolPanels.PointToolPanel.1"));

        countField.setValue(0);
        countField.setWidth(25);
        // Each key release sends the field's current value to the host, so the host tracks typing
        // without any separate apply step.
        countField.addKeyListener(new PointKeyListener(this));

        inputRow.setLayout(inputRowLayout);

        gridPanel.setLayout(gridLayout);
        gridLayout.setHgap(0);
        gridLayout.setVgap(0);

        centerPanel.setLayout(centerLayout);

        gridPanel.setBorder(gridBorder);
        gridPanel.setOpaque(false);
        setBorder(panelBorder);
        setOpaque(false);
        centerPanel.setOpaque(false);
        inputRow.setOpaque(false);
        southPanel.setOpaque(false);

        inputRow.add(label);
        inputRow.add(countField);
        inputRow.add(unitLabel);
        southPanel.setLayout(southLayout);
        gridPanel.add(symbolColorPanel);
        gridPanel.add(inputRow);

        // The match panel sits east of everything; the center holds the grid above a south row
        // with the accept button on its west side.
        centerPanel.add(southPanel, BorderLayout.SOUTH);
        southPanel.add(acceptButton, BorderLayout.WEST);
        centerPanel.add(gridPanel, BorderLayout.CENTER);
        add(matchPanel, BorderLayout.EAST);
        add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * Focus goes to the symbol/color panel, not to the count field.
     */
    public void focusInput() {
        symbolColorPanel.requestFocus();
    }

    public int getPointCount() {
        return countField.getValue();
    }

    /**
     * Shows the match panel and resizes from the initial 200 by 90 to 206 plus extraWidth by 76.
     */
    public void showSidePanel() {
        matchPanel.setVisible(true);
        setSize(206 + extraWidth, 76);
    }

    public void showInput() {
        symbolColorPanel.setVisible(true);
    }

    @Override
    public String commandName() {
        return StringResources.getString("toolPanelCommandToString.1");
    }
}
