/*
 * Lets the user edit a project's page list in a table, and writes the result back only when OK is
 * pressed. The full constructor builds a TabList from the project's point table and attaches a
 * PageTableModel that reads this dialog's pageList and column-index fields. It also fills the
 * count field from the list's version and sizes the columns. Resize adds an item from a typed
 * number, Delete removes the selected row, and each key release in the count field sets the list
 * version, with every change followed by a full table refresh. OK commits any open cell edit and
 * then copies the version and entries into the project's point table, while Cancel only hides the
 * dialog.
 */
package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.TabList;
import app.widgets.AntialiasedButton;
import app.widgets.IntegerTextField;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

/**
 * Dialog used to edit the page list of a project.
 */
public class PageTabEditor extends JDialog {

   /** The dialog owner. */
   private Frame owner;

   /** The project being edited. */
   private Drill project;

   /** The page list */
   TabList pageList;

   /** The TableModel for the page list. */
   private PageTableModel tableModel;

   private JPanel mainPanel = new JPanel();

   private ScaledLabel pageCountLabel = new ScaledLabel();

   private IntegerTextField pageCountField = new IntegerTextField();

   private JScrollPane tableScroll = new JScrollPane();

   private JTable pageTable = new JTable();

   private AntialiasedButton resizeButton = new AntialiasedButton();

   private AntialiasedButton deleteButton = new AntialiasedButton();

   private AntialiasedButton cancelButton = new AntialiasedButton();

   private AntialiasedButton okButton = new AntialiasedButton();

   /**
    * Column positions shared with PageTableModel, which routes every column lookup through these
    * fields. The four positions must stay distinct and below columnCount.
    */
   int numberColumn = 0;
   int enabledColumn = 1;
   int indexColumn = 2;
   int nameColumn = 3;
   int columnCount = 4;

   private JPanel topPanel = new JPanel();

   private ColumnLayout topLayout = new ColumnLayout();

   private JPanel centerPanel = new JPanel();

   private BorderLayout centerLayout = new BorderLayout();

   private JPanel buttonPanel = new JPanel();

   private JPanel westButtonPanel = new JPanel();

   private JPanel eastButtonPanel = new JPanel();

   private AlignedFlowLayout eastLayout = new AlignedFlowLayout();

   private AlignedFlowLayout westLayout = new AlignedFlowLayout();

   private BorderLayout buttonLayout = new BorderLayout();

   private BorderLayout mainLayout = new BorderLayout();

   private Border centerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

   private Border topBorder = BorderFactory.createEmptyBorder(3, 3, 0, 3);

   private final JPanel southPanel = new JPanel();

   /**
    * <CODE>PageTabEditor</CODE> constructor.
    *
    * @param frame
    *            The dialog's owner.
    * @param title
    *            The dialog's title.
    * @param modal
    *            The modal state.
    */
   public PageTabEditor(Frame frame, String title, boolean modal) {
      super(frame, title, modal);

      try {
         setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
         initComponents();
         WindowUtils.attach(frame, this);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /** Blank constructor */
   public PageTabEditor() {
      // The blank and three-argument constructors set no project, list or model, so the table
      // keeps its default model. The button handlers below need the list that only the full
      // constructor creates.
      this(null, "", false);
   }

   /** Full constructor */
   public PageTabEditor(AppWindow window, Drill prj) {
      super(window.getDisplayHelper().getFrame(), StringResources.getString("menuTools.PageTabEditor.1"), true); //$NON-NLS-1$

      try {
         owner = window.getDisplayHelper().getFrame();
         project = prj;
         // The dialog edits this list, and the project's table is updated from it only in onOk.
         pageList = new TabList(project.getPointTable());
         // The model is set before initComponents, so the JTable already has its four columns when
         // fitColumnWidths sizes them.
         tableModel = new PageTableModel(this);
         pageTable.setModel(tableModel);
         setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
         initComponents();
         // Shows the list's current version as the starting value of the field that
         // onPageCountChanged reads.
         pageCountField.setText(Integer.toString(pageList.getVersion()));
         buttonPanel.setBackground(window.getDisplayHelper().getDarkerColor());
         fitColumnWidths();

         WindowUtils.attach(window.getDisplayHelper().getFrame(), this);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void initComponents() {
      this.setSize(new Dimension(474, 478));
      mainPanel.setLayout(mainLayout);
      pageCountLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      pageCountLabel.setText(StringResources.getString("menuTools.PageTabEditor.3"));
      pageCountField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      // Setting the minimum, maximum and preferred sizes all to 40 by 18 keeps the field the same
      // size whatever space the layout offers.
      pageCountField.setMaximumSize(new Dimension(40, 18));
      pageCountField.setMinimumSize(new Dimension(40, 18));
      pageCountField.setPreferredSize(new Dimension(40, 18));
      pageCountField.addKeyListener(new PageCountKeyAdapter(this));
      topPanel.setLayout(topLayout);
      centerPanel.setLayout(centerLayout);
      tableScroll.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      pageTable.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      centerPanel.setBorder(centerBorder);
      topPanel.setBorder(topBorder);
      this.getContentPane().add(mainPanel);

      topPanel.add(pageCountLabel);
      topPanel.add(pageCountField);

      tableScroll.getViewport().add(pageTable, null);
      centerPanel.add(tableScroll, BorderLayout.CENTER);
      mainPanel.add(topPanel, java.awt.BorderLayout.NORTH);
      mainPanel.add(centerPanel, java.awt.BorderLayout.CENTER);
      mainPanel.add(southPanel, BorderLayout.SOUTH);
      southPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
      southPanel.setLayout(new BorderLayout());

      resizeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      resizeButton.setText(StringResources.getString("menuTools.PageTabEditor.8"));
      resizeButton.addActionListener(new app.dialogs2.PageResizeListener(this));

      deleteButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      deleteButton.setText(StringResources.getString("menuTools.PageTabEditor.10"));
      deleteButton.addActionListener(new app.dialogs2.PageDeleteListener(this));

      cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      cancelButton.setText(StringResources.getString("menuTools.PageTabEditor.12"));
      cancelButton.addActionListener(new app.dialogs2.PageCancelListener(this));

      okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      okButton.setText(StringResources.getString("menuTools.PageTabEditor.14"));
      okButton.addActionListener(new app.dialogs2.PageOkListener(this));

      eastButtonPanel.setLayout(eastLayout);
      westButtonPanel.setLayout(westLayout);
      // Gives the Resize and Delete group a width of 150 pixels. The height of 0 leaves the height
      // to the BorderLayout, which stretches the WEST component vertically.
      westButtonPanel.setPreferredSize(new Dimension(150, 0));
      buttonPanel.setLayout(buttonLayout);
      southPanel.add(buttonPanel);
      buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

      eastLayout.setHgap(0);
      eastLayout.setVgap(0);
      westLayout.setHgap(0);
      westLayout.setVgap(0);

      eastButtonPanel.add(okButton);
      eastButtonPanel.add(cancelButton);

      westButtonPanel.add(resizeButton);
      westButtonPanel.add(deleteButton);

      buttonPanel.add(eastButtonPanel, java.awt.BorderLayout.EAST);
      buttonPanel.add(westButtonPanel, BorderLayout.WEST);
   }

   /**
    * Takes the widths from PageTableModel.columnWidth, which gives 50, 60, 70 and 330 for the four
    * columns (510 in all). It needs tableModel, so only the full constructor calls it.
    */
   private void fitColumnWidths() {
      for (int index = 0; index < tableModel.getColumnCount(); index++)
         pageTable.getColumnModel().getColumn(index).setPreferredWidth(tableModel.columnWidth(index));
   }

   // Hide this dialog
   private void hideDialog(ActionEvent ae) {
      setVisible(false);
   }

   // User has selected the OK button
   final void onOk(ActionEvent ae) {
      // Both indices are -1 when nothing is selected.
      int row = pageTable.getSelectedRow(), col = pageTable.getSelectedColumn();

      // An open cell editor holds the typed value until it is stopped. Stopping it runs
      // setValueAt, so the pending edit reaches pageList before the copy below.
      if (row != -1 && col != -1 && pageTable.isEditing()) {
         pageTable.getCellEditor(row, col).stopCellEditing();
      }

      // The project's point table receives the version first and then the edited entries through
      // copyFrom. Cancel skips this step entirely.
      TabList discard = project.getPointTable();
      discard.setVersion(pageList.getVersion());
      discard.copyFrom(pageList);
      setVisible(false);
   }

   // Prompt for a value and create a new entry in the page list
   final void onResize(ActionEvent ae) {
      // Null means the prompt was cancelled and an empty string means nothing was typed, and both
      // leave the list unchanged.
      String sz = JOptionPane.showInputDialog(owner, StringResources.getString("menuTools.PageTabEditor.22"));
      if (sz != null && sz.length() > 0) {
         try {
            // Non-numeric input makes new Integer throw NumberFormatException, which the empty
            // catch drops, so no item is created and the table is not refreshed.
            pageList.createItem(new Integer(sz));
            tableModel.fireTableDataChanged();
         } catch (Exception e) {
         }
      }
   }

   // Delete a row from the page list
   final void onDelete(ActionEvent ae) {
      // This is -1 when no row is selected. The table row and the list item share the same index,
      // because the model also reads rows through getItem(row).
      int sel = pageTable.getSelectedRow();
      if (sel == -1)
         return;
      pageList.removeElement(pageList.getItem(sel));
      tableModel.fireTableDataChanged();
   }

   // Attempt to edit the page count
   private void onPageCountChanged(KeyEvent ke) {
      // Runs on every key release, so typing "12" sets version 1 and then version 12. If the field
      // is empty or non-numeric, parsing throws, the exception is dropped and the version stays as
      // last set.
      int vers = 0;
      try {
         vers = Integer.parseInt(pageCountField.getText());
         pageList.setVersion(vers);
         tableModel.fireTableDataChanged();
      } catch (Exception e) {
      }
   }

   // Gives the key adapter access to the private onPageCountChanged method
   static void forwardPageCountChange(PageTabEditor editor, KeyEvent ke) {
      editor.onPageCountChanged(ke);
   }

   // Gives the cancel listener access to the private hideDialog method
   static void forwardHide(PageTabEditor editor, ActionEvent ae) {
      editor.hideDialog(ae);
   }
}
