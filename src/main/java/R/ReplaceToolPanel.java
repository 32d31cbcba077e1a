/*
 * Builds the replace tool panel: a status line on top, three mode choices (fixed match, editable
 * match, new performers) beside a card area, an optional column of invert and mid-stage buttons,
 * and accept, extra and cancel buttons along the bottom. Each control reports to the host through
 * its own listener class that passes a fixed key to resetInt, and the mode listeners then call
 * updateSize. updateSize derives both this panel's size and the host's from whether the invert
 * column is visible and which mode is selected. applyState lets the host set the mode choices and
 * status text, and the show* methods pick which card appears.
 */
package R;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.MatchPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.SymbolColorPanel;
import app.sylanex.TinyButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class ReplaceToolPanel extends ToolPanel
{
    /**
     * Package-private so the listener classes can reach it as owner.host; it stays null when the
     * no-argument constructor is used.
     */
    ControlPanel host;
    /**
     * Public field; it is placed inside the symbolColorPanel card.
     */
    public SymbolColorPanel selectorPanel = null;
    /**
     * Placed inside the matchPanel card.
     */
    private MatchPanel symbolPicker = null;
    private AcceptButton acceptButton;
    private final SmallButton cancelButton = new SmallButton();
    private final SmallLabel statusLabel = new SmallLabel();
    private final NarrowButton newPerformersRadio = new NarrowButton();
    private final NarrowButton editableMatchRadio = new NarrowButton();
    private final NarrowButton fixedMatchRadio = new NarrowButton();
    private final TinyButton invertHorzButton = new TinyButton();
    private final TinyButton invertVertButton = new TinyButton();
    private final TinyButton horzMidButton = new TinyButton();
    private final JPanel leftPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final AlignedFlowLayout leftLayout = new AlignedFlowLayout();
    private final BorderLayout bottomLayout = new BorderLayout();
    private final JPanel centerPanel = new JPanel();
    private final JPanel cardPanel = new JPanel();
    private final CardLayout cardLayout = new CardLayout();
    private final javax.swing.ButtonGroup radioGroup = new javax.swing.ButtonGroup();
    private final JPanel blankPanel = new JPanel();
    private final JPanel symbolColorPanel = new JPanel();
    private final JPanel matchPanel = new JPanel();
    private final AlignedFlowLayout symbolLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout matchLayout = new AlignedFlowLayout();
    private final JPanel invertPanel = new JPanel();
    private final AlignedFlowLayout invertLayout = new AlignedFlowLayout();
    private final SmallButton extraButton = new SmallButton();
    private final JPanel controlPanel = new JPanel();
    private final JPanel sidePanel = new JPanel();
    private final AlignedFlowLayout sideLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout controlLayout = new AlignedFlowLayout();
    private final BorderLayout centerLayout = new BorderLayout();
    private final JPanel statusPanel = new JPanel();
    private final BorderLayout statusLayout = new BorderLayout();
    private final javax.swing.border.Border centerBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
    private final javax.swing.border.Border symbolBorder = BorderFactory.createEmptyBorder(10, 18, 0, 0);
    private final javax.swing.border.Border matchBorder = BorderFactory.createEmptyBorder(0, 8, 0, 0);
    private final javax.swing.border.Border outerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final JPanel previewPanel = new JPanel();
    private final AlignedFlowLayout previewLayout = new AlignedFlowLayout();
    private final javax.swing.border.Border previewBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(2, 2, 2, 2));
    private final javax.swing.border.Border blankBorder = BorderFactory.createEmptyBorder();
    private final javax.swing.border.Border statusBorder = BorderFactory.createEmptyBorder(0, 0, 3, 0);

    /**
     * Exceptions thrown while building are printed rather than rethrown, so a caller always gets
     * an instance, possibly only partly built.
     */
    public ReplaceToolPanel()
    {
        try
        {
            acceptButton = new AcceptButton();
            symbolPicker = new MatchPanel();
            selectorPanel = new SymbolColorPanel();
            buildUi();
            setExtraVisible(true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public ReplaceToolPanel(ControlPanel host)
    {
        try
        {
            // Assigned first because setExtraVisible resizes the host and reads its panel size.
            this.host = host;
            acceptButton = new AcceptButton(host);
            symbolPicker = new MatchPanel(host);
            selectorPanel = new SymbolColorPanel(host);
            buildUi();
            // Replaces the orange set in buildUi, so it must run after buildUi.
            previewPanel.setBackground(host.getApp().getDisplayHelper().getBackgroundColor());
            // Selecting new performers through the group clears the fixed-match default that
            // buildUi sets.
            newPerformersRadio.setSelected(true);
            // Starts with the invert column hidden, and this performs the first resize: 236 by
            // 166, with a 200 by 30 card area.
            setExtraVisible(false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void buildUi()
    {
        // Only the extra button's width uses this: 100 normally, 130 on high-DPI screens.
        int dpiAdjust = 0;
        if(WindowUtils.isHighDpi())
        {
            dpiAdjust = 30;
        }

        this.setLayout(mainLayout);
        acceptButton.setFixedWidth(100);
        acceptButton.setText(StringResources.getString("toolPanels.PasteToolPanel.0"));
        invertHorzButton.setOpaque(false);
        invertHorzButton.setText(StringResources.getString("toolPanels.PasteToolPanel.1"));
        invertHorzButton.addActionListener(new InvertHorzListener(this));
        newPerformersRadio.setOpaque(false);
        newPerformersRadio.setText(StringResources.getString("toolPanels.PasteToolPanel.3"));
        newPerformersRadio.addActionListener(new NewPerformersListener(this));
        statusLabel.setText(StringResources.getString("toolPanels.PasteToolPanel.5"));
        editableMatchRadio.setOpaque(false);
        editableMatchRadio.setText(StringResources.getString("toolPanels.PasteToolPanel.6"));
        editableMatchRadio.addActionListener(new EditableMatchListener(this));
        fixedMatchRadio.setOpaque(false);
        // Default mode, which the host constructor then replaces with new performers.
        fixedMatchRadio.setSelected(true);
        fixedMatchRadio.setText(StringResources.getString("toolPanels.PasteToolPanel.8"));
        fixedMatchRadio.addActionListener(new FixedMatchListener(this));
        cancelButton.setText(StringResources.getString("toolPanels.PasteToolPanel.10"));
        cancelButton.setFixedWidth(70);
        cancelButton.addActionListener(new ReplaceCancelListener(this));
        invertVertButton.setOpaque(false);
        invertVertButton.setText(StringResources.getString("toolPanels.PasteToolPanel.12"));
        invertVertButton.addActionListener(new InvertVertListener(this));
        horzMidButton.setOpaque(false);
        horzMidButton.setText(StringResources.getString("toolPanels.PasteToolPanel.14"));
        horzMidButton.addActionListener(new HorzMidStageListener(this));
        extraButton.setText(StringResources.getString("toolPanels.PasteToolPanel.16"));
        extraButton.setFixedWidth(100 + dpiAdjust);
        extraButton.addActionListener(new ExtraToggleListener(this));

        leftPanel.setLayout(leftLayout);
        bottomPanel.setLayout(bottomLayout);
        leftLayout.setHgap(0);
        leftLayout.setVgap(0);
        centerPanel.setLayout(centerLayout);
        cardPanel.setLayout(cardLayout);
        matchPanel.setLayout(matchLayout);
        matchLayout.setAlignment(FlowLayout.CENTER);
        matchLayout.setHgap(0);
        matchLayout.setVgap(0);
        symbolColorPanel.setLayout(symbolLayout);
        symbolLayout.setAlignment(FlowLayout.CENTER);
        symbolLayout.setHgap(0);
        symbolLayout.setVgap(0);
        invertPanel.setLayout(invertLayout);
        invertLayout.setHgap(0);
        invertLayout.setVgap(0);
        sidePanel.setLayout(sideLayout);
        controlPanel.setLayout(controlLayout);
        controlLayout.setAlignment(FlowLayout.RIGHT);
        controlLayout.setHgap(0);
        controlLayout.setVgap(0);
        sideLayout.setAlignment(FlowLayout.RIGHT);
        sideLayout.setHgap(0);
        sideLayout.setVgap(0);
        statusPanel.setLayout(statusLayout);
        centerPanel.setBorder(centerBorder);
        centerPanel.setOpaque(false);
        symbolColorPanel.setBorder(symbolBorder);
        symbolColorPanel.setOpaque(false);
        matchPanel.setBorder(matchBorder);
        matchPanel.setOpaque(false);
        this.setBackground(Color.pink);
        this.setBorder(outerBorder);
        this.setOpaque(false);
        previewPanel.setLayout(previewLayout);
        previewLayout.setHgap(0);
        previewLayout.setVgap(0);
        previewPanel.setBackground(Color.orange);
        previewPanel.setBorder(previewBorder);
        cardPanel.setBorder(blankBorder);
        cardPanel.setOpaque(false);
        bottomPanel.setOpaque(false);
        invertPanel.setOpaque(false);
        leftPanel.setOpaque(false);
        statusPanel.setBorder(statusBorder);
        statusPanel.setOpaque(false);
        blankPanel.setOpaque(false);
        sidePanel.setOpaque(false);

        // The preview panel holds the three mode choices, which the group makes mutually
        // exclusive.
        leftPanel.add(previewPanel, null);
        leftPanel.add(cardPanel, null);
        previewPanel.add(fixedMatchRadio, null);
        previewPanel.add(editableMatchRadio, null);
        previewPanel.add(newPerformersRadio, null);
        radioGroup.add(newPerformersRadio);
        radioGroup.add(editableMatchRadio);
        radioGroup.add(fixedMatchRadio);
        // Card names must match the strings the show* methods pass; CardLayout shows the first
        // card added, the blank one, until another is chosen.
        cardPanel.add(blankPanel, "blankPanel");
        cardPanel.add(symbolColorPanel, "symbolColorPanel");
        symbolColorPanel.add(selectorPanel, null);
        cardPanel.add(matchPanel, "matchPanel");
        matchPanel.add(symbolPicker, null);
        // The invert column is the component whose visibility setExtraVisible switches and
        // updateSize reads.
        invertPanel.add(invertVertButton, null);
        invertPanel.add(invertHorzButton, null);
        invertPanel.add(horzMidButton, null);
        controlPanel.add(extraButton, null);
        controlPanel.add(cancelButton, null);
        sidePanel.add(acceptButton, null);
        // Extra and cancel sit right-aligned in the east cell, accept in the west cell.
        bottomPanel.add(controlPanel, java.awt.BorderLayout.EAST);
        bottomPanel.add(sidePanel, java.awt.BorderLayout.WEST);
        centerPanel.add(invertPanel, java.awt.BorderLayout.EAST);
        centerPanel.add(leftPanel, java.awt.BorderLayout.WEST);
        statusPanel.add(statusLabel, java.awt.BorderLayout.CENTER);
        this.add(bottomPanel, BorderLayout.SOUTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(statusPanel, BorderLayout.NORTH);
    }

    /**
     * Sizes this panel from two independent choices, then makes the host 3 pixels larger each way
     * plus its own panel size. Width is 426, or 446 on high-DPI screens, while the invert column
     * is visible, otherwise 236. Height and card area follow the mode: new performers 166 high
     * with a 30-high card, editable match 206 with 70, anything else 136 with 40. Example: column
     * visible, normal DPI, fixed match gives 426 by 136 here and 429 by 139 plus getPanelSize()
     * for the host.
     */
    final void updateSize()
    {
        int width;
        if(invertPanel.isVisible())
        {
            if(WindowUtils.isHighDpi())
            {
                width = 446;
            }
            else
            {
                width = 426;
            }
        }
        else
        {
            width = 236;
        }

        int height;
        if(newPerformersRadio.isSelected())
        {
            height = 166;
            cardPanel.setPreferredSize(new Dimension(200, 30));
        }
        else if(editableMatchRadio.isSelected())
        {
            height = 206;
            cardPanel.setPreferredSize(new Dimension(200, 70));
        }
        else
        {
            height = 136;
            cardPanel.setPreferredSize(new Dimension(200, 40));
        }

        this.setSize(new Dimension(width, height));
        //resize parent
        Dimension parentSize = new Dimension(width + 3, height + 3 + host.getPanelSize());
        host.setSize(parentSize);
    }

    /**
     * Flips the column's visibility, which also resizes both panels, then labels the button from
     * the new state, so the label follows what is now shown.
     */
    void toggleExtra(ActionEvent e)
    {
        setExtraVisible(!invertPanel.isVisible());

        if (invertPanel.isVisible())
        {
            extraButton.setText(StringResources.getString("toolPanels.PasteToolPanel.20"));
        }
        else
        {
            extraButton.setText(StringResources.getString("toolPanels.PasteToolPanel.21"));
        }
    }

    @Override
    public void onShown()
    {
        updateSize();
    }

    public void showMatchPanel()
    {
        cardLayout.show(cardPanel, "matchPanel");
    }

    public void showSymbolPanel()
    {
        cardLayout.show(cardPanel, "symbolColorPanel");
    }

    public void showBlankPanel()
    {
        cardLayout.show(cardPanel, "blankPanel");
    }

    /**
     * Sets the mode choices from the host's state: all three are cleared first, then new
     * performers is chosen when editable is false or both symbolNum and colorNum are 0, otherwise
     * editable match. Fixed match is enabled only when editable and colorChangeable are both true,
     * editable match only when editable is true, and new performers is left enabled. Example:
     * applyState(true, 0, 0, false) selects new performers, disables fixed match and enables
     * editable match. No resize happens here.
     */
    public void applyState(boolean editable, int symbolNum, int colorNum, boolean colorChangeable)
    {
        newPerformersRadio.setSelected(false);
        fixedMatchRadio.setSelected(false);
        editableMatchRadio.setSelected(false);

        // The single | evaluates both sides; the result matches ||, since neither side has side
        // effects.
        if (!editable | (symbolNum == 0 && colorNum == 0))
        {
            newPerformersRadio.setSelected(true);
        }
        else
        {
            if(editable)
            {
                editableMatchRadio.setSelected(true);
            }
            else
            {
                fixedMatchRadio.setSelected(true);
            }
        }

        fixedMatchRadio.setEnabled(editable && colorChangeable);
        editableMatchRadio.setEnabled(editable);
        // Status text is the resource string followed by symbolNum and a period, so symbolNum 4
        // ends it with "4.".
        statusLabel.setText(StringResources.getString("toolPanels.PasteToolPanel.25") + new Integer(symbolNum).toString() + ".");
    }

    /**
     * Every visibility change resizes at once, because updateSize reads invertPanel.isVisible().
     */
    public void setExtraVisible(boolean flag)
    {
        invertPanel.setVisible(flag);
        updateSize();
    }
}
