/*
 * Collects a description of the computer: one form factor (desktop, laptop, tower) and one usage
 * (work, lab, home), chosen with grouped radio buttons, plus optional model and serial text.
 * Button changes reach onStateChanged through per-button listeners, and onStateChanged re-runs
 * applySelection. applySelection enables or disables the action button of the owning dialog and
 * sets its timer running. refresh repeats that check when the page is shown. getDescription turns
 * the current choices into a short text.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import app.core.StringResources;
import app.widgets.AntialiasedRadioButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class ComputerInfoPanel extends BasePanel {
    private ActivationDialog owner;
    private BorderLayout outerLayout = new BorderLayout();
    private JPanel bodyPanel = new JPanel();
    private AlignedFlowLayout bodyLayout = new AlignedFlowLayout();
    private JPanel summaryPanel = new JPanel();
    private ScaledLabel heading = new ScaledLabel();
    private JPanel usagePanel = new JPanel();
    private AlignedFlowLayout usageLayout = new AlignedFlowLayout();
    private JPanel formFactorPanel = new JPanel();
    private ColumnLayout summaryLayout = new ColumnLayout();
    private AlignedFlowLayout formLayout = new AlignedFlowLayout();
    private JPanel centerPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private Border padding = BorderFactory.createEmptyBorder(0, 20, 0, 20);
    private ScaledLabel titleLabel = new ScaledLabel();
    private AntialiasedRadioButton workBox = new AntialiasedRadioButton();
    private AntialiasedRadioButton desktopBox = new AntialiasedRadioButton();
    private AntialiasedRadioButton laptopBox = new AntialiasedRadioButton();
    private AntialiasedRadioButton towerBox = new AntialiasedRadioButton();
    private AntialiasedRadioButton labBox = new AntialiasedRadioButton();
    private AntialiasedRadioButton homeBox = new AntialiasedRadioButton();
    private PaddedTextArea footnote = new PaddedTextArea();
    private JPanel detailsPanel = new JPanel();
    private ScaledLabel serialLabel = new ScaledLabel();
    private JTextField serialField = new JTextField();
    private ScaledLabel modelLabel = new ScaledLabel();
    private JTextField modelField = new JTextField();
    private AlignedFlowLayout detailsLayout = new AlignedFlowLayout();
    private ButtonGroup formFactorGroup = new ButtonGroup();
    private ButtonGroup usageGroup = new ButtonGroup();

    public ComputerInfoPanel() {
        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only this constructor sets owner, which applySelection needs; with the no-argument
     * constructor owner stays null.
     */
    public ComputerInfoPanel(ActivationDialog dialog) {
        try {
            this.owner = dialog;
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the nesting: this panel holds bodyPanel, a padded flow with the title and
     * centerPanel. centerPanel puts summaryPanel in the center and the footnote at the south.
     * summaryPanel is a column of heading, form factor row, usage row, and model and serial row.
     */
    private void initLayout() {
        this.footnote.setBorder(null);
        // Replaces the text area created by the field initializer with the styled note, so the
        // instance added to centerPanel below is the one made here.
        this.footnote = createNote(StringResources.getString("activator.ComputerInfoPanel.0"));
        this.heading.setFont(new Font("Dialog", 0, 12));
        this.heading.setText(StringResources.getString("activator.ComputerInfoPanel.2"));
        // Each button is swapped for a styled one from createCheckBox before listeners, panels and
        // groups are attached, so all of them get the final instances.
        this.workBox = createCheckBox(StringResources.getString("activator.ComputerInfoPanel.3"), 0);
        this.labBox = createCheckBox(StringResources.getString("activator.ComputerInfoPanel.4"), 0);
        this.homeBox = createCheckBox(StringResources.getString("activator.ComputerInfoPanel.5"), 0);
        this.desktopBox = createCheckBox(StringResources.getString("activator.ComputerInfoPanel.6"), 1);
        this.laptopBox = createCheckBox(StringResources.getString("activator.ComputerInfoPanel.7"), 1);
        this.towerBox = createCheckBox(StringResources.getString("activator.ComputerInfoPanel.8"), 1);
        this.summaryPanel.setLayout(this.summaryLayout);
        this.usagePanel.setLayout(this.usageLayout);
        this.usageLayout.setVgap(0);
        this.formFactorPanel.setLayout(this.formLayout);
        this.formLayout.setVgap(0);
        this.centerPanel.setLayout(this.mainLayout);
        // Style 1 is Font.BOLD; the heading and the options use 0, Font.PLAIN.
        this.titleLabel.setFont(new Font("Dialog", 1, 12));
        this.titleLabel.setText(StringResources.getString("activator.ComputerInfoPanel.10"));
        this.formFactorPanel.setMaximumSize(new Dimension(100, 32767));
        this.formFactorPanel.setOpaque(false);
        this.formFactorPanel.setPreferredSize(new Dimension(100, 69));
        this.serialLabel.setFont(new Font("Dialog", 0, 11));
        this.serialLabel.setText(StringResources.getString("activator.ComputerInfoPanel.12"));
        // Both text fields start empty and use bold Serif. getDescription trims them and skips any
        // that are blank.
        this.serialField.setFont(new Font("Serif", 1, 12));
        this.serialField.setText("");
        this.modelLabel.setFont(new Font("Dialog", 0, 11));
        this.modelLabel.setText(StringResources.getString("activator.ComputerInfoPanel.16"));
        this.modelField.setFont(new Font("Serif", 1, 12));
        this.modelField.setText("");
        this.detailsPanel.setLayout(this.detailsLayout);
        this.detailsLayout.setVgap(0);
        this.usagePanel.setMaximumSize(new Dimension(100, 32767));
        this.usagePanel.setOpaque(false);
        this.usagePanel.setPreferredSize(new Dimension(100, 69));
        this.summaryPanel.setMinimumSize(new Dimension(320, 75));
        this.summaryPanel.setOpaque(false);
        this.summaryPanel.setPreferredSize(new Dimension(369, 85));
        // Desktop and laptop use listeners that call onStateChanged directly. A ChangeListener on
        // a button fires on any model change, such as arming, pressing or rollover, and not only
        // on selection, so the check can run several times per click.
        this.desktopBox.addChangeListener(new FirstInfoChangeListener(this));
        this.laptopBox.addChangeListener(new SecondInfoChangeListener(this));
        this.workBox.addChangeListener(new ChangeForwarderOne(this));
        this.labBox.addChangeListener(new ChangeForwarderTwo(this));
        this.towerBox.addChangeListener(new ChangeForwarderThree(this));
        this.homeBox.addChangeListener(new ChangeForwarderFour(this));
        // The page and its containers are non-opaque so whatever is behind them shows through.
        setOpaque(false);
        this.bodyPanel.setOpaque(false);
        this.centerPanel.setOpaque(false);
        this.towerBox.setOpaque(false);
        this.laptopBox.setOpaque(false);
        this.desktopBox.setOpaque(false);
        this.homeBox.setOpaque(false);
        this.labBox.setOpaque(false);
        this.workBox.setOpaque(false);
        this.detailsPanel.setOpaque(false);
        this.usagePanel.add(this.workBox);
        this.usagePanel.add(this.labBox);
        this.usagePanel.add(this.homeBox);
        this.formFactorPanel.add(this.desktopBox);
        this.formFactorPanel.add(this.laptopBox);
        this.formFactorPanel.add(this.towerBox);
        this.detailsPanel.add(this.modelLabel);
        this.detailsPanel.add(this.modelField);
        this.detailsPanel.add(this.serialLabel);
        this.detailsPanel.add(this.serialField);
        this.centerPanel.add(this.summaryPanel, "Center");
        this.centerPanel.add(this.footnote, "South");
        this.summaryPanel.add(this.heading, null);
        this.summaryPanel.add(this.formFactorPanel, null);
        this.summaryPanel.add(this.usagePanel, null);
        this.summaryPanel.add(this.detailsPanel, null);
        this.bodyLayout.setAlignment(1);
        this.bodyLayout.setVgap(20);
        this.bodyPanel.setBorder(this.padding);
        this.bodyPanel.setLayout(this.bodyLayout);
        this.bodyPanel.add(this.titleLabel);
        this.bodyPanel.add(this.centerPanel);
        setLayout(this.outerLayout);
        add(this.bodyPanel, "Center");
        // The groups make each set mutually exclusive, so selecting desktop deselects laptop and
        // tower. Once a button in a group is selected, clicking cannot return that group to having
        // no selection.
        this.formFactorGroup.add(this.desktopBox);
        this.formFactorGroup.add(this.laptopBox);
        this.formFactorGroup.add(this.towerBox);
        this.usageGroup.add(this.workBox);
        this.usageGroup.add(this.labBox);
        this.usageGroup.add(this.homeBox);
    }

    /**
     * Builds the footnote: an italic (style 2) 11-point text area that is read-only and
     * non-focusable, has a 30-pixel left margin and wraps at word boundaries.
     */
    private PaddedTextArea createNote(String text) {
        PaddedTextArea textArea = new PaddedTextArea(text);
        textArea.setBorder(null);
        textArea.setFont(new Font("Dialog", 2, 11));
        textArea.setOpaque(false);
        textArea.setEditable(false);
        textArea.setFocusable(false);
        textArea.setMargin(new Insets(0, 30, 0, 0));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        return textArea;
    }

    /**
     * Returns a radio button in plain 11-point Dialog that paints no focus ring and cannot take
     * keyboard focus, so Tab skips it and the mouse selects it.
     */
    private AntialiasedRadioButton createCheckBox(String text, int slot) {
        AntialiasedRadioButton check = new AntialiasedRadioButton(text);
        check.setFocusPainted(false);
        check.setFocusable(false);
        check.setFont(new Font("Dialog", 0, 11));
        return check;
    }

    // The action button is enabled as soon as any option is selected.
    private void applySelection() {
        // Starts false, so with nothing selected in either group the action button is disabled.
        // For example, selecting only laptop sets it to true.
        boolean possible = false;
        if (this.workBox.isSelected()) {
            possible = true;
        }
        if (this.homeBox.isSelected()) {
            possible = true;
        }
        if (this.workBox.isSelected()) {
            possible = true;
        }
        if (this.labBox.isSelected()) {
            possible = true;
        }
        if (this.desktopBox.isSelected()) {
            possible = true;
        }
        if (this.laptopBox.isSelected()) {
            possible = true;
        }
        if (this.towerBox.isSelected()) {
            possible = true;
        }
        // The result is pushed to the dialog on every call. setTimerRunning(true) follows whether
        // or not any option is selected.
        this.owner.setActionEnabled(possible);
        this.owner.setTimerRunning(true);
    }

    /**
     * Called by FirstInfoChangeListener and SecondInfoChangeListener; the event itself is not
     * inspected.
     */
    void onStateChanged(ChangeEvent e) {
        applySelection();
    }

    @Override
    public void refresh() {
        // requestFocus is overridden below with an empty body, so this call does not move focus.
        // The work done here is the applySelection check.
        requestFocus();
        applySelection();
    }

    @Override
    public void requestFocus() {
    }

    // Builds a short computer description from the selected options, the entered text and the OS name.
    public String getDescription() {
        // The output order is fixed: usage tags, model, serial, form factor tags, then the OS name
        // with no trailing space. For example, work and desktop selected, model " T60 " and an
        // empty serial on Linux give "Wrk T60 Dsktp Linux".
        StringBuffer desc = new StringBuffer();
        if (this.workBox.isSelected()) {
            desc.append("Wrk ");
        }
        if (this.homeBox.isSelected()) {
            desc.append("Hm ");
        }
        if (this.labBox.isSelected()) {
            desc.append("Lab ");
        }
        // Because of the trim, a field holding only spaces counts as empty and adds nothing.
        String model = this.modelField.getText().trim();
        String serial = this.serialField.getText().trim();
        if (model.length() > 0) {
            desc.append(String.valueOf(model) + ' ');
        }
        if (serial.length() > 0) {
            desc.append(String.valueOf(serial) + ' ');
        }
        if (this.desktopBox.isSelected()) {
            desc.append("Dsktp ");
        }
        if (this.laptopBox.isSelected()) {
            desc.append("Laptp ");
        }
        if (this.towerBox.isSelected()) {
            desc.append("Towr ");
        }
        // Read from the os.name system property at call time; StringBuffer appends "null" if that
        // property is unset.
        desc.append(System.getProperty("os.name"));
        return desc.toString();
    }
}
