/*
 * Builds the paste-range tool panel: a range label on top, insert and overwrite choices with a
 * count line, an invert button and two rebuild checkboxes in the middle, and accept and cancel
 * buttons along the bottom. Each button reports to the host through a small listener class that
 * passes a fixed key to resetInt, and accept first stores the checkbox and insert choices through
 * saveSettings. The host constructor sets host before buildUi because buildUi sizes the host, and
 * it applies stored settings after buildUi so they replace its defaults. Callers read the choices
 * through the is* getters and refresh the texts with updateLabels.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.StringResources;
import app.model.RangeWorker;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class PasteToolPanel extends ToolPanel
{
    /**
     * Package-private so the listener classes can reach it as owner.host; it stays null when the
     * no-argument constructor is used.
     */
    ControlPanel host;
    /**
     * Not final because each constructor creates it, the host form passing the host along.
     */
    private AcceptButton pasteButton;
    private final SmallButton cancelButton = new SmallButton();
    private final SmallLabel rangeLabel = new SmallLabel();
    private final TinyButton invertButton = new TinyButton();
    private final NarrowButton overwriteRadio = new NarrowButton();
    private final NarrowButton insertRadio = new NarrowButton();
    private final JPanel buttonsPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout buttonsLayout = new BorderLayout();
    private final JPanel radioPanel = new JPanel();
    private final javax.swing.ButtonGroup radioGroup = new javax.swing.ButtonGroup();
    private final JPanel eastPanel = new JPanel();
    private final JPanel westPanel = new JPanel();
    private final AlignedFlowLayout westLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout radioLayout = new AlignedFlowLayout();
    private final AlignedFlowLayout eastLayout = new AlignedFlowLayout();
    private final JPanel northPanel = new JPanel();
    private final BorderLayout northLayout = new BorderLayout();
    private final javax.swing.border.Border radioBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
    private final javax.swing.border.Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final javax.swing.border.Border northBorder = BorderFactory.createEmptyBorder(0, 0, 3, 0);
    private final JCheckBox rebuildBeforeBox = new JCheckBox();
    private final JCheckBox rebuildAfterBox = new JCheckBox();
    private final SmallLabel countLabel = new SmallLabel();

    /**
     * Exceptions thrown while building are printed rather than rethrown, so a caller always gets
     * an instance, possibly only partly built.
     */
    public PasteToolPanel()
    {
        try
        {
            pasteButton = new AcceptButton();
            buildUi();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public PasteToolPanel(ControlPanel host)
    {
        try
        {
            // Assigned first because buildUi resizes the host and reads its panel size.
            this.host = host;
            pasteButton = new AcceptButton(host);
            buildUi();
            // Read after buildUi so the stored values replace the defaults it sets, each falling
            // back to true when absent; the rebuild keys live in the shared AllTools section, the
            // insert key in PasteRangeTool.
            rebuildBeforeBox.setSelected(host.getApp().getAppSettings().getControlPanelBool("AllTools", "RebuildBefore", true));
            rebuildAfterBox.setSelected(host.getApp().getAppSettings().getControlPanelBool("AllTools", "RebuildAfter", true));
            boolean defaultInsert = host.getApp().getAppSettings().getControlPanelBool("PasteRangeTool", "Insert", true);
            // Both are set explicitly so that exactly one of the two grouped choices matches the
            // stored flag.
            insertRadio.setSelected(defaultInsert);
            overwriteRadio.setSelected(!defaultInsert);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Writes back the same three keys the host constructor reads, so the next panel opens with the
     * current choices; a host is required.
     */
    final void saveSettings()
    {
        host.getApp().getAppSettings().setControlPanelBool("AllTools", "RebuildBefore", rebuildBeforeBox.isSelected());
        host.getApp().getAppSettings().setControlPanelBool("AllTools", "RebuildAfter", rebuildAfterBox.isSelected());
        host.getApp().getAppSettings().setControlPanelBool("PasteRangeTool", "Insert", insertRadio.isSelected());
    }

    private void buildUi()
    {
        // Worked sizes: normally this panel becomes 350 by 176 and the host 353 by 128 plus
        // getPanelSize(); on high-DPI screens the panel widens to 380 while the host width stays
        // 353.
        final int baseWidth = 350;
        final int baseHeight = 125;

        int dpiAdjust = 0;
        if(WindowUtils.isHighDpi())
        {
            dpiAdjust = 30;
        }

        //Size this panel and resize parent
        this.setSize(new Dimension(baseWidth + dpiAdjust, baseHeight + 51));
        host.setSize(new Dimension(baseWidth + 3, baseHeight + 3 + host.getPanelSize()));

        this.setLayout(mainLayout);
        this.setBackground(Color.pink);
        this.setBorder(panelBorder);
        this.setOpaque(false);

        pasteButton.setFixedWidth(100);
        pasteButton.setText(StringResources.getString("toolPanels.PasteToolPanel.0"));
        // Accept goes through PasteAcceptListener, which saves settings before notifying the host.
        pasteButton.addActionListener(new PasteAcceptListener(this));
        rangeLabel.setText(StringResources.getString("toolPanels.PasteRangeToolPanel.1"));
        rangeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        cancelButton.setText(StringResources.getString("toolPanels.PasteToolPanel.10"));
        cancelButton.setFixedWidth(70);
        cancelButton.addActionListener(new PasteCancelListener(this));
        buttonsPanel.setLayout(buttonsLayout);
        radioPanel.setLayout(radioLayout);
        radioLayout.setVgap(0);
        westPanel.setLayout(westLayout);
        eastPanel.setLayout(eastLayout);
        eastLayout.setAlignment(FlowLayout.RIGHT);
        eastLayout.setHgap(0);
        eastLayout.setVgap(0);
        westLayout.setAlignment(FlowLayout.RIGHT);
        westLayout.setHgap(0);
        westLayout.setVgap(0);
        northPanel.setLayout(northLayout);
        radioPanel.setBorder(radioBorder);
        radioPanel.setOpaque(false);
        buttonsPanel.setOpaque(false);
        northPanel.setBorder(northBorder);
        northPanel.setOpaque(false);
        westPanel.setOpaque(false);
        // Cancel sits right-aligned in the east cell and accept in the west cell of the bottom
        // row.
        eastPanel.add(cancelButton, null);
        westPanel.add(pasteButton, null);
        buttonsPanel.add(eastPanel, BorderLayout.EAST);
        buttonsPanel.add(westPanel, BorderLayout.WEST);
        northPanel.add(rangeLabel, BorderLayout.CENTER);
        this.add(buttonsPanel, BorderLayout.SOUTH);
        this.add(radioPanel, BorderLayout.CENTER);
        insertRadio.setOpaque(false);
        radioPanel.add(insertRadio, BorderLayout.SOUTH);
        // Default selection; the host constructor overrides it from stored settings afterwards.
        insertRadio.setSelected(true);
        // Placeholder text; updateLabels replaces it, and likewise the count label and overwrite
        // text, with range-specific wording.
        insertRadio.setText("<paste insert line>");
        insertRadio.addActionListener(new PasteInsertListener(this));
        // Grouping makes insert and overwrite mutually exclusive, so selecting one clears the
        // other.
        radioGroup.add(insertRadio);
        countLabel.setText("New JLabel");
        radioPanel.add(countLabel, null);
        overwriteRadio.setOpaque(false);
        radioPanel.add(overwriteRadio, BorderLayout.WEST);
        overwriteRadio.setText("<paste overwrite line>");
        overwriteRadio.addActionListener(new PasteOverwriteListener(this));
        radioGroup.add(overwriteRadio);
        invertButton.setOpaque(false);
        radioPanel.add(invertButton, BorderLayout.EAST);
        invertButton.setText(StringResources.getString("toolPanels.PasteRangeToolPanel.2"));
        invertButton.addActionListener(new PasteInvertListener(this));
        radioPanel.add(rebuildBeforeBox, null);
        rebuildBeforeBox.setMargin(new Insets(0, 0, 0, 0));
        rebuildBeforeBox.setOpaque(false);
        rebuildBeforeBox.setFocusPainted(false);
        // An empty family name with the plain style at size 10 gives both rebuild checkboxes a
        // small default font.
        rebuildBeforeBox.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 10));
        rebuildBeforeBox.setText(StringResources.getString("toolPanels.PasteRangeToolPanel.3"));
        radioPanel.add(rebuildAfterBox, null);
        rebuildAfterBox.setMargin(new Insets(0, 0, 0, 0));
        rebuildAfterBox.setOpaque(false);
        rebuildAfterBox.setFocusPainted(false);
        rebuildAfterBox.setFont(new java.awt.Font("", java.awt.Font.PLAIN, 10));
        rebuildAfterBox.setText(StringResources.getString("toolPanels.PasteRangeToolPanel.4"));
        this.add(northPanel, BorderLayout.NORTH);
    }

    public void onShown()
    {
    }

    /**
     * True means insert; false means overwrite, since the two choices share one group.
     */
    public boolean isInsert()
    {
        return insertRadio.isSelected();
    }

    public boolean isInvert()
    {
        return invertButton.isSelected();
    }

    public boolean isRebuildBefore()
    {
        return rebuildBeforeBox.isSelected();
    }

    public boolean isRebuildAfter()
    {
        return rebuildAfterBox.isSelected();
    }

    /**
     * Fills the four texts from the two range ends given in either order: the smaller becomes
     * endPos and the larger startPos. Each template is joined around xxx and yyy markers that
     * String.replace then swaps for numbers, replacing every occurrence. Example: firstPos 12 and
     * lastPos 5 give endPos 5 and startPos 12, so the overwrite and insert lines show 5 and 12 and
     * the count line shows 7.
     */
    public void updateLabels(int firstPos, int lastPos, RangeWorker worker)
    {
        int startPos = Math.max(firstPos, lastPos);
        int endPos = Math.min(firstPos, lastPos);
        String line1 = StringResources.getString("toolPanels.PasteRangeToolPanel.5") +
                " xxx " + StringResources.getString("toolPanels.PasteRangeToolPanel.6") +
                " yyy " + StringResources.getString("toolPanels.PasteRangeToolPanel.7") ;
        String line2 = StringResources.getString("toolPanels.PasteRangeToolPanel.8") +
                " xxx " + StringResources.getString("toolPanels.PasteRangeToolPanel.9");
        String line3 = StringResources.getString("toolPanels.PasteRangeToolPanel.10") +
                " xxx " + StringResources.getString("toolPanels.PasteRangeToolPanel.11") +
                " yyy";
        // The range description comes from the worker, so worker must not be null.
        String line4 = StringResources.getString("toolPanels.PasteRangeToolPanel.12") + " xxx.";

        line1 = line1.replace("xxx", new Integer(endPos).toString());
        line1 = line1.replace("yyy", new Integer(startPos).toString());
        overwriteRadio.setText(line1);
        // The count is the plain difference of the ends, so equal ends show 0.
        line2 = line2.replace("xxx", new Integer(startPos - endPos).toString());
        // The count text is prefixed with two spaces before it is shown.
        countLabel.setText("  " + line2);
        line3 = line3.replace("xxx", new Integer(endPos).toString());
        line3 = line3.replace("yyy", new Integer(startPos).toString());
        insertRadio.setText(line3);
        line4 = line4.replace("xxx", worker.getRangeText());
        rangeLabel.setText(line4);
    }
}
