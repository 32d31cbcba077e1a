/*
 * Swing panel that lists default texture entries in a five-column table and lets the user view
 * details, pick a new image or reset each entry. The table model, button renderers and editors all
 * call back into this panel. They read the shared textures list and ask configureButton how to
 * style each button, and the editors then call showDetails, editItem or resetItem with the clicked
 * row. initialize must run before the buttons get icons or any dialog or folder action runs,
 * because those use project. Edits set modified, which callers read through isModified alongside
 * getTextures.
 */
package app.texture;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import app.core.AppWindow;
import app.core.StringResources;
import app.browser.UriOpener;
import app.camera.AppConfig;
import app.camera.TextureList;
import app.drill.Drill;

/**
 * Panel that edits the default texture list: a five-column table with info, edit and reset
 * buttons, plus a link button and a work-folder button.
 */
public class DefaultTextureMapPanel extends JPanel {
   /**
    * Set only by initialize; while it is null loadIcon returns null, so the buttons have no icons.
    */
   AppWindow project;
   /**
    * Becomes true after any confirmed edit or reset since the last initialize, which clears it.
    */
   private boolean modified = false;
   /**
    * Starts empty so the table has zero rows before initialize replaces it; the model reads this
    * field on every call, so the replacement shows from the table's next query.
    */
   TextureList textures = new TextureList();;
   /**
    * Model column indices shared by configureButton and initColumns; they must match the model's
    * order: 0 info, 1 name, 2 file name, 3 edit, 4 reset.
    */
   private final int COLUMN_INFO   = 0;
   private final int COLUMN_NAME   = 1;
   private final int COLUMN_VALUE  = 2;
   private final int COLUMN_EDIT   = 3;
   private final int COLUMN_DELETE = 4;
   private final int COLUMN_EXTRA  = 5;
   /**
    * Built before the JTable below so the table is created on this model and gets its five columns
    * from it.
    */
   final DefaultTextureMapTableModel tableModel = new DefaultTextureMapTableModel(this);
   private final JTableHeader tableHeader = new JTableHeader();
   private final JPanel southPanel = new JPanel();
   private final JPanel centerPanel = new JPanel();
   final JTable table = new JTable(tableModel);
   private final JPanel titlePanel = new JPanel();
   private final JScrollPane scrollPane = new JScrollPane();
   private final JButton workFolderButton = new JButton();
   private final JLabel titleLabel = new JLabel();
   private final JLabel hintLabel = new JLabel();
   private final JPanel westPanel = new JPanel();
   private final JLabel statusLabel = new JLabel();
   private final JPanel buttonPanel = new JPanel();
   private final JButton linkButton = new JButton();
   /**
    * Target of the link button, copied from the configuration by initialize; the button is hidden
    * while it is null.
    */
   String url;
   
   /**
    * Styles one button for a row. Info is enabled only when the entry has a material key, edit is
    * always enabled, and reset is enabled only when the entry has a file name. Any other column
    * gets only the shared settings at the end. Renderers pass the same instance for every row, so
    * each property that varies is set on every call.
    */
   void configureButton(int column, int row, JButton editButton) {

      if (column == COLUMN_INFO) {
         editButton.setIcon(loadIcon("info.png"));
         editButton.setEnabled(textures.elementAt(row).hasMaterialKey());
         editButton.setBorderPainted(false);
      }

      if (column == COLUMN_EDIT) {
         editButton.setIcon(loadIcon("pencilTool.1.png"));
         editButton.setEnabled(true);
         editButton.setBorderPainted(true);
      }

      if (column == COLUMN_DELETE) {
         editButton.setIcon(loadIcon("closeBox.png"));
         editButton.setEnabled(textures.elementAt(row).hasFileName());
         editButton.setBorderPainted(true);
      }
      
      // These apply to every column, so a reused button never keeps a look from another row.
      editButton.setSelected(false);
      editButton.setFocusPainted(false);
      editButton.setHorizontalAlignment(SwingConstants.CENTER);
   }
   
   /**
    * Builds the panel without data: no project, an empty list and no icons. Setup exceptions are
    * printed rather than thrown, so a partly built panel can still be returned.
    */
   public DefaultTextureMapPanel() {
      super();
      try {
         initComponents();
         initColumns();
         
         // The title row stays hidden until setTitle is called.
         titlePanel.setVisible(false);

      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Builds and loads the panel at once; initialize runs after initColumns so the table and
    * buttons already exist when the data arrives.
    */
   public DefaultTextureMapPanel(AppWindow project, Drill drill, AppConfig config) {
      super();
      try {
         initComponents();
         initColumns();
         initialize(project, drill, config);

         titlePanel.setVisible(false);

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Lays out the title on top and the scrolling table in the centre, with the hint, link and
    * folder buttons and the status text along the bottom.
    */
   private void initComponents() {
      setLayout(new BorderLayout());
      setOpaque(false);
      
      southPanel.setOpaque(false);
      southPanel.setLayout(new BorderLayout());
      centerPanel.setLayout(new BorderLayout());
      centerPanel.setOpaque(false);
      centerPanel.setBorder(new EmptyBorder(0, 8, 0, 8));

      tableHeader.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
      {
         table.setTableHeader(tableHeader);
         
         // The header shares the table's column model, so widths and column moves apply to both.
         tableHeader.setColumnModel(table.getColumnModel());
      }
      
      centerPanel.add(scrollPane);
      {
         scrollPane.setViewportView(table); 
      }
      table.setShowVerticalLines(false);
      table.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

      add(titlePanel, BorderLayout.NORTH);
      titlePanel.setOpaque(false);
      {
         titlePanel.add(titleLabel);

         titleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
         titleLabel.setText("<title>");
      }

      add(southPanel, BorderLayout.SOUTH);
      {
         southPanel.add(hintLabel, BorderLayout.NORTH);
         
         hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         hintLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 11));
         hintLabel.setText(StringResources.getString("realView.RVDefaultTextureMapEditor.13"));

         southPanel.add(westPanel, BorderLayout.WEST);
         westPanel.setLayout(new BorderLayout());
         westPanel.setOpaque(false);
         {
            westPanel.add(buttonPanel);
            
            buttonPanel.setOpaque(false);
            {
               buttonPanel.add(linkButton);

               linkButton.addActionListener(new LinkOpenListener(this));
               linkButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
               linkButton.setFocusPainted(false);
               linkButton.setText(StringResources.getString("realView.RVDefaultTextureMapEditor.15"));

               buttonPanel.add(workFolderButton);
               
               workFolderButton.setFocusPainted(false);
               workFolderButton.addActionListener(new ExportListener(this));
               workFolderButton.setFont(new java.awt.Font(StringResources.getString("realView.RVDefaultTextureMapEditor.16"), java.awt.Font.PLAIN, 11));
               workFolderButton.setText(StringResources.getString("realView.RVDefaultTextureMapEditor.17"));
            }
            
            buttonPanel.add(statusLabel);
            
            statusLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
            statusLabel.setText(StringResources.getString("realView.RVDefaultTextureMapEditor.19"));
         }
      }

      add(centerPanel);

   }
   
   /**
    * Installs a button editor and renderer on the info, edit and reset columns, each given its own
    * column constant. It puts label renderers on the name and file columns and applies the model's
    * widths. Example: widths 20, 275, 275, 20 and 20 give a preferred total of 610 pixels.
    */
   private void initColumns() {
      TableColumn column;
      
      column = table.getColumnModel().getColumn(COLUMN_INFO);
      column.setCellEditor(new DefaultTextureMapCellEditor(this, COLUMN_INFO));
      column.setCellRenderer(new DefaultTextureMapButtonRenderer(this, COLUMN_INFO));
      
      column = table.getColumnModel().getColumn(COLUMN_EDIT);
      column.setCellEditor(new DefaultTextureMapCellEditor(this, COLUMN_EDIT));
      column.setCellRenderer(new DefaultTextureMapButtonRenderer(this, COLUMN_EDIT));
      
      column = table.getColumnModel().getColumn(COLUMN_DELETE);
      column.setCellEditor(new DefaultTextureMapCellEditor(this, COLUMN_DELETE));
      column.setCellRenderer(new DefaultTextureMapButtonRenderer(this, COLUMN_DELETE));

      table.getColumnModel().getColumn(COLUMN_NAME).setCellRenderer(new DefaultTextureMapLabelRenderer(this));
      table.getColumnModel().getColumn(COLUMN_VALUE).setCellRenderer(new DefaultTextureMapLabelRenderer(this));

      for (int i=0; i<table.getColumnCount(); i++)
         table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
   }
   
   /**
    * With no project it returns null, which a JButton takes as no icon; otherwise the file name is
    * resolved against the application paths.
    */
   private ImageIcon loadIcon(String fileName) {
      if (project == null)
         return null;
      return new ImageIcon(project.getAppPaths().resolvePath(fileName));
   }
   
   void showDetails(int row) {
      
      ProductDisplayDialog details = new ProductDisplayDialog(project, textures.elementAt(row));
      details.setVisible(true);
   }
   
   /**
    * Opens the picker with the entry's name and its current file. A cancelled dialog leaves the
    * entry and modified untouched; a confirmed one stores the chosen path and marks the panel
    * modified.
    */
   final void editItem(int row) {  // BRING UP TEXTURE MAP PICKER

      TexturePickerDialog dialog = new TexturePickerDialog(project, textures.elementAt(row).getName());
      dialog.showForNew(textures.elementAt(row).getFileName());

      if (!dialog.confirmed)
         return;

      textures.elementAt(row).setFullPath(dialog.getSelectedPath());
      
      tableModel.fireTableDataChanged();
      modified = true;
   }
   
   /**
    * Clears the entry's stored paths, refreshes the table and marks the panel modified.
    */
   final void resetItem(int row) {

      textures.elementAt(row).clearPaths();

      tableModel.fireTableDataChanged();
      modified = true;
   }
   
   /**
    * Opens the current work path as a file URI. Any failure is shown to the user as a message
    * ending in that path instead of being thrown. It needs project, set by initialize.
    */
   final void openWorkFolder() {  // BRING UP DEFAULT TEXTURE WORK FOLDER

      JFrame frame = project.getDisplayHelper().getFrame();
      
      String path = project.getAppPaths().getCurrentPath();
      try {
         UriOpener opener = new UriOpener(frame);
         opener.openUri(UriOpener.fileUri(path, ""));
         
      } catch (Exception e) {
         JOptionPane.showMessageDialog(frame, StringResources.getString("realView.RVDefaultTextureMapEditor.21")+path);
      }
   }
   
   /**
    * Replaces the list with the one from the application settings, then merges in the
    * configuration's avatars and the view-asset entries of groups 8, 5 and 4, in that order. The
    * status line shows the current path, and the link button appears only when the configuration
    * has a URL. modified is cleared last so the merges do not count as edits.
    */
   public void initialize(AppWindow project, Drill drill, AppConfig config) {

      this.project = project;
      
      textures = project.getAppSettings().getRealViewSettings();
      textures.mergeFrom(config.getAvatars());
      textures.mergeFromEntries(config.getViewAssets().findByGroup(8));
      textures.mergeFromEntries(config.getViewAssets().findByGroup(5));
      textures.mergeFromEntries(config.getViewAssets().findByGroup(4));
      
      statusLabel.setText(StringResources.getString("realView.RVDefaultTextureMapEditor.22")+project.getAppPaths().getCurrentPath());
      
      url = config.getUrl();
      linkButton.setVisible(url != null);
      
      modified = false;
   }
   
   public TextureList getTextures() {
      return textures;
   }
   
   public boolean isModified() {
      return modified;
   }

   /**
    * Shows the title row, which both constructors hide.
    */
   public void setTitle(String title) {
      titleLabel.setText(title);
      titlePanel.setVisible(true);
   }

}  // DefaultTextureMapPanel
