/*
 * Builds a fixed Swing panel that shows an install report: a header row, five text sections with
 * their icons, a details block with four read-only-looking value fields, a block with path and
 * name fields, and a bottom logo. Either constructor fills the icon fields (or leaves them null)
 * and then runs initComponents once, which styles every widget and nests the panels under this
 * panel's BorderLayout. After construction, callers push data in through setMessage and
 * showInstallDetails, which only rewrite text and enabled state on fields that initComponents
 * already placed. All display text except one hint line comes from StringResources lookups by key.
 */
package app.setup;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.ftp.AccountRequest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Root report panel; it holds every child widget as a field, so the two public update methods can
 * reach the same instances that initComponents put into the layout.
 */
public class InstallReportPanel2 extends JPanel
{
    /**
     * Images for the logo and section icons; they stay null when the no-argument constructor is
     * used, and initComponents hands them to the labels as they are.
     */
    private ImageIcon logoIcon;
    private ImageIcon whiteLogoIcon;
    private ImageIcon setupIcon1;
    private ImageIcon setupIcon2;
    private ImageIcon setupIcon9;
    private ImageIcon setupIcon6;
    private ImageIcon setupIcon10;
    private ImageIcon setupIcon11;
    private ImageIcon setupIcon12;
    private ImageIcon setupIcon4;
    private BorderLayout mainLayout = new BorderLayout();
    private JPanel northPanel = new JPanel();
    private ScaledLabel logoLabel = new ScaledLabel();
    private ScaledLabel titleLabel = new ScaledLabel();
    private JPanel centerPanel = new JPanel();
    private AlignedFlowLayout centerLayout = new AlignedFlowLayout();
    private JPanel introPanel = new JPanel();
    private ScaledLabel introHeading = new ScaledLabel();
    private PaddedTextArea introText = new PaddedTextArea();
    private ScaledLabel step1Heading = new ScaledLabel();
    private PaddedTextArea step1Text = new PaddedTextArea();
    private ScaledLabel step2Heading = new ScaledLabel();
    private PaddedTextArea step2Text = new PaddedTextArea();
    private JPanel stepsPanel = new JPanel();
    private BorderLayout stepsPanelLayout = new BorderLayout();
    private JPanel stepsCenterPanel = new JPanel();
    private JPanel stepsEastPanel = new JPanel();
    private AlignedFlowLayout stepsCenterLayout = new AlignedFlowLayout();
    private ScaledLabel southLogoLabel = new ScaledLabel();
    private ScaledLabel step1Icon = new ScaledLabel();
    private ScaledLabel step2Icon = new ScaledLabel();
    private ScaledLabel step5Icon = new ScaledLabel();
    private BorderLayout stepsEastLayout = new BorderLayout();
    /**
     * Five-pixel right padding for the details column, keeping its text and fields off the
     * fixed-width icon panel on the east side.
     */
    private Border stepsCenterBorder = BorderFactory.createEmptyBorder(0, 0, 0, 5);
    private JPanel southPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();
    private BorderLayout bottomLayout = new BorderLayout();
    private ScaledLabel bottomHeading = new ScaledLabel();
    private PaddedTextArea bottomText = new PaddedTextArea();
    private BorderLayout southLayout = new BorderLayout();
    private JPanel bottomIconPanel = new JPanel();
    private ScaledLabel bottomIcon = new ScaledLabel();
    private BorderLayout bottomIconLayout = new BorderLayout();
    private JPanel bottomCenterPanel = new JPanel();
    private AlignedFlowLayout bottomCenterLayout = new AlignedFlowLayout();
    private JPanel pathPanel = new JPanel();
    private ScaledLabel pathLabel = new ScaledLabel();
    private JTextField pathField = new JTextField();
    private ColumnLayout pathLayout = new ColumnLayout();
    private Border bottomBorder = BorderFactory.createEmptyBorder(0, 0, 0, 5);
    private JPanel namePanel = new JPanel();
    private ScaledLabel nameLabel = new ScaledLabel();
    private JTextField nameField = new JTextField();
    private ColumnLayout nameLayout = new ColumnLayout();
    private ScaledLabel noteLabel = new ScaledLabel();
    private ScaledLabel step4Icon = new ScaledLabel();
    private BorderLayout leftColumnLayout2 = new BorderLayout();
    private ScaledLabel stepThreeHeading = new ScaledLabel();
    private PaddedTextArea step3Text = new PaddedTextArea();
    private ScaledLabel step3Icon = new ScaledLabel();
    private JPanel step3Panel = new JPanel();
    private BorderLayout step3Layout = new BorderLayout();
    private JPanel step3EastPanel = new JPanel();
    private BorderLayout step3EastLayout = new BorderLayout();
    private BorderLayout introLayout = new BorderLayout();
    private JPanel introIconPanel = new JPanel();
    private BorderLayout introIconLayout = new BorderLayout();
    private JPanel step1Panel = new JPanel();
    private BorderLayout step1Layout = new BorderLayout();
    private JPanel step1EastPanel = new JPanel();
    private BorderLayout step1EastLayout = new BorderLayout();
    /**
     * Default GridLayout puts its children in one row with one equal-width column each, so
     * step1Panel and step3Panel sit side by side.
     */
    private JPanel stepsGridPanel = new JPanel();
    private GridLayout stepsGridLayout = new GridLayout();
    private JPanel step4Panel = new JPanel();
    private BorderLayout step4Layout = new BorderLayout();
    private PaddedTextArea step4Text = new PaddedTextArea();
    private ScaledLabel step4Heading = new ScaledLabel();
    private JPanel step4EastPanel = new JPanel();
    private ScaledLabel step6Icon = new ScaledLabel();
    private BorderLayout step4EastLayout = new BorderLayout();
    private JPanel step5Panel = new JPanel();
    private BorderLayout step5Layout = new BorderLayout();
    private PaddedTextArea step5Text = new PaddedTextArea();
    private JPanel step5EastPanel = new JPanel();
    private ScaledLabel step5Heading = new ScaledLabel();
    private BorderLayout step5EastLayout = new BorderLayout();
    /**
     * Same default one-row GridLayout: introPanel and step5Panel share its width equally.
     */
    private JPanel leftColumnPanel = new JPanel();
    private GridLayout leftColumnLayout = new GridLayout();
    private ScaledLabel pathHintLabel = new ScaledLabel();
    /**
     * Another one-row grid holding step4Panel and rightSubPanel in equal columns.
     */
    private JPanel rightColumnPanel = new JPanel();
    private GridLayout rightColumnLayout = new GridLayout();
    private JPanel rightSubPanel = new JPanel();
    private JPanel titleRowPanel = new JPanel();
    private ScaledLabel titleRowLabel = new ScaledLabel();
    private AlignedFlowLayout titleRowLayout = new AlignedFlowLayout();
    private ScaledLabel step6Heading = new ScaledLabel();
    private PaddedTextArea step6Text = new PaddedTextArea();
    private JPanel iconPanel = new JPanel();
    private BorderLayout rightSubLayout = new BorderLayout();
    private ScaledLabel step6IconLabel = new ScaledLabel();
    private BorderLayout iconPanelLayout = new BorderLayout();
    private JPanel fieldPanelOne = new JPanel();
    private JPanel fieldPanelTwo = new JPanel();
    private JPanel fieldPanelThree = new JPanel();
    private ScaledLabel fieldLabelThree = new ScaledLabel();
    private ScaledLabel fieldLabelFour = new ScaledLabel();
    private JPanel fieldPanelFour = new JPanel();
    private ScaledLabel fieldLabelOne = new ScaledLabel();
    private ScaledLabel fieldLabelTwo = new ScaledLabel();
    private JTextField fieldValueOne = new JTextField();
    private JTextField fieldValueTwo = new JTextField();
    private JTextField fieldValueThree = new JTextField();
    private JTextField fieldValueFour = new JTextField();
    private ColumnLayout fieldLayoutOne = new ColumnLayout();
    private ColumnLayout fieldLayoutTwo = new ColumnLayout();
    private ColumnLayout fieldLayoutThree = new ColumnLayout();
    private ColumnLayout fieldLayoutFour = new ColumnLayout();
    /**
     * Empty transparent 10x10 panels used only to open a vertical gap inside the two flow-laid
     * columns.
     */
    private JPanel spacerPanelOne = new JPanel();
    private JPanel spacerPanelTwo = new JPanel();

    /**
     * Builds the panel without loading any images, so every icon label is given a null icon and
     * shows only its empty text.
     */
    public InstallReportPanel2()
    {
        try
        {
            initComponents();
        }
        catch(Exception e)
        {
            // Any exception from building is only printed; the constructor still returns, with the
            // panel possibly half assembled.
            e.printStackTrace();
        }
    }

    /**
     * Loads every image through the application's resource lookup first, then builds the widgets;
     * the order matters because initComponents copies the icon fields into labels only once.
     */
    public InstallReportPanel2(AppWindow app)
    {
        try
        {
            // Each image comes from app.getAppPaths().getResource by file name, so app must be
            // non-null or the first call throws and nothing is built.
            logoIcon = new ImageIcon(app.getAppPaths().getResource("logo.3d.ppt.100x64.png"));
            whiteLogoIcon = new ImageIcon(app.getAppPaths().getResource("pyware.whiteback.smallest.png"));
            setupIcon1 = new ImageIcon(app.getAppPaths().getResource("ipas.3d.setup1.png"));
            setupIcon2 = new ImageIcon(app.getAppPaths().getResource("ipas.3d.setup2.png"));
            setupIcon9 = new ImageIcon(app.getAppPaths().getResource("ipas.3d.setup9.png"));
            setupIcon6 = new ImageIcon(app.getAppPaths().getResource("ipas.3d.setup6.png"));
            setupIcon10 = new ImageIcon(app.getAppPaths().getResource("ipas.3d.setup10.png"));
            setupIcon11 = new ImageIcon(app.getAppPaths().getResource("ipas.3d.setup11.png"));
            setupIcon12 = new ImageIcon(app.getAppPaths().getResource("ipas.3d.setup12.png"));
            setupIcon4 = new ImageIcon(app.getAppPaths().getResource("ipas.3d.setup4.png"));
            // Runs only if all eight image loads complete without throwing; an exception in any
            // load skips the whole layout build.
            initComponents();
        }
        catch(Exception e)
        {
            // Printed and swallowed, so a failed load leaves an empty panel rather than aborting
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * Configures fonts, sizes, text and opacity for each widget, then adds them to their
     * containers; called exactly once from a constructor, since a second call would add the same
     * children again.
     */
    private void initComponents()
    {
        // Removing the text areas' borders lets the wrapped text read as plain labels on the panel
        // background.
        step1Text.setBorder(null);
        step2Text.setBorder(null);
        bottomText.setBorder(null);
        step3Text.setBorder(null);
        step4Text.setBorder(null);
        step5Text.setBorder(null);
        step6Text.setBorder(null);
        // Icon wiring does not follow the field numbers: step3Icon shows in step1Panel, step4Icon
        // in step3Panel, step6Icon in step4Panel, step2Icon in step5Panel, step5Icon in the
        // details block, and step1Icon beside the intro text.
        step1Icon.setIcon(setupIcon1);
        step2Icon.setIcon(setupIcon2);
        step3Icon.setIcon(setupIcon9);
        step4Icon.setIcon(setupIcon6);
        step5Icon.setIcon(setupIcon12);
        step6Icon.setIcon(setupIcon10);
        bottomIcon.setIcon(setupIcon4);

        // Root BorderLayout: northPanel goes NORTH, centerPanel CENTER and southPanel SOUTH, all
        // added near the end of this method.
        setLayout(mainLayout);

        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logoLabel.setIcon(logoIcon);
        logoLabel.setText("");
        // The header row uses leftColumnLayout2 as its BorderLayout: logo WEST, title row CENTER.
        northPanel.setLayout(leftColumnLayout2);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleLabel.setText(StringResources.getString("PPTSetupIndividualInstallReport.12"));
        centerPanel.setLayout(centerLayout);
        introHeading.setFont(new Font("Dialog", Font.BOLD, 14));
        // Narrow preferred width keeps the heading as a thin WEST strip; BorderLayout honours the
        // width, and the 19 pixel height is stretched to the section height.
        introHeading.setPreferredSize(new Dimension(20, 19));
        introHeading.setText(StringResources.getString("PPTSetupIndividualInstallReport.14"));
        introHeading.setVerticalAlignment(SwingConstants.TOP);
        introText.setFont(new Font("Dialog", Font.PLAIN, 10));
        introText.setOpaque(false);
        introText.setEditable(false);
        // A right margin of 5 pixels keeps the wrapped words off the icon panel next to it.
        introText.setMargin(new Insets(0, 0, 0, 5));
        // Intro text is three looked-up strings joined with no separator between them.
        introText.setText(StringResources.getString("PPTSetupIndividualInstallReport.16") +
                          StringResources.getString("PPTSetupIndividualInstallReport.17") +
                          StringResources.getString("PPTSetupIndividualInstallReport.18"));
        introText.setLineWrap(true);
        introText.setWrapStyleWord(true);
        introPanel.setLayout(introLayout);
        step1Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        step1Heading.setPreferredSize(new Dimension(20, 19));
        step1Heading.setText(StringResources.getString("PPTSetupIndividualInstallReport.20"));
        step1Heading.setVerticalAlignment(SwingConstants.TOP);
        step1Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        step1Text.setOpaque(false);
        step1Text.setEditable(false);
        step1Text.setMargin(new Insets(0, 0, 0, 5));
        step1Text.setText(StringResources.getString("PPTSetupIndividualInstallReport.22"));
        step1Text.setLineWrap(true);
        step1Text.setWrapStyleWord(true);
        step2Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        step2Heading.setPreferredSize(new Dimension(20, 19));
        step2Heading.setText(StringResources.getString("PPTSetupIndividualInstallReport.24"));
        step2Heading.setVerticalAlignment(SwingConstants.TOP);
        step2Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        step2Text.setOpaque(false);
        step2Text.setEditable(false);
        step2Text.setText(StringResources.getString("PPTSetupIndividualInstallReport.26"));
        step2Text.setLineWrap(true);
        step2Text.setWrapStyleWord(true);
        stepsPanel.setLayout(stepsPanelLayout);
        stepsEastPanel.setOpaque(false);
        // East icon panels use a fixed 145x109 preferred size, so BorderLayout gives each icon
        // column the same 145 pixel width whatever its image size.
        stepsEastPanel.setPreferredSize(new Dimension(145, 109));
        stepsEastPanel.setLayout(stepsEastLayout);
        introPanel.setOpaque(false);
        stepsPanel.setOpaque(false);
        stepsCenterPanel.setLayout(stepsCenterLayout);
        stepsCenterLayout.setHgap(0);
        stepsCenterLayout.setVgap(0);
        centerPanel.setOpaque(false);
        // Applies the five-pixel right padding declared with the field.
        stepsCenterPanel.setBorder(stepsCenterBorder);
        stepsCenterPanel.setOpaque(false);
        northPanel.setOpaque(false);
        southLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        southLogoLabel.setIcon(whiteLogoIcon);
        southLogoLabel.setText("");
        // Centre column blocks are centred, with 15 pixels of vertical gap between rows of blocks.
        centerLayout.setAlignment(FlowLayout.CENTER);
        centerLayout.setVgap(15);
        southPanel.setLayout(southLayout);
        bottomPanel.setLayout(bottomLayout);
        bottomHeading.setFont(new Font("Dialog", Font.BOLD, 14));
        bottomHeading.setPreferredSize(new Dimension(20, 19));
        bottomHeading.setText(StringResources.getString("PPTSetupIndividualInstallReport.29"));
        bottomHeading.setVerticalAlignment(SwingConstants.TOP);
        bottomText.setFont(new Font("Dialog", Font.PLAIN, 10));
        bottomText.setOpaque(false);
        bottomText.setEditable(false);
        bottomText.setMargin(new Insets(0, 0, 0, 5));
        bottomText.setText(StringResources.getString("PPTSetupIndividualInstallReport.31") +
                           StringResources.getString("PPTSetupIndividualInstallReport.32"));
        bottomText.setLineWrap(true);
        bottomText.setWrapStyleWord(true);
        bottomPanel.setOpaque(false);
        southPanel.setOpaque(false);
        // In the SOUTH slot only the 50 pixel height counts; the width is stretched to the panel.
        southPanel.setPreferredSize(new Dimension(10, 50));
        bottomIcon.setText("");
        bottomIconPanel.setLayout(bottomIconLayout);
        bottomIconPanel.setOpaque(false);
        bottomIconPanel.setPreferredSize(new Dimension(145, 109));
        bottomCenterPanel.setLayout(bottomCenterLayout);
        bottomCenterLayout.setHgap(0);
        bottomCenterLayout.setVgap(0);
        pathLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        // A fixed 95 pixel label width with right alignment lines up the path and name labels so
        // both text fields start at the same x position.
        pathLabel.setPreferredSize(new Dimension(95, 15));
        pathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pathLabel.setText(StringResources.getString("PPTSetupIndividualInstallReport.35"));
        pathField.setFont(new Font("Dialog", Font.BOLD, 11));
        // Starting text for the path field; setMessage later replaces it.
        pathField.setText(StringResources.getString("PPTSetupIndividualInstallReport.37"));
        pathPanel.setLayout(pathLayout);
        bottomCenterPanel.setBorder(bottomBorder);
        bottomCenterPanel.setOpaque(false);
        setOpaque(true);
        pathPanel.setOpaque(false);
        nameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        nameLabel.setPreferredSize(new Dimension(95, 15));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(StringResources.getString("PPTSetupIndividualInstallReport.39"));
        nameField.setFont(new Font("Dialog", Font.BOLD, 11));
        // Starting text for the name field; nothing else in this class changes it.
        nameField.setText(StringResources.getString("PPTSetupIndividualInstallReport.41"));
        namePanel.setLayout(nameLayout);
        namePanel.setOpaque(false);
        noteLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
        noteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        noteLabel.setText(StringResources.getString("PPTSetupIndividualInstallReport.0"));
        step4Icon.setText("");
        stepThreeHeading.setFont(new Font("Dialog", Font.BOLD, 14));
        stepThreeHeading.setPreferredSize(new Dimension(30, 19));
        stepThreeHeading.setText(StringResources.getString("PPTSetupIndividualInstallReport.46"));
        stepThreeHeading.setVerticalAlignment(SwingConstants.TOP);
        step3Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        step3Text.setOpaque(false);
        step3Text.setEditable(false);
        step3Text.setMargin(new Insets(0, 0, 0, 5));
        step3Text.setText(StringResources.getString("PPTSetupIndividualInstallReport.48"));
        step3Text.setLineWrap(true);
        step3Text.setWrapStyleWord(true);
        step3Icon.setText("");
        step3Panel.setLayout(step3Layout);
        step3EastPanel.setLayout(step3EastLayout);
        introIconPanel.setLayout(introIconLayout);
        introIconPanel.setOpaque(false);
        // The intro icon column is 150x106, slightly different from the 145x109 used by the other
        // icon columns.
        introIconPanel.setPreferredSize(new Dimension(150, 106));
        step1Panel.setLayout(step1Layout);
        step1EastPanel.setPreferredSize(new Dimension(145, 109));
        step1EastPanel.setLayout(step1EastLayout);
        step3EastPanel.setOpaque(false);
        step3EastPanel.setPreferredSize(new Dimension(145, 109));
        step1Panel.setOpaque(false);
        step3Panel.setOpaque(false);
        // stepsGridPanel uses the default one-row grid declared with it.
        stepsGridPanel.setLayout(stepsGridLayout);
        step4Panel.setLayout(step4Layout);
        step4Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        step4Text.setOpaque(false);
        step4Text.setEditable(false);
        step4Text.setMargin(new Insets(0, 0, 0, 5));
        step4Text.setText(StringResources.getString("PPTSetupIndividualInstallReport.51"));
        step4Text.setLineWrap(true);
        step4Text.setWrapStyleWord(true);
        step4Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        step4Heading.setPreferredSize(new Dimension(20, 19));
        step4Heading.setText(StringResources.getString("PPTSetupIndividualInstallReport.53"));
        step4Heading.setVerticalAlignment(SwingConstants.TOP);
        step6Icon.setText("");
        step4EastPanel.setLayout(step4EastLayout);
        step4EastPanel.setOpaque(false);
        step4EastPanel.setPreferredSize(new Dimension(145, 109));
        stepsGridPanel.setOpaque(false);
        step4Panel.setOpaque(false);
        step5Panel.setLayout(step5Layout);
        step5Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        step5Text.setOpaque(false);
        step5Text.setEditable(false);
        step5Text.setMargin(new Insets(0, 0, 0, 5));
        step5Text.setText(StringResources.getString("PPTSetupIndividualInstallReport.56"));
        step5Text.setLineWrap(true);
        step5Text.setWrapStyleWord(true);
        step5Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        step5Heading.setPreferredSize(new Dimension(30, 19));
        step5Heading.setText(StringResources.getString("PPTSetupIndividualInstallReport.58"));
        step5Heading.setVerticalAlignment(SwingConstants.TOP);
        step2Icon.setText("");
        step5EastPanel.setLayout(step5EastLayout);
        leftColumnPanel.setLayout(leftColumnLayout);
        step5EastPanel.setPreferredSize(new Dimension(145, 109));
        leftColumnPanel.setOpaque(false);
        step5Panel.setOpaque(false);
        pathHintLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        pathHintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // This hint text is a fixed literal, not a StringResources lookup, and is placed SOUTH in
        // introPanel.
        pathHintLabel.setText("www.vendor.example/tools");
        rightColumnPanel.setLayout(rightColumnLayout);
        rightColumnPanel.setOpaque(false);
        rightSubPanel.setOpaque(false);
        rightSubPanel.setLayout(rightSubLayout);
        titleRowLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        titleRowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleRowLabel.setText(StringResources.getString("PPTSetupIndividualInstallReport.62"));
        titleRowPanel.setLayout(titleRowLayout);
        step6Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        step6Heading.setPreferredSize(new Dimension(30, 15));
        step6Heading.setText(StringResources.getString("PPTSetupIndividualInstallReport.64"));
        step6Heading.setVerticalAlignment(SwingConstants.TOP);
        step6Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        step6Text.setOpaque(false);
        step6Text.setEditable(false);
        step6Text.setMargin(new Insets(0, 0, 0, 5));
        step6Text.setText(StringResources.getString("PPTSetupIndividualInstallReport.66"));
        step6Text.setLineWrap(true);
        step6Text.setWrapStyleWord(true);
        // step6IconLabel gets setupIcon11 and sits in iconPanel, the east side of rightSubPanel.
        step6IconLabel.setIcon(setupIcon11);
        step6IconLabel.setText("");
        iconPanel.setLayout(iconPanelLayout);
        fieldLabelOne.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The four detail labels share a 100 pixel right-aligned width so their value fields line
        // up in one column.
        fieldLabelOne.setPreferredSize(new Dimension(100, 15));
        fieldLabelOne.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldLabelOne.setText(StringResources.getString("PPTSetupIndividualInstallReport.69"));
        fieldLabelTwo.setFont(new Font("Dialog", Font.PLAIN, 11));
        fieldLabelTwo.setPreferredSize(new Dimension(100, 15));
        fieldLabelTwo.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldLabelTwo.setText(StringResources.getString("PPTSetupIndividualInstallReport.71"));
        fieldLabelThree.setFont(new Font("Dialog", Font.PLAIN, 11));
        fieldLabelThree.setPreferredSize(new Dimension(100, 15));
        fieldLabelThree.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldLabelThree.setText(StringResources.getString("PPTSetupIndividualInstallReport.73"));
        fieldLabelFour.setFont(new Font("Dialog", Font.PLAIN, 11));
        fieldLabelFour.setPreferredSize(new Dimension(100, 15));
        fieldLabelFour.setHorizontalAlignment(SwingConstants.RIGHT);
        fieldLabelFour.setText(StringResources.getString("PPTSetupIndividualInstallReport.75"));
        fieldValueOne.setFont(new Font("Dialog", Font.BOLD, 11));
        // Value fields start empty; showInstallDetails fills all four.
        fieldValueOne.setText("");
        fieldValueTwo.setFont(new Font("Dialog", Font.BOLD, 11));
        fieldValueTwo.setText("");
        fieldValueThree.setFont(new Font("Dialog", Font.BOLD, 11));
        fieldValueThree.setText("");
        fieldValueFour.setFont(new Font("Dialog", Font.BOLD, 11));
        fieldValueFour.setText("");
        // Layout and label pairing are shifted against the names: fieldPanelFour holds
        // fieldLabelFour with fieldValueOne, fieldPanelOne holds fieldLabelOne with fieldValueTwo,
        // fieldPanelTwo holds fieldLabelTwo with fieldValueThree, and fieldPanelThree holds
        // fieldLabelThree with fieldValueFour.
        fieldPanelFour.setLayout(fieldLayoutOne);
        fieldPanelOne.setLayout(fieldLayoutTwo);
        fieldPanelTwo.setLayout(fieldLayoutThree);
        fieldPanelThree.setLayout(fieldLayoutFour);
        titleRowPanel.setOpaque(false);
        fieldPanelFour.setOpaque(false);
        fieldPanelOne.setOpaque(false);
        fieldPanelTwo.setOpaque(false);
        fieldPanelThree.setOpaque(false);
        spacerPanelOne.setOpaque(false);
        // Each spacer's 10 pixel preferred height is the gap it leaves between the text above and
        // the fields below.
        spacerPanelOne.setPreferredSize(new Dimension(10, 10));
        spacerPanelTwo.setOpaque(false);
        spacerPanelTwo.setPreferredSize(new Dimension(10, 10));
        iconPanel.setPreferredSize(new Dimension(145, 109));
        // From here on, children are added; the styling above must come first only where a size or
        // layout has to be set before the container lays out its children.
        add(centerPanel, BorderLayout.CENTER);
        // Grid children appear in the order added: step1Panel now, step3Panel later, giving a left
        // then right order.
        stepsGridPanel.add(step1Panel);
        rightColumnPanel.add(step4Panel);
        leftColumnPanel.add(introPanel);
        // centerPanel receives five blocks in this order: left column, steps grid, right column,
        // details block, bottom block.
        centerPanel.add(leftColumnPanel);
        centerPanel.add(stepsGridPanel);
        centerPanel.add(rightColumnPanel);
        centerPanel.add(stepsPanel);
        centerPanel.add(bottomPanel);
        // Details block: heading WEST, a padded flow column CENTER, and an icon column EAST added
        // below.
        stepsPanel.add(step2Heading, BorderLayout.WEST);
        stepsPanel.add(stepsCenterPanel, BorderLayout.CENTER);
        stepsCenterPanel.add(step2Text);
        stepsCenterPanel.add(spacerPanelOne);
        // Displayed top to bottom: fieldPanelFour, fieldPanelOne, fieldPanelTwo, fieldPanelThree,
        // because the flow column shows them in the order added.
        stepsCenterPanel.add(fieldPanelFour);
        fieldPanelFour.add(fieldLabelFour);
        fieldPanelFour.add(fieldValueOne);
        stepsCenterPanel.add(fieldPanelOne);
        fieldPanelOne.add(fieldLabelOne);
        fieldPanelOne.add(fieldValueTwo);
        stepsCenterPanel.add(fieldPanelTwo);
        fieldPanelTwo.add(fieldLabelTwo);
        fieldPanelTwo.add(fieldValueThree);
        stepsCenterPanel.add(fieldPanelThree);
        fieldPanelThree.add(fieldLabelThree);
        fieldPanelThree.add(fieldValueFour);
        // The details block's icon column holds step5Icon.
        stepsPanel.add(stepsEastPanel, BorderLayout.EAST);
        stepsEastPanel.add(step5Icon, BorderLayout.CENTER);
        // Bottom logo strip; it uses southLayout and centres the small logo.
        add(southPanel, BorderLayout.SOUTH);
        southPanel.add(southLogoLabel, BorderLayout.CENTER);
        bottomPanel.add(bottomIconPanel, BorderLayout.EAST);
        bottomIconPanel.add(bottomIcon, BorderLayout.CENTER);
        // Header row: logo on the left edge.
        northPanel.add(logoLabel, BorderLayout.WEST);
        // Bottom block column, top to bottom: text, spacer, path row, italic note, name row.
        bottomCenterPanel.add(bottomText);
        bottomCenterPanel.add(spacerPanelTwo);
        bottomCenterPanel.add(pathPanel);
        bottomCenterPanel.add(noteLabel);
        bottomCenterPanel.add(namePanel);
        namePanel.add(nameLabel);
        namePanel.add(nameField);
        pathPanel.add(pathLabel);
        pathPanel.add(pathField);
        bottomPanel.add(bottomCenterPanel, BorderLayout.CENTER);
        bottomPanel.add(bottomHeading, BorderLayout.WEST);
        introPanel.add(introText, BorderLayout.CENTER);
        introPanel.add(introIconPanel, BorderLayout.EAST);
        introIconPanel.add(step1Icon, BorderLayout.CENTER);
        introPanel.add(introHeading, BorderLayout.WEST);
        leftColumnPanel.add(step5Panel);
        step1Panel.add(step1Heading, BorderLayout.WEST);
        step1Panel.add(step1Text, BorderLayout.CENTER);
        step1Panel.add(step1EastPanel, BorderLayout.EAST);
        step1EastPanel.add(step3Icon, BorderLayout.CENTER);
        stepsGridPanel.add(step3Panel);
        step3Panel.add(stepThreeHeading, BorderLayout.WEST);
        step3Panel.add(step3Text, BorderLayout.CENTER);
        step3Panel.add(step3EastPanel, BorderLayout.EAST);
        step3EastPanel.add(step4Icon, BorderLayout.CENTER);
        step4Panel.add(step4Text, BorderLayout.CENTER);
        step4Panel.add(step4Heading, BorderLayout.WEST);
        step4Panel.add(step4EastPanel, BorderLayout.EAST);
        step4EastPanel.add(step6Icon, BorderLayout.CENTER);
        rightColumnPanel.add(rightSubPanel);
        titleRowPanel.add(titleRowLabel);
        // Both title labels share one flow row; titleLabel is the one setMessage rewrites.
        titleRowPanel.add(titleLabel);
        step5EastPanel.add(step2Icon, BorderLayout.CENTER);
        step5Panel.add(step5Text, BorderLayout.CENTER);
        step5Panel.add(step5EastPanel, BorderLayout.EAST);
        step5Panel.add(step5Heading, BorderLayout.WEST);
        // Puts the fixed hint line under the intro text and icon.
        introPanel.add(pathHintLabel, BorderLayout.SOUTH);
        rightSubPanel.add(step6Text, BorderLayout.CENTER);
        rightSubPanel.add(step6Heading, BorderLayout.WEST);
        iconPanel.add(step6IconLabel, BorderLayout.CENTER);
        // Adding northPanel last is fine, since BorderLayout places children by slot, not by the
        // order they were added.
        northPanel.add(titleRowPanel, BorderLayout.CENTER);
        add(northPanel, BorderLayout.NORTH);
        rightSubPanel.add(iconPanel, BorderLayout.EAST);
    }

    /**
     * Shows message in two places: as the path field's text, and appended to a looked-up prefix in
     * the header title.
     */
    public void setMessage(String message)
    {
        // Replaces the starting path text set in initComponents.
        pathField.setText(message);

        // The title is prefix plus message with nothing between them; for example, with a prefix
        // "Installed: " and message "C:\App", it reads "Installed: C:\App". A null message is
        // appended as the text "null" by string concatenation.
        titleLabel.setText(
            StringResources.getString("PPTSetupIndividualInstallReport.84") +
            message);
    }

    /**
     * Fills the four detail value fields from the request, session state and selected item; all
     * three arguments must be non-null, and item.getGroupDescription() must return non-null,
     * because it is dereferenced.
     */
    public void showInstallDetails(SetupSelectionItem item, AppWindow app,
                                   AccountRequest request)
    {
        // Request name goes into fieldValueOne, the first detail row on screen, beside
        // fieldLabelFour.
        fieldValueOne.setText(request.getName());
        // Joins the session's serial prefix and the request number with a hyphen; for prefix "AB"
        // and number 42 the field shows "AB-42".
        fieldValueTwo.setText(app.getSessionState().getSerialPrefix()
                              + "-" + request.getNumber());

        // A group default item shows a fixed looked-up text instead of its own group name.
        if(item.isGroupDefault() == true)
        {
            fieldValueThree.setText(
                StringResources.getString("PPTSetupIndividualInstallReport.86"));
            // Disabling greys out the placeholder text; the else branch turns the field back on,
            // so reuse of the panel for another item restores it.
            fieldValueThree.setEnabled(false);
        }
        else
        {
            fieldValueThree.setText(item.getGroupName());
            fieldValueThree.setEnabled(true);
        }
        // An empty description is replaced by a looked-up placeholder; a description of only
        // spaces has non-zero length and is shown as given.
        if(item.getGroupDescription().length() == 0)
        {
            fieldValueFour.setText(
                StringResources.getString("PPTSetupIndividualInstallReport.87"));
            // Same as the group field: disabled for the placeholder, re-enabled below when real
            // text is shown.
            fieldValueFour.setEnabled(false);
        }
        else
        {
            fieldValueFour.setText(item.getGroupDescription());
            fieldValueFour.setEnabled(true);
        }
    }
}
