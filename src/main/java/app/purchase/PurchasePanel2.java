/*
 * Runs a card purchase once the panel is shown, then records what was bought. Showing the panel
 * pre-authorizes and authorizes the card through the payment gateway. processPurchase then picks
 * one path: write product or activation autofill tags directly, request a new serial number from
 * the server, or update the online account. The server paths run as session tasks tagged with
 * hashId or secondaryHashId. This panel, as session listener, reacts to their step, completion and
 * failure events. Results are reported through PurchaseNotifier as a "Purchase" property change
 * whose new value is "completed" or "failed".
 */
package app.purchase;

import ibizpay.IBizPayException;
import ibizpay.Icharge;
import ibizpay.IchargeSSLServerAuthenticationEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import session.ConnectMessages;
import session.ConnectTask;
import session.DataSource;
import session.FtpException;
import session.Session;
import session.SessionEvent;
import session.SessionListener;
import session.TagList;
import app.AppSettings;
import app.core.AppWindow;
import app.core.LicenseChecker;
import app.settings.AppConstants;
import app.widgets.ScaledLabel;
import config.Checksum;
import config.CreditCardData;
import config.IniFile;
import layout.AlignedFlowLayout;
import app.ftp.AccountCredentials;
import app.ftp.AccountRequest;
import app.ftp.DisplayNameFormatter;
import app.ftp.GroupEntry;

/**
 * Receives session events only while registered, from onOpen until onClose. statusLabel and
 * setStatus come from StatusPanel.
 */
public class PurchasePanel2 extends StatusPanel implements SessionListener {
  /**
   * Owner id of the account-update task; events carrying it go to the update branches of the
   * session handlers.
   */
  private int hashId = hashCode();
  /**
   * Owner id of the serial-number task. It is one more than hashId so events of the two tasks can
   * be told apart; at Integer.MAX_VALUE the sum wraps to Integer.MIN_VALUE and still differs.
   */
  private int secondaryHashId = hashCode() + 1;
  /**
   * Id of the marker step in the account-update task, as returned by addStep; -1 until
   * updateAccount builds the task.
   */
  private long updateTaskId = -1;
  /**
   * Id of the marker step in the serial-number task; -1 until requestSerialFromServer builds the
   * task.
   */
  private long serialTaskId = -1;
  /**
   * When true, authorizeTransaction skips the real authorization, prints the description and
   * returns true, and setupPaymentGateway prints the login.
   */
  private boolean testMode = false;
  private UpgradeCatalogDialog activationContext;
  private ActivationManager orderInfo;
  private AppWindow sessionServices;
  private Session taskQueue;
  private LicenseChecker productOptions;
  private AppSettings accountSettings;
  /**
   * Configured once by setupPaymentGateway, then reused for both pre-authorization and
   * authorization.
   */
  private Icharge paymentGateway = new Icharge();
  /**
   * Set in upper case by generateSerialNumber and read later by fillSerialAutoFill.
   */
  private String serialNumber = null;
  /**
   * Base product code chosen in processPurchase; it forms the first part of the serial autofill
   * seed.
   */
  private String productCode = null;

  private ScaledLabel messageLabel = new ScaledLabel();
  private JPanel contentPanel = new JPanel();
  private JPanel progressPanel = new JPanel();
  private AlignedFlowLayout centeredLayout = new AlignedFlowLayout();
  /**
   * Puts 500 ms between the serial task completing and the serial autofill being written; the
   * context constructor makes it fire only once.
   */
  private javax.swing.Timer statusTimer = new javax.swing.Timer(500, new SerialAutoFillListener(this));

  /**
   * Builds only the layout; context, session and gateway stay null, so the purchase sequence needs
   * the other constructor.
   */
  public PurchasePanel2() {
    try {
      initLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Order matters: taskQueue must be set before setupPaymentGateway reads gateway options and
   * credentials from it. An exception is printed, and any fields not yet assigned stay null.
   */
  public PurchasePanel2(UpgradeCatalogDialog context) {
    try {
      activationContext = context;
      orderInfo = context.getPurchaseState();
      initLayout();
      sessionServices = activationContext.getSession();
      accountSettings = sessionServices.getAppSettings();
      productOptions = sessionServices.getSessionState();
      taskQueue = sessionServices.getSession();
      statusTimer.setRepeats(false);
      setupPaymentGateway();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /* Initialize the Panel's layout and add children panels to their parents.
   */
  private void initLayout() {
    setLayout(centeredLayout);
    // Showing the panel is what starts the purchase, through onComponentShown.
    addComponentListener(new ComponentShownAdapter2(this));

    messageLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
    messageLabel.setForeground(Color.black);
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setText("Processing your order.");

    progressPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    progressPanel.setPreferredSize(new Dimension(400, 30));
    centeredLayout.setAlignment(FlowLayout.CENTER);

    // The inherited status label sits in a bevelled 400 by 30 panel below the bold message.
    progressPanel.add(this.statusLabel);
    contentPanel.add(progressPanel);

    add(messageLabel);
    add(contentPanel);
  }

  /* =========================
   *    SESSION EVENTS
   * =========================
   */

  @Override
  public void onFileEvent(SessionEvent e) {
  }

  /**
   * When the account task finishes, completion is reported at once. When the serial task finishes,
   * only the 500 ms timer starts; completion is reported after fillSerialAutoFill writes the tag.
   */
  @Override
  public void onTaskCompleted(SessionEvent e) {
    if (e.belongsTo(hashId)) {
      new PurchaseNotifier(this, "Purchase", "", "completed");
    }

    if (e.belongsTo(secondaryHashId)) {
      statusTimer.start();
    }
  }

  /**
   * Either task failing shows its message in the status label and explains the problem in a
   * dialog. It still reports "completed", not "failed".
   */
  @Override
  public void onTaskFailed(SessionEvent e) {
    if (e.belongsTo(hashId)) {
      setStatus(e.getMessage());
      JOptionPane.showMessageDialog(activationContext.getParentFrame(),
        "Your software has been updated on this computer, however, \n" +
        "there was a problem connecting online to update your account.  Please \n" +
        "contact Northwind Studio at 800-555-0100 so we can update your account.",
        "Online Activator", JOptionPane.ERROR_MESSAGE);
      new PurchaseNotifier(this, "Purchase", "", "completed");
    }

    if (e.belongsTo(secondaryHashId)) {
      setStatus(e.getMessage());
      JOptionPane.showMessageDialog(activationContext.getParentFrame(),
        "Your software was purchase has been confirmed, however, \n" +
        "there was a problem connecting to Northwind Studio Headquarters for your serial number.  Please \n" +
        "contact Northwind Studio at 800-555-0100 so we can update your account.",
        "Online Activator", JOptionPane.ERROR_MESSAGE);
      new PurchaseNotifier(this, "Purchase", "", "completed");
    }
  }

  /**
   * Every step event, including those of unrelated tasks, updates the status text. Each task's
   * marker step is where this panel does its local work; continueTask is called afterwards so the
   * task goes on with its remaining steps.
   */
  @Override
  public void onStepCompleted(SessionEvent e) {
    setStatus("One moment.   " + e.getStepName());

    // Settings are applied to the data source before the disconnect step that follows the marker.
    if (e.belongsTo(hashId) && e.isStep(updateTaskId)) {
      applyProductSettings();
      taskQueue.continueTask();
    }

    if (e.belongsTo(secondaryHashId) && e.isStep(serialTaskId)) {
      // Adds rename and message steps to the running task before continuing it, so they run next.
      generateSerialNumber();
      taskQueue.continueTask();
    }
  }

  @Override
  public void onBytesTransferred(SessionEvent e) {
  }

  @Override
  public void onTransportStatus(SessionEvent e) {
  }

  @Override
  public void onSessionChanged(SessionEvent e) {
  }

  @Override
  public void onTaskPaused(SessionEvent e) {
  }

  @Override
  public void onPhaseAdvanced(SessionEvent e) {
  }

  @Override
  public void onMessageQueued(SessionEvent e) {
  }

  /**
   * Merchant login and password are each joined from a prefix in the gateway options and a suffix
   * in the account credentials. The listener is added here, so certificate prompts reach
   * confirmServerCertificate.
   */
  private void setupPaymentGateway() {
    DisplayNameFormatter options = taskQueue.getGatewayOptions();
    AccountCredentials credentials = taskQueue.getCredentials();
    String login = options.getLoginPrefix() + credentials.getLoginSuffix();
    String key = options.getPasswordPrefix() + credentials.getPasswordSuffix();
    paymentGateway.setMerchantLogin(login);
    paymentGateway.setMerchantPassword(key);
    if (testMode) {
      System.out.println("Lgn:" + options.getLoginPrefix() + credentials.getLoginSuffix());
      System.out.println("Pwd: ********");
    }
    paymentGateway.setGateway(1);
    paymentGateway.setGatewayURL(options.getGatewayUrl());
    paymentGateway.addIchargeEventListener(new GatewayEventListener(this));
  }

  /**
   * Prompts only when the gateway has not already accepted the certificate, and writes the answer
   * back to the event's accept flag. OK counts as acceptance because OK_OPTION and YES_OPTION
   * share the value 0; Cancel or closing the dialog leaves it rejected.
   */
  void confirmServerCertificate(IchargeSSLServerAuthenticationEvent sslse) {
    if (!sslse.accept) {
      sslse.accept = JOptionPane.showConfirmDialog(this, sslse.status + "\n\n" +
                                                   sslse.certIssuer + "\n" + sslse.certSubject + "\n\n" +
                                                   "Do you accept it?", "Security information",
                                                   JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION;
    }
  }

  /**
   * Joins the order's serial number, a hyphen and the current time in milliseconds as upper-case
   * hex; serial "AB12" at 255 ms gives "AB12-FF".
   */
  private String generateInvoiceNumber() {
    String unixEpoch;
    unixEpoch = Long.toHexString(System.currentTimeMillis()).toUpperCase();
    return orderInfo.getSerialNumber() + "-" + unixEpoch;
  }

  /**
   * Finds the first tag named 3dsn.<hex>.tag, increments its number and queues a rename to the new
   * name plus a message step. With no such tag the task is cancelled. The five characters after
   * the prefix must be hex digits, or parsing throws.
   */
  private void generateSerialNumber() {
    String tagName = null;
    TagList serialList = taskQueue.getTags();
    for (int i = 0; i < serialList.size() && tagName == null; i++) {
      String thisTagName = serialList.getTag(i).getName();
      if (thisTagName.startsWith("3dsn.") && thisTagName.endsWith(".tag")) {
        tagName = thisTagName;
      }
    }
    if (tagName == null) {
      taskQueue.cancelTask();
      return;
    }
    // For "3dsn.0001f.tag": 0x1f + 1 = 0x20, so the new tag is "3dsn.20.tag" and the serial is
    // "20", with leading zeros dropped.
    serialNumber = Long.toString(Long.parseLong(tagName.substring(5, 10), 16) + 1, 16);
    String newTagName = "3dsn." + serialNumber + ".tag";
    // The tag name keeps lower-case hex, while the stored serial is upper case.
    serialNumber = serialNumber.toUpperCase();
    taskQueue.getCurrentTask().addStep(ConnectMessages.renameFile(tagName, newTagName, true, "Requesting a new Serial Number......"));
    taskQueue.getCurrentTask().addStep(ConnectMessages.message("Acquired Serial Number: " + serialNumber));
  }

  /**
   * Builds the serial task under secondaryHashId: connect, log in, open the resource account, then
   * a marker step whose id goes to serialTaskId. The steps added by generateSerialNumber run after
   * that marker.
   */
  private void requestSerialFromServer() {

    try {
      AccountRequest rs = new AccountRequest("00000.pywareresources", "guest");
      ConnectTask task = new ConnectTask(secondaryHashId, taskQueue);
      task.addStep(ConnectMessages.connect(taskQueue, "Connecting to a Brightware server...", false));
      task.addStep(ConnectMessages.login(taskQueue));
      task.addStep(ConnectMessages.openAccount(taskQueue, rs, false, true, "Accessing Brightware Resources..."));
      serialTaskId = task.addStep(ConnectMessages.step("Requesting a new Serial Number..."));
      task.execute();
    } catch (FtpException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs from the status timer after the serial task completes, so productCode and serialNumber
   * are both set. The seed is productCode-serialNumber followed by the app's serial seed, e.g.
   * "3DJH-20" then that seed. SNKey2 chains on SNKey1, and each key is stored without its first
   * character.
   */
  final void fillSerialAutoFill() {
    // Setup the autofill tag using the serial number information
    productOptions.putLicensing("Name", activationContext.getCreditCardData().getFullName());
    orderInfo.setSerialNumber(serialNumber);
    IniFile autofillTag = new IniFile(activationContext.getSession().getAppPaths().getPath("autoFill.SN.tag"));
    String seed = productCode + '-' + serialNumber + AppConstants.getSerialSeed();
    String snKey1 = Checksum.combine(Checksum.hash(seed), Checksum.checksum(seed));
    String snKey2 = Checksum.combine(Checksum.checksum(seed), Checksum.checksum(snKey1));
    autofillTag.setString("AUTOFILL", "ProdCode", productCode);
    autofillTag.setString("AUTOFILL", "SN", serialNumber);
    autofillTag.setString("AUTOFILL", "SNKey1", snKey1.substring(1));
    autofillTag.setString("AUTOFILL", "SNKey2", snKey2.substring(1));
    autofillTag.save();
    new PurchaseNotifier(this, "Purchase", "", "completed");
  }

  /**
   * Sends only expiry month, year and card number. A gateway exception is shown to the user and
   * becomes false, which onComponentShown reports as a failed purchase.
   */
  private boolean preAuthorize() {
    try {
      CreditCardData cc = activationContext.getCreditCardData();
      paymentGateway.setCardExpMonth(cc.getExpMonth());
      paymentGateway.setCardExpYear(cc.getExpYear());
      paymentGateway.setCardNumber(cc.getCardNumber());
      paymentGateway.preAuthorize();
      return true;
    } catch (IBizPayException ibpe) {
      JOptionPane.showMessageDialog(this, "The pre-authorization check failed.  \n" +
                                    "Reason: " + ibpe.getMessage() + "\n\n" +
                                    "Please check your card number and expiration date.");
    }
    return false;
  }

  /**
   * The first line names the order's serial number; the ordered items follow one per line, as
   * written by appendItems.
   */
  private String buildTransactionDescription() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Online 3D Catalog Purchase (SN:");
    buffer.append(orderInfo.getSerialNumber());
    buffer.append(")");
    buffer.append("\n");
    orderInfo.appendItems(buffer, "\n");
    return buffer.toString();
  }

  /**
   * Loads customer address, invoice number, amount for the card's price code, and description into
   * the gateway, then authorizes. An exception shows its message and returns false. In test mode
   * the approval is not checked and true is returned. Otherwise a declined transaction shows a
   * notice and returns false.
   */
  private boolean authorizeTransaction() {
    try {
      CreditCardData cc = activationContext.getCreditCardData();
      // Customer Address Info
      paymentGateway.setCustomerAddress(cc.getAddress());
      paymentGateway.setCustomerCity(cc.getCity());
      paymentGateway.setCustomerCountry(cc.getCountry());
      paymentGateway.setCustomerFirstName(cc.getFirstName());
      paymentGateway.setCustomerLastName(cc.getLastName());
      paymentGateway.setCustomerPhone(cc.getPhone());
      paymentGateway.setCustomerState(cc.getState());
      paymentGateway.setCustomerZip(cc.getZip());

      // Transaction Information
      paymentGateway.setInvoiceNumber(generateInvoiceNumber());
      paymentGateway.setTransactionAmount(activationContext.getPurchaseState().getAmount(cc.getPriceCode()));
      paymentGateway.setTransactionDesc(buildTransactionDescription());
      paymentGateway.setTransactionType(0);

      if (!this.testMode) {
        paymentGateway.authorize();
      } else {
        System.out.println(buildTransactionDescription());
      }

      String results = "Approval Code: " + paymentGateway.getResponseApprovalCode() + "\r\n";
      results = results + "Response AVS: " + paymentGateway.getResponseAVS() + "\r\n";
      results = results + "Response Code: " + paymentGateway.getResponseCode() + "\r\n";
      results = results + "Response CVV2: " + paymentGateway.getResponseCVV2() + "\r\n";
      results = results + "Invoice Number: " + paymentGateway.getResponseInvoiceNumber() + "\r\n";
      results = results + "Transaction ID: " + paymentGateway.getResponseTransactionId() + "\r\n";
      results = results + "Response Text: " + paymentGateway.getResponseText() + "\r\n\r\n";
      results = results + "Transaction " + (paymentGateway.isTransactionApproved() ? "Approved." : "Declined.");
    } catch (IBizPayException ibpe) {
      JOptionPane.showMessageDialog(this, "ERROR: " + ibpe.getMessage());
      return false;
    }
    if (testMode) {
      return true;
    }
    if (!paymentGateway.isTransactionApproved()) {
      JOptionPane.showMessageDialog(this, "Your Credit Card verification was not successful.", "Credit Card Validation", JOptionPane.INFORMATION_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * A product change copies the current serial prefix. An account change sets the home account
   * unless the professional flag is present. For 3DJPRO, object and system counts are raised to at
   * least 40 and 3, never lowered: 25 objects become 40, and 60 stay 60. A group order both sets
   * the group and adds it to the group list.
   */
  private void applyProductSettings() {
    DataSource source = taskQueue.getDataSource();
    if (orderInfo.hasProductChange()) {
      source.setProductCode(productOptions.getSerialPrefix());
    }

    if (orderInfo.hasAccountChange() && !productOptions.hasProductFlag(LicenseChecker.productProfessional)) {
      source.setAccount(accountSettings.getHomeAccount());
    }

    if (productOptions.getSerialPrefix().equalsIgnoreCase("3DJPRO")) {
      source.setObjectCount(Math.max(source.getObjectCount(), 40));
      source.setSystemCount(Math.max(source.getSystemCount(), 3));
    }

    if (orderInfo.hasGroup()) {
      source.setGroup(orderInfo.getGroupType(), activationContext.getGroupName(),
               activationContext.getGroupId(), activationContext.getGroupSize());
      source.getGroups().addEntry(GroupEntry.create(activationContext.getGroupName(),
                                     activationContext.getGroupId()));
    }
  }

  /**
   * Account task under hashId: connect, log in, open the home account, sync it, a marker step
   * saved in updateTaskId, then disconnect. onStepCompleted applies the settings at the marker,
   * and onTaskCompleted reports completion.
   */
  private void updateAccount() {
    try {
      AccountRequest rs = new AccountRequest(accountSettings.getHomeAccount(), "home");
      ConnectTask task = new ConnectTask(hashId, taskQueue);
      task.addStep(ConnectMessages.connect(taskQueue, "Connecting to a Brightware server...", false));
      task.addStep(ConnectMessages.login(taskQueue));
      task.addStep(ConnectMessages.openAccount(taskQueue, rs, false, false, "Opening account: " + rs.getName()));
      task.addStep(ConnectMessages.syncAccount(taskQueue));
      updateTaskId = task.addStep(ConnectMessages.step("Updating your account settings..."));
      task.addStep(ConnectMessages.disconnect(taskQueue));
      task.execute();
    } catch (FtpException e) {
      e.printStackTrace();
    }
  }

  /**
   * Activation path: writes the license key's activation code and the buyer's name to the
   * activation autofill tag, clears SkipActivator, and reports completion at once with no server
   * task.
   */
  private void autoFillActivation() {
    LicenseKey key = orderInfo.getLicenseKey();
    IniFile autofillTag
      = new IniFile(activationContext.getSession().getAppPaths().getPath("autoFill.ActCode.tag"));
    autofillTag.setString("AUTOFILL", "ActCode", key.getActivationCode());
    autofillTag.setString("AUTOFILL", "Name", activationContext.getCreditCardData().getFullName());
    autofillTag.save();
    accountSettings.setSetupBool("SkipActivator", false);
    new PurchaseNotifier(this, "Purchase", "", "completed");
  }

  /**
   * Update path: writes the serial autofill tag from the installed product, with keys derived as
   * in fillSerialAutoFill. It then collects plug-in codes from two sources: purchased codes
   * starting with PLG, then codes mapped from the installed product's plug-in names. Completion is
   * reported at once.
   */
  private void autoFillProducts(String arrProducts[]) {
    InstalledProduct installedProduct = orderInfo.getInstalledProduct();

    // Create an ini file to record Products settings
    IniFile autofillTag
      = new IniFile(activationContext.getSession().getAppPaths().getPath("autoFill.SN.tag"));
    String seed = installedProduct.productPrefix + '-' + installedProduct.serialNumber;
    seed += AppConstants.getSerialSeed();
    String snKey1 = Checksum.combine(Checksum.hash(seed), Checksum.checksum(seed));
    String snKey2 = Checksum.combine(Checksum.checksum(seed), Checksum.checksum(snKey1));
    autofillTag.setString("AUTOFILL", "ProdCode", installedProduct.productPrefix);
    autofillTag.setString("AUTOFILL", "SN", installedProduct.serialNumber);
    autofillTag.setString("AUTOFILL", "SNKey1", snKey1.substring(1));
    autofillTag.setString("AUTOFILL", "SNKey2", snKey2.substring(1));
    orderInfo.setSerialNumber(installedProduct.serialNumber);
    autofillTag.save();

    Vector plugins = new Vector();
    for (int i = 0; i < arrProducts.length; i++) {
      // Note: This only for plain vanilla plugins.  Others must be handled via a section below
      if (arrProducts[i].startsWith("PLG")) {
        plugins.add(arrProducts[i]);
      }
    }

    for (int i = 0; i < installedProduct.plugIns.length; i++) {
      if (installedProduct.plugIns[i].equalsIgnoreCase("Floor Covers"))
        plugins.add("PLGF");
      else if (installedProduct.plugIns[i].equalsIgnoreCase("Lentine Spiral Drawing Tool"))
        plugins.add("PLGL");
      else if (installedProduct.plugIns[i].equalsIgnoreCase("Traditional Tool Set"))
        plugins.add("PLGT");
      else if (installedProduct.plugIns[i].equalsIgnoreCase("Personalized Drill Books"))
        plugins.add("PLGD");
    }

    // Create an autofill tag to activate any plugins available by purchasing the products.
    IniFile plugIniFile = new IniFile(activationContext.getSession().getAppPaths().getPath("autoFill.PLUGINS.tag"));
    // The plug-in tag is saved only when the list has entries.
    if (plugins.size() > 0) {
      String pluginNames[] = new String[plugins.size()];
      plugins.copyInto(pluginNames);
      plugIniFile.setStrings("AUTOFILL", "PlugIns", pluginNames);
      plugIniFile.save();
    }

    accountSettings.setSetupBool("SkipActivator", false);
    new PurchaseNotifier(this, "Purchase", "", "completed");
  }

  /**
   * Only one path runs, checked in this order: update info, then license key, then the
   * product-code scan. Codes are matched case-insensitively; the last base product code seen wins,
   * so ["3DJH", "3DJPRO"] leaves 3DJPRO.
   */
  private void processPurchase() {
    if (activationContext.getCreditCardData().getEmail().length() > 0) {
      accountSettings.setRegistrationString("EMail", activationContext.getCreditCardData().getEmail());
    }
    productOptions.resetRestrictions();
    String arrProducts[] = activationContext.getPurchaseState().getProductCodes();
    boolean downloadAccount = false;

    if (orderInfo.getUpdateInfo() != null) {
      autoFillProducts(arrProducts);
      return;
    }

    if (orderInfo.getLicenseKey() != null) {
      autoFillActivation();
      return;
    }

    // productCode stays null unless a base product code is in the order.
    productCode = null;
    for (int i = 0; i < arrProducts.length; i++) {
      String prod = arrProducts[i];
      if (prod.equalsIgnoreCase("3DJH")) {
        productCode = prod;
      }
      if (prod.equalsIgnoreCase("3DJIA")) {
        productCode = prod;
      }
      if (prod.equalsIgnoreCase("3DJPRO")) {
        productCode = prod;
      }
      // Upgrade codes set the serial prefix that applyProductSettings later copies to the data
      // source, and they require the account update.
      if (prod.equalsIgnoreCase("3DJH:3DJIA")) {
        productOptions.setSerialPrefix("3DJIA");
        downloadAccount = true;
      }
      if (prod.equalsIgnoreCase("3DJH:3DJPRO")) {
        productOptions.setSerialPrefix("3DJPRO");
        downloadAccount = true;
      }
      if (prod.equalsIgnoreCase("3DJIA:3DJPRO")) {
        productOptions.setSerialPrefix("3DJPRO");
        downloadAccount = true;
      }
      // Plug-ins are activated in the local settings during the scan, before any server task runs.
      if (prod.equalsIgnoreCase("PLGF")) {
        accountSettings.activatePlugIn("Floor Covers");
        downloadAccount = true;
      }
      if (prod.equalsIgnoreCase("PLGT")) {
        accountSettings.activatePlugIn("Traditional Tool Set");
        downloadAccount = true;
      }
      if (prod.equalsIgnoreCase("PLGL")) {
        accountSettings.activatePlugIn("Lentine Spiral Drawing Tool");
        downloadAccount = true;
      }
      if (prod.equalsIgnoreCase("PLGD")) {
        accountSettings.activatePlugIn("Personalized Drill Books");
        downloadAccount = true;
      }
      if (prod.equalsIgnoreCase("PPT:GRP")) {
        downloadAccount = true;
      }
      if (prod.equalsIgnoreCase("MPAD")) {
        downloadAccount = true;
      }

    }
    // A base product takes precedence. With ["3DJH", "PLGF"], Floor Covers is activated, a serial
    // is requested, and updateAccount is not called.
    if (productCode != null) {
      requestSerialFromServer();
    } else if (downloadAccount) {
      updateAccount();
    }
  }

  /**
   * Each showing runs pre-authorization, authorization and processing in that order, and stops
   * with a "failed" report at the first check that fails.
   */
  void onComponentShown(ComponentEvent e) {
    if (!preAuthorize()) {
      new PurchaseNotifier(this, "Purchase", "", "failed");
    } else if (!authorizeTransaction()) {
      new PurchaseNotifier(this, "Purchase", "", "failed");
    } else {
      processPurchase();
    }
  }

  /**
   * Returns the invoice number held by the gateway; authorizeTransaction sets it, so the value
   * only reflects this order after that has run.
   */
  String getInvoiceNumber() {
    return paymentGateway.getInvoiceNumber();
  }

  /**
   * Gives package helpers such as PurchaseNotifierAction access to the protected
   * firePropertyChange. An old value of "" differs from "completed" or "failed", so listeners are
   * always notified.
   */
  void firePurchaseChange(String propertyName, Object oldValue, Object newValue) {
    firePropertyChange(propertyName, oldValue, newValue);
  }

  @Override
  public void onOpen() {
    super.onOpen();
    // Session events reach this panel only while it is registered, until onClose removes it.
    taskQueue.addSessionListener(this);
  }

  @Override
  public void onClose() {
    taskQueue.removeSessionListener(this);
    super.onClose();
  }

}
