/*
 * Lets the user pick one of four criteria (symbol, label, colour or name), enter a value for it,
 * and send commands about it to a ControlPanel. Four mode buttons in one ButtonGroup on the left
 * switch a CardLayout in the centre to the matching input card and immediately report that card's
 * current value. Key releases in the text fields then report the text again under the same key.
 * onInclude, onExclude, onAll and onNone each send their command through resetInt and refocus the
 * active field. Colours come from a palette given to setPalette and appear in the combo as integer
 * indices into that palette.
 */
package R;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.widgets.HeavyweightComboBox;
import layout.AlignedFlowLayout;

public class ProfileSelToolPanel extends ToolPanel {
    /**
     * Set only by the ControlPanel constructor; all reporting handlers and command handlers call
     * it.
     */
    private ControlPanel controller;
    /**
     * Colours indexed by combo position; set by setPalette, and read only when the combo has a
     * selection.
     */
    Color[] palette;
    private AcceptButton acceptButton;
    private final SmallLabel titleLabel;
    private final JTextField labelField;
    private final NarrowButton symbolRadio;
    private final NarrowButton nameRadio;
    private final NarrowButton labelRadio;
    private final NarrowButton colorRadio;
    private final JPanel cardPanel;
    /**
     * Switches between the four input cards by the names "cardLabel", "cardColor", "cardSymbol"
     * and "cardName" that initComponents registers.
     */
    private final CardLayout cardLayout;
    private final JPanel labelCard;
    private final JPanel nameCard;
    private final JTextField nameField;
    private final JPanel symbolCard;
    private final JTextField symbolField;
    private final JPanel colorCard;
    private final HeavyweightComboBox colorCombo;
    private final JPanel radioPanel;
    private final AlignedFlowLayout symbolFlow;
    private final JPanel southPanel;
    private final JPanel eastPanel;
    private final SmallButton includeButton;
    private final SmallButton excludeButton;
    private final BorderLayout mainLayout;
    private final AlignedFlowLayout buttonLayout;
    private final SmallButton allButton;
    private final SmallButton noneButton;
    private final JPanel profilePanel;
    private final BorderLayout southLayout;
    private final SmallLabel colorLabel;
    private final SmallLabel labelLabel;
    private final AlignedFlowLayout labelLayout;
    private final SmallLabel nameLabel;
    private final AlignedFlowLayout nameLayout;
    private final SmallLabel symbolLabel;
    private final JPanel colorPanel;
    private final AlignedFlowLayout colorLayout;
    private final AlignedFlowLayout symbolLayout;
    private final JPanel colorSwatch;
    private final SmallLabel symbolHint;
    private final BorderLayout profileLayout;
    /**
     * Makes the four mode buttons exclusive; the isSelected checks in focusSelectedField,
     * onColorPicked and setValues assume at most one is selected.
     */
    private final ButtonGroup selectionGroup;
    private final Border eastBorder;
    private final Border panelBorder;
    private final Border radioBorder;
    private final Border southBorder;

    public ProfileSelToolPanel() {
        titleLabel = new SmallLabel();
        labelField = new JTextField();
        symbolRadio = new NarrowButton();
        nameRadio = new NarrowButton();
        labelRadio = new NarrowButton();
        colorRadio = new NarrowButton();
        cardPanel = new JPanel();
        cardLayout = new CardLayout();
        labelCard = new JPanel();
        nameCard = new JPanel();
        nameField = new JTextField();
        symbolCard = new JPanel();
        symbolField = new JTextField();
        colorCard = new JPanel();
        colorCombo = new HeavyweightComboBox();
        radioPanel = new JPanel();
        symbolFlow = new AlignedFlowLayout();
        southPanel = new JPanel();
        eastPanel = new JPanel();
        includeButton = new SmallButton();
        excludeButton = new SmallButton();
        mainLayout = new BorderLayout();
        buttonLayout = new AlignedFlowLayout();
        allButton = new SmallButton();
        noneButton = new SmallButton();
        profilePanel = new JPanel();
        southLayout = new BorderLayout();
        colorLabel = new SmallLabel();
        labelLabel = new SmallLabel();
        labelLayout = new AlignedFlowLayout();
        nameLabel = new SmallLabel();
        nameLayout = new AlignedFlowLayout();
        symbolLabel = new SmallLabel();
        colorPanel = new JPanel();
        colorLayout = new AlignedFlowLayout();
        symbolLayout = new AlignedFlowLayout();
        colorSwatch = new JPanel();
        symbolHint = new SmallLabel();
        profileLayout = new BorderLayout();
        selectionGroup = new ButtonGroup();
        eastBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
        panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        radioBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168));
        southBorder = BorderFactory.createEmptyBorder(3, 0, 0, 0);
        // Without a controller, the renderer and background set by the other constructor are
        // skipped, so the mode column keeps the orange from initComponents; exceptions are printed
        // and swallowed.
        try {
            acceptButton = new AcceptButton();
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public ProfileSelToolPanel(ControlPanel controlpanel) {
        titleLabel = new SmallLabel();
        labelField = new JTextField();
        symbolRadio = new NarrowButton();
        nameRadio = new NarrowButton();
        labelRadio = new NarrowButton();
        colorRadio = new NarrowButton();
        cardPanel = new JPanel();
        cardLayout = new CardLayout();
        labelCard = new JPanel();
        nameCard = new JPanel();
        nameField = new JTextField();
        symbolCard = new JPanel();
        symbolField = new JTextField();
        colorCard = new JPanel();
        colorCombo = new HeavyweightComboBox();
        radioPanel = new JPanel();
        symbolFlow = new AlignedFlowLayout();
        southPanel = new JPanel();
        eastPanel = new JPanel();
        includeButton = new SmallButton();
        excludeButton = new SmallButton();
        mainLayout = new BorderLayout();
        buttonLayout = new AlignedFlowLayout();
        allButton = new SmallButton();
        noneButton = new SmallButton();
        profilePanel = new JPanel();
        southLayout = new BorderLayout();
        colorLabel = new SmallLabel();
        labelLabel = new SmallLabel();
        labelLayout = new AlignedFlowLayout();
        nameLabel = new SmallLabel();
        nameLayout = new AlignedFlowLayout();
        symbolLabel = new SmallLabel();
        colorPanel = new JPanel();
        colorLayout = new AlignedFlowLayout();
        symbolLayout = new AlignedFlowLayout();
        colorSwatch = new JPanel();
        symbolHint = new SmallLabel();
        profileLayout = new BorderLayout();
        selectionGroup = new ButtonGroup();
        eastBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
        panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        radioBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168));
        southBorder = BorderFactory.createEmptyBorder(3, 0, 0, 0);
        try {
            controller = controlpanel;
            acceptButton = new AcceptButton(controller);
            // initComponents must run first because it adds the cards to cardPanel; showing
            // "cardSymbol" before that would find no card to show.
            initComponents();
            colorCombo.setRenderer(new ColorCellRenderer(this));
            // Replaces the orange placeholder background from initComponents with the
            // application's display background.
            radioPanel.setBackground(controller.getApp().getDisplayHelper().getBackgroundColor());
            // Matches the visible card to symbolRadio, which initComponents selects as the
            // starting mode.
            cardLayout.show(cardPanel, "cardSymbol");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initComponents() {
        // extra width added to the base sizes below
        int i = 40;
        setBorder(panelBorder);
        setOpaque(false);
        // With i = 40, the panel is 386 by 121 pixels, each command button is 120 wide, and the
        // east column is 110 wide.
        setSize(new Dimension(346 + i, 121));
        setLayout(mainLayout);
        titleLabel.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.2"));
        // Key listeners fire on release, so the reported text already includes the character just
        // typed.
        labelField.addKeyListener(new LabelKeyListener(this));
        symbolRadio.setOpaque(false);
        symbolRadio.setSelected(true);
        symbolRadio.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.3"));
        symbolRadio.addActionListener(new SymbolActionListener(this));
        nameRadio.setOpaque(false);
        nameRadio.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.4"));
        nameRadio.addActionListener(new NameActionListener(this));
        labelRadio.setOpaque(false);
        labelRadio.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.5"));
        labelRadio.addActionListener(new LabelActionListener(this));
        nameField.setText("");
        nameField.addKeyListener(new NameKeyListener2(this));
        symbolField.setText("");
        symbolField.addKeyListener(new SymbolKeyListener2(this));
        colorRadio.setOpaque(false);
        colorRadio.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.8"));
        colorRadio.addActionListener(new ForwardActionListener(this));
        includeButton.setToolTipText(StringResources.getString("toolPanels.ProfileSelToolPanel.9"));
        includeButton.setFixedWidth(80 + i);
        includeButton.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.10"));
        includeButton.addActionListener(new EventForwardListener(this));
        excludeButton.setToolTipText(StringResources.getString("toolPanels.ProfileSelToolPanel.11"));
        excludeButton.setFixedWidth(80 + i);
        excludeButton.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.12"));
        excludeButton.addActionListener(new SecondForwardListener(this));
        allButton.setToolTipText(StringResources.getString("toolPanels.ProfileSelToolPanel.13"));
        allButton.setFixedWidth(80 + i);
        allButton.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.14"));
        allButton.addActionListener(new AllActionListener(this));
        noneButton.setToolTipText(StringResources.getString("toolPanels.ProfileSelToolPanel.15"));
        noneButton.setFixedWidth(80 + i);
        noneButton.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.16"));
        noneButton.addActionListener(new NoneActionListener(this));
        // Item events from the combo reach onColorPicked, which ignores them unless colour mode is
        // active.
        colorCombo.addItemListener(new ColorItemListener(this));
        labelCard.setLayout(labelLayout);
        nameCard.setLayout(nameLayout);
        buttonLayout.setHgap(0);
        buttonLayout.setVgap(0);
        southPanel.setLayout(southLayout);
        colorLabel.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.17"));
        labelLabel.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.18"));
        nameLabel.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.19"));
        symbolLabel.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.20"));
        cardPanel.setLayout(cardLayout);
        radioPanel.setBackground(Color.orange);
        radioPanel.setBorder(radioBorder);
        radioPanel.setLayout(symbolFlow);
        eastPanel.setLayout(buttonLayout);
        // The same alignment is used for every card.
        symbolFlow.setAlignment(FlowLayout.CENTER);
        symbolFlow.setHgap(0);
        symbolFlow.setVgap(0);
        labelLayout.setAlignment(FlowLayout.CENTER);
        nameLayout.setAlignment(FlowLayout.CENTER);
        colorCard.setLayout(colorLayout);
        colorLayout.setAlignment(FlowLayout.CENTER);
        symbolCard.setLayout(symbolLayout);
        symbolLayout.setAlignment(FlowLayout.CENTER);
        colorSwatch.setBorder(BorderFactory.createEtchedBorder());
        // A 20 by 20 etched square whose background shows the chosen colour.
        colorSwatch.setPreferredSize(new Dimension(20, 20));
        symbolHint.setFont(new Font("Dialog", Font.PLAIN, 10));
        symbolHint.setText(StringResources.getString("toolPanels.ProfileSelToolPanel.22"));
        profilePanel.setLayout(profileLayout);
        eastPanel.setBorder(eastBorder);
        eastPanel.setOpaque(false);
        eastPanel.setPreferredSize(new Dimension(70 + i, 84));
        southPanel.setBorder(southBorder);
        southPanel.setOpaque(false);
        profilePanel.setOpaque(false);
        cardPanel.setOpaque(false);
        labelCard.setOpaque(false);
        colorCard.setOpaque(false);
        colorPanel.setOpaque(false);
        symbolCard.setOpaque(false);
        nameCard.setOpaque(false);
        labelCard.add(labelLabel);
        labelCard.add(labelField);
        nameCard.add(nameLabel);
        nameCard.add(nameField);
        symbolCard.add(symbolLabel);
        symbolCard.add(symbolField);
        symbolCard.add(symbolHint);
        colorCard.add(colorPanel);
        colorPanel.add(colorLabel);
        colorPanel.add(colorSwatch);
        colorPanel.add(colorCombo);
        radioPanel.add(symbolRadio);
        radioPanel.add(labelRadio);
        radioPanel.add(colorRadio);
        radioPanel.add(nameRadio);
        eastPanel.add(includeButton);
        eastPanel.add(excludeButton);
        eastPanel.add(allButton);
        eastPanel.add(noneButton);
        southPanel.add(profilePanel, "West");
        cardPanel.add(labelCard, "cardLabel");
        cardPanel.add(colorCard, "cardColor");
        cardPanel.add(symbolCard, "cardSymbol");
        cardPanel.add(nameCard, "cardName");
        profilePanel.add(acceptButton, "Center");
        southPanel.add(titleLabel, "Center");
        selectionGroup.add(symbolRadio);
        selectionGroup.add(labelRadio);
        selectionGroup.add(colorRadio);
        selectionGroup.add(nameRadio);
        // Final arrangement: the accept button and title along the bottom, the mode buttons on the
        // left, the cards in the middle, and the command buttons on the right.
        add(southPanel, "South");
        add(radioPanel, "West");
        add(cardPanel, "Center");
        add(eastPanel, "East");
    }

    /**
     * Maps the combo's selected index to the palette; -1 means nothing is chosen and yields null.
     * Any other index is in range, because the combo items are exactly the palette indices added
     * by setPalette.
     */
    private Color selectedColor() {
        if (colorCombo.getSelectedIndex() == -1) {
            return null;
        } else {
            return palette[colorCombo.getSelectedIndex()];
        }
    }

    /**
     * Linear search with Color.equals, so a colour with the same RGB and alpha matches even if it
     * is a different instance. Returns 0, the first palette entry, when nothing matches. The
     * argument must not be null, since equals is called on it.
     */
    private int indexOfColor(Color color) {
        for (int i = 0; i < palette.length; i++) {
            if (color.equals(palette[i])) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Reports the whole current text of the name field under "NameTyped". The event is not read,
     * so setValues can pass null.
     */
    void onNameKeyTyped(KeyEvent keyevent) {
        controller.putString("NameTyped", nameField.getText());
    }

    /**
     * Reports the whole current label text under "LabelTyped"; the event is not read.
     */
    void onLabelKeyTyped(KeyEvent keyevent) {
        controller.putString("LabelTyped", labelField.getText());
    }

    /**
     * Reports the whole current symbol text under "SymbolTyped"; the event is not read.
     */
    void onSymbolKeyTyped(KeyEvent keyevent) {
        controller.putString("SymbolTyped", symbolField.getText());
    }

    /**
     * Reports only when colour mode is active and a colour is selected. When it reports, it also
     * paints the swatch background, keeping the swatch in step with what the controller received.
     */
    void onColorPicked(ItemEvent itemEvent) {
        Color color = selectedColor();
        if (colorRadio.isSelected() && color != null) {
            controller.putObject("ColorPicked", color);
            colorSwatch.setBackground(color);
        }
    }

    /**
     * Focuses the symbol field without selecting its text, unlike focusSelectedField.
     */
    public void focusSymbolField() {
        symbolField.requestFocus();
    }

    /**
     * Focuses the active mode's field and selects characters 0 to 16. The selection end is clamped
     * to the text length, so a short text is fully selected and a longer one only in part. In
     * colour mode no branch matches, and focus stays where it is.
     */
    private void focusSelectedField() {
        if (symbolRadio.isSelected()) {
            symbolField.requestFocus();
            symbolField.setSelectionStart(0);
            symbolField.setSelectionEnd(16);
        }
        if (labelRadio.isSelected()) {
            labelField.requestFocus();
            labelField.setSelectionStart(0);
            labelField.setSelectionEnd(16);
        }
        if (nameRadio.isSelected()) {
            nameField.requestFocus();
            nameField.setSelectionStart(0);
            nameField.setSelectionEnd(16);
        }
    }

    /**
     * Reports the label text as soon as the card is shown, so switching modes updates the
     * controller before any key is typed; focus then moves to the field for typing.
     */
    void showLabelCard(ActionEvent actionevent) {
        cardLayout.show(cardPanel, "cardLabel");
        controller.putString("LabelTyped", labelField.getText());
        labelField.requestFocus();
    }

    /**
     * Same pattern for the symbol card: show it, report the current symbol text under
     * "SymbolTyped", then focus the field.
     */
    void showSymbolCard(ActionEvent actionevent) {
        cardLayout.show(cardPanel, "cardSymbol");
        controller.putString("SymbolTyped", symbolField.getText());
        symbolField.requestFocus();
    }

    /**
     * Shows the colour card and reports the selected colour if one is chosen. Nothing is reported
     * while the combo has no selection, as right after setPalette.
     */
    void showColorCard(ActionEvent actionevent) {
        cardLayout.show(cardPanel, "cardColor");
        Color color = selectedColor();
        if (color != null) {
            controller.putObject("ColorPicked", color);
            colorSwatch.setForeground(color);
        }
    }

    /**
     * Same pattern for the name card: show it, report the current name under "NameTyped", then
     * focus the field.
     */
    final void showNameCard(ActionEvent actionevent) {
        cardLayout.show(cardPanel, "cardName");
        controller.putString("NameTyped", nameField.getText());
        nameField.requestFocus();
    }

    /**
     * Each command handler sends its name through resetInt and then returns focus to the active
     * mode's field so typing can continue.
     */
    final void onInclude(ActionEvent actionevent) {
        controller.resetInt("Include");
        focusSelectedField();
    }

    final void onExclude(ActionEvent actionevent) {
        controller.resetInt("Exclude");
        focusSelectedField();
    }

    /**
     * Reached from the All button through AllActionListener.
     */
    final void onAll(ActionEvent actionevent) {
        controller.resetInt("All");
        focusSelectedField();
    }

    /**
     * Reached from the None button through NoneActionListener.
     */
    final void onNone(ActionEvent actionevent) {
        controller.resetInt("None");
        focusSelectedField();
    }

    /**
     * Adds one Integer item per colour, from 0 to length - 1, so a combo index is also a palette
     * index; for three colours the items are 0, 1 and 2.
     */
    public void setPalette(Color colors[]) {
        palette = colors;
        for (int i = 0; i < colors.length; i++) {
            colorCombo.addItem(new Integer(i));
        }

        // Clears the selection after filling, so no colour starts chosen and selectedColor returns
        // null until the user or setValues picks one.
        colorCombo.setSelectedIndex(-1);
    }

    /**
     * Fills all three fields but only reports the one for the active mode. For symbol = 'A' the symbol
     * field holds "A".
     */
    public void setValues(char symbol, String name, String label, Color color) {
        // Builds a one-character string from the char.
        symbolField.setText((new StringBuilder()).append(symbol).toString());
        nameField.setText(name);
        labelField.setText(label);
        // Only the active text mode is reported, each through its key handler with a null event,
        // which those handlers do not read.
        if (labelRadio.isSelected()) {
            onLabelKeyTyped(null);
        }
        if (nameRadio.isSelected()) {
            onNameKeyTyped(null);
        }
        if (symbolRadio.isSelected()) {
            onSymbolKeyTyped(null);
        }
        // The colour is selected through the combo, so the item listener and onColorPicked decide
        // whether to report it. A colour not in the palette selects index 0, while the swatch
        // still shows the exact colour passed in.
        colorCombo.setSelectedIndex(indexOfColor(color));
        colorSwatch.setBackground(color);
    }
}
