/*
 * Runs a modal license wizard in which a card layout holds thirteen step panels. The primary
 * button acts on whichever panel is current: it moves to the next panel, registers a serial or
 * starts a server task. Panel switches are queued through one-shot Swing timers instead of being
 * made inline. Session work (ConnectTask chains and controller.setState) reports back through the
 * SessionListener callbacks, which match each event against per-dialog ids derived from hashCode.
 * Successful checks write licensing values into the LicenseChecker and AppSettings taken from the
 * AppWindow. Each public show method sets canCancel and the opening panel before making the dialog
 * visible.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

import session.ConnectMessages;
import session.ConnectTask;
import session.DataSource;
import session.FtpException;
import session.Product;
import session.Session;
import session.SessionEvent;
import session.SessionListener;
import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.browser.UriOpener;
import app.purchase.UpgradeCatalogDialog;
import app.settings.AppConstants;
import app.widgets.AntialiasedButton;
import app.widgets.DelayedStateLabel;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.Backup;
import config.Checksum;
import config.FileUtils;
import config.IniFile;
import config.SerialKey;
import config.WindowUtils;
import layout.AlignedFlowLayout;

///////////////////////////////////////////////////////////////////////////////////////////
///
/// Modal dialog that guides the user through entering, registering and
/// activating a license key. Each step is a panel shown in a card layout.
///
public class ActivationDialog extends JDialog implements SessionListener {
    /**
     * Event ids are this dialog's hashCode plus 1 to 5, so the listener callbacks can tell which
     * request an event belongs to. idRegister tags controller.setState in fetchLicense, idRenew
     * tags the task in doInstall, and idPurchase and idUpgrade tag the tasks of startOnlineCheck
     * and runActivation.
     */
    private int idRegister=this.hashCode()+1;
    int idSuccess=this.hashCode()+2;
    
    private int idPurchase=this.hashCode()+3;
    private int idRenew=this.hashCode()+4;
    private int idUpgrade=this.hashCode()+5;
    
    /**
     * Holds the id that addStep returned for the result step of the latest online task; onMessage
     * compares against it. It stays -1 until startOnlineCheck or runActivation builds a task.
     */
    private long lastResultId=-1;
    
    private final int idNone=0;
    private final int idOne=1;
    private final int idTwo=2;
    private final int idThree=3;
    int dialogWidthDays=365;
    Frame parentFrame = null;
    AppWindow settings = null;
    /**
     * When false (showTrialRemaining, showReactivate, and showLicenseStatus with a block date),
     * cancelling closes the dialog instead of taking the activation-failed path. Closing the
     * window then doesn't set the restricted flag, and a refused serial makes registerSerial
     * return 3.
     */
    private boolean canCancel=true;
    Session controller=null;
    LicenseChecker licenseState = null;
    private AppSettings registry = null;
    BasePanel currentPanel=null;
    /**
     * Held as a raw Vector; showPanel enables the next button only while it has entries, and
     * scheduleAdvance does nothing when it is empty.
     */
    Vector pendingSteps = new Vector();
    /**
     * Counts serials rejected in checkTrialLimit; the second rejection ends the process.
     */
    private int errorCount=0;
    
    // Panels 
    private MainSelectionPanel startPanel;
    private ActivationCodePanel serialEntryPanel;
    private DirectorySetupPanel installPanel;
    ActivationSuccessPanel languagePanel;
    MessagePanel errorPanel;
    private ComputerChangedPanel welcomePanel;
    private RenewPanel renewPanel;
    private SerialNumberPanel activatePanel;
    ProgressPanel progressPanel;
    private NewAccountInfoPanel checkPanel;
    private ContactInfo confirmPanel;
    private ComputerInfoPanel installProgressPanel;
    private DeauthorizePanel reactivatePanel;
    // GUI objects
    AntialiasedButton actionButton = new AntialiasedButton();
    AntialiasedButton nextButton = new AntialiasedButton();
    AntialiasedButton cancelButton = new AntialiasedButton();
    private JPanel separatorPanel = new JPanel();
    ScaledLabel titleLabel = new ScaledLabel();
    PaddedTextArea infoArea = new PaddedTextArea();
    DelayedStateLabel statusLabel = new DelayedStateLabel();
    private AlignedFlowLayout infoLayout = new AlignedFlowLayout();
    private JPanel infoPanel = new JPanel();
    private AlignedFlowLayout headerLayout = new AlignedFlowLayout();
    private Border emptyBorder = BorderFactory.createEmptyBorder(5,5,5,5);
    private JPanel headerPanel = new JPanel();
    private CardLayout cardLayout = new CardLayout();
    private JPanel cardPanel = new JPanel();
    private JPanel eastPanel = new JPanel();
    private JPanel westPanel = new JPanel();
    private BorderLayout southLayout = new BorderLayout();
    private JPanel southPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private JPanel mainPanel = new JPanel();
    /**
     * Cleared by showReactivate, showRenew, showLicenseStatus and showAndWait; handleRegistration
     * runs autoActivate only while it is false.
     */
    private boolean finished=false;
    /**
     * Fires every 500 ms on the event-dispatch thread while running; setTimerRunning starts it,
     * and showPanel stops it on each panel switch.
     */
    private Timer refreshTimer = new Timer(500,new EmphasisToggleListener(this));
    
    
    /**
     * Builds the panels without a reference to the dialog and leaves the parent, session, license
     * and settings fields null, so methods that use those fields need the two-argument
     * constructor. Any exception is printed and swallowed, leaving a partly built dialog.
     */
    public ActivationDialog() {
        try {
            startPanel = new MainSelectionPanel();
            serialEntryPanel = new ActivationCodePanel();
            installPanel = new DirectorySetupPanel();
            languagePanel = new ActivationSuccessPanel();
            errorPanel = new MessagePanel();
            welcomePanel =  new ComputerChangedPanel();
            renewPanel = new RenewPanel();
            activatePanel = new SerialNumberPanel();
            progressPanel = new ProgressPanel();
            checkPanel = new NewAccountInfoPanel();
            confirmPanel = new ContactInfo();
            installProgressPanel = new ComputerInfoPanel();
            reactivatePanel = new DeauthorizePanel();
            
            initComponents();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public ActivationDialog(Frame frame,AppWindow moderator) {
        // Passing true makes the dialog modal, so setVisible(true) in the show methods blocks the
        // caller until the dialog is hidden or disposed.
        super(frame, StringResources.getString("Activator.11"), true);
        try {
            
            // Save dependencies
            parentFrame = frame;
            settings = moderator;
            licenseState = moderator.getSessionState();
            registry = moderator.getAppSettings();
            controller=moderator.getSession();
            
            // Allocate panels
            startPanel = new MainSelectionPanel(this);
            serialEntryPanel = new ActivationCodePanel(this);
            installPanel = new DirectorySetupPanel(this);
            languagePanel = new ActivationSuccessPanel(this);
            errorPanel = new MessagePanel();
            welcomePanel = new ComputerChangedPanel(this);
            renewPanel = new RenewPanel(this);
            activatePanel = new SerialNumberPanel(this);
            progressPanel = new ProgressPanel(this);
            installProgressPanel = new ComputerInfoPanel(this);
            checkPanel = new NewAccountInfoPanel(this);
            confirmPanel = new ContactInfo(this);
            reactivatePanel = new DeauthorizePanel(this);
            
            // Build widgets
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initComponents();
            // Runs after initComponents, so the display helper's background replaces the orange
            // set there.
            southPanel.setBackground(moderator.getDisplayHelper().getBackgroundColor());
            infoPanel.setBackground(moderator.getDisplayHelper().getBackgroundColor());
            refreshTimer.setRepeats(true);
            
            // Prefill the product code from an installed license
            if (licenseState.isInstalled())
                activatePanel.setProductCode(licenseState.getSerialPrefix());
            else
                activatePanel.setProductCode(null);
            
            // Center on parent frame
            setSize(new Dimension(625,600));
            WindowUtils.centerDialog(frame,this);
            WindowUtils.bindDefaultButton(getRootPane(),actionButton,cancelButton);
            
            // The dialog subscribes to session events only after everything else has succeeded;
            // closeAndHide is where it unsubscribes.
            controller.addListener(this);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the widget tree: a header with title, status and info text; the card panel in the
     * centre; and a south bar with cancel on the west and next plus action on the east. Each card
     * is registered under its panel's getHexId, the same key showPanel passes to CardLayout.show.
     */
    private void initComponents() {
        infoArea.setBorder(null);
        mainPanel.setLayout(mainLayout);
        mainPanel.setBackground(Color.lightGray);
        mainPanel.setOpaque(false);
        
        titleLabel.setFont(new Font("Dialog", 1, 12));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The number 8 is concatenated as text between the two resource strings.
        titleLabel.setText(StringResources.getString("Activator.13")+8+StringResources.getString("Activator.14"));
        
        infoArea.setBackground(Color.lightGray);
        infoArea.setFont(new Font("Dialog", 0, 12));
        infoArea.setOpaque(false);
        infoArea.setEditable(false);
        infoArea.setMargin(new Insets(5, 5, 5, 5));
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        
        statusLabel.setFont(new Font("Dialog", 1, 12));
        statusLabel.setForeground(Color.red);
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setText(StringResources.getString("Activator.17"));
        
        actionButton.addActionListener(new MainFrameActionListener(this));
        actionButton.setFont(new Font("Dialog", 0, 11));
        actionButton.setPreferredSize(new Dimension(150, 23));
        actionButton.setText(StringResources.getString("Activator.19"));
        
        headerPanel.setLayout(headerLayout);
        headerPanel.setBorder(emptyBorder);
        infoPanel.setBackground(Color.orange);
        infoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        infoPanel.setLayout(infoLayout);
        
        cardPanel.setLayout(cardLayout);
        southPanel.setLayout(southLayout);
        
        separatorPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        separatorPanel.setOpaque(false);
        separatorPanel.setPreferredSize(new Dimension(3, 3));
        
        cancelButton.setFont(new Font("Dialog", 0, 11));
        cancelButton.setPreferredSize(new Dimension(150, 23));
        cancelButton.setText(StringResources.getString("common.Cancel"));
        cancelButton.addActionListener(new MainFrameSecondActionListener(this));
        
        nextButton.setPreferredSize(new Dimension(150, 23));
        nextButton.setText(StringResources.getString("Activator.22"));
        nextButton.addActionListener(new MainFrameThirdActionListener(this));
        
        southPanel.setBackground(Color.orange);
        southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        
        westPanel.setOpaque(false);
        eastPanel.setOpaque(false);
        serialEntryPanel.setOpaque(false);
        cardPanel.setOpaque(false);
        
        headerPanel.add(infoPanel);
        infoPanel.add(titleLabel);
        infoPanel.add(statusLabel);
        infoPanel.add(separatorPanel);
        infoPanel.add(infoArea);
        
        westPanel.add(cancelButton);
        eastPanel.add(nextButton);
        eastPanel.add(actionButton);
        
        mainPanel.add(cardPanel,BorderLayout.CENTER);
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        
        southPanel.add(westPanel,BorderLayout.WEST);
        southPanel.add(eastPanel, BorderLayout.EAST);
        
        // CardLayout shows the first component added, so serialEntryPanel is the visible card
        // until another panel is switched in.
        cardPanel.add(serialEntryPanel,serialEntryPanel.getHexId());
        cardPanel.add(startPanel,startPanel.getHexId());
        cardPanel.add(languagePanel,languagePanel.getHexId());
        cardPanel.add(errorPanel,errorPanel.getHexId());
        cardPanel.add(welcomePanel,welcomePanel.getHexId());
        cardPanel.add(renewPanel,renewPanel.getHexId());
        cardPanel.add(activatePanel,activatePanel.getHexId());
        cardPanel.add(progressPanel,progressPanel.getHexId());
        cardPanel.add(checkPanel,checkPanel.getHexId());
        cardPanel.add(confirmPanel,confirmPanel.getHexId());
        cardPanel.add(installProgressPanel,installProgressPanel.getHexId());
        cardPanel.add(installPanel,installPanel.getHexId());
        cardPanel.add(reactivatePanel,reactivatePanel.getHexId());
        
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }
    
    /**
     * Unsubscribes before hiding, so no later session event reaches the dialog; a modal
     * setVisible(true) call in progress returns once the dialog is hidden.
     */
    private void closeAndHide() {
        controller.removeListener(this);
        setVisible(false);
    }
    
    /**
     * Stopping the emphasis timer first resets the action button style, and onClose lets the
     * outgoing panel finish before the card changes. The next button's state is recomputed from
     * pendingSteps whatever the previous panel left it as, and a DelayedRepaint is then created
     * for the dialog.
     */
    void showPanel(BasePanel showPanel) {
        setTimerRunning(false);
        if (currentPanel!=null)
            currentPanel.onClose();
        cardLayout.show(cardPanel,showPanel.getHexId());
        currentPanel=showPanel;
        nextButton.setEnabled(!pendingSteps.isEmpty());
        new DelayedRepaint(this);
    }
    
    /** Shows the page (the navigation listeners' way in). */
    void navigateTo(BasePanel page) {
        showPanel(page);
    }

    /**
     * Queues the switch in a one-shot 1 ms Swing timer, so NavigationPushListener runs later on
     * the event-dispatch thread rather than inside the current call, which may be a session
     * callback.
     */
    private void schedulePanel(BasePanel showPanel) {
        Timer timer = new Timer(1,new NavigationPushListener(this,showPanel));
        timer.setRepeats(false);
        timer.start();
    }
    
    /**
     * Uses the same one-shot timer pattern, but returns at once when no steps are pending.
     */
    private void scheduleAdvance() {
        if (pendingSteps.isEmpty())
            return;
        Timer timer = new Timer(1,new NavigationBackListener(this));
        timer.setRepeats(false);
        timer.start();
    }
    
    private void scheduleInstall() {
        Timer timer = new Timer(1,new ActivationResetListener(this));
        timer.setRepeats(false);
        timer.start();
    }
    
    /**
     * Passes its flag to ActivateDoneListener; activateFromStored and onSerialEntered pass true,
     * autoActivate passes false.
     */
    private void scheduleCheck(boolean state) {
        Timer timer = new Timer(1,new ActivateDoneListener(this,state));
        timer.setRepeats(false);
        timer.start();
    }
    
    private void scheduleActivate() {
        Timer timer = new Timer(1,new ActivateFailedListener(this));
        timer.setRepeats(false);
        timer.start();
    }
    
    //
    // "Abort" events are ignored
    //
    @Override
    public void onAbort(SessionEvent e) {
    }
    
    //
    // "Done" events are used to advance the registration/activation sequence
    //
    @Override
    public void onDone(SessionEvent event) {
        // Done events drive the next step. The idRegister request goes to activateCurrentKey and
        // idSuccess to checkAndAdvance. The idRenew task reactivates from the stored key, and both
        // online checks end in showSuspended.
        if (event.isEvent(idRegister)) {
            activateCurrentKey(false);
        }
        else if (event.isEvent(idSuccess)) {
            checkAndAdvance();
        }
        else if (event.isEvent(idRenew)) {
            activateFromStored();
        }
        else if (event.isEvent(idUpgrade)) {
            showSuspended();
        }
        else if (event.isEvent(idPurchase)) {
            showSuspended();
        }
    }
    
    //
    // "Error" events show the error in the progress panel
    //
    @Override
    public void onError(SessionEvent event) {
        // Only the no-account error on an idSuccess event opens the account-info panel. Other
        // idSuccess errors, and events with an unmatched id, fall through to the generic message
        // below. idRegister errors go to showError and the two online checks to showVerifyError.
        if (event.isEvent(idSuccess)) {
            if (event.getErrorCode()==FtpException.ERROR_NO_ACCOUNT) {
                schedulePanel(checkPanel);
                return;
            }
        }
        else if (event.isEvent(idRegister)) {
            showError(event);
            return;
        }
        else if (event.isEvent(idPurchase)) {
            showVerifyError(event);
            return;
        }
        else if (event.isEvent(idUpgrade)) {
            showVerifyError(event);
            return;
        }
        // In the generic case the progress panel stays up with the event message appended, next is
        // enabled and the primary action is disabled.
        progressPanel.setMessage(StringResources.getString("Activator.33")+event.getMessage());
        nextButton.setEnabled(true);
        actionButton.setEnabled(false);
    }
    
    //
    // "Message" events are shown in the progress panel
    //
    @Override
    public void onMessage(SessionEvent event) {
        // Every message text is shown, but the extra work runs only for the result step recorded
        // in lastResultId. For the idPurchase task the stored key is deleted from the data source,
        // for idUpgrade the data source is refreshed, and in both cases controller.resume()
        // follows.
        progressPanel.setMessage(event.getText());
        if (event.isEvent(idPurchase) && event.isResult(lastResultId)) {
            deactivateKey();
            controller.resume();
        }
        if (event.isEvent(idUpgrade) && event.isResult(lastResultId)) {
            refreshKey();
            controller.resume();
        }
    }
    
    //
    // Other kinds of events do nothing
    //
    @Override
    public void onStart(SessionEvent e) {
    }
    
    @Override
    public void onProgress(SessionEvent e) {
    }
    
    @Override
    public void onConnect(SessionEvent e) {
    }
    
    @Override
    public void onDisconnect(SessionEvent e) {
    }
    
    @Override
    public void onPause(SessionEvent e) {
    }
    
    @Override
    public void onResume(SessionEvent e) {
    }
  
    /**
     * Stops if the registration URL could not be opened. Otherwise it enables the action button
     * and, unless finished is set, generates and registers a key locally through autoActivate.
     */
    private void handleRegistration() {
        if (!runPreflight())
            return;
        setActionEnabled(true);
        if (!finished)
            autoActivate();
    }
    
    
    //
    // Overridden to handle "Window Closing" events, and to give input focus to the
    // current panel when the dialogue is opened.
    //
    @Override
    public void processWindowEvent(WindowEvent evt) {
        // On closing, the current panel is closed first; in cancellable mode the license is marked
        // restricted and a notice is shown. The event is always passed to super, so
        // DISPOSE_ON_CLOSE still applies.
        if (evt.getID()==WindowEvent.WINDOW_CLOSING) {
            if (currentPanel!=null)
                currentPanel.onClose();
            if (canCancel) {
                licenseState.setRestricted(true);
                JOptionPane.showMessageDialog(parentFrame, StringResources.getString("Activator.34"),StringResources.getString("Activator.35"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        // Focus goes to the current panel only once the window has opened.
        if (evt.getID()==WindowEvent.WINDOW_OPENED) {
            if (currentPanel!=null)
                currentPanel.requestFocus();
        }
        super.processWindowEvent(evt);
    }

    /**
     * Dispatches on the current panel. The Exit check comes first because showError and
     * showVerifyError relabel the action button to Exit; the comparison is case-insensitive
     * against the localized text.
     */
    void onPrimaryActionPerformed(ActionEvent e) {
        if (actionButton.getText().equalsIgnoreCase(StringResources.getString("common.Exit"))) {
            closeAndHide();
        }
        else if (currentPanel==startPanel) {
            // Options are tested in order. Skip opens the new-purchase dialog and sets
            // SkipPurchaseInfoOnce; already-registered sets SkipActivator; both then restrict the
            // license and close. Activation code goes to serial entry, and anything else goes to
            // the serial-number panel.
            if (startPanel.isSkipSelected()) {
                UpgradeCatalogDialog.showNewPurchaseDialog(parentFrame,settings);
                licenseState.setRestricted(true);
                registry.setSetupBool("SkipPurchaseInfoOnce", true);
                closeAndHide();
            }
            else if (startPanel.isAlreadyRegisteredSelected()) {
                registry.setSetupBool("SkipActivator", true);
                licenseState.setRestricted(true);
                closeAndHide();
            }
            else if (startPanel.isActivationCodeSelected()) {
                schedulePanel(serialEntryPanel);
            }
            else{
                schedulePanel(activatePanel);
            }
        }
        else if (currentPanel==serialEntryPanel) {
            onSerialEntered();
        }
        else if (currentPanel==activatePanel) {
            // The delayed account check runs only for a serial that checkTrialLimit accepts.
            if (checkTrialLimit()) {
                new DelayedAccountCheck(this,activatePanel.getSerialPart());
            }
        }
        else if (currentPanel==checkPanel) {
            schedulePanel(confirmPanel);
        }
        else if (currentPanel==confirmPanel) {
            handleRegistration();
        }
        else if (currentPanel==renewPanel) {
            fetchLicense();
        }
        else if (currentPanel==welcomePanel) {
            schedulePanel(renewPanel);
        }
        else if (currentPanel==installPanel) {
            closeAndHide();
        }
        else if (currentPanel==installProgressPanel) {
            doInstall();
        }
        else if (currentPanel==reactivatePanel) {
            startOnlineCheck();
        }
    }
    
    /**
     * Aborts any running session work, then advances through pendingSteps if any are queued.
     */
    void onTertiaryActionPerformed(ActionEvent e) {
        controller.abort();
        scheduleAdvance();
    }
    
    /**
     * Aborts session work; a cancellable dialog then queues ActivateFailedListener, and any other
     * dialog just closes.
     */
    void onSecondaryActionPerformed(ActionEvent e) {
        controller.abort();
        if (canCancel)
            scheduleActivate();
        else
            closeAndHide();
    }
    
    /**
     * A valid serial clears the serial-delay setting and passes. On the first invalid one
     * errorCount is 0, an error is shown, the count becomes 1 and false is returned. On the second
     * the count is 1, so the delay flag is set, a final message is shown and System.exit(0) ends
     * the process.
     */
    private boolean checkTrialLimit() {
        if (activatePanel.isSerialValid()) {
            settings.getAppSettings().setSnDelay(false);
            return true;
        }
        else if (errorCount==0) {
            JOptionPane.showMessageDialog(parentFrame, StringResources.getString("Activator.39"), StringResources.getString("Activator.40"), JOptionPane.ERROR_MESSAGE);
        }
        else{
            settings.getAppSettings().setSnDelay(true);
            JOptionPane.showMessageDialog(parentFrame, StringResources.getString("Activator.41"), StringResources.getString("Activator.42"), JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        errorCount++;
        return false;
    }
    
    /**
     * Returns 2 when the key verifies and the license isn't expired, and 1 when it verifies but is
     * expired. It returns 0 when verification fails and the user answers Yes to retry. If the user
     * declines, it returns 3 when the dialog isn't cancellable or a license is installed, and 1
     * otherwise. Only onSerialEntered reads the result.
     */
    private int registerSerial(String name, String prefix, String serial, boolean offline) {
        SerialKey id;
        // For this prefix, compared case-insensitively, the key is built with an empty name and
        // offline false, whatever the arguments say.
        if (prefix.equalsIgnoreCase("3djv")) {
            id = new SerialKey("", serial, AppConstants.getInstallationSeed(), false);
        }else{
            id = new SerialKey(name, serial, AppConstants.getInstallationSeed(), offline);
        }
        // On success the licensing values are written: name, normalized serial, reset
        // restrictions, the prefix only if it is nonempty, the install time in milliseconds as
        // text, and the computer id.
        if (id.verify(true)) {
            licenseState.setDeauthorized(false);
            licenseState.putLicensing("Name",name);
            licenseState.putLicensing("SN",id.getSerial());
            licenseState.resetRestrictions();
            if (prefix.length()>0)
                licenseState.putLicensing("SNPrefix",prefix);
            licenseState.putLicensing("InstallDate", new Long(System.currentTimeMillis()).toString());

            // Keys that use the default computer id store the shared constant instead of this
            // machine's id.
            if (id.usesDefaultComputerId()) {
                licenseState.putLicensing("ComputerID", SerialKey.DEFAULT_COMPUTER_ID);
            }else{
                licenseState.putLicensing("ComputerID", SerialKey.getComputerId());
            }

            // The account value is serial, a dot, then name; for example serial 1234 and name Lee
            // give "1234.Lee". It is skipped for an empty name.
            if (name.length() > 0) {
                registry.setAccount("home1",id.getSerial() + '.' + name);
            }

            // Absent demo and block dates are written as empty strings, so values left by an
            // earlier key are overwritten.
            if (id.hasDemoDate()) {
                licenseState.putLicensing("DDate",Long.toString(id.getDemoDate()));
            }else{
                licenseState.putLicensing("DDate","");
            }
            
            if (id.hasBlockDate()) {
                licenseState.putLicensing("BlockDate",id.getBlockDate());
            }else{
                licenseState.putLicensing("BlockDate","");
            }
            
            // This comparison is case-sensitive: only the exact uppercase prefix clears the FTP
            // security flag.
            if (prefix.equals("3DJV")) {
                licenseState.setSecurityFlag(LicenseChecker.securityIndexFtp, false);
            }
            
            licenseState.isExpiredBefore(Backup.getTimestamp());
            loadAutoFillPlugins();
            
            // Expiry is read after plug-in codes are applied and decides between return values 1
            // and 2.
            if (licenseState.isExpired()) {
                return 1;
            }
            else {
                return 2;
            }
            
        }
        else if (JOptionPane.showConfirmDialog(this,id.getErrorMessage()+StringResources.getString("Activator.59"),StringResources.getString("Activator.60"),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            return 0;
        }
        else if (!canCancel)
            return 3;
        else if (licenseState.isInstalled())
            return 3;
        else
            return 1;
    }
    
    /**
     * Shows the progress panel and asks the controller for state idRegister. The outcome comes
     * back through onDone, which calls activateCurrentKey, or through onError, which calls
     * showError.
     */
    private void fetchLicense() {
        try {
            if (false) {
                throw (FtpException) null;
            }
            progressPanel.setTitle(StringResources.getString("Activator.61"));
            schedulePanel(progressPanel);            
            controller.setState(idRegister,true);
        }
        catch(FtpException ex) {
            errorPanel.setMessage(StringResources.getString("Activator.62")+ex.getMessage());
            showError(null);
        }
    }
    
    /**
     * Runs only for an unrestricted license, and only if the plug-in tag file named in the app
     * paths exists. The file is deleted right after being read, so its codes are applied at most
     * once per file.
     */
    private void loadAutoFillPlugins() {
        if (licenseState.isRestricted())
            return;
        String path = settings.getAppPaths().getValue("autoFill.PLUGINS.tag");
        if (!FileUtils.exists(path))
            return;
        IniFile file = new IniFile(path);
        FileUtils.delete(path);
        registry.applyPlugInCodes(file.getStringArray("AUTOFILL","Plugins"));
    }
    
    /**
     * Records the data source's id and name as the account, then looks up the source's serial
     * matching the key file. A match is rebuilt into a key string and registered offline, with the
     * result code ignored. With delayAdvance false, the only value passed, the install step is
     * then queued.
     */
    private void activateCurrentKey(boolean delayAdvance) {
        DataSource source = controller.getDataSource();
        registry.setAccount("home1",String.valueOf(source.getId()) + '.' + source.getName());
        licenseState.putLicensing("Name",source.getName());
        licenseState.setSerialPrefix(source.getSerialPrefix());
        String wideKey = source.findSerial(Checksum.readKey(Checksum.KEY_FILE));
        if (wideKey.length()>0) {
            String serial = new SerialKey(source.getName(),wideKey,AppConstants.getInstallationSeed(), false).getKeyString();
            registerSerial(source.getName(),source.getSerialPrefix(),serial,true);
        }
        if (delayAdvance)
            return;

        scheduleInstall();
    }
    
    /**
     * Cancellable mode marks the license restricted. The message is chosen by error code: connect
     * failure, missing account, or any other code with the event message appended. Next and cancel
     * are hidden and the action button becomes Exit, so the next click closes the dialog.
     */
    private void showError(SessionEvent event) {
        if (canCancel)
            licenseState.setRestricted(true);
        infoArea.setText(StringResources.getString("Activator.67"));
        statusLabel.setText(StringResources.getString("Activator.68"));
        if (event.getErrorCode()==FtpException.ERROR_CONNECT) {
            errorPanel.setMessage(StringResources.getString("Activator.69")+StringResources.getString("Activator.70")+StringResources.getString("Activator.71")+StringResources.getString("Activator.72"));
        }
        else if (event.getErrorCode()==FtpException.ERROR_NO_ACCOUNT) {
            errorPanel.setMessage(StringResources.getString("Activator.73")+StringResources.getString("Activator.74"));
        }
        else{
            errorPanel.setMessage(StringResources.getString("Activator.75")+event.getMessage());
        }
        schedulePanel(errorPanel);
        nextButton.setVisible(false);
        cancelButton.setVisible(false);
        actionButton.setText(StringResources.getString("common.Exit"));
        actionButton.setEnabled(true);
    }
    
    ///
    /// Starts remote connection, reports success or failure, shows appropriate message
    ///
    private void startOnlineCheck() {
        // Steps run in this order: a status step, login, a step with the account key, logout, the
        // result step whose id goes to lastResultId, and finish. Completion reaches onDone as
        // idPurchase and ends in showSuspended, while the result message triggers deactivateKey.
        try {
            progressPanel.setTitle(StringResources.getString("Activator.77"));
            schedulePanel(progressPanel);
            ConnectTask task = new ConnectTask(idPurchase,controller);
            task.addStep(ConnectMessages.step(controller,StringResources.getString("Activator.78"),true));
            task.addStep(ConnectMessages.login(controller));
            task.addStep(ConnectMessages.stepWith(controller,controller.getAccountKey(),true,false,StringResources.getString("Activator.79")));
            task.addStep(ConnectMessages.logout(controller));
            lastResultId=task.addStep(ConnectMessages.result(StringResources.getString("Activator.80")));
            task.addStep(ConnectMessages.finish(controller));
            task.execute();
        }
        catch(FtpException ex) {
            JOptionPane.showMessageDialog(parentFrame, StringResources.getString("Activator.81"));
        }
    }
    
    /**
     * Builds the same step chain as startOnlineCheck but tagged idUpgrade, so its result message
     * refreshes the data source instead of deleting the key.
     */
    public void runActivation() {
        try {
            progressPanel.setTitle(StringResources.getString("Activator.77"));
            schedulePanel(progressPanel);
            ConnectTask task = new ConnectTask(idUpgrade,controller);
            task.addStep(ConnectMessages.step(controller,StringResources.getString("Activator.78"),true));
            task.addStep(ConnectMessages.login(controller));
            task.addStep(ConnectMessages.stepWith(controller,controller.getAccountKey(),true,false,StringResources.getString("Activator.79")));
            task.addStep(ConnectMessages.logout(controller));
            lastResultId=task.addStep(ConnectMessages.result(StringResources.getString("Activator.80")));
            task.addStep(ConnectMessages.finish(controller));
            task.execute();
        }
        catch(FtpException ex) {
            JOptionPane.showMessageDialog(parentFrame, StringResources.getString("Activator.81"));
        }
    }
    
    /**
     * Removes the stored key from the data source only when it isn't "000" and the source holds
     * it.
     */
    private void deactivateKey() {
        DataSource source = controller.getDataSource();
        String currentKey = Checksum.readKey(Checksum.KEY_FILE);
        if (!currentKey.equalsIgnoreCase("000") && source.hasSerial(currentKey)) {
            source.deleteSerial(currentKey);
        }
    }
    
    /**
     * Reloads the data source after reading the key file.
     */
    private void refreshKey() {
        DataSource source = controller.getDataSource();
        Checksum.readKey(Checksum.KEY_FILE);
        source.refresh();
    }
    
    /**
     * Marks the license deauthorized, updates the header texts, shows a notice and closes the
     * dialog.
     */
    private void showSuspended() {
        licenseState.setDeauthorized(true);
        statusLabel.setText(StringResources.getString("Activator.83"));
        infoArea.setText(StringResources.getString("Activator.84"));
        JOptionPane.showMessageDialog(parentFrame, StringResources.getString("Activator.85"));
        closeAndHide();
    }
    
    /**
     * Uses the same layout and button changes as showError, with its own texts and without
     * touching the restricted flag.
     */
    private void showVerifyError(SessionEvent event) {
        infoArea.setText(StringResources.getString("Activator.86"));
        statusLabel.setText(StringResources.getString("Activator.87"));
        if (event.getErrorCode()==FtpException.ERROR_CONNECT) {
            errorPanel.setMessage(StringResources.getString("Activator.88")+StringResources.getString("Activator.89")+StringResources.getString("Activator.90")+StringResources.getString("Activator.91"));
        }
        else if (event.getErrorCode()==FtpException.ERROR_NO_ACCOUNT) {
            errorPanel.setMessage(StringResources.getString("Activator.92")+StringResources.getString("Activator.93"));
        }
        else{
            errorPanel.setMessage(StringResources.getString("Activator.94")+event.getMessage());
        }
        schedulePanel(errorPanel);
        nextButton.setVisible(false);
        cancelButton.setVisible(false);
        actionButton.setText(StringResources.getString("common.Exit"));
        actionButton.setEnabled(true);
    }
    
    
    /**
     * Checks run in a fixed order and the first match wins. They are: no source, source not loaded
     * (back to serial entry), locked, invalid, serial part not allowed, and stored key held
     * (reactivate). Next come machine key held (replace it and install) and activation limit
     * reached; otherwise the computer-info panel opens. Message cases leave the progress panel up
     * with next enabled.
     */
    private void checkAndAdvance() {
        DataSource source = controller.getDataSource();
        String currentKey = Checksum.readKey(Checksum.KEY_FILE);
        String machineKey = Checksum.getMachineKey();
        if (source == null) {
            progressPanel.setMessage(StringResources.getString("Activator.96"));
            nextButton.setEnabled(true);
        }
        else if (!source.isLoaded()) {
            JOptionPane.showMessageDialog(parentFrame,StringResources.getString("Activator.97") + StringResources.getString("Activator.98"));
            schedulePanel(serialEntryPanel);
        }
        else if (source.isLocked()) {
            progressPanel.setMessage(StringResources.getString("Activator.99"));
            nextButton.setEnabled(true);
        }
        else if (!source.isValid()) {
            progressPanel.setMessage(StringResources.getString("Activator.100")+source.getStatus());
            nextButton.setEnabled(true);
        }
        else if (!source.isSerialAllowed(activatePanel.getSerialPart())) {
            progressPanel.setMessage(StringResources.getString("Activator.101")+activatePanel.getSerialPart()+StringResources.getString("Activator.102"));
            nextButton.setEnabled(true);
        }
        else if (source.hasSerial(currentKey)) {
            activateFromStored();
        }
        else if (source.hasSerial(machineKey)) {
            activateAndInstall();
        }
        else if (source.getActivations()>=source.getMaxActivations()) {
            progressPanel.setPrefs(source);
            if (source.getActivations()==1) {
                progressPanel.setMessage(StringResources.getString("Activator.103"));
            }else{
                progressPanel.setMessage(StringResources.getString("Activator.104")+source.getActivations()+StringResources.getString("Activator.105"));
            }
            nextButton.setEnabled(true);
        }
        else if (!source.hasSerial(currentKey)) {
            schedulePanel(installProgressPanel);
        }
    }
    
    /**
     * Registers this computer with the data source using the stored key, the computer-info
     * description and a device count. It then starts a one-step idRenew task whose completion
     * reaches onDone and activateFromStored.
     */
    private void doInstall() {
        schedulePanel(progressPanel);
        progressPanel.setMessage(StringResources.getString("Activator.106"));
        DataSource source = controller.getDataSource();
        String currentKey = Checksum.readKey(Checksum.KEY_FILE);
        // The device count is 0 without a group and the group size with one; a group reporting
        // size 0 counts as 1.
        int devices = 0;
        if (source.hasGroup()) {
            devices = source.getGroupSize();
            if (devices==0) {
                devices = 1;
            }
        }
        source.register("08.00.06",currentKey,installProgressPanel.getDescription(),devices,0,0,AppConstants.getInstallationSeed());
        
        // Plug-in codes are sent only when the professional product flag is missing.
        if (!licenseState.hasProductFlag(LicenseChecker.productProfessional)) {    
            source.setPlugins(registry.getPlugInCodes());
        }
        
        try {
            ConnectTask task = new ConnectTask(idRenew,controller);
            task.addStep(ConnectMessages.finish(controller));
            task.start();
        }
        catch(FtpException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Registers the serial that matches the stored key, if the source has one, then queues
     * ActivateDoneListener with true.
     */
    private void activateFromStored() {
        DataSource source = controller.getDataSource();
        String wideKey = source.findSerial(Checksum.readKey(Checksum.KEY_FILE));
        if (wideKey.length()>0) {
            String serial = new SerialKey(source.getName(),wideKey,AppConstants.getInstallationSeed(), false).getKeyString();
            registerSerial(source.getName(),source.getSerialPrefix(),serial,true);
        }
        scheduleCheck(true);
    }

    /**
     * Deletes the machine-key entry before doInstall registers this computer again.
     */
    private void activateAndInstall() {
        controller.getDataSource().deleteSerial(Checksum.getMachineKey());
        doInstall();
    }
    
    /**
     * Builds a query string from the settings and three panels and opens it with UriOpener. Any
     * exception yields false, so handleRegistration stops.
     */
    private boolean runPreflight()  {
        String query = new RegistrationRequest(settings,checkPanel,confirmPanel,activatePanel).toQueryString();
        UriOpener opener = new UriOpener(parentFrame);
        try {
            opener.openUriString(query);
            return true;
        }
        catch(Exception ex) {
            return false;
        }
    }
    
    /**
     * Builds the serial from the serial part plus the encoded product name, the owner from the
     * account-info panel and the installation seed. It registers that serial as an online key,
     * ignoring the result, and queues ActivateDoneListener with false.
     */
    private void autoActivate() {
        Product product = controller.getProduct();
        String owner = checkPanel.getOwnerName();
        
        String serial = Checksum.makeKey(activatePanel.getSerialPart()+Checksum.encodeName(product.getName()),owner, AppConstants.getInstallationSeed());
        registerSerial(owner,activatePanel.getProductCode(),serial,false);
        scheduleCheck(false);
    }
    
    /**
     * The product code is taken from the key's prefix. Result 2 applies the block handling and
     * then opens the install panel for that prefix or queues the done step. Result 1 takes the
     * activation-failed path, 3 closes, and 0 leaves serial entry showing for another try.
     */
    private void onSerialEntered() {
        String serialKey = serialEntryPanel.getKey();
        String productCode = SerialKey.extractPrefix(serialKey);

        int result = registerSerial(serialEntryPanel.getCode(),productCode,serialKey,false);
        if (result==2) {
            // With the FTP security flag set, the demo and trial marks choose the block handling.
            // Demo only clears the block and neither mark extends it by 30. A trial key, with or
            // without the demo mark, sets the block date from the key's block value.
            if (licenseState.isSecurityFlagSet(LicenseChecker.securityIndexFtp)) {
                boolean demo = SerialKey.hasDemoMark(serialKey);
                boolean isTrial = SerialKey.isTrial(serialKey);
                if (demo && !isTrial) {
                    licenseState.clearBlock();
                }
                if (!demo && !isTrial) {
                    licenseState.extendBlock(30);
                }
                if (demo && isTrial) {
                    licenseState.setBlockDate(Long.parseLong("0" + SerialKey.getBlockValue(serialKey)));
                }
                if (!demo && isTrial) {
                    licenseState.setBlockDate(Long.parseLong("0" + SerialKey.getBlockValue(serialKey)));
                }
            }
            if (productCode.equals("3DJV")) {
                schedulePanel(installPanel);
            }
            else {
                scheduleCheck(true);
            }
        }
        else if (result==1) {
            scheduleActivate();
        }
        else if (result==3) {
            closeAndHide();
        }
    }

    /**
     * Stopping leaves the action button in plain 12-point black. initComponents sets it to 11
     * points, so the first showPanel call changes its size.
     */
    void setTimerRunning(boolean isTimerRunning) {
        if (isTimerRunning) {
            refreshTimer.start();
        }else{
            refreshTimer.stop();
            actionButton.setFont(new Font("Dialog", 0, 12));
            actionButton.setForeground(Color.black);
        }
    }

    void setCancelText(String text) {
        cancelButton.setText(text);
    }

    void setInfoText(String text) {
        infoArea.setText(text);
    }

    void clickAction() {
        actionButton.doClick();
    }

    Session getController() {
        return this.controller;
    }

    /**
     * Disabling also greys the text, and enabling restores black.
     */
    void setActionEnabled(boolean isEnabled) {
        actionButton.setEnabled(isEnabled);
        if (isEnabled) {
            actionButton.setForeground(Color.black);
        }
        else {
            actionButton.setForeground(Color.gray);
        }
    }

    void setNextEnabled(boolean isEnabled) {
        nextButton.setEnabled(isEnabled);
    }

    void setNextVisible(boolean isVisible) {
        nextButton.setVisible(isVisible);
    }

    void setActionText(String text) {
        actionButton.setText(text);
    }

    /**
     * Goes through setPendingText rather than setText.
     */
    void setStatusText(String text) {
        statusLabel.setPendingText(text);
    }

    AppWindow getSettings() {
        return settings;
    }

    /**
     * The panel switch is queued, so it takes effect inside the modal event loop once
     * setVisible(true) starts blocking.
     */
    public void showWelcome() {
        canCancel = true;
        statusLabel.setText(StringResources.getString("Activator.109"));
        infoArea.setText(StringResources.getString("Activator.110"));
        schedulePanel(welcomePanel);
        setVisible(true);
    }
    
    /**
     * This is cancellable, with the cancel button relabelled and next hidden.
     */
    public void showStart() {
        canCancel = true;
        statusLabel.setText(StringResources.getString("Activator.111"));
        infoArea.setText(StringResources.getString("Activator.112"));
        schedulePanel(startPanel);
        cancelButton.setText(StringResources.getString("Activator.113"));
        nextButton.setVisible(false);
        setVisible(true);
    }

    /**
     * Uses the same start panel but is not cancellable, and the status text ends with the expiry
     * date.
     */
    public void showTrialRemaining() {
        canCancel = false;
        statusLabel.setText(StringResources.getString("Activator.114")+licenseState.getExpiryDate(0)+'.');
        infoArea.setText(StringResources.getString("Activator.115")+StringResources.getString("Activator.116"));
        schedulePanel(startPanel);
        cancelButton.setText(StringResources.getString("Activator.117"));
        nextButton.setVisible(false);
        setVisible(true);
    }
    
    /**
     * Not cancellable; opens on the deauthorize panel, whose action runs startOnlineCheck.
     */
    public void showReactivate() {
        canCancel = false;
        finished = false;
        schedulePanel(reactivatePanel);
        setVisible(true);
    }
    
    public void showRenew() {
        statusLabel.setText(StringResources.getString("Activator.118"));
        canCancel = true;
        finished=false;
        schedulePanel(renewPanel);
        setVisible(true);
    }
    
    /**
     * Nothing is shown when neither block condition holds. The cleared check comes first and opens
     * renew in cancellable mode; an existing block date opens it non-cancellable, with the date in
     * the text.
     */
    public void showLicenseStatus() {
        finished=false;
        
        if (licenseState.isBlockDateCleared()) {
            canCancel = true;
            statusLabel.setText(StringResources.getString("Activator.119"));
            infoArea.setText(licenseState.getBlockDesc()+StringResources.getString("Activator.120"));
            schedulePanel(renewPanel);
            setVisible(true);
        }
        else if (licenseState.hasBlockDate()) {
            canCancel = false;
            statusLabel.setText(StringResources.getString("Activator.121"));
            infoArea.setText(StringResources.getString("Activator.122")+StringResources.getString("Activator.123")+licenseState.getBlockDateText(0)+StringResources.getString("Activator.124")+StringResources.getString("Activator.125"));
            schedulePanel(renewPanel);
            setVisible(true);
        }
        
    }
    
    public void showAndWait() {
        canCancel = true;
        finished=false;
        
        // The status text comes from the first true condition: block expired, block date cleared,
        // installed, or otherwise the default.
        if (licenseState.isBlockExpired()) {
            statusLabel.setText(StringResources.getString("Activator.126"));
        }else if (licenseState.isBlockDateCleared()) {
            statusLabel.setText(StringResources.getString("Activator.127"));
        }else if (licenseState.isInstalled()) {
            statusLabel.setText(StringResources.getString("Activator.128"));
        }else{
            statusLabel.setText(StringResources.getString("Activator.129"));
        }
        infoArea.setText(StringResources.getString("Activator.130")+StringResources.getString("Activator.131")+StringResources.getString("Activator.132"));
        schedulePanel(startPanel);
        setVisible(true);
        
        // Because the two-argument constructor makes the dialog modal, setVisible normally returns
        // only once the dialog is hidden. The loop then polls isVisible every 100 ms until it is
        // false and swallows interrupts.
        while (isVisible()) {
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException ex) {
            }
        }
    }

}
