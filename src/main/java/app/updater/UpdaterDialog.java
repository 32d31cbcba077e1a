/*
 * Drives a three-page tabbed update dialog. The search page fetches the update index over a
 * Session, selectUpdate picks a matching UpdateEntry, the download page fetches its file into
 * installDir, and the install page launches it. The dialog subscribes to the session's events:
 * search results and failures become status text, while scheduleResultCheck and onDownloadComplete
 * hand follow-up work to ResultCheckTimer and DelayedRequest. The stamps searchStartTime and
 * downloadStartTime tag each ConnectTask, so an event moves the flow forward only when it carries
 * the current stamp. Page switches and status text are routed through DelayedRequest, and every
 * hide path detaches from the session.
 */
package app.updater;

import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;

import layout.AlignedFlowLayout;

import config.FileUtils;
import config.WindowUtils;

import app.ftp.AccountRequest;
import app.ftp.Messages;

import app.browser.UriOpener;
import app.browser.UrlLauncher;

import session.ConnectMessages;
import session.ConnectTask;
import session.FtpException;
import session.Session;
import session.SessionEvent;
import session.SessionListener;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class UpdaterDialog
       extends JDialog
       implements SessionListener{
  /**
   * A value of -1 means not started. Callers also require a positive value before acting on an
   * isFor match against these stamps.
   */
  long searchStartTime = -1;
  long downloadStartTime = -1;
  /**
   * Indexes into tabs, in the order initComponents adds the search, download and install panels.
   */
  private static int PAGE_SEARCH = 0, PAGE_DOWNLOAD = 1;
  static int PAGE_INSTALL = 2;
  private Session updateManager;
  private Frame ownerFrame;
  private AccountRequest settings;
  private String installDir;
  private String exePath;
  private UpdateQuery query;
  /**
   * Set by showFinalStatus, this makes the later button close the dialog instead of starting a
   * download.
   */
  private boolean finished = false;
  /**
   * Set on every later-button click and read by the caller through isLaterRequested.
   */
  private boolean laterRequested = false;
  /**
   * Set by setWebsiteLabel, this turns the website button into a dismiss button that sets
   * dismissed.
   */
  private boolean hasUpdatePage = false;
  private boolean dismissed = false;
  /**
   * Set only by selectUpdate when a matching entry is found.
   */
  private boolean updateFound = false;
  private String downloadFileName;
  /**
   * Made one-shot in the session constructor. installUpdate starts it for Mac updates, so the
   * install page appears 20 seconds later; detachListener stops it.
   */
  private Timer timeoutTimer = new Timer(20000, new ShowInstallPageListener(this));
  private JPanel contentPanel = new JPanel();
  private BorderLayout contentLayout = new BorderLayout();
  private JPanel bottomPanel = new JPanel();
  private JPanel centerPanel = new JPanel();
  private JPanel searchPanel = new JPanel();
  private JPanel northPanel = new JPanel();
  private PaddedTextArea infoText = new PaddedTextArea();
  private JPanel downloadPanel = new JPanel();
  /**
   * Package-visible so ResultCheckListener can re-enable it when a result check runs.
   */
  JButton searchButton = new JButton();
  private JPanel cancelPanel = new JPanel();
  private JButton cancelButton = new JButton();
  private BorderLayout bottomLayout = new BorderLayout();
  private JPanel downloadTab = new JPanel();
  private JPanel downloadInfoPanel = new JPanel();
  private PaddedTextArea updateDescription = new PaddedTextArea();
  private ScaledLabel updateTitle = new ScaledLabel();
  private JPanel progressPanel = new JPanel();
  private JButton laterButton = new JButton();
  private JPanel installPanel = new JPanel();
  private AlignedFlowLayout installLayout = new AlignedFlowLayout();
  private ScaledLabel installLabel = new ScaledLabel();
  private JPanel installButtonPanel = new JPanel();
  private JButton installButton = new JButton();
  /**
   * statusLabel, tabs, progressBar and messageLabel are package-visible because ProgressListener
   * writes to them.
   */
  ScaledLabel statusLabel = new ScaledLabel();
  JTabbedPane tabs = new JTabbedPane();
  private BorderLayout centerLayout = new BorderLayout();
  private BorderLayout searchLayout = new BorderLayout();
  private JPanel searchButtonPanel = new JPanel();
  private AlignedFlowLayout downloadLayout = new AlignedFlowLayout();
  private BorderLayout northLayout = new BorderLayout();
  private Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  private BorderLayout downloadTabLayout = new BorderLayout();
  private BorderLayout infoLayout = new BorderLayout();
  private JPanel descriptionPanel = new JPanel();
  private BorderLayout descriptionLayout = new BorderLayout();
  private Border descriptionBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  private JPanel progressWrapper = new JPanel();
  private AlignedFlowLayout progressLayout = new AlignedFlowLayout();
  JProgressBar progressBar = new JProgressBar();
  private JPanel laterPanel = new JPanel();
  ScaledLabel messageLabel = new ScaledLabel();
  private ScaledLabel installHint = new ScaledLabel();
  private Border panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(93, 93, 93), new Color(134, 134, 134)), BorderFactory.createEmptyBorder(5, 5, 5, 5));
  private JPanel websitePanel = new JPanel();
  private JButton websiteButton = new JButton();
  private JScrollPane infoScroll = new JScrollPane();
  
  /**
   * Builds the widgets and gives the dialog a fixed 450 by 400 size centered on frame. Search is
   * the default button and cancel the escape button. Setup exceptions are printed rather than
   * thrown.
   */
  public UpdaterDialog(Frame frame, String title, boolean modal){
    super(frame, title, modal);
    try{
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      initComponents();
      pack();

      // setSize after pack replaces the packed size with a fixed one.
      setSize(new Dimension(450, 400));
      WindowUtils.centerOn(frame, this);
      WindowUtils.setDefaultButtons(getRootPane(), searchButton, cancelButton);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public UpdaterDialog(){
    this(new Frame(), "Updater", false);

    try{
      initComponents();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * The main constructor makes a modal dialog with a title from resources and remembers the
   * session, account settings, install directory and query. It then opens on the search page and
   * subscribes to session events. The subscription lasts until detachListener runs.
   */
  public UpdaterDialog(Frame parent, Session uman, AccountRequest settings, String installDir, UpdateQuery query){
    this(parent, Messages.getString("Updater.3"), true);
    // Makes sure processWindowEvent receives window events such as WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    ownerFrame = parent;
    this.query = query;
    this.settings = settings;
    this.installDir = installDir;
    updateManager = uman;
    // One-shot, so the install page is forced once rather than every 20 seconds.
    timeoutTimer.setRepeats(false);

    showPage(PAGE_SEARCH);
    // Subscribes last, after every field the callbacks read has been set.
    updateManager.addListener(this);
  }

  /**
   * Sets each widget's font, text and size, then assembles the hierarchy. Left-placed tabs hold
   * the search, download and install panels, and a bottom bar carries the website button at west
   * and cancel at east.
   */
  private void initComponents(){
    contentPanel.setLayout(contentLayout);
    centerPanel.setLayout(centerLayout);
    searchPanel.setLayout(searchLayout);

    infoText.setBackground(Color.lightGray);
    infoText.setFont(new Font("Dialog", Font.BOLD, 12));
    infoText.setBorder(panelBorder);
    infoText.setPreferredSize(new Dimension(300, 65));
    infoText.setEditable(false);
    infoText.setMargin(new Insets(5, 5, 5, 5));
    infoText.setText(Messages.getString("Updater.5"));
    infoText.setLineWrap(true);
    infoText.setWrapStyleWord(true);
    searchButton.setFont(new Font("Dialog", Font.BOLD, 11));
    searchButton.setText(Messages.getString("Updater.7"));
    searchButton.setFocusPainted(false);
    searchButton.addActionListener(new SearchClickListener(this));
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    cancelButton.setPreferredSize(new Dimension(80, 23));
    cancelButton.setText(Messages.getString("common.Cancel"));
    cancelButton.addActionListener(new CancelListener(this));
    bottomPanel.setLayout(bottomLayout);
    downloadTab.setLayout(downloadTabLayout);
    updateDescription.setFont(new Font("Dialog", Font.PLAIN, 12));
    updateDescription.setOpaque(false);
    updateDescription.setEditable(false);
    updateDescription.setMargin(new Insets(5, 5, 5, 5));
    updateDescription.setText(Messages.getString("Updater.11"));
    updateDescription.setLineWrap(true);
    updateDescription.setWrapStyleWord(true);
    updateTitle.setBackground(Color.white);
    updateTitle.setFont(new Font("Dialog", Font.BOLD, 14));
    updateTitle.setOpaque(false);
    updateTitle.setHorizontalAlignment(SwingConstants.CENTER);
    updateTitle.setText(Messages.getString("Updater.13"));
    laterButton.setFont(new Font("Dialog", Font.BOLD, 11));
    laterButton.setFocusPainted(false);
    laterButton.setText(Messages.getString("Updater.15"));
    laterButton.addActionListener(new LaterListener(this));
    installPanel.setLayout(installLayout);
    installLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    installLabel.setHorizontalAlignment(SwingConstants.CENTER);
    installLabel.setText(Messages.getString("Updater.17"));
    installButton.setFont(new Font("Dialog", Font.BOLD, 11));
    installButton.setFocusPainted(false);
    installButton.setText(Messages.getString("Updater.19"));
    installButton.addActionListener(new InstallListener(this));
    installLayout.setAlignment(FlowLayout.CENTER);
    statusLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    statusLabel.setForeground(Color.red);
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    tabs.setTabPlacement(SwingConstants.LEFT);
    // Disabled so the user cannot change pages; pages change only through showPage and
    // ProgressListener's setSelectedIndex.
    tabs.setEnabled(false);
    tabs.setFont(new Font("Dialog", Font.PLAIN, 11));
    downloadPanel.setLayout(downloadLayout);
    downloadLayout.setAlignment(FlowLayout.CENTER);
    northPanel.setBorder(emptyBorder);
    northPanel.setPreferredSize(new Dimension(310, 100));
    northPanel.setLayout(northLayout);
    downloadInfoPanel.setLayout(infoLayout);
    descriptionPanel.setLayout(descriptionLayout);
    descriptionPanel.setBorder(descriptionBorder);
    descriptionPanel.setOpaque(false);
    descriptionPanel.setPreferredSize(new Dimension(332, 175));
    downloadInfoPanel.setBackground(Color.lightGray);
    downloadInfoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    progressPanel.setLayout(progressLayout);
    progressLayout.setAlignment(FlowLayout.CENTER);
    progressBar.setPreferredSize(new Dimension(250, 18));
    messageLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    messageLabel.setForeground(Color.red);
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setText(" ");
    progressPanel.setPreferredSize(new Dimension(270, 100));
    installHint.setFont(new Font("Dialog", Font.PLAIN, 11));
    installHint.setHorizontalAlignment(SwingConstants.CENTER);
    installHint.setText(Messages.getString("Updater.25") + Messages.getString("Updater.26"));
    websiteButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    websiteButton.setText(Messages.getString("Updater.28"));
    websiteButton.addActionListener(new WebsiteListener(this));
    infoScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    infoScroll.getViewport().setBackground(Color.lightGray);
    infoScroll.setOpaque(false);
    this.getContentPane().add(contentPanel);
    contentPanel.add(bottomPanel, BorderLayout.SOUTH);
    cancelPanel.add(cancelButton);
    contentPanel.add(centerPanel, BorderLayout.CENTER);
    downloadPanel.add(searchButtonPanel);
    searchButtonPanel.add(searchButton);
    downloadPanel.add(statusLabel);
    installPanel.add(installLabel);
    installPanel.add(installButtonPanel);
    installPanel.add(installHint);
    installButtonPanel.add(installButton);
    centerPanel.add(tabs, BorderLayout.CENTER);
    searchPanel.add(northPanel, BorderLayout.NORTH);
    searchPanel.add(downloadPanel, BorderLayout.CENTER);
    bottomPanel.add(cancelPanel, BorderLayout.EAST);
    northPanel.add(infoText, BorderLayout.CENTER);
    descriptionPanel.add(downloadInfoPanel, BorderLayout.CENTER);
    progressPanel.add(laterPanel);
    laterPanel.add(laterButton);
    progressPanel.add(progressWrapper, null);
    progressPanel.add(messageLabel);
    progressWrapper.add(progressBar);
    // The order of these tabs must match PAGE_SEARCH, PAGE_DOWNLOAD and PAGE_INSTALL, or showPage
    // selects the wrong panel.
    tabs.add(searchPanel, "Search");
    tabs.add(downloadTab, "Download");
    tabs.add(installPanel, "Install");
    downloadInfoPanel.add(updateTitle, BorderLayout.NORTH);
    infoScroll.getViewport().add(updateDescription);
    downloadTab.add(progressPanel, BorderLayout.SOUTH);
    downloadTab.add(descriptionPanel, BorderLayout.CENTER);
    bottomPanel.add(websitePanel, BorderLayout.WEST);
    websitePanel.add(websiteButton);
    downloadInfoPanel.add(infoScroll, BorderLayout.CENTER);
    // Progress from session events is displayed as a percentage, so the bar runs from 0 to 100.
    progressBar.setMaximum(100);
  }

  /**
   * Shows every search result's status text, whichever task produced it; the stamp is not checked
   * here.
   */
  @Override
  public void onSearchResult(SessionEvent s){
    showStatus(s.getStatusText());
  }

  /**
   * Download progress and start notifications are ignored by this dialog.
   */
  @Override
  public void onDownloadProgress(SessionEvent s){}
  @Override
  public void onDownloadStarted(SessionEvent s){}

  /**
   * Waits 500 ms through ResultCheckTimer, whose listener then selects an update or installs,
   * depending on which stamp the event carries.
   */
  @Override
  public void scheduleResultCheck(SessionEvent s){
    new ResultCheckTimer(this, s);
  }

  /**
   * Shows the failure text as status without changing pages or flags.
   */
  @Override
  public void onFailure(SessionEvent s){
    showStatus(s.getErrorText());
  }

  /**
   * Acts only on completion of the current download task, and only once a download has started. In
   * that case the event is wrapped in a DelayedRequest.
   */
  @Override
  public void onDownloadComplete(SessionEvent s){
    if(s.isFor(downloadStartTime)){
      if(downloadStartTime > 0){
        new DelayedRequest(this, s);
      }
    }
  }

  @Override
  public void onIdle(SessionEvent s){}
  @Override
  public void onRetry(SessionEvent s){}
  @Override
  public void onStarted(SessionEvent s){}
  @Override
  public void onPaused(SessionEvent s){}

  /**
   * Requests the tab switch and blanks the status line, so text from the previous page does not
   * carry over.
   */
  void showPage(int index){
    new DelayedRequest(this, index);
    showStatus(" ");
  }

  /**
   * Each status update goes through a DelayedRequest rather than setting a label directly here.
   */
  void showStatus(String msg){
    new DelayedRequest(this, msg);
  }

  /**
   * Runs a ConnectTask of connect, index fetch and disconnect under a fresh searchStartTime. A
   * connect failure shows a message and re-enables search; other FTP errors are only printed. Both
   * failure cases return false.
   */
  private boolean startSearch(){
    try{
      // The stamp is set before the task is built, so events from this task match searchStartTime
      // when the result check runs.
      searchStartTime = System.currentTimeMillis();
      ConnectTask task = new ConnectTask(searchStartTime, updateManager);

      task.add(ConnectMessages.connect(updateManager, Messages.getString("Updater.33")));
      task.add(ConnectMessages.fetchIndex(updateManager));
      task.add(ConnectMessages.disconnect(Messages.getString("Updater.34")));
      task.start();

      return true;
    }catch(FtpException e){
      if(e.getCode() == FtpException.CONNECT_FAILED){
        JOptionPane.showMessageDialog(ownerFrame, Messages.getString("Updater.35") + Messages.getString("Updater.36"));
        showStatus(" ");
        searchButton.setEnabled(true);
      }else{
        e.printStackTrace();
      }
      return false;
    }
  }

  /**
   * Called after the index arrives and matches the session's product data against query. With no
   * match, it informs the user and closes through the cancel button. Otherwise it records the
   * file, shows the title and description, and moves to the download page.
   */
  final boolean selectUpdate(){
    UpdateSelector selector = new UpdateSelector(updateManager.getProduct());
    UpdateEntry entry = selector.findMatch(query);

    if(entry == null){
      JOptionPane.showMessageDialog(ownerFrame, Messages.getString("Updater.38"), Messages.getString("Updater.39"), JOptionPane.INFORMATION_MESSAGE);
      // doClick runs CancelListener, so this close also detaches from the session.
      cancelButton.doClick();
      return false;
    }else{
      downloadFileName = entry.file;
      updateTitle.setText(entry.title);
      updateDescription.setText(entry.description);
      updateFound = true;

      showPage(PAGE_DOWNLOAD);
      return true;
    }
  }

  /**
   * Queues connect with the account settings, a fetch of downloadFileName into installDir, and
   * disconnect under a fresh downloadStartTime. FTP errors are printed and return false.
   */
  private boolean startDownload(){
    try{
      downloadStartTime = System.currentTimeMillis();
      ConnectTask task = new ConnectTask(downloadStartTime, updateManager);

      task.add(ConnectMessages.connectWithAccount(updateManager, settings, false, true, Messages.getString("Updater.40")));
      task.add(ConnectMessages.fetchFile(downloadFileName, installDir, false, Messages.getString("Updater.41"), true));
      task.add(ConnectMessages.disconnect(Messages.getString("Updater.42")));
      task.start();

      return true;
    }catch(FtpException e){
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Adds a suffix to the downloaded file. Mac updates become .zip, are opened through UriOpener
   * and start the install-page timeout. Other updates become .exe, and their path is kept before
   * the install page is shown. For example, with installDir "/opt/app/" and file "patch", the .exe
   * branch renames "/opt/app/patch" to "/opt/app/patch.exe". Any exception becomes status text.
   */
  final void installUpdate(){
    try{
      if(FileUtils.nameMatches(downloadFileName, "mac.upd")){
        // This local shadows the field: this.downloadFileName is the fetched name, and the local
        // adds the .zip suffix.
        String downloadFileName = this.downloadFileName + ".zip";
        String downloadPath = installDir + this.downloadFileName;
        String dstPath = installDir + downloadFileName;
        File downloadFile = new File(downloadPath);
        File dstFile = new File(dstPath);

        // An old target is deleted only when the fresh download exists, so renameTo does not meet
        // a stale copy.
        if(downloadFile.exists()){
          if(dstFile.exists()){
            dstFile.delete();
          }
        }
        downloadFile.renameTo(dstFile);
        FileUtils.prepareFile("Updates/install.app");

        // The archive is opened from the application's Updates folder, not from installDir.
        String source = FileUtils.getAppDir() + "/Updates/";
        new UriOpener(ownerFrame).openUri(UriOpener.fileUri(source, downloadFileName));
        timeoutTimer.start();
      }else{
        String downloadFileName = this.downloadFileName + ".exe";
        String downloadPath = installDir + this.downloadFileName;
        String exePath = installDir + downloadFileName;
        File downloadFile = new File(downloadPath);
        File exeFile = new File(exePath);

        if(downloadFile.exists()){
          if(exeFile.exists()){
            exeFile.delete();
          }
        }
        downloadFile.renameTo(exeFile);
        // Kept for onInstallClicked, which executes this path.
        this.exePath = exePath;
        showPage(PAGE_INSTALL);
      }
    }catch(Exception e){
      showStatus(e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Stops the pending install-page timeout and unsubscribes from the session. Each place this
   * class hides the dialog calls it.
   */
  private void detachListener(){
    timeoutTimer.stop();
    updateManager.removeListener(this);
  }

  @Override
  protected void processWindowEvent(WindowEvent e){
    super.processWindowEvent(e);

    // A window-manager close also detaches, since DISPOSE_ON_CLOSE by itself does not unsubscribe
    // from the session.
    if(e.getID() == WindowEvent.WINDOW_CLOSING){
      detachListener();
    }
  }

  /**
   * The button stays disabled until a result check or a connect failure re-enables it, which keeps
   * searches from overlapping.
   */
  void onSearchClicked(ActionEvent e){
    searchButton.setEnabled(false);
    startSearch();
  }

  void onCloseClicked(ActionEvent e){
    this.setVisible(false);
    detachListener();
  }

  /**
   * This button has two roles. After showFinalStatus it closes the dialog; before that it disables
   * itself and starts the download. laterRequested is set in both cases.
   */
  void onLaterClicked(ActionEvent e){
    laterRequested = true;

    if(finished){
      this.setVisible(false);
      detachListener();
    }else{
      laterButton.setEnabled(false);
      startDownload();
    }
  }

  /**
   * On Mac, it opens a resource-named file in installDir through UriOpener; elsewhere it executes
   * the renamed .exe. Either way the JVM exits right after launching. A failure shows an error
   * dialog and leaves the application running.
   */
  void onInstallClicked(ActionEvent e){
    try{
      if(WindowUtils.isMac()){
        String source = installDir;
        new UriOpener(ownerFrame).openUri(UriOpener.fileUri(source, Messages.getString("Updater.48")));
        System.exit(0);
      }else{
        Runtime.getRuntime().exec(new String[]{exePath});
        System.exit(0);
      }
    }catch(Exception ex){
      JOptionPane.showMessageDialog(ownerFrame, Messages.getString("Updater.49") + ex.getMessage(), Messages.getString("Updater.50"), JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace();
    }
  }

  /**
   * After setWebsiteLabel, this closes the dialog and sets dismissed; otherwise it opens the fixed
   * website in a browser.
   */
  void onWebsiteClicked(ActionEvent e){

    if(hasUpdatePage){
      setVisible(false);
      detachListener();
      dismissed = true;
    }else{
      String website = "http://www.vendor.example";
      new UrlLauncher(ownerFrame).launchUrl(website);
    }
  }

  /**
   * Shows an already chosen entry directly on the download page, skipping the search.
   */
  public void showUpdate(UpdateEntry entry){
    downloadFileName = entry.file;
    updateTitle.setText(entry.title);
    updateDescription.setText(entry.description);

    showPage(PAGE_DOWNLOAD);
    setVisible(true);
  }

  public void showSearch(){
    showPage(PAGE_SEARCH);
    setVisible(true);
  }

  /**
   * Turns the later button into a close button labeled with text and hides the progress bar;
   * onLaterClicked checks finished.
   */
  public void showFinalStatus(String text){
    laterButton.setText(text);
    progressBar.setVisible(false);
    finished = true;
  }

  /**
   * Lets the caller tell, once the modal dialog returns, whether the later button was pressed.
   */
  public boolean isLaterRequested(){
    return laterRequested;
  }

  public void setWebsiteLabel(String label){
    websiteButton.setText(label);
    hasUpdatePage = true;
  }

  public boolean isDismissed(){
    return dismissed;
  }

  public boolean isUpdateFound(){
    return updateFound;
  }
}
