/*
 * Builds a static, read-only instruction page: a logo and title across the top, a brand image at
 * the bottom, and in the middle a stack of numbered sections. Each section is a BorderLayout panel
 * with its heading to the west, wrapping text in the center and an image to the east. All texts
 * come from string resources, and all images come from files the window's resource paths resolve.
 * After construction, only showName and showGroup change the page, writing into the title label,
 * the name field and the prompt field. The no-argument constructor builds the same layout with no
 * images.
 */
package app.setup;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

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

public class InstallReportPanel extends JPanel {
    private BorderLayout mainLayout = new BorderLayout();
    private JPanel northPanel = new JPanel();
    private ScaledLabel logoLabel = new ScaledLabel();
    private ScaledLabel titleLabel = new ScaledLabel();
    private JPanel centerPanel = new JPanel();
    private AlignedFlowLayout centerFlow = new AlignedFlowLayout();
    private JPanel step1Panel = new JPanel();
    private ScaledLabel step1Heading = new ScaledLabel();
    private PaddedTextArea step1Text = new PaddedTextArea();
    private ScaledLabel step2Heading = new ScaledLabel();
    private PaddedTextArea step2Text = new PaddedTextArea();
    private ScaledLabel step3Heading = new ScaledLabel();
    private PaddedTextArea step3Text = new PaddedTextArea();
    private JPanel promptPanel = new JPanel();
    private ScaledLabel promptLabel = new ScaledLabel();
    private JPanel stepsPanel = new JPanel();
    private BorderLayout stepsLayout = new BorderLayout();
    private JPanel textPanel = new JPanel();
    private JPanel iconPanel = new JPanel();
    /**
     * Layout of textPanel only, not of the whole body; its zero gaps stack the step-three text,
     * spacer and prompt row tightly.
     */
    private AlignedFlowLayout bodyGrid = new AlignedFlowLayout();
    private ScaledLabel brandLabel = new ScaledLabel();
    private ScaledLabel step1Image = new ScaledLabel();
    /**
     * The image labels are placed by the add calls, not by their numbers: this one shows step7Icon
     * in iconPanel, east of the step-three section.
     */
    private ScaledLabel step7Image = new ScaledLabel();
    private BorderLayout iconPanelLayout = new BorderLayout();
    private AlignedFlowLayout promptLayout = new AlignedFlowLayout();
    private JTextField promptField = new JTextField();
    /**
     * Gives the step-three text column a 5-pixel gap on its right, the same width as the right
     * margin set on the other step texts.
     */
    private Border textPanelBorder = BorderFactory.createEmptyBorder(0, 0, 0, 5);
    private JPanel southPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();
    private BorderLayout bottomLayout = new BorderLayout();
    private ScaledLabel step4Heading = new ScaledLabel();
    private PaddedTextArea step4Text = new PaddedTextArea();
    private BorderLayout southLayout = new BorderLayout();
    private JPanel step4Panel = new JPanel();
    private ScaledLabel step4Image = new ScaledLabel();
    private BorderLayout step4PanelLayout = new BorderLayout();
    private JPanel inputPanel = new JPanel();
    private AlignedFlowLayout inputLayout = new AlignedFlowLayout();
    private JPanel nameRowPanel = new JPanel();
    private ScaledLabel nameLabel = new ScaledLabel();
    private JTextField nameField = new JTextField();
    private ColumnLayout nameLayout = new ColumnLayout();
    /**
     * Gives the step-four column of text, input rows and note the same 5-pixel gap on its right.
     */
    private Border inputBorder = BorderFactory.createEmptyBorder(0, 0, 0, 5);
    private JPanel secondRowPanel = new JPanel();
    private ScaledLabel secondRowLabel = new ScaledLabel();
    private JTextField secondRowField = new JTextField();
    private ColumnLayout secondRowLayout = new ColumnLayout();
    private ScaledLabel noteLabel = new ScaledLabel();
    /**
     * Shows step6Icon, in blankPanel east of the step-five section.
     */
    private ScaledLabel blankLabel = new ScaledLabel();
    private BorderLayout northLayout = new BorderLayout();
    private ScaledLabel step5Heading = new ScaledLabel();
    private PaddedTextArea step5Text = new PaddedTextArea();
    private ScaledLabel step9Image = new ScaledLabel();
    private JPanel step5Panel = new JPanel();
    private BorderLayout step5Layout = new BorderLayout();
    private JPanel blankPanel = new JPanel();
    private BorderLayout blankLayout = new BorderLayout();
    /**
     * When the no-argument constructor is used, all of these stay null and initComponents passes
     * those nulls to the image labels; the preferred sizes of the image panels are set either way.
     */
    private ImageIcon logoIcon;
    private ImageIcon brandIcon;
    private ImageIcon step1Icon;
    private ImageIcon step2Icon;
    private ImageIcon step9Icon;
    private ImageIcon step6Icon;
    private ImageIcon step7Icon;
    private ImageIcon step8Icon;
    private ImageIcon step4Icon;
    private BorderLayout step1Layout = new BorderLayout();
    private JPanel step1ImagePanel = new JPanel();
    private BorderLayout step1ImageLayout = new BorderLayout();
    private JPanel step2Panel = new JPanel();
    private BorderLayout step2Layout = new BorderLayout();
    private JPanel step9Panel = new JPanel();
    private BorderLayout step9Layout = new BorderLayout();
    private JPanel stepsGridPanel = new JPanel();
    /**
     * A default GridLayout puts every child in a single row of equal-width cells, so step two and
     * step five each get half of the row.
     */
    private GridLayout stepsGridLayout = new GridLayout();
    private JPanel step6Panel = new JPanel();
    private BorderLayout step6Layout = new BorderLayout();
    private PaddedTextArea step6Text = new PaddedTextArea();
    private ScaledLabel step6Heading = new ScaledLabel();
    private JPanel step8Panel = new JPanel();
    private ScaledLabel step8Image = new ScaledLabel();
    private BorderLayout step8Layout = new BorderLayout();
    private JPanel spacerPanel = new JPanel();
    private JPanel step7Panel = new JPanel();
    private BorderLayout step7Layout = new BorderLayout();
    private PaddedTextArea step7Text = new PaddedTextArea();
    private JPanel step2ImagePanel = new JPanel();
    private ScaledLabel step7Heading = new ScaledLabel();
    private ScaledLabel step2Image = new ScaledLabel();
    private BorderLayout step2ImageLayout = new BorderLayout();
    private JPanel topGridPanel = new JPanel();
    /**
     * The same single-row grid, holding step one and step seven side by side at equal widths.
     */
    private GridLayout topGridLayout = new GridLayout();
    private ScaledLabel urlLabel = new ScaledLabel();
    private JPanel footerPanel = new JPanel();
    /**
     * A single-row grid holding step six and an empty spacer, so step six takes only the left half
     * of its row.
     */
    private GridLayout footerLayout = new GridLayout();
    private JPanel titlePanel = new JPanel();
    private AlignedFlowLayout titleLayout = new AlignedFlowLayout();
    private ScaledLabel titleHeading = new ScaledLabel();
    private JPanel contentPanel = new JPanel();
    private JPanel padPanel = new JPanel();
    private JPanel footerSpacer = new JPanel();
    private BorderLayout contentLayout = new BorderLayout();

    /**
     * Builds the layout with every icon left null.
     */
    public InstallReportPanel() {
        try {
            // An exception is printed and swallowed, leaving the panel with whatever components
            // were added before it was thrown.
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InstallReportPanel(AppWindow window) {
        try {
            // Every image is resolved through the window's resource paths before any layout
            // happens; if any lookup or load throws, the catch skips initComponents entirely and
            // the panel stays empty.
            this.logoIcon = new ImageIcon(window.getAppPaths().findResource("logo.3d.ppt.100x64.png"));
            this.brandIcon = new ImageIcon(window.getAppPaths().findResource("pyware.whiteback.smallest.png"));
            this.step1Icon = new ImageIcon(window.getAppPaths().findResource("ipas.3d.setup1.png"));
            this.step2Icon = new ImageIcon(window.getAppPaths().findResource("ipas.3d.setup2.png"));
            this.step9Icon = new ImageIcon(window.getAppPaths().findResource("ipas.3d.setup9.png"));
            this.step6Icon = new ImageIcon(window.getAppPaths().findResource("ipas.3d.setup6.png"));
            this.step7Icon = new ImageIcon(window.getAppPaths().findResource("ipas.3d.setup7.png"));
            this.step8Icon = new ImageIcon(window.getAppPaths().findResource("ipas.3d.setup8.png"));
            this.step4Icon = new ImageIcon(window.getAppPaths().findResource("ipas.3d.setup4.png"));
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every property and every setLayout call comes before the first add; BorderLayout records a
     * child's region only when the child is added, so an add made before its container's setLayout
     * would lose its "West", "Center" or "East" placement.
     */
    private void initComponents() {
        this.step1Text.setBorder(null);
        this.step2Text.setBorder(null);
        this.step3Text.setBorder(null);
        this.step4Text.setBorder(null);
        this.step5Text.setBorder(null);
        this.step6Text.setBorder(null);
        this.step7Text.setBorder(null);
        // Where each image ends up is decided by the add calls: step1 east of step one, step2 east
        // of step seven, step9 east of step two, step6 through blankLabel east of step five, step7
        // east of step three, step8 east of step six, and step4 east of step four.
        this.step1Image.setIcon(this.step1Icon);
        this.step2Image.setIcon(this.step2Icon);
        this.step9Image.setIcon(this.step9Icon);
        this.blankLabel.setIcon(this.step6Icon);
        this.step7Image.setIcon(this.step7Icon);
        this.step8Image.setIcon(this.step8Icon);
        this.step4Image.setIcon(this.step4Icon);
        setLayout(this.mainLayout);
        this.logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.logoLabel.setIcon(this.logoIcon);
        this.logoLabel.setText("");
        this.northPanel.setLayout(this.northLayout);
        // Headings use 14 or 16 point and body text 10 or 11.
        this.titleLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        this.titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Initial title text; showName later replaces it with resource 67 followed directly by the
        // name.
        this.titleLabel.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.11"));
        this.centerPanel.setLayout(this.centerFlow);
        this.step1Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        // Headings get a narrow preferred width of 20 pixels (30 for steps five and seven). In the
        // west region, BorderLayout uses that width but stretches the height to the section, and
        // TOP alignment keeps the heading at the top.
        this.step1Heading.setPreferredSize(new Dimension(20, 19));
        this.step1Heading.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.13"));
        this.step1Heading.setVerticalAlignment(SwingConstants.TOP);
        this.step1Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.step1Text.setOpaque(false);
        this.step1Text.setEditable(false);
        this.step1Text.setMargin(new Insets(0, 0, 0, 5));
        // Three resource strings are concatenated without separators into one text, which the next
        // lines wrap at word boundaries.
        this.step1Text.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.15") + StringResources.getString("ppt.PPTSetupGroupInstallReport.16") +
                StringResources.getString("ppt.PPTSetupGroupInstallReport.17"));
        // Word wrapping makes the text's height follow the width left in the center region after
        // the heading and image take theirs.
        this.step1Text.setLineWrap(true);
        this.step1Text.setWrapStyleWord(true);
        this.step1Panel.setLayout(this.step1Layout);
        this.step2Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        this.step2Heading.setPreferredSize(new Dimension(20, 19));
        this.step2Heading.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.19"));
        this.step2Heading.setVerticalAlignment(SwingConstants.TOP);
        this.step2Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.step2Text.setOpaque(false);
        this.step2Text.setEditable(false);
        this.step2Text.setMargin(new Insets(0, 0, 0, 5));
        this.step2Text.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.21"));
        this.step2Text.setLineWrap(true);
        this.step2Text.setWrapStyleWord(true);
        this.step3Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        this.step3Heading.setPreferredSize(new Dimension(20, 19));
        this.step3Heading.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.23"));
        this.step3Heading.setVerticalAlignment(SwingConstants.TOP);
        this.step3Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.step3Text.setOpaque(false);
        this.step3Text.setEditable(false);
        // Step three's text gets no setMargin call; its 5-pixel right gap comes from
        // textPanelBorder on the enclosing textPanel.
        this.step3Text.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.25"));
        this.step3Text.setLineWrap(true);
        this.step3Text.setWrapStyleWord(true);
        this.promptLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.promptLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.promptLabel.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.27"));
        this.promptPanel.setLayout(this.promptLayout);
        this.stepsPanel.setLayout(this.stepsLayout);
        this.iconPanel.setOpaque(false);
        // Image panels have a preferred size of 145 by 109 (step one's is 150 by 106). In the east
        // region BorderLayout keeps that width, so the section's text gets whatever width remains.
        this.iconPanel.setPreferredSize(new Dimension(145, 109));
        this.iconPanel.setLayout(this.iconPanelLayout);
        this.step1Panel.setOpaque(false);
        this.stepsPanel.setOpaque(false);
        this.textPanel.setLayout(this.bodyGrid);
        this.bodyGrid.setHgap(0);
        this.bodyGrid.setVgap(0);
        this.centerPanel.setOpaque(false);
        this.textPanel.setBorder(this.textPanelBorder);
        this.textPanel.setOpaque(false);
        this.promptPanel.setFont(new Font("Dialog", Font.BOLD, 14));
        this.promptPanel.setOpaque(false);
        this.northPanel.setOpaque(false);
        this.brandLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.brandLabel.setIcon(this.brandIcon);
        this.brandLabel.setText("");
        this.centerFlow.setAlignment(FlowLayout.CENTER);
        // Puts 15 pixels between the sections that the centered flow places in centerPanel.
        this.centerFlow.setVgap(15);
        this.promptLayout.setAlignment(FlowLayout.CENTER);
        this.promptLayout.setHgap(0);
        this.promptLayout.setVgap(0);
        this.promptField.setFont(new Font("Dialog", Font.BOLD, 11));
        // Initial prompt-field text; showGroup replaces it with the chosen group's saved name.
        this.promptField.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.31"));
        this.southPanel.setLayout(this.southLayout);
        this.bottomPanel.setLayout(this.bottomLayout);
        this.step4Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        this.step4Heading.setPreferredSize(new Dimension(20, 19));
        this.step4Heading.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.33"));
        this.step4Heading.setVerticalAlignment(SwingConstants.TOP);
        this.step4Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.step4Text.setOpaque(false);
        this.step4Text.setEditable(false);
        this.step4Text.setMargin(new Insets(0, 0, 0, 5));
        this.step4Text.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.35") + StringResources.getString("ppt.PPTSetupGroupInstallReport.36"));
        this.step4Text.setLineWrap(true);
        this.step4Text.setWrapStyleWord(true);
        this.bottomPanel.setOpaque(false);
        this.southPanel.setOpaque(false);
        // In the south region only the 50-pixel height takes effect, since BorderLayout stretches
        // the width to the whole panel.
        this.southPanel.setPreferredSize(new Dimension(10, 50));
        this.step4Image.setText("");
        this.step4Panel.setLayout(this.step4PanelLayout);
        this.step4Panel.setOpaque(false);
        this.step4Panel.setPreferredSize(new Dimension(145, 109));
        this.inputPanel.setLayout(this.inputLayout);
        this.inputLayout.setHgap(0);
        this.inputLayout.setVgap(0);
        this.nameLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Both input-row labels use the same 100 by 15 preferred size and right alignment, giving
        // the name row and second row matching label columns.
        this.nameLabel.setPreferredSize(new Dimension(100, 15));
        this.nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.nameLabel.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.39"));
        this.nameField.setFont(new Font("Dialog", Font.BOLD, 11));
        // Initial name text; showName overwrites it with the name it is given.
        this.nameField.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.41"));
        this.nameRowPanel.setLayout(this.nameLayout);
        this.inputPanel.setBorder(this.inputBorder);
        this.inputPanel.setOpaque(false);
        // This outermost panel is opaque, and most inner panels are made non-opaque, so its
        // background shows through them.
        setOpaque(true);
        this.nameRowPanel.setOpaque(false);
        this.secondRowLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        this.secondRowLabel.setPreferredSize(new Dimension(100, 15));
        this.secondRowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.secondRowLabel.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.43"));
        this.secondRowField.setFont(new Font("Dialog", Font.BOLD, 11));
        this.secondRowField.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.45"));
        this.secondRowPanel.setLayout(this.secondRowLayout);
        this.secondRowPanel.setOpaque(false);
        this.noteLabel.setFont(new Font("Dialog", Font.ITALIC, 10));
        this.noteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.noteLabel.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.47"));
        this.blankLabel.setText("");
        this.step5Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        this.step5Heading.setPreferredSize(new Dimension(30, 19));
        this.step5Heading.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.50"));
        this.step5Heading.setVerticalAlignment(SwingConstants.TOP);
        this.step5Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.step5Text.setOpaque(false);
        this.step5Text.setEditable(false);
        this.step5Text.setMargin(new Insets(0, 0, 0, 5));
        this.step5Text.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.52"));
        this.step5Text.setLineWrap(true);
        this.step5Text.setWrapStyleWord(true);
        this.step9Image.setText("");
        this.step5Panel.setLayout(this.step5Layout);
        this.blankPanel.setLayout(this.blankLayout);
        this.step1ImagePanel.setLayout(this.step1ImageLayout);
        this.step1ImagePanel.setOpaque(false);
        this.step1ImagePanel.setPreferredSize(new Dimension(150, 106));
        this.step2Panel.setLayout(this.step2Layout);
        this.step9Panel.setPreferredSize(new Dimension(145, 109));
        this.step9Panel.setLayout(this.step9Layout);
        this.blankPanel.setOpaque(false);
        this.blankPanel.setPreferredSize(new Dimension(145, 109));
        this.step2Panel.setOpaque(false);
        this.step5Panel.setOpaque(false);
        this.stepsGridPanel.setLayout(this.stepsGridLayout);
        this.step6Panel.setLayout(this.step6Layout);
        this.step6Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.step6Text.setOpaque(false);
        this.step6Text.setEditable(false);
        this.step6Text.setMargin(new Insets(0, 0, 0, 5));
        this.step6Text.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.55"));
        this.step6Text.setLineWrap(true);
        this.step6Text.setWrapStyleWord(true);
        this.step6Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        this.step6Heading.setPreferredSize(new Dimension(20, 19));
        this.step6Heading.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.57"));
        this.step6Heading.setVerticalAlignment(SwingConstants.TOP);
        this.step8Image.setText("");
        this.step8Panel.setLayout(this.step8Layout);
        this.step8Panel.setOpaque(false);
        this.step8Panel.setPreferredSize(new Dimension(145, 109));
        this.stepsGridPanel.setOpaque(false);
        this.step6Panel.setOpaque(false);
        this.spacerPanel.setOpaque(false);
        // A 10-pixel spacer between the step-three text and the prompt row inside textPanel.
        this.spacerPanel.setPreferredSize(new Dimension(10, 10));
        this.step7Panel.setLayout(this.step7Layout);
        this.step7Text.setFont(new Font("Dialog", Font.PLAIN, 10));
        this.step7Text.setOpaque(false);
        this.step7Text.setEditable(false);
        this.step7Text.setMargin(new Insets(0, 0, 0, 5));
        this.step7Text.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.60"));
        this.step7Text.setLineWrap(true);
        this.step7Text.setWrapStyleWord(true);
        this.step7Heading.setFont(new Font("Dialog", Font.BOLD, 14));
        this.step7Heading.setPreferredSize(new Dimension(30, 19));
        this.step7Heading.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.62"));
        this.step7Heading.setVerticalAlignment(SwingConstants.TOP);
        this.step2Image.setText("");
        this.step2ImagePanel.setLayout(this.step2ImageLayout);
        this.topGridPanel.setLayout(this.topGridLayout);
        this.step2ImagePanel.setPreferredSize(new Dimension(145, 109));
        this.topGridPanel.setOpaque(false);
        this.step7Panel.setOpaque(false);
        this.urlLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        this.urlLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Fixed text rather than a string resource; it is placed in the south region of step one's
        // section.
        this.urlLabel.setText("www.vendor.example/PracticeTools");
        this.footerPanel.setLayout(this.footerLayout);
        this.footerPanel.setOpaque(false);
        this.titlePanel.setLayout(this.titleLayout);
        this.titleHeading.setFont(new Font("Dialog", Font.BOLD, 16));
        this.titleHeading.setHorizontalAlignment(SwingConstants.RIGHT);
        this.titleHeading.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.66"));
        this.titlePanel.setOpaque(false);
        this.contentPanel.setLayout(this.contentLayout);
        this.contentPanel.setOpaque(false);
        this.padPanel.setOpaque(false);
        // A 10-pixel spacer between the step-four text and the name row inside inputPanel.
        this.padPanel.setPreferredSize(new Dimension(10, 10));
        this.footerSpacer.setOpaque(false);
        // The adds start here. centerPanel's flow lays out its five children in the order they are
        // added: the step one/seven row, the step two/five row, step three, step six, then step
        // four.
        add(this.centerPanel, "Center");
        this.stepsGridPanel.add(this.step2Panel);
        this.footerPanel.add(this.step6Panel);
        // The empty spacer takes the grid's second cell, so step six does not stretch across the
        // full row.
        this.footerPanel.add(this.footerSpacer);
        this.topGridPanel.add(this.step1Panel);
        this.centerPanel.add(this.topGridPanel);
        this.centerPanel.add(this.stepsGridPanel);
        this.centerPanel.add(this.stepsPanel);
        this.centerPanel.add(this.footerPanel);
        this.centerPanel.add(this.bottomPanel);
        this.promptPanel.add(this.promptLabel);
        this.promptPanel.add(this.promptField);
        // textPanel holds, in order, the step-three text, a spacer, and the prompt row with its
        // label and field.
        this.textPanel.add(this.step3Text);
        this.textPanel.add(this.spacerPanel);
        this.textPanel.add(this.promptPanel);
        // Step three's section is built directly on stepsPanel: heading west, text column in the
        // center, and iconPanel east holding the step7Icon image.
        this.stepsPanel.add(this.step3Heading, "West");
        this.stepsPanel.add(this.textPanel, "Center");
        this.stepsPanel.add(this.iconPanel, "East");
        this.iconPanel.add(this.step7Image, "Center");
        add(this.southPanel, "South");
        this.southPanel.add(this.brandLabel, "Center");
        add(this.northPanel, "North");
        // Step four's section is bottomPanel, with its image east, inputPanel in the center and
        // its heading west.
        this.bottomPanel.add(this.step4Panel, "East");
        this.step4Panel.add(this.step4Image, "Center");
        this.northPanel.add(this.logoLabel, "West");
        // inputPanel holds, in order, the step-four text, a spacer, the name row, the italic note
        // and the second input row.
        this.inputPanel.add(this.step4Text);
        this.inputPanel.add(this.padPanel);
        this.inputPanel.add(this.nameRowPanel);
        this.inputPanel.add(this.noteLabel);
        this.inputPanel.add(this.secondRowPanel);
        this.secondRowPanel.add(this.secondRowLabel);
        this.secondRowPanel.add(this.secondRowField);
        this.nameRowPanel.add(this.nameLabel);
        this.nameRowPanel.add(this.nameField);
        this.bottomPanel.add(this.inputPanel, "Center");
        this.bottomPanel.add(this.step4Heading, "West");
        // step1Panel also takes the fixed-text label in its south region, below its heading, text
        // and image.
        this.step1Panel.add(this.step1Text, "Center");
        this.step1Panel.add(this.step1ImagePanel, "East");
        this.step1ImagePanel.add(this.step1Image, "Center");
        this.step1Panel.add(this.step1Heading, "West");
        // Added after step1Panel, so step seven fills the top grid's second cell, to the right of
        // step one.
        this.topGridPanel.add(this.step7Panel);
        this.step2Panel.add(this.step2Heading, "West");
        this.step2Panel.add(this.step2Text, "Center");
        this.step2Panel.add(this.step9Panel, "East");
        this.step9Panel.add(this.step9Image, "Center");
        // Added after step2Panel, so step five fills the grid's second cell, to the right of step
        // two.
        this.stepsGridPanel.add(this.step5Panel);
        this.step5Panel.add(this.step5Heading, "West");
        this.step5Panel.add(this.step5Text, "Center");
        this.step5Panel.add(this.blankPanel, "East");
        this.blankPanel.add(this.blankLabel, "Center");
        this.step6Panel.add(this.step6Heading, "West");
        this.step6Panel.add(this.step8Panel, "East");
        this.step8Panel.add(this.step8Image, "Center");
        // The title row shows the heading first and titleLabel after it; showName rewrites
        // titleLabel's text.
        this.titlePanel.add(this.titleHeading);
        this.titlePanel.add(this.titleLabel);
        this.step2ImagePanel.add(this.step2Image, "Center");
        this.step7Panel.add(this.step7Text, "Center");
        this.step7Panel.add(this.step2ImagePanel, "East");
        this.step7Panel.add(this.step7Heading, "West");
        this.step1Panel.add(this.urlLabel, "South");
        this.northPanel.add(this.titlePanel, "Center");
        // Step six's text sits inside contentPanel, and contentPanel fills the section's center
        // region.
        this.step6Panel.add(this.contentPanel, "Center");
        this.contentPanel.add(this.step6Text, "Center");
    }

    /**
     * Writes the name into the name field and appends it, with no separator, to resource 67 for
     * the title label; for a name "Band", the title becomes resource 67's text immediately
     * followed by "Band".
     */
    public void showName(String name) {
        this.nameField.setText(name);
        this.titleLabel.setText(StringResources.getString("ppt.PPTSetupGroupInstallReport.67") + name);
    }

    /**
     * Puts the group's saved name into the prompt field; a null group throws a
     * NullPointerException before any text changes.
     */
    public void showGroup(SetupSelectionItem group) {
        this.promptField.setText(group.getSavedGroupName());
    }
}
