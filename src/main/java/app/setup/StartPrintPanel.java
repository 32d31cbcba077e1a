/*
 * Shows a print step with two choices: one page for each named cast member of the drill, or a
 * single page. The chosen pages go to the application's shared PrintJob. The Start button routes
 * through handleStartAction to printSelectedSlides or printCurrentSlide. Each path builds an
 * InstallReportPanel when the settings hold a saved group, or an InstallReportPanel2 otherwise,
 * wraps it in a J2PanelPrinter and shows the print dialog. The Back button only fires a
 * "UserInput" property change carrying "btnBack". setPageSetup must be called before Start,
 * because both print paths read the settings it stores.
 */
package app.setup;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastMemberList;
import app.drill.Drill;
import app.drill.Label;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import printing.PrintJob;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.ftp.AccountRequest;

import com.wildcrest.j2printerworks.J2PanelPrinter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class StartPrintPanel extends JPanel {
    private AppWindow context;
    private Drill presentation;
    private Frame ownerFrame;
    /**
     * Print job taken from the application window; both print paths set its job name and portrait
     * mode before handing it pages.
     */
    private PrintJob printDialog;
    /**
     * Settings chosen in an earlier step; null until setPageSetup runs, and Start then throws when
     * hasSavedGroup is called on it.
     */
    private SetupSelectionItem printSettings;
    /**
     * Passed only to InstallReportPanel2, which is used when the settings hold no saved group.
     */
    private AccountRequest pageSetup;
    private BorderLayout mainLayout;
    private AntialiasedButton startButton;
    private JPanel buttonPanel;
    private JPanel centerPanel;
    private AntialiasedButton backButton;
    private BorderLayout buttonLayout;
    private JPanel headerPanel;
    private ScaledLabel titleLabel;
    private PaddedTextArea descriptionArea;
    private AlignedFlowLayout optionLayout;
    private AntialiasedRadioButton selectedSlidesRadio;
    private JPanel optionsPanel;
    private ColumnLayout optionsLayout;
    private AntialiasedRadioButton currentSlideRadio;
    private PaddedTextArea currentSlideText;
    private ColumnLayout currentSlideLayout;
    private JPanel currentSlidePanel;
    private ButtonGroup radioGroup;
    private Border panelBorder;

    /**
     * Creates every widget first, then wires the context in a fixed order: the print job must be
     * fetched before setAccountRequest, which resets it. Any exception is printed and swallowed,
     * so the steps that ran before it stay in place.
     */
    public StartPrintPanel(AppWindow appWindow, Drill drill, AccountRequest accountRequest) {
        startButton = new AntialiasedButton();
        buttonPanel = new JPanel();
        centerPanel = new JPanel();
        backButton = new AntialiasedButton();
        buttonLayout = new BorderLayout();
        headerPanel = new JPanel();
        titleLabel = new ScaledLabel();
        descriptionArea = new PaddedTextArea();
        optionLayout = new AlignedFlowLayout();
        selectedSlidesRadio = new AntialiasedRadioButton();
        optionsPanel = new JPanel();
        optionsLayout = new ColumnLayout();
        currentSlideRadio = new AntialiasedRadioButton();
        currentSlideText = new PaddedTextArea();
        currentSlideLayout = new ColumnLayout();
        currentSlidePanel = new JPanel();
        radioGroup = new ButtonGroup();
        mainLayout = new BorderLayout();
        // Etched edge with a white highlight and a grey shadow, plus 3 pixels of inner padding on
        // each side, used around the bottom button strip.
        panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(156, 156, 158)), BorderFactory.createEmptyBorder(3, 3, 3, 3));
        try {
            this.context = appWindow;
            // Parent frame for both the print dialog and the confirmation shown when no cast
            // member has a name.
            ownerFrame = this.context.getDisplayHelper().getFrame();
            presentation = drill;
            printDialog = this.context.getPrintJob();
            buildUi();
            setAccountRequest(accountRequest);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildUi() {
        // The text areas are made borderless, transparent and read-only further down so the
        // wrapped descriptions read like labels.
        descriptionArea.setBorder(null);
        currentSlideText.setBorder(null);
        this.setLayout(mainLayout);
        startButton.setFont(new Font("Dialog", Font.BOLD, 12));
        startButton.setForeground(Color.red);
        startButton.setPreferredSize(new Dimension(100, 25));
        startButton.setText(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.1"));
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handleStartAction(event);
            }
        });
        backButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        backButton.setPreferredSize(new Dimension(100, 25));
        backButton.setText(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.3"));
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                StartPrintPanel.this.firePropertyChange("UserInput", "", "btnBack");
            }
        });
        buttonPanel.setLayout(buttonLayout);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        titleLabel.setText(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.8"));
        descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 11));
        descriptionArea.setOpaque(false);
        descriptionArea.setEditable(false);
        descriptionArea.setText(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.10")
                + StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.11")
                + StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.12")
                + StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.13")
                + StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.14"));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        centerPanel.setLayout(optionLayout);
        buttonPanel.setBorder(panelBorder);
        headerPanel.setBorder(BorderFactory.createEtchedBorder());
        selectedSlidesRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
        selectedSlidesRadio.setPreferredSize(new Dimension(165, 23));
        selectedSlidesRadio.setFocusPainted(false);
        // Per-member printing is the default, so pressing Start without touching the radios goes
        // to printSelectedSlides.
        selectedSlidesRadio.setSelected(true);
        selectedSlidesRadio.setText(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.16"));
        optionsPanel.setLayout(optionsLayout);
        optionLayout.setAlignment(FlowLayout.CENTER);
        optionLayout.setVgap(15);
        currentSlideRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
        currentSlideRadio.setPreferredSize(new Dimension(165, 23));
        currentSlideRadio.setFocusPainted(false);
        currentSlideRadio.setText(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.18"));
        currentSlideText.setFont(new Font("Dialog", Font.PLAIN, 11));
        currentSlideText.setOpaque(false);
        currentSlideText.setEditable(false);
        currentSlideText.setText(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.20")
                + StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.21")
                + StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.22"));
        currentSlideText.setLineWrap(true);
        currentSlideText.setWrapStyleWord(true);
        currentSlidePanel.setLayout(currentSlideLayout);
        // Header on top, options in the middle, and a bottom strip with Back on the left and Start
        // on the right.
        this.add(buttonPanel, "South");
        this.add(centerPanel, "Center");
        currentSlidePanel.add(currentSlideRadio);
        currentSlidePanel.add(currentSlideText);
        centerPanel.add(optionsPanel);
        centerPanel.add(currentSlidePanel);
        optionsPanel.add(selectedSlidesRadio);
        optionsPanel.add(descriptionArea);
        this.add(headerPanel, "North");
        headerPanel.add(titleLabel);
        buttonPanel.add(startButton, "East");
        buttonPanel.add(backButton, "West");
        // Grouping makes the two radios mutually exclusive, which handleStartAction relies on when
        // it tests only one of them.
        radioGroup.add(currentSlideRadio);
        radioGroup.add(selectedSlidesRadio);
    }

    private void printCurrentSlide() {
        printDialog.setJobName(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.23"));
        printDialog.setMode(PrintJob.PORTRAIT);
        J2PanelPrinter printer = new J2PanelPrinter();
        printer.setPageRule(0);
        // With a saved group the page shows that group; otherwise the detail panel is filled from
        // the settings, the window and the account request.
        if(printSettings.hasSavedGroup()) {
            InstallReportPanel reportPanel = new InstallReportPanel(context);
            reportPanel.showGroup(printSettings);
            printer.setPanel(reportPanel);
        } else {
            InstallReportPanel2 detailPanel = new InstallReportPanel2(context);
            detailPanel.showInstallDetails(printSettings, context, pageSetup);
            printer.setPanel(detailPanel);
        }
        // The single page is set as the whole pageable, while the per-member path adds one printer
        // per page instead.
        printDialog.setPageable(printer);
        printDialog.setShowDialog(true);
        // Printing happens only when showPrintDialog returns true; otherwise the job stays
        // configured but nothing is printed.
        if (printDialog.showPrintDialog(ownerFrame)) printDialog.print();
    }

    /**
     * Queues one printable page for each named cast member and shows them all in the print
     * dialog.
     */
    private void printSelectedSlides() {
        printDialog.setJobName(StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.24"));
        printDialog.setMode(PrintJob.PORTRAIT);
        // Records whether any page was queued; for example, three cast labels of which only the
        // second has a name queue one page and set this true.
        boolean hasPrintJobs = false;
        // --- Queue one printable panel for every cast member that has a name.
        CastMemberList castList = presentation.getCastList();
        for (int i = 0; i < castList.size(); i++) {
            Label label = castList.getLabel(i);
            if (label.hasName()) {
                // --- Yep, we have a cast member to print.
                {
                    J2PanelPrinter printer = new J2PanelPrinter();
                    printer.setPageRule(0);
                    // This is the same panel choice as printCurrentSlide, with the member's name
                    // added through showName or setMessage.
                    if(printSettings.hasSavedGroup()) {
                        InstallReportPanel reportPanel = new InstallReportPanel(context);
                        reportPanel.showGroup(printSettings);
                        reportPanel.showName(label.getName());
                        printer.setPanel(reportPanel);
                    } else {
                        InstallReportPanel2 detailPanel = new InstallReportPanel2(context);
                        detailPanel.showInstallDetails(printSettings, context, pageSetup);
                        detailPanel.setMessage(label.getName());
                        printer.setPanel(detailPanel);
                    }
                    // Each page becomes its own printer on the shared job, so the single dialog
                    // covers all of them.
                    printDialog.addPrinter(printer);
                    hasPrintJobs = true;
                }
            }
        }
        // With no named member there is nothing to queue, so the user is asked instead whether to
        // print a single page.
        if (hasPrintJobs) {
            if (printDialog.showPrintDialog(ownerFrame)) printDialog.print();
        } else {
            int result = JOptionPane.showConfirmDialog(ownerFrame,
                    StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.25") + StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.26"),
                    StringResources.getString("ppt.PPTSetupHelpStartPrintPanel.27"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
                // --- Select the current slide.
                currentSlideRadio.doClick();
                // The single-page path runs directly; the radio click keeps the selection in step,
                // so a later Start takes the same branch.
                printCurrentSlide();
            }
        }
    }

    /**
     * Because the radios are grouped, selectedSlidesRadio being off means currentSlideRadio is on.
     */
    private void handleStartAction(ActionEvent event) {
        if (!selectedSlidesRadio.isSelected()) {
            printCurrentSlide();
        } else {
            printSelectedSlides();
        }
    }

    /**
     * Stores the settings that both print paths read; it must run before Start, since a null value
     * makes hasSavedGroup throw.
     */
    public void setPageSetup(SetupSelectionItem setupSelectionItem) {
        printSettings = setupSelectionItem;
    }

    /**
     * Stores the account request handed to InstallReportPanel2 and resets the shared print job.
     * The constructor calls this only after fetching the job, because reset needs it.
     */
    public void setAccountRequest(AccountRequest value) {
        this.pageSetup = value;
        printDialog.reset();
    }
}
