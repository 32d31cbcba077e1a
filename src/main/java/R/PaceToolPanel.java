/*
 * Lets the user choose one of four pace settings through mutually exclusive buttons and pushes the
 * choice to a ControlPanel. The four buttons sit centred in one row and share a ButtonGroup. Each
 * button has its own listener, but every listener reads getPace and stores that under "Pace", so
 * the stored value always comes from the group's current selection, not from the button that was
 * clicked. setPace and getPace translate between the buttons and the numbers 0, 2, 4 and 6. An
 * accept button sits at the bottom left, and only the constructor taking a ControlPanel sets the
 * controller that the listeners write to.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class PaceToolPanel extends ToolPanel {
    private AcceptButton acceptButton;
    /**
     * Set only by the ControlPanel constructor; the no-argument constructor leaves it null, and
     * the pace listeners dereference it on each click.
     */
    ControlPanel controller;
    private final NarrowButton evenRadio;
    private final NarrowButton twoRadio;
    private final NarrowButton fourRadio;
    private final NarrowButton sixRadio;
    private final JPanel southPanel;
    private final BorderLayout southLayout;
    private final JPanel radioPanel;
    private final AlignedFlowLayout radioLayout;
    private final BorderLayout mainLayout;
    /**
     * Groups the four buttons so that selecting one clears the others; getPace relies on at most
     * one being selected.
     */
    private final ButtonGroup selectionGroup;
    private final Border panelBorder;

    public PaceToolPanel() {
        evenRadio = new NarrowButton();
        twoRadio = new NarrowButton();
        fourRadio = new NarrowButton();
        sixRadio = new NarrowButton();
        southPanel = new JPanel();
        southLayout = new BorderLayout();
        radioPanel = new JPanel();
        radioLayout = new AlignedFlowLayout();
        mainLayout = new BorderLayout();
        selectionGroup = new ButtonGroup();
        panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        // Any exception while building the accept button or laying out is printed and swallowed,
        // leaving the panel partly built instead of failing construction.
        try {
            acceptButton = new AcceptButton();
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public PaceToolPanel(ControlPanel controlpanel) {
        evenRadio = new NarrowButton();
        twoRadio = new NarrowButton();
        fourRadio = new NarrowButton();
        sixRadio = new NarrowButton();
        southPanel = new JPanel();
        southLayout = new BorderLayout();
        radioPanel = new JPanel();
        radioLayout = new AlignedFlowLayout();
        mainLayout = new BorderLayout();
        selectionGroup = new ButtonGroup();
        panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        try {
            controller = controlpanel;
            // The accept button is built with the same controller this panel reports to.
            acceptButton = new AcceptButton(controller);
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initComponents() {
        // The wide layout gives the panel 216 pixels of width instead of 196; the height is 116
        // either way.
        if (WindowUtils.isWideLayout()) {
            setSize(new Dimension(216, 116));
        } else {
            setSize(new Dimension(196, 116));
        }
        setLayout(mainLayout);
        evenRadio.setOpaque(false);
        evenRadio.setText(StringResources.getString("toolPanels.PaceToolPanel.0"));
        // Each button gets a distinct listener instance, but all four report getPace rather than a
        // value tied to their own button.
        evenRadio.addActionListener(new PaceActionListener(this));
        twoRadio.setOpaque(false);
        twoRadio.setText(StringResources.getString("toolPanels.PaceToolPanel.2"));
        twoRadio.addActionListener(new PaceActionListener2(this));
        fourRadio.setOpaque(false);
        fourRadio.setText(StringResources.getString("toolPanels.PaceToolPanel.4"));
        fourRadio.addActionListener(new PaceActionListener3(this));
        sixRadio.setOpaque(false);
        sixRadio.setText(StringResources.getString("toolPanels.PaceToolPanel.6"));
        sixRadio.addActionListener(new PaceActionListener4(this));
        southPanel.setLayout(southLayout);
        southLayout.setHgap(0);
        southLayout.setVgap(0);
        radioPanel.setLayout(radioLayout);
        radioLayout.setAlignment(FlowLayout.CENTER);
        radioLayout.setHgap(0);
        radioLayout.setVgap(0);
        setBorder(panelBorder);
        setOpaque(false);
        radioPanel.setOpaque(false);
        southPanel.setOpaque(false);
        southPanel.add(acceptButton, "West");
        radioPanel.add(evenRadio);
        radioPanel.add(twoRadio);
        radioPanel.add(fourRadio);
        radioPanel.add(sixRadio);
        // ButtonGroup membership is what makes the selection exclusive; adding the buttons to
        // radioPanel only places them.
        selectionGroup.add(evenRadio);
        selectionGroup.add(twoRadio);
        selectionGroup.add(fourRadio);
        selectionGroup.add(sixRadio);
        add(radioPanel, "Center");
        add(southPanel, "South");
    }

    /**
     * Checks the buttons in the order two, four, six, even and returns the first selected value.
     * Returns -1 when none is selected, which is the state right after construction, because no
     * button starts selected.
     */
    public int getPace() {
        if (twoRadio.isSelected()) {
            return 2;
        }
        if (fourRadio.isSelected()) {
            return 4;
        }
        if (sixRadio.isSelected()) {
            return 6;
        }
        if (evenRadio.isSelected()) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Any value other than 2, 4 or 6 selects the even button, so after setPace(3) or setPace(-1),
     * getPace returns 0.
     */
    public void setPace(int i) {
        if (i == 2) {
            twoRadio.setSelected(true);
        } else if (i == 4) {
            fourRadio.setSelected(true);
        } else if (i == 6) {
            sixRadio.setSelected(true);
        } else {
            evenRadio.setSelected(true);
        }
    }

    public void reset() {
    }
}
