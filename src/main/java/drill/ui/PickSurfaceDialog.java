/*
 * Lets the user pick a surface image: a folder caption, a list of that folder's png, jpg and gif
 * files, a 200 by 200 preview and a read-only file name field. Small listener classes route
 * button, list, mouse and window events into the package-private on... methods here. A caller runs
 * showDialog, which blocks while the modal dialog is open, then reads isConfirmed and
 * getSelectedPath. Paths are built by plain concatenation of the folder text and the file name, so
 * the folder string must end in a separator for them to resolve. The import button either copies
 * the shown file into the application's folder path or, when already there, copies in a file
 * chosen from elsewhere.
 */
package drill.ui;

import config.FileUtils;
import config.WindowUtils;
import app.core.AppWindow;
import app.core.StringResources;
import app.browser.UriOpener;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;

public class PickSurfaceDialog extends JDialog {
   /**
    * Supplies paths, settings and colors; only the constructor taking an AppWindow sets it, so
    * every method that reads it needs that constructor.
    */
   AppWindow context;

   /**
    * Parent frame for message boxes, file dialogs and the preview toolkit; left null by the
    * no-argument constructor.
    */
   private Frame owner;
   /**
    * Set by OK and cleared by Cancel, then read through isConfirmed once the modal dialog returns;
    * closing the window another way leaves its earlier value.
    */
   private boolean confirmed = false;
   private final JList surfaceList = new JList();
   /**
    * True when the shown folder equals the application's folder path ignoring case; it chooses
    * what the import button does and disables the default-folder button.
    */
   boolean atDefault = false;
   
   private final JPanel contentPanel = new JPanel();
   private final JScrollPane listScroll = new JScrollPane();
   private final AntialiasedButton cancelButton = new AntialiasedButton();
   private final AntialiasedButton okButton = new AntialiasedButton();
   private final AntialiasedButton importButton = new AntialiasedButton();
   private final DefaultListModel listModel = new DefaultListModel();
   private final JLabel folderLabel = new JLabel();
   private final ScaledLabel folderCaption = new ScaledLabel();
   private final ScaledLabel fileCaption = new ScaledLabel();
   /**
    * Package-private so the window activation listener can reselect its text; holds the chosen
    * file name, which together with the folder label forms the selected path.
    */
   final JTextField fileNameField = new JTextField();
   private final JPanel buttonPanel = new JPanel();
   private final JPanel southPanel = new JPanel();
   private final JPanel eastPanel = new JPanel();
   private final BorderLayout southLayout = new BorderLayout();
   private final AlignedFlowLayout eastLayout = new AlignedFlowLayout();
   private final JPanel centerPanel = new JPanel();
   private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
   private final JPanel mainPanel = new JPanel();
   private final JPanel northPanel = new JPanel();
   private final BorderLayout contentLayout = new BorderLayout();
   private final BorderLayout mainLayout = new BorderLayout();
   private final Border contentBorder =
      BorderFactory.createEmptyBorder(10, 10, 10, 10);
   private final Border northBorder =
      BorderFactory.createEmptyBorder(10, 10, 0, 10);
   private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
   private final JPanel listContainer = new JPanel();
   private final BorderLayout listLayout = new BorderLayout();
   private final Border eastBorder =
      BorderFactory.createEmptyBorder(0, 5, 0, 0);
   private final JPanel fileRowPanel = new JPanel();
   private final ColumnLayout fileRowLayout = new ColumnLayout();
   private final JPanel spacer = new JPanel();
   private final JButton helpButton = new JButton();
   private final JPanel previewPanel = new JPanel();
   private final JLabel previewLabel = new JLabel();
   private final JButton browseButton = new JButton();
   private final JButton useDefaultButton = new JButton();

   /**
    * Builds the layout non-modal under a throwaway Frame with no context; exceptions during setup
    * are printed rather than thrown.
    */
   public PickSurfaceDialog() {
      super(new Frame(), "", false);
      try {
         initComponents();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public PickSurfaceDialog(AppWindow parentWindow) {
      // Modal, so showDialog's setVisible call blocks until OK or Cancel hides the dialog.
      super(parentWindow.getDisplayHelper().getFrame(), "", true);
      try {
         setTitle(StringResources.getString("drill.PickSurfaceDialog.2")); //$NON-NLS-1$
         
         this.context = parentWindow;
         this.owner = parentWindow.getDisplayHelper().getFrame();
         this.setDefaultCloseOperation(
            WindowConstants.DISPOSE_ON_CLOSE);
         
         initComponents();
         
         // Colors are applied after initComponents so the window's darker color replaces the light
         // gray that initComponents gives buttonPanel.
         contentPanel.setBackground(parentWindow.getDisplayHelper()
            .getBackgroundColor());
         southPanel.setBackground(parentWindow.getDisplayHelper()
            .getDarkerColor());
         buttonPanel.setBackground(parentWindow.getDisplayHelper()
            .getDarkerColor());
         WindowUtils.bindToOwner(owner, this);
         WindowUtils.bindDefaultButtons(getRootPane(), okButton, cancelButton);
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Builds all children in one pass: caption, folder and Browse button on top; the scrolling list
    * in the center; a right column with use-default, help, preview and import; the file name row
    * with OK and Cancel along the bottom.
    */
   private void initComponents() {
      this.setSize(new Dimension(600, 600));
      contentPanel.setLayout(contentLayout);
      cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
      cancelButton.setOpaque(false);
      cancelButton.setFocusPainted(false);
      cancelButton.setText(StringResources.getString("drill.PickSurfaceDialog.4")); //$NON-NLS-1$
      cancelButton.addActionListener(new CancelListener2(this));
      // OK starts disabled; only onSelectionChanged enables it, when a list entry is selected.
      okButton.setEnabled(false);
      okButton.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
      okButton.setOpaque(false);
      okButton.setDefaultCapable(true);
      okButton.setFocusPainted(false);
      okButton.setText(StringResources.getString("drill.PickSurfaceDialog.6")); //$NON-NLS-1$
      okButton.addActionListener(new OkListener2(this));
      buttonPanel.add(useDefaultButton);
      useDefaultButton.setFocusPainted(false);
      useDefaultButton.addActionListener(new UseDefaultListener(this));
      useDefaultButton.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
      useDefaultButton.setText(StringResources.getString("drill.PickSurfaceDialog.8")); //$NON-NLS-1$
      buttonPanel.add(helpButton);
      helpButton.setFocusPainted(false);
      helpButton.addActionListener(new HelpListener(this));
      helpButton.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
      helpButton.setText(StringResources.getString("drill.PickSurfaceDialog.10")); //$NON-NLS-1$
      folderCaption.setFont(new Font("Dialog", Font.BOLD, 11)); //$NON-NLS-1$
      folderCaption.setText(StringResources.getString("drill.PickSurfaceDialog.12")); //$NON-NLS-1$
      fileCaption.setFont(new Font("Dialog", Font.BOLD, 11)); //$NON-NLS-1$
      fileCaption.setText(StringResources.getString("drill.PickSurfaceDialog.14")); //$NON-NLS-1$
      folderLabel.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
      fileNameField.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
      // Read-only for the user; its text changes only through showPreview.
      fileNameField.setEditable(false);
      buttonPanel.setBackground(Color.lightGray);
      buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      buttonPanel.setPreferredSize(new Dimension(200, 135));
      buttonPanel.setLayout(buttonLayout);
      buttonLayout.setVgap(10);
      surfaceList.addListSelectionListener(new SelectionListener2(this));
      surfaceList.addMouseListener(new DoubleClickListener(this));
      // Each activation reselects the name held in the file field, which also rebuilds the list
      // from disk.
      addWindowListener(new WindowActivationListener(this));
      southPanel.setLayout(southLayout);
      eastPanel.setLayout(eastLayout);
      centerPanel.setLayout(centerLayout);
      centerLayout.setAlignment(FlowLayout.CENTER);
      mainPanel.setLayout(mainLayout);
      mainPanel.setBorder(contentBorder);
      mainPanel.setOpaque(false);
      northPanel.setBorder(northBorder);
      northPanel.setLayout(new BorderLayout());
      northPanel.setOpaque(false);
      southPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
      southPanel.setPreferredSize(new Dimension(600, 70));
      eastLayout.setAlignment(FlowLayout.CENTER);
      eastLayout.setVgap(0);
      listContainer.setLayout(listLayout);
      listContainer.setBorder(
         BorderFactory.createLoweredBevelBorder());
      listContainer.setOpaque(false);
      centerLayout.setHgap(0);
      centerLayout.setVgap(0);
      eastPanel.setBorder(eastBorder);
      eastPanel.setOpaque(false);
      fileRowPanel.setLayout(fileRowLayout);
      spacer.setMinimumSize(new Dimension(5, 5));
      spacer.setOpaque(false);
      spacer.setPreferredSize(new Dimension(5, 5));
      centerPanel.setOpaque(false);
      fileRowPanel.setOpaque(false);
      getContentPane().add(contentPanel);
      northPanel.add(folderCaption, BorderLayout.WEST);
      northPanel.add(folderLabel);
      eastPanel.add(okButton);
      eastPanel.add(spacer);
      eastPanel.add(cancelButton);
      southPanel.add(centerPanel, BorderLayout.CENTER);
      fileRowPanel.add(fileCaption);
      fileRowPanel.add(fileNameField);
      centerPanel.add(fileRowPanel);
      southPanel.add(eastPanel, BorderLayout.EAST);
      contentPanel.add(northPanel, BorderLayout.NORTH);
      northPanel.add(browseButton, BorderLayout.EAST);
      browseButton.setFocusPainted(false);
      browseButton.addActionListener(new BrowseListener2(this));
      browseButton.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
      browseButton.setText(StringResources.getString("drill.PickSurfaceDialog.18")); //$NON-NLS-1$
      contentPanel.add(mainPanel, BorderLayout.CENTER);
      contentPanel.add(southPanel, BorderLayout.SOUTH);
      mainPanel.add(buttonPanel, BorderLayout.EAST);
      buttonPanel.add(previewPanel);
      previewPanel.setBorder(
         new LineBorder(Color.black, 1, false));
      // The preview box is 200 high to match the 200 by 200 scaling in showPreview.
      previewPanel.setPreferredSize(new Dimension(0, 200));
      previewPanel.setLayout(new BorderLayout());
      previewPanel.add(previewLabel);
      importButton.setFont(new Font("Dialog", Font.PLAIN, 11)); //$NON-NLS-1$
      importButton.setOpaque(false);
      importButton.setFocusPainted(false);
      importButton.setText(StringResources.getString("drill.PickSurfaceDialog.20")); //$NON-NLS-1$
      importButton.addActionListener(new ApplyListener2(this));
      buttonPanel.add(importButton, null);
      listContainer.add(listScroll, BorderLayout.CENTER);
      mainPanel.add(listContainer, BorderLayout.CENTER);
      surfaceList.setModel(listModel);
      listScroll.getViewport().setView(surfaceList);
   }
   
   /**
    * Rebuilds the model from the folder named in folderLabel, keeping only names
    * FileUtils.hasExtension reports as png, jpg or gif, then clears the preview icon.
    */
   private void refreshSurfaceList() {
      listModel.clear();
      String[] files = FileUtils.listFiles(folderLabel.getText());
      for (String fileName: files) {
         if (FileUtils.hasExtension(fileName, "png")
          || FileUtils.hasExtension(fileName, "jpg")
          || FileUtils.hasExtension(fileName, "gif")) {
            listModel.addElement(fileName);
         }
      }
      previewLabel.setIcon(null);
   }
   
   /**
    * Puts the name in the file field and loads folder plus name through the owner's toolkit,
    * scaled smoothly to exactly 200 by 200 whatever its aspect ratio; an empty name, as
    * onSelectionChanged passes with no selection, blanks the field.
    */
   private void showPreview(String fileName) {
      fileNameField.setText(fileName);
      Image image = owner.getToolkit().createImage(
         folderLabel.getText()+fileName);
      image = image.getScaledInstance(200, 200, Image.SCALE_SMOOTH);
      ImageIcon icon = new ImageIcon(image);
      previewLabel.setIcon(icon);
   }

   /**
    * The name must not be null. For example, with the folder path /data/surfaces/, passing
    * /DATA/surfaces/ sets atDefault to true and disables the default-folder button. The import
    * button is always enabled and the list is rebuilt for the new folder.
    */
   void setCurrentFolder(String name) {
      folderLabel.setText(name);
      atDefault = name.equalsIgnoreCase(
         context.getAppPaths().getFolderPath());
      useDefaultButton.setEnabled(!atDefault);
      importButton.setEnabled(true);
      refreshSurfaceList();
   }
   
   /**
    * Returns true only once the source file exists and has been copied into the application's
    * folder path under the same name. Every failing step returns false, after a message box or,
    * for a declined overwrite, without one.
    */
   private boolean validateNewFile(String newPath, String newName) {
      // A null path or name, as FileDialog returns when the user cancels, stops here with no
      // message.
      if ((newPath == null) | (newName == null)) {
         return false;
      }
      // validate file selection
      if (!FileUtils.exists(newPath + newName)) {
         JOptionPane.showMessageDialog(owner,
            StringResources.getString("drill.PickSurfaceDialog.24") //$NON-NLS-1$
            + newPath + ".");
         return false;
      }
      // check for existing file and ask if ok to overwite
      String newFilePath = context.getAppPaths().getFolderPath() + newName;
      if (FileUtils.exists(newFilePath)) {
         // Any answer other than Yes (option 0), including closing the prompt, aborts before
         // copying.
         if (JOptionPane.showConfirmDialog(owner,
            StringResources.getString("drill.PickSurfaceDialog.26") //$NON-NLS-1$
            +newFilePath, StringResources.getString("drill.PickSurfaceDialog.27"), //$NON-NLS-1$
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != 0) {
            return false;
         }
      }
      // copy file to the default surface folder
      if (!FileUtils.copyFile(newPath+newName, newFilePath)) {
         JOptionPane.showMessageDialog(owner,
            StringResources.getString("drill.PickSurfaceDialog.28") //$NON-NLS-1$
            + newFilePath + ".");
         return false;
      }
      return true;
   }
   
   /**
    * Relists the current folder before selecting, so a freshly copied file is in the model; the
    * name is matched and scrolled into view, and if it is not listed nothing stays selected.
    */
   void selectSurface(String fileName) {
      refreshSurfaceList();
      surfaceList.clearSelection();
      surfaceList.setSelectedValue(fileName, true);
   }

   /**
    * Runs only when the shown folder is not the application's folder path. It copies the named
    * file there through validateNewFile, then asks a second yes/no question. Only Yes switches the
    * view to that folder and selects the copy; No keeps the copy on disk but leaves the view
    * unchanged.
    */
   private void saveNewSurface() {
      // copy file from the current folder to the default surface folder
      String newName = fileNameField.getText();
      if (!validateNewFile(folderLabel.getText(), newName)) {
         return;
      }
      if (JOptionPane.showConfirmDialog(owner,
            StringResources.getString("drill.PickSurfaceDialog.30"), //$NON-NLS-1$
            StringResources.getString("drill.PickSurfaceDialog.31"), //$NON-NLS-1$
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != 0) {
         return;
      }

      setCurrentFolder(context.getAppPaths().getFolderPath());
      selectSurface(newName);
   }
   
   /**
    * Runs when the view is already the application's folder path. The chooser starts from the
    * remembered ImportSurface path or the default folder, and validateNewFile copies the picked
    * file in. On success the source directory is remembered, and selectSurface's relist shows the
    * copy in the current view.
    */
   private void chooseImportFile() {
      // select import file dialog
      FileDialog fileDialog = new FileDialog(owner,
         StringResources.getString("drill.PickSurfaceDialog.36"), //$NON-NLS-1$
         FileDialog.LOAD);
      fileDialog.setDirectory(context.getAppSettings().getRecentPath(
         "ImportSurface", context.getAppPaths().getDefaultFolder()));
      fileDialog.setFilenameFilter(new ImageFileFilter(this));
      // FileDialog is modal, so this call returns only after the user closes it, and getFile then
      // reads the final choice.
      fileDialog.setVisible(true);
  
      String newName = fileDialog.getFile();
      String newPath = fileDialog.getDirectory();
      
      if (!validateNewFile(newPath, newName)) {
         return;
      }
      
      context.getAppSettings().setRecentPath("ImportSurface", newPath);
      selectSurface(newName);
   }

   /**
    * OK is enabled exactly when an entry is selected, and that state decides what showPreview
    * gets: the selected name or an empty one. The event is not read, so onMouseClicked can pass
    * null.
    */
   void onSelectionChanged(ListSelectionEvent e) { 
      okButton.setEnabled(surfaceList.getSelectedIndex() > -1);
      // load the preview
      if (okButton.isEnabled()) {
         showPreview((String)surfaceList.getSelectedValue());
      }
      else {
         showPreview("");
      }
   }

   void onMouseClicked(MouseEvent e) { 
      // Only a double click counts; it refreshes OK and the preview from the current selection,
      // and doClick then runs the same onOkClicked path as a button press.
      if (e.getClickCount() != 2)
         return;
      onSelectionChanged(null);
      if (okButton.isEnabled()) {
         okButton.doClick();
      }
   }

   void onApplyClicked(ActionEvent e) {
      // Outside the application's folder the button copies the shown file in; inside it, the
      // button opens a chooser for an outside file.
      if (!atDefault) {
         saveNewSurface();
      }
      else {
         chooseImportFile();
      }
   }

   void onHelpClicked(ActionEvent e) {
      // Opens the application's folder path as a file URI with an empty name; any exception is
      // swallowed, so the dialog simply stays as it is.
      try {
         URI uri = UriOpener.fileUri(context.getAppPaths().getFolderPath(),
            "");
         new UriOpener(owner).openUri(uri);
      }
      catch (Exception ex) { }
   }

   /**
    * The chooser starts at the remembered PickSurface path or the application's folder path.
    * Cancel gives a null file, and a file that FileUtils says is missing leaves everything
    * unchanged.
    */
   void onBrowseClicked(ActionEvent e) {
      FileDialog fileDialog = new FileDialog(owner, 
         StringResources.getString("drill.PickSurfaceDialog.41"), //$NON-NLS-1$
         FileDialog.LOAD);
      fileDialog.setDirectory(context.getAppSettings().getRecentPath(
         "PickSurface", context.getAppPaths().getFolderPath()));
      fileDialog.setVisible(true);
      String file = fileDialog.getFile();
      if (file == null) {
         return;
      }
      if (!FileUtils.exists(fileDialog.getDirectory() + file)) {
         return;
      }
      // setCurrentFolder relists first, so the selection below can find the file; a file that is
      // not an image is not in the list, and nothing gets selected.
      setCurrentFolder(fileDialog.getDirectory());
      surfaceList.clearSelection();
      surfaceList.setSelectedValue(file, true);
   }

   void onCancelClicked(ActionEvent e) {
      // Hiding rather than disposing returns control to showDialog's caller, and the false flag
      // tells it to ignore getSelectedPath.
      this.confirmed = false;
      this.setVisible(false);
   }

   final void onOkClicked(ActionEvent e) {
      this.confirmed = true;
      // Remembers the current folder under PickSurface so the next Browse or showDialog starts
      // there; hiding the dialog then releases showDialog's caller.
      context.getAppSettings().setRecentPath(
         "PickSurface", folderLabel.getText());
      this.setVisible(false);
   }
   
   /**
    * If the given path exists, the dialog opens on its parent folder with the name in the field
    * and preview. Otherwise it opens on the remembered PickSurface folder, falling back to the
    * application's folder path. The list selection itself comes from the activation listener,
    * which selects the name in the field.
    */
   public void showDialog(String currentPath) {
      if (FileUtils.exists(currentPath)) {
         setCurrentFolder(FileUtils.getParentPath(currentPath));
         showPreview(FileUtils.getFileName(currentPath));
      }
      else {
         setCurrentFolder(context.getAppSettings().getRecentPath(
            "PickSurface", context.getAppPaths().getFolderPath()));
      }
      // Blocks while the modal dialog is open; isConfirmed tells the caller whether OK closed it.
      this.setVisible(true);
   }

   public String getSelectedPath() {
      // For example, folder /data/surfaces/ and name stone.png give /data/surfaces/stone.png; the
      // result is meaningful only when isConfirmed is true.
      return folderLabel.getText() + fileNameField.getText();
   }

   public boolean isConfirmed() {
      return this.confirmed;
   }
}
