package welrono;

import config.WindowUtils;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import session.ConnectMessages;
import session.ConnectTask;
import session.FtpException;
import session.Session;
import session.SessionEvent;
import session.SessionListener;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.setup.GroupPickPanel;
import app.setup.StartPrintPanel;
import app.ftp.AccountRequest;

public class HelpPrinterDialog extends JDialog implements SessionListener
{
    /**
     * The hash code identifies this dialog's tasks, so that session events from other dialogs
     * sharing the session can be told apart.
     */
    private int instanceKey = hashCode();
    private Frame frame;
    private Session session;
    /**
     * Holds -1 until runPrintJob queues a task. After that it holds the id returned for the last
     * step.
     */
    private long jobId = -1;
    private AccountRequest homeLocation;

    private GroupPickPanel selectionPanel;
    private StartPrintPanel printPanel;
    private JPanel jPanel = new JPanel();
    private CardLayout cardLayout = new CardLayout();

    /**
     * Constructor for the HelpPrinterDialog object
     * @param parent    the parent frame
     * @param title     the dialog title
     * @param modal     true for a modal dialog
     */
    public HelpPrinterDialog(Frame parent, String title, boolean modal)
    {
        // The panels are not created in this constructor, so the listener calls in buildLayout
        // throw here and land in the catch below.
        super(parent, title, modal);
        frame = parent;

        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            buildLayout();
            this.pack();
            // The fixed size replaces the size chosen by pack. Centering comes afterwards so that
            // it uses this final size.
            this.setSize(new Dimension(600, 360));
            WindowUtils.centerOnParent(frame, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Default Constructor
     */
    public HelpPrinterDialog()
    {
        this(new Frame(), "PerformerToolsHelpPrinter", false);
    }

    /**
     * Constructor
     * @param parent    the parent frame
     * @param window    the application window
     * @param drill     the drill to print
     */
    public HelpPrinterDialog(Frame parent, AppWindow window, Drill drill)
    {
        // This dialog is always modal.
        super(parent, StringResources.getString("ppt.PPTSetupHelpPrinter.1"), true);
        session = window.getSession();
        homeLocation = new AccountRequest(window.getAppSettings().getHomeAccount(), "home");
        frame = parent;

        // Both panels must exist before buildLayout, which adds listeners to them and puts them
        // into the card layout.
        selectionPanel = new GroupPickPanel(window);
        printPanel = new StartPrintPanel(window, drill, homeLocation);

        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            buildLayout();
            this.pack();
            this.setSize(new Dimension(600, 360));
            WindowUtils.centerOnParent(frame, this);
            // The group selection card is shown first.
            cardLayout.show(jPanel, "panel1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Component initialization
     */
    private void buildLayout()
    {
        jPanel.setLayout(cardLayout);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                onWindowOpened(e);
            }

            @Override
            public void windowClosing(WindowEvent e) {
                onWindowClosing(e);
            }
        });
        selectionPanel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                onContinueOrExit(e);
            }});
        printPanel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                onPrintOrBack(e);
            }});

        this.getContentPane().add(jPanel);
        // These card names must match the strings passed to cardLayout.show elsewhere in this
        // class.
        jPanel.add(selectionPanel, "panel1");
        jPanel.add(printPanel, "panel4");
    }

    /**
     * Sets the selectionText attribute of the HelpPrinterDialog object
     * @param status    The new selectionText value
     */
    private void setSelectionText(String status)
    {
        selectionPanel.showStatus(status);
    }

    /**
     * on task queued event handler
     * @param e The event
     */
    @Override
    public void onTaskQueued(SessionEvent e)
    {
    }

    /**
     * on task cancelled event handler
     * @param e The event
     */
    @Override
    public void onTaskCancelled(SessionEvent e)
    {
        // Only a cancel of a task started by this dialog clears the status text.
        if (e.isForInstance(instanceKey)) {
            setSelectionText(null);
        }
    }

    /**
     * on task message event handler
     * @param e The event
     */
    @Override
    public void onTaskMessage(SessionEvent e)
    {
        setSelectionText(e.getMessage());
    }

    /**
     * on task progress event handler
     * @param e The event
     */
    @Override
    public void onTaskProgress(SessionEvent e)
    {
        setSelectionText(StringResources.getString("ppt.PPTSetupHelpPrinter.6") + e.getText());
        // Panels are refreshed only on progress for the final step of this dialog's own task. The
        // status text above is set for every progress event.
        if (e.isForInstance(instanceKey) && e.isForJob(jobId)) {
            refreshPanels();
        }
    }

    @Override
    public void onTaskFinished(SessionEvent e) {
    }

    @Override
    public void onTaskAborted(SessionEvent e) {
    }
    @Override
    public void onTaskPaused(SessionEvent e) {
    }
    @Override
    public void onTaskResumed(SessionEvent e) {
    }
    @Override
    public void onTaskStarted(SessionEvent e) {
    }
    @Override
    public void onTaskStepDone(SessionEvent e) {
    }

    /**
     * refresh both panels and clear the status text
     */
    private void refreshPanels()
    {
        // Passing null clears the status shown on the selection panel.
        setSelectionText(null);
        selectionPanel.refresh();
        printPanel.setAccountRequest(homeLocation);
    }

    /***
     * queue the task that loads the home location, unless a task is already active
     */
    private void runPrintJob()
    {
        // Only one task runs on the session at a time. If one is already active, the panels are
        // refreshed instead of queueing a second task.
        if (session.getActiveTask() != null) {
            refreshPanels();
            return;
        }

        try {
            ConnectTask task = new ConnectTask(instanceKey, session);
            // Steps run in the order they are added: connect, initialize, load the home location,
            // finalize, then a closing message step.
            task.addStep(ConnectMessages.createStep(session, StringResources.getString("ppt.PPTSetupHelpPrinter.7"), false));
            task.addStep(ConnectMessages.createInitStep(session));
            task.addStep(ConnectMessages.createHomeStep(session, homeLocation, false, false, StringResources.getString("ppt.PPTSetupHelpPrinter.8") + homeLocation.getRootPath()));
            task.addStep(ConnectMessages.createFinalStep(session));
            // The id of the closing step is kept so that onTaskProgress can recognize when the
            // whole sequence has reached its end.
            jobId = task.addStep(ConnectMessages.createSingleStep(StringResources.getString("ppt.PPTSetupHelpPrinter.9")));
            task.execute();
        } catch (FtpException ex) {
            JOptionPane.showMessageDialog(frame, StringResources.getString("ppt.PPTSetupHelpPrinter.10"));
            setVisible(false);
        }
    }

    /**
     * Called whenever the dialog is opened
     * @param e The event
     */
    private void onWindowOpened(WindowEvent e)
    {
        // The listener is registered before the task is queued, so no event from the task is
        // missed.
        session.addListener(this);
        runPrintJob();
    }

    /**
     * Called whenever the dialog is closing
     * @param e The event
     */
    private void onWindowClosing(WindowEvent e)
    {
        // The listener is removed before the session closes, so events raised while closing do not
        // reach this dialog.
        session.removeListener(this);
        session.close();
    }

    /**
     * Handler for continue or exit buttons on the selection panel
     * @param e the event
     */
    private void onContinueOrExit(PropertyChangeEvent e)
    {
        if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
            // The new value of a "UserInput" event is expected to be a String naming the button
            // that was pressed.
            if (((String)e.getNewValue()).equalsIgnoreCase("btnContinue")) {
                // The print card is loaded with the chosen group before it is shown.
                printPanel.setPageSetup(selectionPanel.getSelectedGroup());
                cardLayout.show(jPanel, "panel4");
            }
            if (((String)e.getNewValue()).equalsIgnoreCase("btnExit")) {
                session.removeListener(this);
                setVisible(false);
            }
        }
    }

    /**
     * Handle the print or back button in the print panel
     * @param e the event
     */
    private void onPrintOrBack(PropertyChangeEvent e)
    {
        if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
            if (((String)e.getNewValue()).equalsIgnoreCase("btnPrint")) {
                // Print keeps the print card showing. Back returns to the group selection card.
                cardLayout.show(jPanel, "panel4");
            }
            if (((String)e.getNewValue()).equalsIgnoreCase("btnBack")) {
                cardLayout.show(jPanel, "panel1");
            }
        }
    }
}
