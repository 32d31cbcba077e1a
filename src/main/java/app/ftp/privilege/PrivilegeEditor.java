/*
 * Modal dialog that loads an FTP server's group privileges through a chain of session tasks, shows
 * them in a table and lets the user add, edit, remove and apply entries. Opening the window
 * registers it as a session listener and starts a one-second timer whose listener calls
 * reloadPrivileges. Each submitted ConnectTask carries one of the action ids, and onCommand uses
 * the id of the returning event to run the next step: addPrivilege, then editPrivilege, then
 * loadTable. Small listener classes forward button, selection and mouse events to the
 * package-private handlers. Edits mark the dialog dirty, which enables Apply; closing detaches the
 * listener and resets the session.
 */
package app.ftp.privilege;

import config.WindowUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

import session.ConnectMessages;
import session.ConnectTask;
import session.DataSource;
import session.FtpException;
import session.PermissionRow;
import session.Session;
import session.SessionEvent;
import session.SessionListener;
import chooser.ChooseFilesDialog;
import app.dialog.ConnectionDialog;
import app.widgets.AntialiasedCheckBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import app.ftp.AccountRequest;
import app.ftp.GroupCollection;
import app.ftp.GroupEntry;
import app.ftp.Messages;
import app.ftp.PreviewPanel;

public class PrivilegeEditor extends JDialog implements SessionListener
{
   /**
    * Ids given to each ConnectTask and matched by event.is in onCommand to choose the next step of
    * the load chain.
    */
   private static long ACTION_ADD = 20L;
   private static long ACTION_EDIT = 21L;
   private static long ACTION_REMOVE = 22L;
   private static long ACTION_REFRESH = 22L;
   private static long ACTION_ERROR = 23L;

   private Frame parentFrame;
   private Session session;
   private PermissionSummaryModel tableModel;

   /**
    * True once a local edit has been confirmed and not yet applied; setDirty keeps it in step with
    * the Apply button, and Cancel asks whether to apply first while it is set.
    */
   private boolean dirty = false;
   /**
    * Filled by loadTable from the session; refreshControls and the add and edit paths read
    * countAll from it, so they expect loadTable to have run.
    */
   private DataSource context;
   /**
    * Entries shown in the table; table row indexes are used directly as indexes into this list.
    */
   private GroupCollection privilegeList;
   /**
    * All permission rows from the session's store, used for the case-insensitive name check in
    * isDuplicate and passed to the editor dialog.
    */
   private PermissionRow[] groups;
   /**
    * Taken from the list's pending slot in loadTable; showPendingDialog asks for confirmation only
    * when this entry reports pending.
    */
   private GroupEntry pendingPrivilege;
   /**
    * Default status line, restored after most steps.
    */
   private String statusText = Messages.get("FTPPrivilegeEditor.0");
   /**
    * Account picked in addPrivilege; editPrivilege opens the file chooser for it and uses its
    * server in the retry prompt.
    */
   private AccountRequest selectedEntry = null;
   /**
    * Selection from the file chooser; it decides which permission rows are transferred, and
    * loadTable shows it in the info panel.
    */
   private GroupEntry chosenPrivilege = null;

   private JPanel contentPanel = new JPanel();
   private JTable privilegeTable = new JTable();
   private JScrollPane tableScroll = new JScrollPane();
   private JPanel headerPanel = new JPanel();
   private PaddedTextArea statusField = new PaddedTextArea();
   private JButton addButton = new JButton();
   private JButton editButton = new JButton();
   private JButton removeButton = new JButton();
   private JButton applyButton = new JButton();
   private BorderLayout headerLayout = new BorderLayout();
   private PreviewPanel infoPanel = new PreviewPanel();
   private JButton cancelButton = new JButton();
   private ScaledLabel summaryLabel = new ScaledLabel();
   private AntialiasedCheckBox assignedCheckBox = new AntialiasedCheckBox();
   private JPanel southPanel = new JPanel();
   private BorderLayout southLayout = new BorderLayout();
   private JPanel buttonPanel = new JPanel();
   private AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
   private JPanel centerPanel = new JPanel();
   private JPanel tablePanel = new JPanel();
   private BorderLayout contentLayout = new BorderLayout();
   private BorderLayout tableLayout = new BorderLayout();
   private Border emptyBorder = BorderFactory.createEmptyBorder(5,5,5,5);
   private JPanel editButtonPanel = new JPanel();
   private JPanel addButtonPanel = new JPanel();
   private GridLayout addLayout = new GridLayout();
   private GridLayout editLayout = new GridLayout();
   private JPanel toolbarPanel = new JPanel();
   private AlignedFlowLayout toolbarLayout = new AlignedFlowLayout();

   /**
    * Builds the dialog and sizes and places it over the frame; any exception while building is
    * printed and the dialog is still created.
    */
   public PrivilegeEditor(JFrame frame, String title, boolean modal)
   {
      super(frame, title, modal);
      try {
         buildLayout();
         setSize(frame.getSize());
         setLocation(frame.getLocation());
         WindowUtils.bindButtons(getRootPane(), applyButton, cancelButton);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public PrivilegeEditor()
   {
      this(null, "", false);
   }

   /**
    * enableEvents makes window events reach processWindowEvent, which starts loading once the
    * window opens. Integer cells are drawn by the colored privilege renderer.
    */
   public PrivilegeEditor(JFrame frame, Session session)
   {
      this(frame, Messages.get("FTPPrivilegeEditor.5"), true);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      this.session = session;
      this.parentFrame = frame;
      infoPanel.attach(parentFrame, session);
      privilegeTable.getSelectionModel().addListSelectionListener(new RowSelectionHandler(this));
      privilegeTable.addMouseListener(new TableMouseHandler(this));
      privilegeTable.setDefaultRenderer(Integer.class, new PrivilegeCellRenderer(this));
   }

   /**
    * Every action button starts disabled; refreshControls and the selection handler enable them
    * once data and permissions are known. The south panel holds the account info on the left,
    * Apply and Cancel on the right, and the check box with Add, Edit and Remove in the middle.
    */
   private void buildLayout()
   {
      contentPanel.setLayout(contentLayout);
      headerPanel.setLayout(headerLayout);
      statusField.setFont(new Font("Dialog", Font.BOLD, 12));
      statusField.setForeground(Color.red);
      statusField.setOpaque(false);
      statusField.setEditable(false);
      statusField.setMargin(new Insets(5, 5, 5, 5));
      statusField.setText("");
      addButton.setEnabled(false);
      addButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      addButton.setFocusPainted(false);
      addButton.setText(Messages.get("FTPPrivilegeEditor.9"));
      addButton.addActionListener(new AddButtonListener(this));
      editButton.setEnabled(false);
      editButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      editButton.setFocusPainted(false);
      editButton.setText(Messages.get("FTPPrivilegeEditor.11"));
      editButton.addActionListener(new EditButtonListener(this));
      removeButton.setEnabled(false);
      removeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      removeButton.setFocusPainted(false);
      removeButton.setText(Messages.get("FTPPrivilegeEditor.13"));
      removeButton.addActionListener(new RemoveButtonListener(this));
      applyButton.setEnabled(false);
      applyButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      applyButton.setFocusPainted(false);
      applyButton.setText(Messages.get("FTPPrivilegeEditor.15"));
      applyButton.addActionListener(new ReenqueueButtonListener(this));
      tableScroll.setFont(new Font("Dialog", Font.PLAIN, 9));
      tableScroll.setBorder(BorderFactory.createEtchedBorder());
      cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      cancelButton.setFocusPainted(false);
      cancelButton.setText(Messages.get("common.Cancel"));
      cancelButton.addActionListener(new CloseButtonListener(this));
      privilegeTable.setFont(new Font("Dialog", Font.PLAIN, 11));
      privilegeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      summaryLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
      summaryLabel.setForeground(Color.red);
      summaryLabel.setPreferredSize(new Dimension(10, 20));
      summaryLabel.setText("...");
      assignedCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
      assignedCheckBox.setFocusPainted(false);
      assignedCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
      assignedCheckBox.setText(Messages.get("FTPPrivilegeEditor.23"));
      assignedCheckBox.addActionListener(new PrimaryButtonListener(this));
      southPanel.setLayout(southLayout);
      buttonPanel.setLayout(buttonLayout);
      buttonLayout.setAlignment(FlowLayout.RIGHT);
      headerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      headerPanel.setPreferredSize(new Dimension(10, 48));
      tablePanel.setLayout(tableLayout);
      tablePanel.setBorder(BorderFactory.createLoweredBevelBorder());
      southPanel.setBackground(Color.lightGray);
      southPanel.setPreferredSize(new Dimension(715, 120));
      centerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      contentPanel.setBackground(Color.lightGray);
      contentPanel.setBorder(emptyBorder);
      infoPanel.setPreferredSize(new Dimension(320, 230));
      addButtonPanel.setLayout(addLayout);
      addLayout.setColumns(3);
      editButtonPanel.setLayout(editLayout);
      toolbarPanel.setLayout(toolbarLayout);
      toolbarLayout.setAlignment(FlowLayout.CENTER);
      toolbarLayout.setVgap(3);
      getContentPane().add(contentPanel);
      headerPanel.add(statusField, BorderLayout.CENTER);
      southPanel.add(infoPanel, BorderLayout.WEST);
      southPanel.add(buttonPanel, BorderLayout.EAST);
      buttonPanel.add(applyButton);
      buttonPanel.add(cancelButton);
      southPanel.add(centerPanel, BorderLayout.CENTER);
      centerPanel.add(toolbarPanel);
      toolbarPanel.add(assignedCheckBox);
      toolbarPanel.add(addButtonPanel);
      toolbarPanel.add(editButtonPanel);
      addButtonPanel.add(addButton, null);
      southPanel.add(summaryLabel, BorderLayout.NORTH);
      tableScroll.getViewport().add(privilegeTable, null);
      contentPanel.add(headerPanel, BorderLayout.NORTH);
      contentPanel.add(tablePanel, BorderLayout.CENTER);
      contentPanel.add(southPanel, BorderLayout.SOUTH);
      tablePanel.add(tableScroll, BorderLayout.CENTER);
      editButtonPanel.add(editButton, null);
      editButtonPanel.add(removeButton, null);
   }

   @Override
   public void onSessionReady(SessionEvent event)
   {
   }

   @Override
   public void onCommand(SessionEvent event)
   {
     // Each id moves the load chain forward: the list request ends in ACTION_ADD, which asks for
     // the account; the account transfer ends in ACTION_EDIT, which asks for files; the row
     // transfers end in ACTION_REMOVE, which fills the table. ACTION_ERROR is sent from the Apply
     // handler and clears the dirty state.
     if (event.is(ACTION_ADD))
         addPrivilege();
      else if (event.is(ACTION_EDIT))
         editPrivilege();
      else if (event.is(ACTION_REMOVE))
         loadTable();
      else if (event.is(ACTION_ERROR)) {
         JOptionPane.showMessageDialog(parentFrame, Messages.get("FTPPrivilegeEditor.24"),
            Messages.get("FTPPrivilegeEditor.25"), JOptionPane.INFORMATION_MESSAGE);
         setStatus(statusText);
         setDirty(false);
      }
   }

   @Override
   public void onFailure(SessionEvent event)
   {
      // The failure count is prepended to a fixed message, then the session state is reset.
      setStatus(event.getCount() + Messages.get("FTPPrivilegeEditor.26"));
      session.resetState();
   }

   @Override
   public void onMessage(SessionEvent event)
   {
      setStatus(event.getMessage());
   }

   @Override
   public void onSessionClosed(SessionEvent event)
   {
   }

   @Override
   public void onSessionIdle(SessionEvent event)
   {
   }

   @Override
   public void onProgress(SessionEvent event)
   {
      setStatus(event.getText());
   }

   @Override
   public void onDataLoaded(SessionEvent event)
   {
   }

   @Override
   public void onSaveDone(SessionEvent event)
   {
   }

   @Override
   public void onSyncStarted(SessionEvent event)
   {
   }

   /**
    * Marking dirty enables Apply, labels Cancel as cancel and redraws the table; clearing disables
    * Apply and relabels Cancel with a different message.
    */
   private void setDirty(boolean changed)
   {
      if (changed) {
         dirty = true;
         applyButton.setEnabled(true);
         cancelButton.setText(Messages.get("common.Cancel"));
         cancelButton.setEnabled(true);
         setStatus(statusText);
         // Needs tableModel, so this branch expects loadTable to have run.
         tableModel.fireTableDataChanged();
      } else {
         applyButton.setEnabled(false);
         cancelButton.setEnabled(true);
         cancelButton.setText(Messages.get("FTPPrivilegeEditor.28"));
         dirty = false;
      }
   }

   private void setStatus(String status)
   {
      // Every status is shown with one leading space.
      statusField.setText(' ' + status);
   }

   /**
    * Entry point of the load chain, run by the startup timer and by a yes to the retry prompt in
    * editPrivilege. Controls stay disabled until loadTable and refreshControls run again; a
    * NO_PERMISSION failure is shown to the user and any other is printed.
    */
   final void reloadPrivileges()
   {
      addButton.setEnabled(false);
      editButton.setEnabled(false);
      removeButton.setEnabled(false);
      tableScroll.setEnabled(false);
      applyButton.setEnabled(false);
      infoPanel.setAccount(session.getAccount());

      try {
         requestPrivilegeList();
      } catch(FtpException ex) {
         if (ex.hasCode(FtpException.NO_PERMISSION))
             JOptionPane.showMessageDialog(parentFrame, Messages.get("FTPPrivilegeEditor.29"),
               getTitle(), JOptionPane.INFORMATION_MESSAGE);
         else
            ex.printStackTrace();
      }
   }

   private void closeSession()
   {
      session.resetState();
      infoPanel.detach();
      session.removeListener(this);
   }

   /**
    * Called at the end of loadTable. Add and the table need session permission 1, and Edit and
    * Remove need a selected row. The summary gets a plural suffix only when more than one is
    * counted: 0 shows the empty message, 1 no suffix, 3 the suffix.
    */
   private void refreshControls()
   {
      assignedCheckBox.setSelected(privilegeList.getSelected() != null);
      addButton.setEnabled(session.hasPermission(1));
      tableScroll.setEnabled(session.hasPermission(1));
      editButton.setEnabled(privilegeTable.getSelectedRowCount() > 0);
      removeButton.setEnabled(privilegeTable.getSelectedRowCount() > 0);
      int count = context.countAll();

      if (count == 0)
         summaryLabel.setText(Messages.get("FTPPrivilegeEditor.30"));
      else {
         String suffix = "";

         if (count > 1)
            suffix = Messages.get("FTPPrivilegeEditor.4");

         summaryLabel.setText(Messages.get("FTPPrivilegeEditor.33") + count +
            Messages.get("FTPPrivilegeEditor.34") + suffix +
            Messages.get("FTPPrivilegeEditor.35"));
      }

      setStatus(statusText);
      repaint();
   }

   /**
    * Wraps a single connect message in a task with the given id; the event carrying that id back
    * lands in onCommand. Submit failures are printed.
    */
   private void sendAction(long action)
   {
      ConnectTask task = new ConnectTask(action);
      task.add(ConnectMessages.connect(session));
      try {
         session.submit(task, true);
      } catch(FtpException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * On confirmation Apply is disabled and ACTION_REFRESH is submitted.
    */
   private void showPendingDialog()
   {
      if (pendingPrivilege.isPending()) {
         ConfirmDialog dialog = new ConfirmDialog(parentFrame, pendingPrivilege);
         dialog.setVisible(true);

         if (dialog.isConfirmed()) {
            applyButton.setEnabled(false);
            sendAction(ACTION_REFRESH);
         }
      }
   }

   /**
    * Compares the entry's name with every permission row's group name, ignoring case; an empty
    * array gives false. For example, a new entry named staff matches an existing Staff row.
    */
   private boolean isDuplicate(GroupEntry entry)
   {
      int count = groups.length;

      for (int i = 0; i < count; i++)
         if (groups[i].getGroup().getName().equalsIgnoreCase(entry.getName()))
            return true;

      return false;
   }

   /**
    * Submits the first task of the chain: a step with a progress message, a close and a note. Its
    * id ACTION_ADD brings onCommand to addPrivilege.
    */
   private void requestPrivilegeList()
   {
      ConnectTask task = new ConnectTask(ACTION_ADD);
      task.add(ConnectMessages.step(session, Messages.get("FTPPrivilegeEditor.36")));
      task.add(ConnectMessages.close(session));
      task.add(ConnectMessages.note(Messages.get("FTPPrivilegeEditor.37")));
      session.submit(task, true);
   }

   /**
    * Cancelling the account dialog resets the session and ends the chain. Otherwise the chosen
    * account is shown and transferred, and ACTION_EDIT leads to editPrivilege.
    */
   private void addPrivilege()
   {
      ConnectionDialog dialog = new ConnectionDialog(parentFrame, session);

      if (!dialog.confirm()) {
         session.resetState();

         return;
      }

      selectedEntry = dialog.getAccount();
      infoPanel.setAccount(selectedEntry);
      ConnectTask task = new ConnectTask(ACTION_EDIT);
      task.add(ConnectMessages.transfer(session, selectedEntry, false, true,
         Messages.get("FTPPrivilegeEditor.38") + selectedEntry.getLabel()));
      task.add(ConnectMessages.finish(session));
      task.add(ConnectMessages.note(Messages.get("FTPPrivilegeEditor.39")));

      try {
         session.submit(task, true);
      } catch(FtpException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Needs selectedEntry from addPrivilege. Cancelling the chooser resets the session and ends the
    * chain.
    */
   private void editPrivilege()
   {
      ChooseFilesDialog dialog = new ChooseFilesDialog(parentFrame, session, selectedEntry);
      dialog.initialize();
      dialog.setVisible(true);

      if (!dialog.isAccepted()) {
         session.resetState();

         return;
      }

      chosenPrivilege = dialog.getSelection();

      // For an invalid selection the user may restart from reloadPrivileges; answering no
      // continues below with the same selection.
      if (!chosenPrivilege.isValid()) {
         setStatus(Messages.get("FTPPrivilegeEditor.40"));
         session.resetState();
         int reply = JOptionPane.showConfirmDialog(parentFrame,
            Messages.get("FTPPrivilegeEditor.41") +
            selectedEntry.getServer() + Messages.get("FTPPrivilegeEditor.42"),
            getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

         if (reply == JOptionPane.YES_OPTION) {
            reloadPrivileges();

            return;
         }
      }

      // Adds one transfer per matching permission row, labelled with its position counted from 1
      // and the total: with 3 rows the labels carry 1, 2 and 3, each with 3. ACTION_REMOVE then
      // leads to loadTable.
      ConnectTask task = new ConnectTask(ACTION_REMOVE);
      PermissionRow[] rows = session.getPermissionStore().rowsFor(chosenPrivilege, true, true);

      for (int i = 0; i < rows.length; i++)
         task.add(ConnectMessages.transferRow(session, rows[i], true,
            Messages.get("FTPPrivilegeEditor.43") + (i + 1) +
            Messages.get("FTPPrivilegeEditor.44") + rows.length + '.'));

      try {
         session.submit(task, true);
      } catch(FtpException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Last step of the chain; the fields set here must be filled before showPendingDialog and
    * refreshControls read them.
    */
   private void loadTable()
   {
      context = session.getDataSource();
      infoPanel.showInfo(chosenPrivilege);
      privilegeList = context.getGroups();
      pendingPrivilege = privilegeList.getPending();
      groups = session.getPermissionStore().allRows();
      tableModel = new PermissionSummaryModel(groups, privilegeList);
      privilegeTable.setModel(tableModel);

      // Widths are applied after setModel because installing a model rebuilds the table's columns
      // by default.
      for (int i = 0; i < tableModel.getColumnCount(); i++) {
         TableColumn column = privilegeTable.getColumnModel().getColumn(i);
         column.setPreferredWidth(tableModel.getColumnWidth(i));
         column.setMinWidth(tableModel.getColumnWidth(i));
      }

      showPendingDialog();
      refreshControls();
   }

   /**
    * A duplicate name is reported, and the dialog is then opened not editable or told the name is
    * not unique. User-type entries get a ConfirmDialog, others the full editor, which is told
    * whether the list is below countAll; for example 3 entries with a count of 5 leaves room.
    * Either confirmation marks the dialog dirty.
    */
   private void openEditor(GroupEntry entry)
   {
      boolean unique = true;

      if (isDuplicate(entry)) {
         JOptionPane.showMessageDialog(parentFrame, Messages.get("FTPPrivilegeEditor.46")
             + Messages.get("FTPPrivilegeEditor.47"));
         unique = false;
      }

      if (entry.getType() == GroupEntry.TYPE_USER) {
         ConfirmDialog dialog = new ConfirmDialog(parentFrame, entry);
         dialog.setEditable(unique);
         dialog.setVisible(true);

         if (dialog.isConfirmed())
            setDirty(true);
      } else {
         boolean hasRoom = privilegeList.size() < context.countAll();
         PrivilegeEditorDialog dialog = new PrivilegeEditorDialog(parentFrame, entry, session,
            unique, hasRoom, groups);
         dialog.setVisible(true);

         if (dialog.isConfirmed())
            setDirty(true);
      }
   }

   /**
    * Calling super first keeps normal window handling. Opening registers the listener and starts a
    * one-shot 1000 ms timer that calls reloadPrivileges; closing from the window frame detaches
    * through closeSession, without the dirty prompt that Cancel gives.
    */
   @Override
   protected void processWindowEvent(WindowEvent e)
   {
      super.processWindowEvent(e);

      if (e.getID() == WindowEvent.WINDOW_OPENED) {
         session.addListener(this);
         Timer timer = new Timer(1000, new ReloadTimerListener(this));
         timer.setRepeats(false);
         timer.start();
      }

      if (e.getID() == WindowEvent.WINDOW_CLOSING)
         closeSession();
   }

   private void updateAccess(int access)
   {
      if (access == 1)
         applyButton.setEnabled(dirty);
   }

   /* ── package-private listener entry points ── */

   void handleTableClick(MouseEvent e)
   {
      // A double-click on a selected row takes the Edit path.
      if (e.getClickCount() == 2 && privilegeTable.getSelectedRowCount() > 0)
         onEditClicked(null);
   }

   void handleSelectionChanged(ListSelectionEvent e)
   {
      // Adjusting events are skipped so the buttons change once per finished selection.
      if (e.getValueIsAdjusting())
         return;

      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      editButton.setEnabled(!lsm.isSelectionEmpty() && session.hasPermission(1));
      removeButton.setEnabled(!lsm.isSelectionEmpty() && session.hasPermission(1));
   }

   /**
    * Toggles the list's selected entry: with none, a new entry is created and added before its
    * editor opens, so it stays in the list whatever the editor returns; with one, it is removed
    * after a yes. The check box is then synced with the result.
    */
   void handlePrimaryAction(ActionEvent e)
   {
      GroupEntry entry = privilegeList.getSelected();

      if (entry == null) {
         entry = GroupEntry.create();
         privilegeList.add(entry);
         openEditor(entry);
      } else {
         int reply = JOptionPane.showConfirmDialog(parentFrame, Messages.get("FTPPrivilegeEditor.48"),
            Messages.get("FTPPrivilegeEditor.49"), JOptionPane.YES_NO_OPTION);

         if (reply == JOptionPane.YES_OPTION) {
            privilegeList.remove(entry);
            setDirty(true);
         }
      }

      tableModel.fireTableDataChanged();
      assignedCheckBox.setSelected(privilegeList.getSelected() != null);
   }

   /**
    * Row -1 means nothing is selected. The view row is used as the list index.
    */
   void onEditClicked(ActionEvent e)
   {
      int row = privilegeTable.getSelectedRow();

      if (row == -1)
         return;

      openEditor(privilegeList.getAt(row));
   }

   /**
    * A fresh entry joins the list only when its dialog is confirmed; the name is always passed as
    * unique here, unlike in openEditor.
    */
   void onAddClicked(ActionEvent e)
   {
      GroupEntry entry = new GroupEntry();
      boolean hasRoom = privilegeList.size() < context.countAll();
      PrivilegeEditorDialog dialog = new PrivilegeEditorDialog(parentFrame, entry, session,
         true, hasRoom, groups);
      dialog.setVisible(true);

      if (dialog.isConfirmed()) {
         privilegeList.add(entry);
         setDirty(true);
      }
   }

   void onRemoveClicked(ActionEvent e)
   {
      int row = privilegeTable.getSelectedRow();

      if (row == -1)
         return;

      GroupEntry entry = privilegeList.getAt(row);

      // User-type entries cannot be removed here; an error is shown instead.
      if (entry.getType() == GroupEntry.TYPE_USER) {
         JOptionPane.showMessageDialog(parentFrame, Messages.get("FTPPrivilegeEditor.50"),
            Messages.get("FTPPrivilegeEditor.51"), JOptionPane.ERROR_MESSAGE);

         return;
      }

      int reply = JOptionPane.showConfirmDialog(parentFrame, Messages.get("FTPPrivilegeEditor.52") +
         entry.getName() + Messages.get("FTPPrivilegeEditor.53"),
         Messages.get("FTPPrivilegeEditor.54"), JOptionPane.YES_NO_OPTION);

      if (reply == JOptionPane.YES_OPTION) {
         privilegeList.removeAt(row);
         setDirty(true);
      }
   }

   /**
    * With unapplied changes, ACTION_ERROR is submitted, and its event shows a notice and clears
    * dirty in onCommand. The click event is then posted back to the system event queue.
    */
   void onRetryClicked(ActionEvent e)
   {
      if (dirty)
         sendAction(ACTION_ERROR);

      Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
   }

   /**
    * With unapplied changes the user may apply instead; Apply's click then runs and the dialog
    * stays open. Otherwise the session is disconnected, the listener detached and the dialog
    * hidden.
    */
   void onCloseClicked(ActionEvent e)
   {
      if (dirty) {
         int reply = JOptionPane.showConfirmDialog(parentFrame, Messages.get("FTPPrivilegeEditor.55"),
            getTitle(), JOptionPane.YES_NO_OPTION);

         if (reply == JOptionPane.YES_OPTION) {
            applyButton.doClick();

            return;
         }
      }

      session.disconnect();
      closeSession();
      setVisible(false);
   }
}
