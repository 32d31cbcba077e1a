/*
 * Hosts a seven-page wizard in a tab strip placed on the left, with the tabs disabled so the user
 * moves between pages with the Back, Next and Cancel buttons. Every page receives the same
 * WizardProject and the same Next and Back buttons, and the selected page sets their state through
 * enableButtons. Navigation first records a direction and then changes the selected tab. The
 * resulting change event refreshes the page being left and tells the new page which way the user
 * moved. Results leave through the listener given to setResultListener as an SW_Passed or
 * SW_Cancelled action command, so it must be set before Cancel or the finish press.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import py3d.MainView;

public class MainPanel extends JPanel
{
    /**
     * Page that was selected at the last tab change. It is null until the first change event, so
     * every refresh call checks it first.
     */
    private WizardPanel currentPanel = null;
    /**
     * Direction of the last button move: 1 after Next, -1 after Back, 0 before either. It is
     * passed to the newly selected page's enableButtons. The jumps in selectTab and onBack's
     * shortcut leave it unchanged.
     */
    private int direction = 0;
    /**
     * One state object shared by all pages, so they all read and write the same script and flags.
     */
    private WizardProject wizardProject = new WizardProject();
    private ActionListener resultListener;
    /**
     * Wizard mode from load, or -1 until load runs. selectTab jumps ahead for modes 2 and 3.
     */
    private int mode = -1;
    private BorderLayout mainLayout = new BorderLayout();
    private BorderLayout southLayout = new BorderLayout();
    private BorderLayout centerLayout = new BorderLayout();
    private BorderLayout northLayout = new BorderLayout();
    private Border panelBorder = BorderFactory.createEmptyBorder(0, 4, 0, 4);
    private JPanel bottomPanel = new JPanel();
    private JPanel topPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private JPanel westPanel = new JPanel();
    private AntialiasedButton cancelButton = new AntialiasedButton();
    private JPanel buttonPanel = new JPanel();
    private AntialiasedButton backButton = new AntialiasedButton();
    private AntialiasedButton nextButton = new AntialiasedButton();
    private JTabbedPane tabs = new JTabbedPane();
    private IntroPanel introPanel;
    private ProductionTitlePanel infoPanel;
    private DescriptionPanel filesPanel;
    private SimOptionsPanel pageSetupPanel;
    private PickDrillsPanel drillsPanel;
    private BuildPanel mirrorPanel;
    private FinishPanel reviewPanel;

    public MainPanel(MainView view, AppWindow project)
    {
        // 64 is the AWT window event mask.
        enableEvents(64L);
        try
        {
            // All pages get the same two buttons and project object. They must exist before
            // buildUi adds them as tabs.
            introPanel = new IntroPanel(view, project, nextButton, backButton, wizardProject);
            infoPanel = new ProductionTitlePanel(view, project, nextButton, backButton, wizardProject);
            filesPanel = new DescriptionPanel(view, project, nextButton, backButton, wizardProject);
            pageSetupPanel = new SimOptionsPanel(view, project, nextButton, backButton, wizardProject);
            drillsPanel = new PickDrillsPanel(view, project, nextButton, backButton, wizardProject);
            mirrorPanel = new BuildPanel(view, project, nextButton, backButton, wizardProject);
            reviewPanel = new FinishPanel(view, project, nextButton, backButton, wizardProject);
            buildUi();
            // Marks the fresh project as prepared. A later setScript clears this again, and
            // openScript sets it.
            markPrepared();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildUi()
    {
        setBackground(Color.lightGray);
        setSize(new Dimension(521, 496));
        setLayout(mainLayout);
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setOpaque(false);
        cancelButton.setPreferredSize(new Dimension(110, 24));
        cancelButton.setText(StringResources.getString("productionWizard.MainPanel.1"));
        cancelButton.addActionListener(new CancelForwarder(this));
        backButton.setEnabled(true);
        backButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        backButton.setOpaque(false);
        backButton.setPreferredSize(new Dimension(110, 24));
        backButton.setText(StringResources.getString("productionWizard.MainPanel.3"));
        backButton.addActionListener(new BackListener(this));
        nextButton.setEnabled(true);
        nextButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        nextButton.setOpaque(false);
        nextButton.setPreferredSize(new Dimension(110, 24));
        nextButton.setText(StringResources.getString("productionWizard.MainPanel.5"));
        nextButton.addActionListener(new NextListener(this));
        bottomPanel.setLayout(southLayout);
        centerPanel.setLayout(centerLayout);
        // Disabling the tab pane stops page changes by clicking. In this class the selection
        // changes only through onNext, onBack and selectTab.
        tabs.setTabPlacement(JTabbedPane.LEFT);
        tabs.setBackground(Color.white);
        tabs.setEnabled(false);
        tabs.setFont(new Font("Dialog", Font.BOLD, 11));
        tabs.setOpaque(false);
        // The listener is registered before the pages are added, so any selection change that the
        // additions cause also reaches onTabChanged.
        tabs.addChangeListener(new TabChangeListener(this));
        topPanel.setOpaque(false);
        topPanel.setLayout(northLayout);
        centerPanel.setBorder(panelBorder);
        centerPanel.setOpaque(false);
        bottomPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        westPanel.setOpaque(false);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        buttonPanel.add(backButton, null);
        buttonPanel.add(nextButton, null);
        bottomPanel.add(westPanel, BorderLayout.WEST);
        westPanel.add(cancelButton, null);
        centerPanel.add(tabs, BorderLayout.CENTER);
        add(topPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
        // The order of these calls fixes page indexes 0 to 6. onBack's shortcut to index 1 expects
        // the title page to stay second.
        tabs.addTab(StringResources.getString("productionWizard.MainPanel.6"), introPanel);
        tabs.addTab(StringResources.getString("productionWizard.MainPanel.7"), infoPanel);
        tabs.addTab(StringResources.getString("productionWizard.MainPanel.8"), filesPanel);
        tabs.addTab(StringResources.getString("productionWizard.MainPanel.9"), pageSetupPanel);
        tabs.addTab(StringResources.getString("productionWizard.MainPanel.10"), drillsPanel);
        tabs.addTab(StringResources.getString("productionWizard.MainPanel.11"), mirrorPanel);
        tabs.addTab(StringResources.getString("productionWizard.MainPanel.12"), reviewPanel);
    }

    private void markPrepared()
    {
        wizardProject.setPrepared(true);
    }

    /**
     * Refreshes the page being left, then makes the selected page current and lets it set the
     * button states for the direction of travel. The cast expects every tab to hold a WizardPanel.
     */
    void onTabChanged(ChangeEvent e)
    {
        WizardPanel wizardpanel = (WizardPanel)tabs.getSelectedComponent();
        if(currentPanel != null)
            currentPanel.refresh();
        currentPanel = wizardpanel;
        currentPanel.enableButtons(direction);
    }

    /**
     * Refreshes the current page before reporting SW_Cancelled. The dialog's close listener then
     * resets the project and closes the script.
     */
    void onCancel(ActionEvent e)
    {
        if(currentPanel != null)
            currentPanel.refresh();
        resultListener.actionPerformed(new ActionEvent(this, 0, "SW_Cancelled"));
    }

    final void onNext(ActionEvent e)
    {
        // on the last page the next button finishes the wizard
        if(nextButton.getText().equalsIgnoreCase(StringResources.getString("productionWizard.MainPanel.15")))
        {
            // Only the button label marks the last page: while Next carries the
            // productionWizard.MainPanel.15 text, a press reports SW_Passed instead of moving.
            resultListener.actionPerformed(new ActionEvent(this, 0, "SW_Passed"));
            return;
        }
        // The direction is set before the selection changes, so onTabChanged passes 1 to the new
        // page. On the last tab, 6 + 1 = 7 is not below the count of 7, so the press does nothing.
        direction = 1;
        int i = tabs.getSelectedIndex() + 1;
        if(i < tabs.getTabCount())
            tabs.setSelectedIndex(i);
    }

    final void onBack(ActionEvent e)
    {
        // While Back carries the productionWizard.MainPanel.17 text, a press jumps straight to
        // index 1, the title page, and leaves the direction as it was.
        if(backButton.getText().equalsIgnoreCase(StringResources.getString("productionWizard.MainPanel.17")))
        {
            tabs.setSelectedIndex(1);
            return;
        }
        // On the intro page, 0 - 1 = -1 fails the check, so Back does nothing.
        direction = -1;
        int i = tabs.getSelectedIndex() - 1;
        if(i >= 0)
            tabs.setSelectedIndex(i);
    }

    public void setResultListener(ActionListener actionlistener)
    {
        resultListener = actionlistener;
    }

    /**
     * Must run before the dialog shows. It stores the mode and gives the project its paths, which
     * every mirror-directory method needs. It then initializes the pages that depend on the frame,
     * window or mode. Last it applies display colors: the intro page styles itself, and the others
     * only take a background.
     */
    public void load(Frame frame, AppWindow project, Drill options, int newMode)
    {
        mode = newMode;
        wizardProject.setSettings(project.getAppPaths());
        infoPanel.init(frame, project, newMode);
        filesPanel.setState(newMode);
        mirrorPanel.setup(frame, project);
        drillsPanel.initialize(frame, project, options, newMode);
        reviewPanel.setStatus(newMode);
        setBackground(project.getDisplayHelper().getDarkerColor());
        introPanel.applyColors(project.getDisplayHelper());
        infoPanel.setBackground(project.getDisplayHelper().getBackgroundColor());
        filesPanel.setBackground(project.getDisplayHelper().getBackgroundColor());
        pageSetupPanel.setBackground(project.getDisplayHelper().getBackgroundColor());
        drillsPanel.setBackground(project.getDisplayHelper().getBackgroundColor());
        mirrorPanel.setBackground(project.getDisplayHelper().getBackgroundColor());
        reviewPanel.setBackground(project.getDisplayHelper().getBackgroundColor());
    }

    /**
     * Runs when the dialog window opens. Mode 2 jumps to the drills page and mode 3 to the
     * description page. Any other mode keeps the current selection and sets the intro page's
     * buttons as for no movement.
     */
    public void selectTab()
    {
        if(mode == 2)
            tabs.setSelectedIndex(tabs.indexOfComponent(drillsPanel));
        else
        if(mode == 3)
            tabs.setSelectedIndex(tabs.indexOfComponent(filesPanel));
        else
            introPanel.enableButtons(0);
    }

    /**
     * Refreshes the current page, then resets the project. That clears its copied and produced
     * flags and deletes its mirror directory, but the script reference stays, so callers can still
     * read or close it.
     */
    public void reset()
    {
        if(currentPanel != null)
            currentPanel.refresh();
        wizardProject.reset();
    }

    public CastListFile getScript()
    {
        return wizardProject.getScript();
    }

    public WizardProject getProject()
    {
        return wizardProject;
    }

    public AntialiasedButton getCancelButton()
    {
        return cancelButton;
    }
}
