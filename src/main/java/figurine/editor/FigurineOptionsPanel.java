/*
 * Builds the options card of the figurine editor. It shows an intro note, a standard section with
 * one edit button, and a custom section with add, edit and delete buttons, each beside its
 * description, plus an exit button in a bottom bar. Each button's listener calls an on* method
 * here, which fires a "UserInput" property change naming the button; the dialog that owns this
 * panel listens for these changes and does the work. refreshButtons enables or disables the three
 * custom buttons from the drill and session state. It runs once at construction and again whenever
 * the dialog returns to this card after an edit or a delete prompt.
 */
package figurine.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.Drill;
import app.events.FigurineLibrary;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

public class FigurineOptionsPanel extends JPanel  {
    private BorderLayout mainLayout = new BorderLayout();
    private JPanel bottomPanel = new JPanel();
    private JPanel buttonsPanel = new JPanel();
    private JPanel exitPanel = new JPanel();
    private AntialiasedButton exitButton = new AntialiasedButton();
    private BorderLayout bottomLayout = new BorderLayout();
    private JPanel deleteRow = new JPanel();
    private AntialiasedButton editCustomButton = new AntialiasedButton();
    private AntialiasedButton editStandardButton = new AntialiasedButton();
    private AntialiasedButton addCustomButton = new AntialiasedButton();
    private AntialiasedButton deleteCustomButton = new AntialiasedButton();
    private ScaledLabel standardTitle = new ScaledLabel();
    private ScaledLabel customTitle = new ScaledLabel();
    private PaddedTextArea standardDescription = new PaddedTextArea();
    private PaddedTextArea customDescription = new PaddedTextArea();
    private PaddedTextArea addDescription = new PaddedTextArea();
    private PaddedTextArea editDescription = new PaddedTextArea();
    private PaddedTextArea deleteDescription = new PaddedTextArea();
    /**
     * Layout of buttonsPanel. Every row of the card is added to buttonsPanel, and the order of
     * those add calls sets the order of the rows.
     */
    private AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
    private JPanel standardRow = new JPanel();
    private BorderLayout standardLayout = new BorderLayout();
    private JPanel editStandardRow = new JPanel();
    private BorderLayout editStandardLayout = new BorderLayout();
    private JPanel customRow = new JPanel();
    private BorderLayout customRowLayout = new BorderLayout();
    private JPanel addRow = new JPanel();
    private JPanel editRow = new JPanel();
    private BorderLayout addRowLayout = new BorderLayout();
    private BorderLayout editRowLayout = new BorderLayout();
    private BorderLayout deleteRowLayout = new BorderLayout();
    private JPanel separator = new JPanel();
    private JPanel separatorRow = new JPanel();
    private PaddedTextArea introNote = new PaddedTextArea();
    private PaddedTextArea footerNote = new PaddedTextArea();
    private JPanel addCustomRow = new JPanel();
    private AlignedFlowLayout addCustomRowLayout = new AlignedFlowLayout();
    private JPanel editCustomRow = new JPanel();
    private AlignedFlowLayout editCustomRowLayout = new AlignedFlowLayout();
    private JPanel deleteCustomRow = new JPanel();
    private AlignedFlowLayout deleteCustomRowLayout = new AlignedFlowLayout();
    private JPanel editStandardButtonRow = new JPanel();
    private AlignedFlowLayout editStandardButtonLayout = new AlignedFlowLayout();

    /**
     * Empty margins of 30 pixels on the left and right of buttonsPanel, and none at the top or
     * bottom.
     */
    private Border contentBorder = BorderFactory.createEmptyBorder(0, 30, 0, 30);
    private AlignedFlowLayout separatorLayout = new AlignedFlowLayout();
    private JPanel footerRow = new JPanel();
    private JPanel footerSeparator = new JPanel();
    private AlignedFlowLayout footerLayout = new AlignedFlowLayout();
    /**
     * contentRow wraps contentInnerRow, which wraps buttonsPanel. contentRow's centred layout is
     * what places the block in the middle of this panel.
     */
    private JPanel contentRow = new JPanel();
    private JPanel contentInnerRow = new JPanel();
    private AlignedFlowLayout contentLayout = new AlignedFlowLayout();

    /**
     * Builds the layout only; refreshButtons is not called, so the custom buttons keep whatever
     * enabled state they were created with. Any exception is printed and the panel is still
     * returned.
     */
    public FigurineOptionsPanel() {
        try {
            buildLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the layout and then sets the custom buttons from the given drill and context. An
     * exception from either step is printed and not rethrown, so a null argument still yields a
     * panel whose buttons were not set.
     */
    public FigurineOptionsPanel(Drill drill, AppWindow context) {
        try {
            buildLayout();
            refreshButtons(drill, context);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures each widget first and assembles the tree at the end. Each row panel uses
     * BorderLayout: a button or title sits at WEST and a description at CENTER, so the description
     * takes whatever width is left over.
     */
    private void buildLayout() {
        // With no border, and with setOpaque(false) and setEditable(false) below, each text area
        // shows as read-only text over the background behind it.
        standardDescription.setBorder(null);
        customDescription.setBorder(null);
        addDescription.setBorder(null);
        editDescription.setBorder(null);
        deleteDescription.setBorder(null);
        introNote.setBorder(null);
        footerNote.setBorder(null);

        this.setLayout(mainLayout);
        // Every button uses 11-point plain Dialog. The exit button is 80 by 23, and the four
        // action buttons share a 150 by 23 preferred size.
        exitButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        exitButton.setPreferredSize(new Dimension(80, 23));
        exitButton.setText(StringResources.getString("common.Exit"));
        // Each button gets its own small listener class, which calls the matching on* method on
        // this panel.
        exitButton.addActionListener(new ExitButtonListener(this));
        bottomPanel.setLayout(bottomLayout);
        buttonsPanel.setLayout(buttonLayout);
        editCustomButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        editCustomButton.setPreferredSize(new Dimension(150, 23));
        editCustomButton.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.3"));
        editCustomButton.addActionListener(new EditCustomButtonListener(this));
        editStandardButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        editStandardButton.setPreferredSize(new Dimension(150, 23));
        editStandardButton.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.5"));
        editStandardButton.addActionListener(new EditStandardButtonListener(this));
        deleteRow.setLayout(deleteRowLayout);
        addCustomButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        addCustomButton.setPreferredSize(new Dimension(150, 23));
        addCustomButton.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.7"));
        addCustomButton.addActionListener(new AddCustomButtonListener(this));
        deleteCustomButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        deleteCustomButton.setPreferredSize(new Dimension(150, 23));
        deleteCustomButton.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.9"));
        deleteCustomButton.addActionListener(new DeleteCustomButtonListener(this));
        // Section titles are bold 12-point, 150 wide like the action buttons, and sit at the WEST
        // of their rows. They are aligned to the top, so a title stays at the top of its row even
        // when the description beside it wraps onto several lines.
        standardTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        standardTitle.setPreferredSize(new Dimension(150, 15));
        standardTitle.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.11"));
        standardTitle.setVerticalAlignment(SwingConstants.TOP);
        customTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        customTitle.setPreferredSize(new Dimension(150, 15));
        customTitle.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.13"));
        customTitle.setVerticalAlignment(SwingConstants.TOP);
        standardDescription.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        standardDescription.setOpaque(false);
        standardDescription.setEditable(false);
        // A 20-pixel left margin keeps each description clear of the title or button to its left.
        standardDescription.setMargin(new Insets(0, 20, 0, 0));
        // Each description is joined from several resource strings. Line wrap with word wrap lets
        // the text reflow to the width left at CENTER.
        standardDescription.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.15") +
                                    StringResources.getString("menuTools.FigurineEditorOptionsPanel.16") +
                                    StringResources.getString("menuTools.FigurineEditorOptionsPanel.17"));
        standardDescription.setLineWrap(true);
        standardDescription.setWrapStyleWord(true);
        customDescription.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        customDescription.setOpaque(false);
        customDescription.setEditable(false);
        customDescription.setMargin(new Insets(0, 20, 0, 0));
        customDescription.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.19") +
                                  StringResources.getString("menuTools.FigurineEditorOptionsPanel.20") +
                                  StringResources.getString("menuTools.FigurineEditorOptionsPanel.21") +
                                  StringResources.getString("menuTools.FigurineEditorOptionsPanel.22") +
                                  StringResources.getString("menuTools.FigurineEditorOptionsPanel.23"));
        customDescription.setLineWrap(true);
        customDescription.setWrapStyleWord(true);
        addDescription.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        addDescription.setOpaque(false);
        addDescription.setEditable(false);
        addDescription.setMargin(new Insets(0, 20, 0, 0));
        addDescription.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.25"));
        addDescription.setLineWrap(true);
        addDescription.setWrapStyleWord(true);
        editDescription.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        editDescription.setOpaque(false);
        editDescription.setEditable(false);
        editDescription.setMargin(new Insets(0, 20, 0, 0));
        editDescription.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.27") +
                                StringResources.getString("menuTools.FigurineEditorOptionsPanel.28"));
        editDescription.setLineWrap(true);
        editDescription.setWrapStyleWord(true);
        deleteDescription.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        deleteDescription.setOpaque(false);
        deleteDescription.setEditable(false);
        deleteDescription.setMargin(new Insets(0, 20, 0, 0));
        deleteDescription.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.30") +
                                  StringResources.getString("menuTools.FigurineEditorOptionsPanel.31") +
                                  StringResources.getString("menuTools.FigurineEditorOptionsPanel.32"));
        deleteDescription.setLineWrap(true);
        deleteDescription.setWrapStyleWord(true);
        standardRow.setLayout(standardLayout);
        editStandardRow.setLayout(editStandardLayout);
        customRow.setLayout(customRowLayout);
        addRow.setLayout(addRowLayout);
        editRow.setLayout(editRowLayout);
        // A 2-pixel etched strip, 636 wide and centred in a 670 by 40 row, draws the rule between
        // the standard section and the custom section.
        separator.setBorder(BorderFactory.createEtchedBorder());
        separator.setPreferredSize(new Dimension(636, 2));
        buttonLayout.setAlignment(FlowLayout.CENTER);
        separatorRow.setBorder(null);
        separatorRow.setOpaque(false);
        separatorRow.setPreferredSize(new Dimension(670, 40));
        separatorRow.setInputVerifier(null);
        separatorRow.setLayout(separatorLayout);
        introNote.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        introNote.setOpaque(false);
        introNote.setEditable(false);
        // Unlike the descriptions, the intro note has no left indent but does have a 30-pixel
        // bottom margin.
        introNote.setMargin(new Insets(0, 0, 30, 0));
        introNote.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.34") +
                          StringResources.getString("menuTools.FigurineEditorOptionsPanel.35") +
                          StringResources.getString("menuTools.FigurineEditorOptionsPanel.36") +
                          StringResources.getString("menuTools.FigurineEditorOptionsPanel.37"));
        introNote.setLineWrap(true);
        introNote.setWrapStyleWord(true);
        // footerNote is placed in editStandardRow beside the edit-standard button, not in
        // footerRow, so it reads as that button's description.
        footerNote.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        footerNote.setOpaque(false);
        footerNote.setEditable(false);
        footerNote.setMargin(new Insets(0, 20, 0, 0));
        footerNote.setText(StringResources.getString("menuTools.FigurineEditorOptionsPanel.39"));
        footerNote.setLineWrap(true);
        footerNote.setWrapStyleWord(true);
        addCustomRow.setLayout(addCustomRowLayout);
        editCustomRow.setLayout(editCustomRowLayout);
        deleteCustomRow.setLayout(deleteCustomRowLayout);
        editStandardButtonRow.setLayout(editStandardButtonLayout);
        // These are the four rows that hold a single button; setting their vertical gap to zero
        // stops the layout padding above and below each button.
        editStandardButtonLayout.setVgap(0);
        addCustomRowLayout.setVgap(0);
        editCustomRowLayout.setVgap(0);
        deleteCustomRowLayout.setVgap(0);
        buttonsPanel.setBorder(contentBorder);
        buttonsPanel.setOpaque(false);
        separatorLayout.setAlignment(FlowLayout.CENTER);
        footerRow.setLayout(footerLayout);
        footerLayout.setAlignment(FlowLayout.CENTER);
        // footerRow holds only a short etched strip, 14 by 2, centred in a 670 by 40 row. It sits
        // after the intro note and before the standard section.
        footerSeparator.setBorder(BorderFactory.createEtchedBorder());
        footerSeparator.setPreferredSize(new Dimension(14, 2));
        footerRow.setOpaque(false);
        footerRow.setPreferredSize(new Dimension(670, 40));
        // The orange colour lasts only until applyTheme sets the display helper's darker colour.
        bottomPanel.setBackground(Color.orange);
        bottomPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // The row panels are transparent, so the background of the containers behind them shows
        // through the text and buttons.
        exitPanel.setOpaque(false);
        standardRow.setOpaque(false);
        editStandardRow.setOpaque(false);
        editStandardButtonRow.setOpaque(false);
        customRow.setOpaque(false);
        addRow.setOpaque(false);
        addCustomRow.setOpaque(false);
        editRow.setOpaque(false);
        editCustomRow.setOpaque(false);
        deleteRow.setOpaque(false);
        deleteCustomRow.setOpaque(false);
        contentRow.setLayout(contentLayout);
        contentLayout.setAlignment(FlowLayout.CENTER);
        // The bottom bar goes at SOUTH with the exit button at its EAST edge; the content block is
        // added at CENTER as the last step.
        this.add(bottomPanel, BorderLayout.SOUTH);
        exitPanel.add(exitButton);
        bottomPanel.add(exitPanel, BorderLayout.EAST);
        // The add calls on buttonsPanel set this order: intro note, short rule, standard title and
        // description, edit-standard row, long rule, custom title and description, then the add,
        // edit and delete rows.
        buttonsPanel.add(introNote);
        buttonsPanel.add(footerRow);
        footerRow.add(footerSeparator);
        buttonsPanel.add(standardRow);
        standardRow.add(standardDescription, BorderLayout.CENTER);
        standardRow.add(standardTitle, BorderLayout.WEST);
        buttonsPanel.add(editStandardRow);
        // This nesting, with contentRow's centred layout, centres buttonsPanel and its side
        // margins within the card.
        contentRow.add(contentInnerRow);
        contentInnerRow.add(buttonsPanel);
        addRow.add(addDescription, BorderLayout.CENTER);
        addRow.add(addCustomRow, BorderLayout.WEST);
        addCustomRow.add(addCustomButton);
        editRow.add(editDescription, BorderLayout.CENTER);
        editRow.add(editCustomRow, BorderLayout.WEST);
        editCustomRow.add(editCustomButton);
        deleteRow.add(deleteDescription, BorderLayout.CENTER);
        deleteRow.add(deleteCustomRow, BorderLayout.WEST);
        deleteCustomRow.add(deleteCustomButton);
        buttonsPanel.add(separatorRow);
        separatorRow.add(separator);
        buttonsPanel.add(customRow);
        // Some rows are filled after they were added to buttonsPanel; their position was already
        // fixed by that earlier add call.
        editStandardRow.add(footerNote, BorderLayout.CENTER);
        editStandardRow.add(editStandardButtonRow, BorderLayout.WEST);
        editStandardButtonRow.add(editStandardButton);
        buttonsPanel.add(addRow);
        buttonsPanel.add(editRow);
        buttonsPanel.add(deleteRow);
        customRow.add(customDescription, BorderLayout.CENTER);
        customRow.add(customTitle, BorderLayout.WEST);
        this.add(contentRow, BorderLayout.CENTER);
    }

    // Event Listeners
    void onExit(ActionEvent e) {
        // Each on* method fires "UserInput" with an empty old value and the command name as the
        // new value. Because the two always differ, the change is delivered on every press,
        // including a second press of the same button.
        firePropertyChange("UserInput", "", "btnExit");
    }

    /**
     * These command strings must match the names compared in FigurineEditorDialog.handleUserInput,
     * or the dialog ignores them.
     */
    final void onEditStandard(ActionEvent e) {
        firePropertyChange("UserInput", "", "btnEditStandard");
    }

    final void onAddCustom(ActionEvent e) {
        firePropertyChange("UserInput", "", "btnAddCustom");
    }

    final void onEditCustom(ActionEvent e) {
        firePropertyChange("UserInput", "", "btnEditCustom");
    }

    final void onDeleteCustom(ActionEvent e) {
        firePropertyChange("UserInput", "", "btnDeleteCustom");
    }


    /**
     * Sets the enabled state of the add, edit and delete custom buttons only; the edit-standard
     * and exit buttons are left alone. The state is read again on every call, so it follows any
     * change to the library made since the last call. currentDrill and context must be non-null.
     */
    void refreshButtons(Drill currentDrill, AppWindow context) {
        // every custom-figurine action is disabled when any of these conditions applies
        if (!context.getSessionState().hasProductFlag(LicenseChecker.productMask)|
            context.getSessionState().isRestrictionSet(LicenseChecker.modeThree)|
            currentDrill.mirrored|
            !FigurineLibrary.isBlocked(currentDrill)) {
            // Returning here skips the hasFigurines lookup and leaves all three custom buttons
            // disabled.
            addCustomButton.setEnabled(false);
            editCustomButton.setEnabled(false);
            deleteCustomButton.setEnabled(false);
            return;
        }

        // adding is offered only when editing is not, editing and deleting the other way round
        boolean editable = FigurineLibrary.hasFigurines(currentDrill);
        addCustomButton.setEnabled(!editable);
        editCustomButton.setEnabled(editable);
        deleteCustomButton.setEnabled(editable);
    }

    /**
     * Only the bottom bar is recoloured; the rows and content panels are transparent and show the
     * colour of the containers behind them.
     */
    void applyTheme(DisplayHelper displayHelper) {
        bottomPanel.setBackground(displayHelper.getDarkerColor());
    }    

}
