/*
 * Modal dialog that fetches queued messages through a session, lists their subjects and shows the
 * selected message's page. When the dialog first opens, a one-second timer calls checkMessages,
 * which registers the dialog as a session listener and submits a ConnectTask. When the matching
 * timeout event arrives, DelayedRefresh calls loadMessages half a second later, which reads
 * messages.ini into the queue. Selecting a row loads its page through PageLoader, which then
 * enables delete and remind. Delete, delete-all and remind store a future timestamp for each
 * message id in the session's settings INI file and drop the row. Status text is set through short
 * StatusMessage timers.
 */
package messenger;

import app.widgets.PaddedTextArea;

import session.ConnectTask;
import session.FtpException;
import session.Session;
import session.SessionEvent;
import session.SessionListener;

import app.browser.UrlLauncher;
import app.widgets.ScaledLabel;

import config.IniFile;
import config.WindowUtils;

import app.ftp.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;

public class MessageDialog extends JDialog implements SessionListener {
    /**
     * One field serves two uses: the timeout given to ConnectTask.create, and the value that
     * onTimeout matches events against. Changing it changes both the request and which timeout
     * event triggers a reload.
     */
    private static long timeoutSeconds = 30;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms per day. It is held as a long, so multiplying by a day
     * count such as 10000 gives 864,000,000,000 without int overflow.
     */
    private static long dayMillis = 24 * 60 * 60 * 1000;

    private Frame owner;
    private Session session;
    /**
     * Filled by loadMessages. The list rows are always rebuilt from getSubjects, so a selected row
     * index is used directly as a queue index by the delete, remind and page actions.
     */
    private MessageQueue messageQueue = new MessageQueue();
    private UrlLauncher browser;
    /**
     * Shared status text shown after a load finds messages and after PageLoader displays a page.
     */
    static String defaultStatus = Messages.getString("FTPMessager.0");

    /**
     * Set only by checkAndShow. It makes loadMessages reveal the dialog when at least one message
     * is found.
     */
    private boolean showWhenReady = false;
    private JPanel contentPanel = new JPanel();
    private JButton websiteButton = new JButton();
    private JButton closeButton = new JButton();
    private ScaledLabel headerLabel = new ScaledLabel();
    private JSplitPane splitPane = new JSplitPane();
    private JScrollPane bottomScroll = new JScrollPane();
    private JScrollPane listScroll = new JScrollPane();
    private JEditorPane messageView = new JEditorPane();
    private JList messageList = new JList();
    private JButton contactButton = new JButton();
    private JPanel statusPanel = new JPanel();
    /**
     * Package-visible so StatusUpdater can write the deferred status text into it.
     */
    PaddedTextArea statusArea = new PaddedTextArea();
    private BorderLayout statusLayout = new BorderLayout();
    private JPanel listPanel = new JPanel();
    private BorderLayout listLayout = new BorderLayout();
    private JPanel buttonPanel = new JPanel();
    private BorderLayout contentLayout = new BorderLayout();
    private BorderLayout buttonLayout = new BorderLayout();
    private JPanel centerPanel = new JPanel();
    private JPanel leftPanel = new JPanel();
    private JPanel eastPanel = new JPanel();
    private String helpUrl;
    private String contactUrl;

    private Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    /**
     * Package-visible, like remindButton, so PageLoader can enable both once a page is shown. Both
     * start disabled.
     */
    JButton deleteButton = new JButton();
    JButton remindButton = new JButton();
    private JButton deleteAllButton = new JButton();

    /**
     * Builds a modal dialog. The delegated constructor lays out the components before session,
     * browser and the URLs are assigned, so that layout step cannot use them.
     */
    public MessageDialog(Frame owner, Session session, String helpUrl,
            String contactUrl) {
        this(owner, Messages.getString("FTPMessager.1"), true);
        this.owner = owner;
        this.session = session;
        this.browser = new UrlLauncher(owner);
        this.helpUrl = helpUrl;
        this.contactUrl = contactUrl;
    }

    /**
     * Lays out the components, sizes the dialog to at most 800 × 600 within the owner and centres
     * it on the owner. An owner of 1024 × 768 gives 800 × 600; one of 640 × 480 gives 640 × 480.
     * closeButton is passed for both button roles of setDefaultButtons. Any exception during setup
     * is printed and construction still completes.
     */
    public MessageDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            initComponents();
            setSize(Math.min(owner.getWidth(), 800), Math
                    .min(owner.getHeight(), 600));
            WindowUtils.centerOn(owner, this);
            WindowUtils.setDefaultButtons(getRootPane(), closeButton, closeButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public MessageDialog() {
        this(null, "", false);
    }

    /**
     * Configures the widgets and wires each button, the list and the view to a small listener
     * class that calls back into this dialog. Only delete and remind start disabled.
     */
    void initComponents() {
        contentPanel.setLayout(contentLayout);

        websiteButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        websiteButton.setOpaque(false);
        websiteButton.setFocusPainted(false);
        websiteButton.setText(" www.vendor.example ");
        websiteButton.addActionListener(new HelpListener(this));

        closeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        closeButton.setOpaque(false);
        closeButton.setPreferredSize(new Dimension(100, 23));
        closeButton.setFocusPainted(false);
        closeButton.setText(Messages.getString("FTPMessager.6"));
        closeButton.addActionListener(new CloseListener(this));

        headerLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        headerLabel.setText(Messages.getString("FTPMessager.8"));

        // The vertical split stacks the list above the message view.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBackground(Color.lightGray);
        splitPane.setOpaque(false);
        splitPane.setDividerSize(15);

        messageView.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 10));
        messageView.setEditable(false);
        messageView.addHyperlinkListener(new HyperlinkHandler(this));

        listScroll
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        messageList.addListSelectionListener(new SelectionHandler(this));
        messageList.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        // Only one selected row is allowed, which the index-based actions below rely on.
        messageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        contactButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        contactButton.setMaximumSize(new Dimension(180, 27));
        contactButton.setOpaque(false);
        contactButton.setToolTipText("");
        contactButton.setFocusPainted(false);
        contactButton.setText(Messages.getString("FTPMessager.13"));
        contactButton.addActionListener(new ContactListener(this));

        statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        statusPanel.setPreferredSize(new Dimension(13, 48));
        statusPanel.setLayout(statusLayout);

        statusArea.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        statusArea.setForeground(Color.red);
        statusArea.setOpaque(false);
        statusArea.setEditable(false);
        statusArea.setMargin(new java.awt.Insets(5, 5, 5, 5));
        statusArea.setText("");
        statusArea.setLineWrap(true);

        listPanel.setLayout(listLayout);

        buttonPanel.setLayout(buttonLayout);
        contentPanel.setBackground(Color.lightGray);
        contentPanel.setBorder(panelBorder);
        contentPanel.setPreferredSize(new java.awt.Dimension(780, 580));
        listPanel.setOpaque(false);
        centerPanel.setOpaque(false);
        buttonPanel.setOpaque(false);
        leftPanel.setOpaque(false);
        eastPanel.setOpaque(false);
        deleteButton.setEnabled(false);
        deleteButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        deleteButton.setText(Messages.getString("FTPMessager.17"));
        deleteButton.addActionListener(new DeleteListener(this));
        remindButton.setEnabled(false);
        remindButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        remindButton.setText(Messages.getString("FTPMessager.19"));
        remindButton.addActionListener(new RemindListener(this));
        deleteAllButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        deleteAllButton.setText(Messages.getString("FTPMessager.21"));
        deleteAllButton.addActionListener(new DeleteAllListener(this));

        // Layout: the status panel goes North, the list panel Center and the buttons South. Inside
        // the split pane the list scroll sits on top and the message view below.
        getContentPane().add(contentPanel, "Center");
        splitPane.add(bottomScroll, "bottom");
        splitPane.add(listScroll, "top");
        contentPanel.add(buttonPanel, "South");
        buttonPanel.add(centerPanel, "Center");

        buttonPanel.add(leftPanel, "West");
        leftPanel.add(websiteButton, null);
        leftPanel.add(contactButton);
        leftPanel.add(remindButton);
        leftPanel.add(deleteButton);
        leftPanel.add(deleteAllButton);

        buttonPanel.add(eastPanel, "East");
        eastPanel.add(closeButton, null);
        listScroll.getViewport().add(messageList, null);
        bottomScroll.getViewport().add(messageView, null);
        contentPanel.add(statusPanel, "North");
        statusPanel.add(statusArea, "Center");
        contentPanel.add(listPanel, "Center");
        listPanel.add(headerLabel, "North");

        listPanel.add(splitPane, "Center");
    }

    /**
     * Registers for session events and submits a fetch. An UNAVAILABLE FtpException informs the
     * user and closes the dialog, while other FtpException codes are only printed. The list itself
     * is filled later by loadMessages, after the timeout event.
     */
    final void checkMessages() {
        session.addListener(this);
        try {
            requestMessages();
        } catch (FtpException fex) {
            if (fex.hasCode(FtpException.UNAVAILABLE)) {
                JOptionPane.showMessageDialog(owner, Messages
                        .getString("FTPMessager.22"), getTitle(), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
                closeDialog();
            } else {
                fex.printStackTrace();
            }
        }
    }

    /**
     * Removing the listener stops later session events from updating a hidden dialog.
     */
    private void closeDialog() {
        session.removeListener(this);
        setVisible(false);
    }

    /**
     * The ConnectTask is created with timeoutSeconds. Its outcome comes back asynchronously
     * through the SessionListener callbacks below.
     */
    private void requestMessages() {
        ConnectTask task = ConnectTask.create(session, timeoutSeconds);
        session.submit(task);
    }

    /**
     * Reads messages.ini from the session directory into the queue, then refreshes the list, the
     * status, the delete-all button and the title. No separator is inserted, so getDirectory must
     * end with one. With no messages the list is cleared and the dialog is not revealed, even when
     * showWhenReady is set.
     */
    final void loadMessages() {
        String path = session.getDirectory() + "messages.ini";
        IniFile source = new IniFile(path);
        messageQueue.load(source, session.getSettings());

        if (messageQueue.getCount() == 0) {
            messageList.setListData(emptyList());
            showStatus(Messages.getString("FTPMessager.24"));
            deleteAllButton.setEnabled(false);
        } else {
            messageList.setListData(messageQueue.getSubjects());
            showStatus(MessageDialog.defaultStatus);
            // The dialog is revealed only when checkAndShow asked for it, and it is recentred on
            // the owner first.
            if (showWhenReady) {
                WindowUtils.centerOn(owner, this);
                setVisible(true);
            }
            deleteAllButton.setEnabled(true);
        }
        updateTitle();
    }

    @Override
    public void onMessage(SessionEvent e) {
        showStatus(e.getMessage());
    }

    @Override
    public void onStart(SessionEvent e) {
    }

    @Override
    public void onConnect(SessionEvent e) {
    }

    @Override
    public void onTimeout(SessionEvent e) {
        if (e.matches(timeoutSeconds))
            new DelayedRefresh(this);
    }

    @Override
    public void onLink(SessionEvent e) {
        showPage(e.getUrl());
    }

    @Override
    public void onEnd(SessionEvent e) {
    }

    @Override
    public void onClose(SessionEvent e) {
    }

    @Override
    public void onCancel(SessionEvent e) {
    }

    @Override
    public void onFinish(SessionEvent e) {
    }

    @Override
    public void onError(SessionEvent e) {
    }

    /**
     * Defers the update through a 2 ms Swing timer, so the text area is written on the event
     * dispatch thread whichever thread calls this.
     */
    void showStatus(String text) {
        new StatusMessage(this, text);
    }

    /**
     * Asks for confirmation, then hides the selected message by storing an expiry 10000 days ahead
     * under its id and removes its row. That is 10000 × 86,400,000 ms, about 27 years. With no
     * selection or a No answer, nothing changes.
     */
    private void deleteSelected() {
        int index = messageList.getSelectedIndex();
        if (index == -1)
            return;

        int response = JOptionPane.showConfirmDialog(owner,
                Messages.getString("FTPMessager.25"), Messages.getString("FTPMessager.26"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (response == JOptionPane.YES_OPTION) {
            // mark message as deleted
            int days = 10000;

            String messageId = messageQueue.getId(index);
            IniFile iniFile = session.getSettings().getIniFile();
            Timestamp expiry = new Timestamp(System.currentTimeMillis() + (dayMillis * days));
            iniFile.setTimestamp(Messages.getString("FTPMessager.27"), messageId, expiry);

            removeMessage(index);
        }
    }

    /**
     * Postpones the selected message by its own reminder period. With 7 days, the stored timestamp
     * is now + 7 × 86,400,000 = now + 604,800,000 ms. The confirmation text includes the day
     * count, and with no selection or a No answer nothing changes.
     */
    private void remindSelected() {
        int index = messageList.getSelectedIndex();
        if (index == -1)
            return;

        int days = messageQueue.getReminderDays(index);
        String messageId = messageQueue.getId(index);

        int response = JOptionPane.showConfirmDialog(owner, Messages
                .getString("FTPMessager.28")
                + new Integer(days).toString() + Messages.getString("FTPMessager.29"),
                Messages.getString("FTPMessager.30"), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (response == JOptionPane.YES_OPTION) {
            // postpone the message by its reminder period
            session.getSettings().getIniFile().setTimestamp(
                    "Pygraphics Messages", messageId,
                    new Timestamp(System.currentTimeMillis() + (dayMillis * days)));
            removeMessage(index);
        }
    }

    /**
     * Builds the title suffix from the message count. Zero and one each have their own string; any
     * larger count is placed between two strings, so 3 gives prefix + 3 + suffix.
     */
    void updateTitle() {
        int messageCount = messageQueue.getCount();
        String number;
        if (messageCount == 0)
            number = Messages.getString("FTPMessager.32");
        else if (messageCount == 1)
            number = Messages.getString("FTPMessager.33");
        else
            number = Messages.getString("FTPMessager.34") //$NON-NLS-1$
                    + (new Integer(messageCount)).toString()
                    + Messages.getString("FTPMessager.35"); //$NON-NLS-1$

        setTitle(Messages.getString("FTPMessager.36") + number);
    }

    /**
     * Returns a fresh empty Vector so that setListData clears the list.
     */
    private Vector emptyList() {
        return new Vector();
    }

    private void hideContent() {
        messageView.setVisible(false);
    }

    /**
     * Loads the page into the read-only view and makes the view visible. On failure an error
     * dialog appears and the view keeps its current visibility.
     */
    void showPage(URL url) {
        if (url == null)
            return;

        try {
            messageView.setPage(url);
            messageView.setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(owner, Messages
                    .getString("FTPMessager.37"), Messages.getString("FTPMessager.38"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Removes one queue entry and rebuilds the list from the queue so that row and queue indices
     * stay aligned. The view is hidden, and delete and remind stay disabled until a new selection
     * loads a page. An index of -1 is ignored.
     */
    void removeMessage(int messageIndex) {
        if (messageIndex == -1)
            return;
        messageQueue.removeAt(messageIndex);
        messageList.setListData(messageQueue.getSubjects());
        updateTitle();
        hideContent(); // currently displayed message may have been removed
        deleteButton.setEnabled(false);
        remindButton.setEnabled(false);
    }

    /**
     * Hides the view and queues a PageLoader on the event thread, so the page loads after the
     * current selection event finishes. PageLoader then re-enables delete and remind.
     */
    private void loadSelectedPage() {
        int index = messageList.getSelectedIndex();
        if (index == -1)
            return;

        URL url = messageQueue.getUrl(index);
        messageView.setVisible(false);
        PageLoader loader = new PageLoader(this, url);
        try {
            SwingUtilities.invokeLater(loader);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
            if (messageQueue.isLoaded())
                return;
            Timer timer = new Timer(1000, new CheckListener(this));
            timer.setRepeats(false);
            timer.start();
        }
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            closeDialog();
    }

    /**
     * Acts only on activated links, chosen by the description's prefix. http and mailto links go
     * to UrlLauncher.openUrl; action.delete or action.remove deletes the selected message;
     * action.remind postpones it; any other link loads in the view itself. Each failure shows a
     * message dialog instead of propagating.
     */
    void onHyperlink(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            URL url = e.getURL();
            String description = e.getDescription();

            if (description.startsWith("http")) { //$NON-NLS-1$
                try {
                    browser.openUrl(url);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(owner,
                            "Unable to find the requested web site.");
                }
            } else if (description.startsWith("mailto")) { //$NON-NLS-1$
                try {
                    browser.openUrl(url);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(owner, Messages
                            .getString("FTPMessager.42"));
                }
            } else if (description
                    .startsWith("action.delete") | description.startsWith("action.remove")) { //$NON-NLS-1$
                deleteSelected();
            } else if (description.startsWith("action.remind")) { //$NON-NLS-1$
                remindSelected();
            } else {
                try {
                    messageView.setPage(url);
                } catch (Throwable t) {
                    JOptionPane.showMessageDialog(owner, Messages.getString("FTPMessager.46"));
                }
            }
        }
    }

    /**
     * Every change disables delete and remind; PageLoader enables them again only after the new
     * page is shown. Delete-all is enabled whenever the queue is non-empty. A cleared selection
     * stops here; otherwise the subject goes to the status line and the page is loaded.
     */
    void onSelectionChanged(ListSelectionEvent e) {
        messageList.repaint();
        deleteButton.setEnabled(false);
        remindButton.setEnabled(false);
        deleteAllButton.setEnabled(messageQueue.getCount() > 0);
        int index = messageList.getSelectedIndex();
        if (index == -1)
            return;
        String title = (String) messageList.getSelectedValue();
        showStatus(Messages.getString("FTPMessager.47") + title); //$NON-NLS-1$
        loadSelectedPage();
    }

    void onCloseButton(ActionEvent e) {
        closeDialog();
    }

    /**
     * Hands the help URL given to the constructor to the UrlLauncher.
     */
    void onHelp(ActionEvent e) {
        browser.launchUrl(helpUrl);
    }

    void onContact(ActionEvent e) {
        browser.launchUrl(contactUrl);
    }

    void onDelete(ActionEvent e) {
        deleteSelected();
    }

    void onRemind(ActionEvent e) {
        remindSelected();
    }

    /**
     * Needs two Yes answers. Then each message gets a 10000-day expiry under its id and is
     * removed. The loop always works on index 0, so it ends only because removeMessage lowers
     * getCount on each pass.
     */
    public void onDeleteAll(ActionEvent e) {
        int response = JOptionPane.showConfirmDialog(owner, Messages
                .getString("FTPMessager.48"), Messages.getString("FTPMessager.49"), //$NON-NLS-1$
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (response != JOptionPane.YES_OPTION) {
            return;
        }

        // ask a second time before deleting every message
        response = JOptionPane.showConfirmDialog(owner, Messages
        .getString("FTPMessager.50"), Messages.getString("FTPMessager.51"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (response == JOptionPane.YES_OPTION) {
            int days = 10000;
            while (messageQueue.getCount() > 0) {
                String messageId = messageQueue.getId(0);
                IniFile iniFile = session.getSettings().getIniFile();
                Timestamp expiry = new Timestamp(System.currentTimeMillis() + (dayMillis * days));
                iniFile.setTimestamp(Messages.getString("FTPMessager.52"), messageId, expiry);

                removeMessage(0);
            }
            deleteAllButton.setEnabled(false);
        }
    }

    /**
     * Works like checkMessages, but the dialog is also revealed once a load finds at least one
     * message.
     */
    public void checkAndShow() {
        showWhenReady = true;
        checkMessages();
    }
}
