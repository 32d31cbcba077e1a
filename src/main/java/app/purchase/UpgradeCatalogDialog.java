/*
 * Runs a card-based purchase wizard over a session: a static launcher builds the dialog, shows a
 * starting card and waits until it is hidden. Opening the window registers the dialog as a session
 * listener, starts the blinker and, 100 ms later, calls connect(), which refreshes at once or runs
 * a connect task whose connected event schedules refresh(). Each panel's property changes reach a
 * small listener that calls one on... handler here, and the handler picks the next card through
 * showPanel, which records names in history for goBack. Session busy and notice messages are
 * copied to every panel in steps.
 */
package app.purchase;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

import session.ConnectMessages;
import session.ConnectTask;
import session.FtpException;
import session.Session;
import session.SessionEvent;
import session.SessionListener;
import app.core.AppWindow;
import config.CreditCardData;
import config.InputPanel;
import config.WindowUtils;

public class UpgradeCatalogDialog extends JDialog implements SessionListener {
	/**
	 * Returns a fixed tag string; nothing in this class reads it.
	 */
	public static String getVersion() {
		return "Catalog.08";
	}

	/**
	 * Tags the connect task in connect(), so onSessionConnected can tell its own connected events
	 * apart from other listeners' through e.isFrom(dialogId).
	 */
	private int dialogId = hashCode();
	private Frame parentFrame;
	private AppWindow session;
	private ActivationManager purchaseState;
	private Session orderManager;
	/**
	 * Built during field initialization, before steps exists; this is harmless because the blinker
	 * reads steps only when its timer fires, and startup starts it after the constructor has
	 * filled the array.
	 */
	private ColorBlinker blinker = new ColorBlinker(this);
	/**
	 * Card names in the order shown; showPanel pushes and goBack pops.
	 */
	private Vector history = new Vector();

	/**
	 * All ten wizard panels, not the cover card; the broadcast, refresh, open and close loops each
	 * walk every entry.
	 */
	StatusPanel[] steps;

	private JPanel cardPanel = new JPanel();
	private CardLayout cardLayout = new CardLayout();
	private PurchasePanel newPurchasePanel;
	private UpgradeTypePanel upgradeTypePanel;
	private PurchasePanel upgradePanel;
	private CreditCardPanel creditCardPanel;
	private ShippingInfoPanel shipAddressPanel;
	private VerifyPanel verifyPanel;
	private PurchasePanel2 processOrderPanel;
	private ReceiptPanel2 receiptPanel;
	private ReactivatePanel reactivatePanel;
	private PptGroupNamePanel pptGroupNamePanel;
	private JPanel coverPanel = new JPanel();
	/**
	 * Both timers become one-shot in the constructor, so each start() yields a single delayed call
	 * on the event dispatch thread.
	 */
	private Timer refreshTimer = new Timer(500, new RefreshTimerListener(this));
	private Timer connectTimer = new Timer(100, new ConnectTimerListener(this));

	/**
	 * Makes a bare non-modal dialog owned by a new Frame; it skips initComponents and the session
	 * setup that the other constructor does.
	 */
	public UpgradeCatalogDialog() {
		super(new Frame(), "Catalog", false);
	}

	public UpgradeCatalogDialog(Frame parent, AppWindow sess) {
		// Modal, so setVisible(true) in the launchers blocks the caller until the dialog is hidden
		// or disposed.
		super(parent, "Upgrade & Plug-In Catalog", true);
		try {
			this.parentFrame = parent;
			this.session = sess;
			this.orderManager = sess.getSession();
			purchaseState = new ActivationManager(this);
			// Without this the refresh and connect timers would repeat every 500 ms and 100 ms.
			refreshTimer.setRepeats(false);
			connectTimer.setRepeats(false);

			// close operation
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			// build the layout
			initComponents();

			// make an array
			steps = new StatusPanel[10];
			// Filled after initComponents, because that method creates the panels these slots
			// point to.
			steps[0] = newPurchasePanel;
			steps[1] = upgradeTypePanel;
			steps[2] = upgradePanel;
			steps[3] = creditCardPanel;
			steps[4] = shipAddressPanel;
			steps[5] = verifyPanel;
			steps[6] = processOrderPanel;
			steps[7] = receiptPanel;
			steps[8] = reactivatePanel;
			steps[9] = pptGroupNamePanel;

			WindowUtils.attach(parentFrame, this);

			cardPanel.setBackground(sess.getDisplayHelper().getBackgroundColor());

		} catch (Exception ex) {
			// Any failure is only printed, so the caller still receives a dialog that may be
			// partly built.
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		// sizing
		Dimension dialogSize = new Dimension(650, 500);
		setSize(dialogSize);

		// layout the card panel area
		cardPanel.setLayout(cardLayout);

		// instantiate the steps
		newPurchasePanel = new PurchasePanel(this);
		// newPurchasePanel and upgradePanel share the PurchasePanel class but get different
		// listeners below.
		upgradeTypePanel = new UpgradeTypePanel(this);
		upgradePanel = new PurchasePanel(this);
		creditCardPanel = new CreditCardPanel(this);
		shipAddressPanel = new ShippingInfoPanel(this);
		verifyPanel = new VerifyPanel(this);
		processOrderPanel = new PurchasePanel2(this);
		receiptPanel = new ReceiptPanel2(this);
		reactivatePanel = new ReactivatePanel(this);
		pptGroupNamePanel = new PptGroupNamePanel(this);

		// event listeners
		newPurchasePanel.addPropertyChangeListener(new PurchaseListener(this));
		// Each panel's listener calls the handler for the step after it; for example
		// creditCardPanel's changes go to onShipStep, which shows shipAddressPanel or verifyPanel.
		upgradeTypePanel.addPropertyChangeListener(new UserChoiceListener(this));
		upgradePanel.addPropertyChangeListener(new PurchaseRouteListener(this));
		reactivatePanel.addPropertyChangeListener(new ReactivationListener(this));
		creditCardPanel.addPropertyChangeListener(new ShipAddressStepListener(this));
		shipAddressPanel.addPropertyChangeListener(new VerifyStepListener(this));
		processOrderPanel.addPropertyChangeListener(new PurchaseResultListener(this));
		pptGroupNamePanel.addPropertyChangeListener(new CreditCardStepListener(this));
		receiptPanel.addPropertyChangeListener(new IgnoredChangeListener(this));
		verifyPanel.addPropertyChangeListener(new ProcessOrderStepListener(this));

		// cover panel
		coverPanel.setOpaque(false);

		// add the card panel to the dialog's content pane
		getContentPane().add(cardPanel);
		// CardLayout shows the first card added, so this transparent cover stays visible until
		// showPanel picks a step.
		cardPanel.add(coverPanel, "cover");
		cardPanel.add(newPurchasePanel, "newPurchasePanel");
		cardPanel.add(upgradeTypePanel, "upgradeTypePanel");
		cardPanel.add(upgradePanel, "upgradePanel");
		cardPanel.add(creditCardPanel, "creditCardPanel");
		cardPanel.add(shipAddressPanel, "shipAddressPanel");
		cardPanel.add(verifyPanel, "verifyPanel");
		cardPanel.add(processOrderPanel, "processOrderPanel");
		cardPanel.add(receiptPanel, "receiptPanel");
		cardPanel.add(reactivatePanel, "reactivatePanel");
		cardPanel.add(pptGroupNamePanel, "pptGroupNamePanel");

		// window listener
		addWindowListener(new DialogWindowListener(this));
	}

	@Override
	public void onSessionOpened(SessionEvent e) {
	}

	@Override
	public void onSessionConnected(SessionEvent e) {
		// refresh the display if the event belongs to this dialog
		if (e.isFrom(dialogId)) {
			// Refreshes 500 ms later rather than at once, on the event dispatch thread.
			refreshTimer.start();
		}
		// Runs for every connected event, not only this dialog's, and clears the status text on
		// all panels.
		broadcastStatus((String) null);
	}

	@Override
	public void onSessionNotice(SessionEvent e) {
		// Session notices go to each panel's error text; a null notice becomes an empty string in
		// broadcastHint.
		broadcastHint(e.getNotice());
	}

	@Override
	public void onSessionBusy(SessionEvent e) {
		// Appends the session's status text, e.g. "One moment.   " followed by that text.
		broadcastStatus("One moment.   " + e.getStatusText());
	}

	@Override
	public void onSessionClosed(SessionEvent e) {
	}

	@Override
	public void onSessionError(SessionEvent e) {
	}

	@Override
	public void onSessionStarted(SessionEvent e) {
	}

	@Override
	public void onSessionRetry(SessionEvent e) {
	}

	@Override
	public void onSessionTimeout(SessionEvent e) {
	}

	@Override
	public void onSessionChanged(SessionEvent e) {
	}

	/** close the dialog box */
	private void closeDialog() {
		// shutdown ignores its event argument, so passing null is enough here.
		shutdown((WindowEvent) null);
		setVisible(false);
	}

	/**
	 * Runs on windowClosing and through closeDialog; it detaches from the session before closing
	 * it so that no further events reach the panels.
	 */
	void shutdown(WindowEvent e) {
		// tell the panels
		for (int i = 0; i < steps.length; i++)
			steps[i].onClose();

		// remove the event listener
		orderManager.removeListener(this);
		orderManager.close();

		// stop changing the color
		blinker.stopBlinking();
	}

	/**
	 * Runs on windowOpened; the listener is added before connectTimer starts, so the connected
	 * event from the task in connect() can reach onSessionConnected.
	 */
	void startup(WindowEvent e) {
		// add the event listener to this session
		orderManager.addListener(this);

		// start changing the color
		blinker.startBlinking();

		// tell all panels
		for (int i = 0; i < steps.length; i++)
			steps[i].onOpen();

		// attempt to connect
		connectTimer.start();
	}

	/** show the requested panel */
	private void showPanel(String panelName) {
		// Every call pushes, even for the current card, so history grows on each step forward.
		history.add(panelName);
		cardLayout.show(cardPanel, panelName);
	}

	/**
	 * Example: history [a, b, c] drops c, reads b, drops b, then showPanel(b) pushes it back,
	 * leaving [a, b] with b shown.
	 */
	private void goBack() {
		// nothing to go back to if only the current panel is in the history
		if (history.size() < 2)
			return;

		// remove current panel from the history
		history.remove(history.size() - 1);

		// go to last panel in history
		String panelName = (String) history.lastElement();

		// remove last panel from the history
		history.remove(history.size() - 1);

		// go to the last panel
		showPanel(panelName);
	}

	/** tell all the panels the latest activity of the dialog */
	private void broadcastStatus(String message) {
		// Null becomes empty so the labels are cleared rather than given null.
		if (message == null)
			message = "";

		// send
		for (int i = 0; i < steps.length; i++) {
			steps[i].setStatus(message);
		}
	}

	/** show an error text on all the panels */
	private void broadcastHint(String message) {
		if (message == null)
			message = "";

		// send
		for (int i = 0; i < steps.length; i++) {
			steps[i].setErrorText(message);
		}
	}

	/** send the result from the purchase to all the panels */
	final void refresh() {
		// hand the current order to the purchase state
		purchaseState.setOrder(orderManager.getOrder());

		// refresh the panels
		for (int i = 0; i < steps.length; i++) {
			// Runs after setOrder, so each panel reads the state of the order just fetched.
			steps[i].refresh();
		}
		repaint();
	}

	/** refresh if an order is loaded, otherwise connect to the server to fetch one */
	final void connect() {
		// With an order already loaded no server round trip is made; otherwise the task's
		// connected event later triggers refresh through refreshTimer.
		if (orderManager.getOrder() != null) {
			// refresh the display
			refresh();
		} else {
			// go grab our session
			try {
				// The task carries dialogId so the connected event it produces passes the isFrom
				// check.
				ConnectTask getter = new ConnectTask(dialogId, orderManager);
				getter.addMessages(ConnectMessages.startMessages(orderManager,
						"Connecting to a Corvane server...", false));
				getter.addMessages(ConnectMessages.login(orderManager));
				getter.addMessages(ConnectMessages.openAccount(orderManager, orderManager.getAccountKey(), true, false, ""));
				// Messages run in the order added: start, login, open the account by its key, then
				// finish.
				getter.addMessages(ConnectMessages.finishMessages(orderManager));
				getter.execute();
			} catch (FtpException ex) {
				// A FtpException while building or running the task shows a busy message and
				// closes the dialog.
				JOptionPane.showMessageDialog(parentFrame, "Currently busy.... Try again in a " + "few minutes.");
				closeDialog();
			}
		}
	}

	void onPurchaseChange(PropertyChangeEvent e) {
		// Only the Purchase property is acted on; a group order first asks for the group name,
		// whose continue button then shows the credit card panel.
		if (e.getPropertyName().equalsIgnoreCase("Purchase")) {
			if (purchaseState.isGroupOrder())
				showPanel("pptGroupNamePanel");
			else
				showPanel("creditCardPanel");
		}
	}

	void onUserChoice(PropertyChangeEvent e) {
		if (e.getPropertyName().equalsIgnoreCase("UserChoice")) {
			showPanel("upgradePanel");
		}
	}

	/**
	 * Same routing as onPurchaseChange, for changes from upgradePanel.
	 */
	void onPurchaseRoute(PropertyChangeEvent e) {
		if (e.getPropertyName().equalsIgnoreCase("Purchase")) {
			if (purchaseState.isGroupOrder())
				showPanel("pptGroupNamePanel");
			else
				showPanel("creditCardPanel");
		}
	}

	void onShipStep(PropertyChangeEvent e) {
		// The new value must be a String naming the pressed button; back returns to the previous
		// card.
		if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
			String btn = (String) e.getNewValue();

			if (btn.equalsIgnoreCase("btnBack"))
				goBack();
			if (btn.equalsIgnoreCase("btnContinue")) {
				// Example: when needsShipping() is false, continue jumps straight from the credit
				// card step to verifyPanel.
				if (purchaseState.needsShipping())
					showPanel("shipAddressPanel");
				else
					showPanel("verifyPanel");
			}
		}
	}

	void onVerifyStep(PropertyChangeEvent e) {
		if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
			String btn = (String) e.getNewValue();

			if (btn.equalsIgnoreCase("btnBack"))
				goBack();
			if (btn.equalsIgnoreCase("btnContinue")) {
				showPanel("verifyPanel");
			}
		}
	}

	void onProcessOrderStep(PropertyChangeEvent e) {
		if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
			String btn = (String) e.getNewValue();

			if (btn.equalsIgnoreCase("btnBack"))
				goBack();
			if (btn.equalsIgnoreCase("btnContinue")) {
				showPanel("processOrderPanel");
			}
		}
	}

	void onCreditCardStep(PropertyChangeEvent e) {
		if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
			String btn = (String) e.getNewValue();

			if (btn.equalsIgnoreCase("btnBack"))
				goBack();
			if (btn.equalsIgnoreCase("btnContinue")) {
				showPanel("creditCardPanel");
			}
		}
	}

	void onReceiptStep(PropertyChangeEvent e) {
		// Here the Purchase value is a result string: failed returns to the previous card and
		// completed shows the receipt.
		if (e.getPropertyName().equalsIgnoreCase("Purchase")) {
			String btn = (String) e.getNewValue();

			if (btn.equalsIgnoreCase("failed")) {
				goBack();
			}
			if (btn.equalsIgnoreCase("completed")) {
				showPanel("receiptPanel");
			}
		}
	}

	void onIgnored(PropertyChangeEvent e) {

	}

	void onReactivation(PropertyChangeEvent e) {
		if (e.getPropertyName().equalsIgnoreCase("Reactivation")) {
			String ondemand = (String) e.getNewValue();

			// Only completed closes the dialog; any other value leaves it open.
			if (ondemand.equalsIgnoreCase("completed")) {
				closeDialog();
			}
		}
	}

	/** accessors */
	public AppWindow getSession() {
		return session;
	}

	Frame getParentFrame() {
		return parentFrame;
	}

	ActivationManager getPurchaseState() {
		return purchaseState;
	}

	CreditCardData getCreditCardData() {
		// Reads from the panel each time, so the result reflects what the user has entered so far.
		return creditCardPanel.getPaymentForm();
	}

	InputPanel getShipAddress() {
		return shipAddressPanel.getInputPanel();
	}

	String getOrderStatus() {
		// Returns the invoice number held by the order processing panel.
		return processOrderPanel.getInvoiceNumber();
	}

	String getGroupName() {
		return pptGroupNamePanel.getGroupName();
	}

	String getGroupId() {
		return pptGroupNamePanel.getGroupId();
	}

	int getGroupSize() {
		return pptGroupNamePanel.getGroupSize();
	}

	public boolean hasOrder() {
		// Checks the session's activation, not its order.
		if (orderManager.getActivation() != null)
			return true;
		else
			return false;
	}

	/** static launch */
	public static void showUpgradeTypeDialog(Frame parentFrame, AppWindow session) {
		// suspend the display
		session.getDisplayHelper().cleanup();

		// show the dialog
		UpgradeCatalogDialog dialog = new UpgradeCatalogDialog(parentFrame, session);
		// Suspends the display, shows the upgrade type card, waits until the dialog is hidden,
		// then resumes the display.
		dialog.showPanel("upgradeTypePanel");
		dialog.setVisible(true);

		// Polls every 100 ms; an interrupt is swallowed and polling goes on.
		while (dialog.isVisible()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException evt) {
				;
			}
		}

		// resume the display
		session.getDisplayHelper().init();
	}

	/** static launch 2 */
	public static void showUpgradeDialog(Frame parentFrame, AppWindow session) {
		// suspend the display
		session.getDisplayHelper().cleanup();

		// show the dialog
		UpgradeCatalogDialog dialog = new UpgradeCatalogDialog(parentFrame, session);
		// Same as the launcher above, starting on the upgrade card.
		dialog.showPanel("upgradePanel");
		dialog.setVisible(true);

		while (dialog.isVisible()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException evt) {
				;
			}
		}

		// resume the display
		session.getDisplayHelper().init();
	}

	/** static launch */
	public static void showReactivationDialog(Frame parentFrame, AppWindow session) {
		// suspend the display
		session.getDisplayHelper().cleanup();

		// show the dialog
		UpgradeCatalogDialog dialog = new UpgradeCatalogDialog(parentFrame, session);
		// Starts on the reactivation card; a completed reactivation closes the dialog and ends the
		// wait.
		dialog.showPanel("reactivatePanel");
		dialog.setVisible(true);

		// loop until this dialog is not visible...
		while (dialog.isVisible()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException evt) {
				;
			}
		}

		// resume display
		session.getDisplayHelper().init();
	}

	public static void showNewPurchaseDialog(Frame parentFrame, AppWindow session) {
		// suspend the display
		session.getDisplayHelper().cleanup();

		// show the dialog
		UpgradeCatalogDialog dialog = new UpgradeCatalogDialog(parentFrame, session);
		// Starts on the new purchase card.
		dialog.showPanel("newPurchasePanel");
		dialog.setVisible(true);

		// loop until this dialog is not visible...
		while (dialog.isVisible()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException evt) {
				;
			}
		}

		// resume display
		session.getDisplayHelper().init();
	}
}
