/*
 * Builds a modal quick-access dialog with two count editor actions: one button applies a column
 * move directly, the other opens the full CountEditorDialog. The buttons reach onApply, onLaunch
 * and onCancel here through the small package listener classes. The six-argument constructor
 * chains to the frame constructor, which builds the layout in initComponents, and then stores the
 * app window, Drill settings, MainView session and three counts that the handlers read later. Both
 * action handlers hide the dialog and end the active toolbar tool, then refuse with a message box
 * if the settings or the session state forbid the action.
 */
package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.Drill;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import py3d.MainView;

/**
 CountEditorDialog2 is used to display the quick access menu for the count editor tools.
 */
public class CountEditorDialog2 extends JDialog {

    // fields
    private Frame ownerFrame;
    /**
     * context, settings and session are assigned only by the six-argument constructor and are read
     * by onApply and onLaunch; the other two constructors leave them null.
     */
    private AppWindow context;
    private Drill settings;
    private MainView session;
    /**
     * Captured once as primitive copies: they decide whether the apply button is enabled and are
     * passed unchanged to moveColumns.
     */
    private int initialCount, targetCount, limitCount;

    // controls
    private final JPanel contentPanel = new JPanel();
    private final BorderLayout contentLayout = new BorderLayout();
    private final BorderLayout dialogLayout = new BorderLayout();
    private final JPanel buttonPanel = new JPanel();
    private final JPanel buttonWrapper = new JPanel();
    private final JButton cancelButton = new JButton();
    private final BorderLayout buttonLayout = new BorderLayout();

    // page panels
    private final AlignedFlowLayout pageLayout = new AlignedFlowLayout();
    private final JPanel page1Panel = new JPanel();

    private final JPanel menuPanel = new JPanel();
    private final JTextArea menuText = new JTextArea();

    private final JPanel toolsPanel = new JPanel();
    private final JTextArea toolsText = new JTextArea();
    private final JButton countEditorButton = new JButton();
    private final JButton launchButton = new JButton();

    /**
     Constructs an instance.
     * @param parent the parent frame
     * @param title the displayed title
     * @param modal is class modal?
     */
    public CountEditorDialog2(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // Setup exceptions are printed and swallowed, so a failure leaves a partly built dialog
        // instead of failing construction.
        try {
            // Dispose covers only closing from the window frame; Cancel and both handlers merely
            // hide the dialog with setVisible(false).
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            WindowUtils.setupDialog(parent, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Constructs an instance */
    public CountEditorDialog2() { this(new Frame(), "RVEditorLauncher", false); }


    /**
     * Constructs an instance.
     * @param context the parent app
     * @param session the active session
     */
    public CountEditorDialog2(AppWindow context, Drill settings, MainView session, int initialCount, int targetCount, int limitCount) {
        // Chains with modal set to true, so initComponents has already run before the fields below
        // are assigned.
        this(context.getDisplayHelper().getFrame(), "Count Editor Utilities",true);
        // Kept as the parent for the refusal message boxes in onApply and onLaunch.
        ownerFrame = context.getDisplayHelper().getFrame();

        this.context = context;
        this.settings = settings;
        this.session = session;
        this.initialCount = initialCount;
        this.targetCount = targetCount;
        this.limitCount = limitCount;

        // Apply is offered only for a real change with a positive limit: counts 2 to 5 with limit
        // 4 enable it, while 3 to 3, or 2 to 5 with limit 0, disable it; the launch button stays
        // enabled either way.
        countEditorButton.setEnabled(initialCount != targetCount && limitCount > 0);

        // set colors
        contentPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
        // These run after initComponents and replace the pink and orange backgrounds it sets;
        // dialogs built by the other constructors keep those colors.
        page1Panel.setBackground(context.getDisplayHelper().getBackgroundColor());
        buttonPanel.setBackground(context.getDisplayHelper().getDarkerColor());
    }

    /**
     * Setup and initialize
     */
    private void initComponents() {
        // Fixed dialog size; inside it menuPanel asks for a height of 120 and toolsPanel for 90.
        setSize(new Dimension(475, 332));
        contentPanel.setLayout(contentLayout);
        getContentPane().setLayout(dialogLayout);

        cancelButton.setMaximumSize(new Dimension(100, 23));
        cancelButton.setFocusPainted(false);
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setMinimumSize(new Dimension(100, 23));
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.setText(StringResources.getString("common.Cancel"));
        cancelButton.addActionListener(new CountDialogCancelListener(this));
        buttonPanel.setLayout(buttonLayout);
        // Overwritten with display helper colors when the six-argument constructor is used.
        buttonPanel.setBackground(Color.orange);
        buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttonWrapper.setOpaque(false);
        contentPanel.setBackground(Color.pink);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // contentPanel uses BorderLayout: the button strip sits at SOUTH, and page1Panel, added
        // below without a constraint, takes CENTER.
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        buttonWrapper.add(cancelButton);
        // The wrapper keeps the default FlowLayout, so cancelButton stays at its 100 by 23
        // preferred size at the east edge instead of being stretched vertically by BorderLayout.
        buttonPanel.add(buttonWrapper, BorderLayout.EAST);
        page1Panel.setName("page1");
        page1Panel.setOpaque(false);
        contentPanel.add(page1Panel);
        page1Panel.setBorder(new EmptyBorder(0, 20, 0, 20));
        menuPanel.setPreferredSize(new Dimension(0, 120));
        menuPanel.setOpaque(false);
        menuPanel.setLayout(new BorderLayout());
        // Each section puts its button at NORTH of a BorderLayout, and its text area, added later
        // without a constraint, fills CENTER below it.
        menuPanel.add(countEditorButton, BorderLayout.NORTH);
        countEditorButton.setPreferredSize(new Dimension(200, 23));
        countEditorButton.setMaximumSize(new Dimension(200, 23));
        // Apply button; whether it is enabled is decided afterwards in the six-argument
        // constructor.
        countEditorButton.addActionListener(new CountDialogApplyListener(this));
        countEditorButton.setFocusPainted(false);
        countEditorButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        countEditorButton.setText(StringResources.getString("menuTools.CountEditorMenu.0"));
        toolsPanel.setPreferredSize(new Dimension(0, 90));
        toolsPanel.setOpaque(false);
        toolsPanel.setLayout(new BorderLayout());
        toolsPanel.add(launchButton, BorderLayout.NORTH);
        launchButton.setMaximumSize(new Dimension(200, 23));
        launchButton.setPreferredSize(new Dimension(200, 23));
        // Launch button, handled by onLaunch.
        launchButton.addActionListener(new CountDialogLaunchListener(this));
        launchButton.setFocusPainted(false);
        launchButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        launchButton.setText(StringResources.getString("menuTools.CountEditorMenu.1"));
        page1Panel.setLayout(pageLayout);
        pageLayout.setAlignment(FlowLayout.CENTER);
        page1Panel.add(menuPanel);
        menuPanel.add(menuText);
        // Read-only, transparent and word-wrapped, so the text area reads as a label over the
        // panel background.
        menuText.setEditable(false);
        menuText.setOpaque(false);
        menuText.setMargin(new Insets(0, 10, 0, 0));
        menuText.setWrapStyleWord(true);
        menuText.setLineWrap(true);
        menuText.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Two resource strings joined by a newline so they show as separate paragraphs.
        menuText.setText(StringResources.getString("menuTools.CountEditorMenu.2") + "\n" + StringResources.getString("menuTools.CountEditorMenu.3"));
        page1Panel.add(toolsPanel);
        toolsPanel.add(toolsText);
        toolsText.setOpaque(false);
        toolsText.setEditable(false);
        toolsText.setMargin(new Insets(0, 10, 0, 0));
        toolsText.setLineWrap(true);
        toolsText.setWrapStyleWord(true);
        toolsText.setFont(new Font("Dialog", Font.PLAIN, 11));
        toolsText.setText(StringResources.getString("menuTools.CountEditorMenu.4") + "\n" + StringResources.getString("menuTools.CountEditorMenu.5"));

    }

    // **********************************************************************
    // event handlers
    // **********************************************************************

    /**
     Sets the hidden state
     * @param e the triggerer
     */
    final void onCancel(ActionEvent e) { setVisible(false); }

    /**
     Applies the counts
     * @param e the triggerer
     */
    final void onApply(ActionEvent e) {
        // The dialog is hidden and the active tool ended before the checks, so it closes
        // even when the action is refused.
        setVisible(false);
        session.getToolBar().endActiveTool();

        // cannot run if restricted
        if (settings.countRestricted) {
            // The restriction flag is checked first, so when both conditions hold only this
            // message is shown.
            JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("MainMenu.183"));
            return;
        }

        // cannot run in this mode
        if (context.getSessionState().isRestrictionSet(LicenseChecker.modeOne)) {
            JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("MainMenu.184"));
            return;
        }
        // Reached only after both checks pass, using the counts stored at construction.
        context.getRangeWorker().moveColumns(initialCount, targetCount, limitCount);
    }

    /**
     Opens the CountEditorDialog
     * @param e the triggerer
     */
    final void onLaunch(ActionEvent e) {
        // Same order as onApply: hide, end the active tool, then the same two checks with the same
        // messages.
        setVisible(false);
        session.getToolBar().endActiveTool();

        // cannot run if restricted
        if (settings.countRestricted) {
            JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("MainMenu.183"));
            return;
        }

        // cannot run in this mode
        if (context.getSessionState().isRestrictionSet(LicenseChecker.modeOne)) {
            JOptionPane.showMessageDialog(ownerFrame, StringResources.getString("MainMenu.184"));
            return;
        }

        // The full editor receives context, session and settings, but not the three stored counts.
        new CountEditorDialog(context, session, settings).openDialog();

    }

}
