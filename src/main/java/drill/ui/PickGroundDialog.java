/*
 * Shows a dialog for choosing a ground image (png, jpg or gif) from a folder, with a scaled
 * preview, and for copying images into the application's ground folder. setFolder puts the folder
 * path in a label, reloads the matching file names into the list and sets the button states. A
 * list selection then writes the file name into a read-only field and loads the preview. The Apply
 * button copies the current file into the ground folder or imports one through checkAndCopy,
 * depending on whether the default folder is shown. Callers use the context constructor, call open
 * (which blocks while the modal dialog is visible), and then read isConfirmed and getSelectedPath.
 */
package drill.ui;

import app.core.AppWindow;
import app.core.StringResources;
import app.browser.UriOpener;
import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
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
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class PickGroundDialog extends JDialog {
  /**
   * Set only by the context constructor; the no-argument constructor leaves it null, so the
   * default, apply, confirm and open paths all need the context constructor.
   */
  AppWindow context;

  private Frame owner;

  /**
   * Set to true only by confirm and to false by cancel; closing the window another way leaves it
   * at its last value, which starts as false.
   */
  private boolean confirmed = false;

  private final JList groundList = new JList();

  /**
   * True when the shown folder is the application ground folder; onApply uses it to choose between
   * copying the current file and importing a new one.
   */
  boolean usingDefault = false;

  private final JPanel contentPanel = new JPanel();
  private final JScrollPane listScroll = new JScrollPane();
  private final AntialiasedButton cancelButton = new AntialiasedButton();
  private final AntialiasedButton selectButton = new AntialiasedButton();
  private final AntialiasedButton applyButton = new AntialiasedButton();
  private final DefaultListModel groundModel = new DefaultListModel();
  /**
   * Its text is the current folder path, and the code joins it straight to file names with no
   * separator, so folder strings are expected to end with one.
   */
  private final JLabel folderLabel = new JLabel();
  private final ScaledLabel folderTitleLabel = new ScaledLabel();
  private final ScaledLabel fileTitleLabel = new ScaledLabel();
  /**
   * Holds only the bare file name of the current choice. It is read-only for the user and is
   * written by showPreview.
   */
  final JTextField fileField = new JTextField();
  private final JPanel rightPanel = new JPanel();
  private final JPanel bottomPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final BorderLayout bottomLayout = new BorderLayout();
  private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();
  private final JPanel centerPanel = new JPanel();
  private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
  private final JPanel centerWrap = new JPanel();
  private final JPanel northPanel = new JPanel();
  private final BorderLayout northLayout = new BorderLayout();
  private final BorderLayout centerWrapLayout = new BorderLayout();
  private final Border wrapBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  private final Border northBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
  private final AlignedFlowLayout rightLayout = new AlignedFlowLayout();
  private final JPanel listPanel = new JPanel();
  private final BorderLayout listLayout = new BorderLayout();
  private final Border buttonBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
  private final JPanel filePanel = new JPanel();
  private final ColumnLayout filePanelLayout = new ColumnLayout();
  private final JPanel spacer = new JPanel();
  private final JButton openFolderButton = new JButton();
  private final JPanel previewPanel = new JPanel();
  private final JLabel previewLabel = new JLabel();
  private final JButton chooseFileButton = new JButton();
  private final JButton defaultButton = new JButton();

  // no-argument constructor
  public PickGroundDialog() {
    // Non-modal and owned by a new Frame; context and owner stay null, so only the layout is
    // built.
    super(new Frame(), "", false);

    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // runtime constructor
  public PickGroundDialog(AppWindow context) {
    // Modal, so setVisible(true) in open blocks until cancel or confirm hides the dialog.
    super(context.getDisplayHelper().getFrame(), "", true);

    try {
      setTitle(StringResources.getString("drill.PickGroundDialog.2"));

      // store parameters
      this.context = context;
      // The owner is the parent of the file dialogs and message boxes, and its toolkit loads the
      // preview images.
      this.owner = context.getDisplayHelper().getFrame();
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      // initialize contents
      initComponents();
      // set background colors
      contentPanel.setBackground(context.getDisplayHelper().getBackgroundColor());
      // These colours run after initComponents, so they replace the light gray that initComponents
      // gave the right panel.
      bottomPanel.setBackground(context.getDisplayHelper().getDarkerColor());
      rightPanel.setBackground(context.getDisplayHelper().getDarkerColor());

      // position dialog
      WindowUtils.setupDialog(owner, this);

      // associate select and cancel buttons with the root pane for keyboard use
      WindowUtils.bindDefaultButton(this.getRootPane(), selectButton, cancelButton);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // GUI layout and bindings
  private void initComponents() {
    // main form setup
    this.setSize(new Dimension(600, 600));
    // The content panel is a BorderLayout: folder row at the north, list and preview column in the
    // centre, and file name and buttons at the south.
    contentPanel.setLayout(northLayout);
    // cancel button
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    cancelButton.setOpaque(false);
    cancelButton.setFocusPainted(false);
    cancelButton.setText(StringResources.getString("drill.PickGroundDialog.4"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel(e);
      }
    });
    // select button
    selectButton.setEnabled(false);
    selectButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    selectButton.setOpaque(false);
    selectButton.setDefaultCapable(true);
    selectButton.setFocusPainted(false);
    selectButton.setText(StringResources.getString("drill.PickGroundDialog.6"));
    selectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        confirm(e);
      }
    });
    // right panel

    // reset to default button
    rightPanel.add(defaultButton);
    defaultButton.setFocusPainted(false);
    defaultButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // Returns the view to the ground folder; setFolder then disables this same button because
        // the shown folder is now the default.
        setFolder(context.getAppPaths().getGroundFolder());
      }
    });
    defaultButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    defaultButton.setText(StringResources.getString("drill.PickGroundDialog.8"));
    // open folder button
    rightPanel.add(openFolderButton);
    openFolderButton.setFocusPainted(false);
    openFolderButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openFolder(e);
      }
    });
    openFolderButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    openFolderButton.setText(StringResources.getString("drill.PickGroundDialog.10"));
    // controls labels
    folderTitleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    folderTitleLabel.setText(StringResources.getString("drill.PickGroundDialog.12"));
    fileTitleLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    fileTitleLabel.setText(StringResources.getString("drill.PickGroundDialog.14"));
    // other controls
    folderLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    fileField.setFont(new Font("Dialog", Font.PLAIN, 11));
    fileField.setEditable(false);
    rightPanel.setBackground(Color.lightGray);
    rightPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    rightPanel.setPreferredSize(new Dimension(200, 135));
    // right panel layout
    rightPanel.setLayout(rightLayout);
    rightLayout.setVgap(10);
    // left list box
    groundList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        onSelectionChanged(e);
      }
    });
    groundList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        onMouseClicked(e);
      }
    });
    // On each activation the list is reloaded from disk and the current file name is reselected.
    // After open, this is the step that highlights the file that showPreview put in the field.
    // Reloading and clearing the selection call showPreview with an empty name, but the name was
    // already read, so the field is filled again only if the file is still listed.
    this.addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        selectGround(fileField.getText());
      }
    });
    bottomPanel.setLayout(bottomLayout);
    buttonPanel.setLayout(buttonLayout);
    centerPanel.setLayout(centerLayout);
    centerLayout.setAlignment(FlowLayout.CENTER);
    centerWrap.setLayout(centerWrapLayout);
    centerWrap.setBorder(wrapBorder);
    centerWrap.setOpaque(false);
    northPanel.setBorder(northBorder);
    northPanel.setLayout(new BorderLayout());
    northPanel.setOpaque(false);
    bottomPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
    bottomPanel.setPreferredSize(new Dimension(600, 70));
    buttonLayout.setAlignment(FlowLayout.CENTER);
    buttonLayout.setVgap(0);
    listPanel.setLayout(listLayout);
    listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    listPanel.setOpaque(false);
    centerLayout.setHgap(0);
    centerLayout.setVgap(0);
    buttonPanel.setBorder(buttonBorder);
    buttonPanel.setOpaque(false);
    filePanel.setLayout(filePanelLayout);
    spacer.setMinimumSize(new Dimension(5, 5));
    spacer.setOpaque(false);
    spacer.setPreferredSize(new Dimension(5, 5));
    centerPanel.setOpaque(false);
    filePanel.setOpaque(false);
    // layout main form
    this.getContentPane().add(contentPanel);
    // add selected folder label to north panel
    northPanel.add(folderTitleLabel, BorderLayout.WEST);
    northPanel.add(folderLabel);
    // add cancel and select buttons to action panel
    buttonPanel.add(selectButton);
    buttonPanel.add(spacer);
    buttonPanel.add(cancelButton);
    // add filename and action button region
    bottomPanel.add(centerPanel, BorderLayout.CENTER);
    // add text selection region
    filePanel.add(fileTitleLabel);
    filePanel.add(fileField);
    centerPanel.add(filePanel);
    // add action button region to bottom panel
    bottomPanel.add(buttonPanel, BorderLayout.EAST);
    // add folder panel to content panel
    contentPanel.add(northPanel, BorderLayout.NORTH);
    // add choose file button
    northPanel.add(chooseFileButton, BorderLayout.EAST);
    // select file button
    chooseFileButton.setFocusPainted(false);
    chooseFileButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pickFile(e);
      }
    });
    chooseFileButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    chooseFileButton.setText(StringResources.getString("drill.PickGroundDialog.18"));
    contentPanel.add(centerWrap, BorderLayout.CENTER);
    contentPanel.add(bottomPanel, BorderLayout.SOUTH);

    centerWrap.add(rightPanel, BorderLayout.EAST);

    rightPanel.add(previewPanel);
    previewPanel.setBorder(new LineBorder(Color.black, 1, false));
    // Width 0 lets the layout decide; only the 200-pixel height is fixed, matching the preview
    // scale.
    previewPanel.setPreferredSize(new Dimension(0, 200));
    previewPanel.setLayout(new BorderLayout());
    previewPanel.add(previewLabel);

    // apply button
    applyButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    applyButton.setOpaque(false);
    applyButton.setFocusPainted(false);
    applyButton.setText(StringResources.getString("drill.PickGroundDialog.20"));
    applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onApply(e);
      }
    });
    // Added last, so the right column reads: default, open folder, preview, apply.
    rightPanel.add(applyButton, null);

    listPanel.add(listScroll, BorderLayout.CENTER);
    centerWrap.add(listPanel, BorderLayout.CENTER);
    // bind ground ListBox to internal model
    groundList.setModel(groundModel);
    // The list is shown through the scroll pane's viewport, so long folders scroll rather than
    // grow the dialog.
    listScroll.getViewport().setView(groundList);
  }

  /**
   * Rebuilds the list from the folder in the label. Clearing the model also drops any selection,
   * which fires onSelectionChanged.
   */
  private void reloadGroundList() {
    // reset ListBox model
    groundModel.clear();
    // add images and ground files
    String[] entries = FileUtils.listNames(folderLabel.getText());
    // Only names with a png, jpg or gif extension are kept; other entries from the listing are
    // skipped.
    for (String entry : entries) {
      if (FileUtils.hasExtension(entry, "png")
              || FileUtils.hasExtension(entry, "jpg")
              || FileUtils.hasExtension(entry, "gif")) {
        groundModel.addElement(entry);
      }
    }
    // clear preview label
    previewLabel.setIcon(null);
  }

  /**
   * Writes the name into the field, then loads folder plus name through the owner's toolkit and
   * shows a copy scaled to exactly 200 by 200, so the aspect ratio is not kept.
   */
  private void showPreview(String filename) {
    // update text filename
    fileField.setText(filename);

    // create widget
    String imgFilename = folderLabel.getText() + filename;
    Image img = owner.getToolkit().createImage(imgFilename);
    Image prevImg = img.getScaledInstance(200, 200, java.awt.Image.SCALE_SMOOTH);

    ImageIcon icon = new ImageIcon(prevImg);
    previewLabel.setIcon(icon);
  }

  /**
   * The single way the shown folder changes. It also enables Apply, which starts enabled only once
   * a folder is set.
   */
  private void setFolder(String path) {
    // update folder label and load file list in left control
    folderLabel.setText(path);
    // update default button
    usingDefault = path.equalsIgnoreCase(context.getAppPaths().getGroundFolder());
    defaultButton.setEnabled(!usingDefault);
    applyButton.setEnabled(true);

    reloadGroundList();
  }

  /**
   * Returns true only when the source exists, any overwrite was allowed, and the copy into the
   * ground folder succeeded; each failure shows a message or question first.
   */
  private boolean checkAndCopy(String path, String filename) {
    // A null name is the normal result of a cancelled file dialog; both operands of the
    // non-short-circuit or are evaluated, which is harmless here.
    if (path == null | filename == null) {
      return false;
    }

    // assert path folder exists
    if (!FileUtils.exists(path + filename)) {
      JOptionPane.showMessageDialog(owner, StringResources.getString("drill.PickGroundDialog.24") + path + ".");
      return false;
    }

    // get existing file in destination folder
    String destGround = context.getAppPaths().getGroundFolder() + filename;
    // Any answer other than Yes to the overwrite question, including closing the box, aborts
    // without copying.
    if (FileUtils.exists(destGround)) {
      // check overwrite file
      if (JOptionPane.showConfirmDialog(owner, StringResources.getString("drill.PickGroundDialog.26") + destGround, StringResources.getString("drill.PickGroundDialog.27"),
              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
        return false;
      }
    }

    // copy ground file to destination folder
    if (!FileUtils.copyFile(path + filename, destGround)) {
      JOptionPane.showMessageDialog(owner, StringResources.getString("drill.PickGroundDialog.28") + destGround + ".");
      return false;
    } else {
      return true;
    }
  }

  /**
   * Reloads first so the name can be found, then selects and scrolls to it; an unlisted name
   * leaves nothing selected.
   */
  private void selectGround(String filename) {
    // refresh list and select right element
    reloadGroundList();
    // update list and update controls
    this.groundList.clearSelection();
    this.groundList.setSelectedValue(filename, true);
  }

  // copy file from the selected location to the destination path
  private void saveGround() {
    // get filename (no path)
    String filename = fileField.getText();
    if (!checkAndCopy(folderLabel.getText(), filename)) {
      return;
    }

    // check reset folder
    if (JOptionPane.showConfirmDialog(owner, StringResources.getString("drill.PickGroundDialog.30"),
            StringResources.getString("drill.PickGroundDialog.31"),
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    setFolder(context.getAppPaths().getGroundFolder());
    // select saved filename
    selectGround(filename);
  }

  // show file dialog to select and import the final file
  private void importFile() {
    // show open dialog
    FileDialog dlg = new FileDialog(owner, StringResources.getString("drill.PickGroundDialog.36"), FileDialog.LOAD);
    // suggest import ground folder
        dlg.setDirectory(context.getAppSettings().
                getRecentPath("ImportGround", context.getAppPaths().getImportFolder()));
    // set file filter for images
    dlg.setFilenameFilter(new FilenameFilter() {
      // Names are lowercased first, so ".PNG" and ".png" are both accepted.
      public boolean accept(File dir, String filename) {
        if (filename == null) {
          return false;
        }
        boolean goodFilename = false;
        if (filename.toLowerCase().endsWith(".jpg")) {
          goodFilename = true;
        }
        if (filename.toLowerCase().endsWith(".gif")) {
          goodFilename = true;
        }
        if (filename.toLowerCase().endsWith(".png")) {
          goodFilename = true;
        }
        return goodFilename;
      }
    });
    dlg.setVisible(true);
    // get path and filename
    String impFilename = dlg.getFile();
    String impPath = dlg.getDirectory();
    // copy to destination and assert overwrite
    if (!checkAndCopy(impPath, impFilename)) {
      return;
    }
    // save import folder
        context.getAppSettings().setRecentPath("ImportGround", impPath);
    // select saved filename
    selectGround(impFilename);
  }

  // Event handlers
  private void onSelectionChanged(ListSelectionEvent e) {
    // getSelectedIndex is -1 when nothing is selected, which disables Select.
    selectButton.setEnabled(this.groundList.getSelectedIndex() > -1);
    if (selectButton.isEnabled()) {
      this.showPreview((String) this.groundList.getSelectedValue());
    } else {
      // An empty name clears the file field, so getSelectedPath then returns only the folder.
      this.showPreview("");
    }
  }

  private void onMouseClicked(MouseEvent e) {
    // check double click event
    if (e.getClickCount() != 2) {
      return;
    }
    // update buttons and preview image
    onSelectionChanged((ListSelectionEvent) null);
    // fire select ground
    if (selectButton.isEnabled()) {
      // doClick runs confirm through the button's listener, so a double-click accepts and hides
      // the dialog.
      selectButton.doClick();
    }
  }

  private void onApply(ActionEvent e) {
    if (!usingDefault) {
      saveGround();
    } else {
      importFile();
    }
  }

  /**
   * Always opens the ground folder, not the folder currently shown; any exception is dropped and
   * the dialog stays as it was.
   */
  private void openFolder(ActionEvent e) {
    // open folder path in system file browser
    try {
      // build path
      String folderPath = context.getAppPaths().getGroundFolder();
      // build ground folder URI
      URI folderUri = UriOpener.fileUri(folderPath, "");
      // open folder in browser
      UriOpener uriOpener = new UriOpener(this.owner);
      uriOpener.openUri(folderUri);
    } catch (Exception ex) {
    }
  }

  /**
   * Picks any file, starting at the last PickGround folder or the ground folder. It then shows
   * that file's folder and selects the file, and the selection event fills the field and preview.
   */
  private void pickFile(ActionEvent e) {
    // select ground image file
    FileDialog dlg = new FileDialog(owner, StringResources.getString("drill.PickGroundDialog.41"), FileDialog.LOAD);
    // suggest previous folder
        dlg.setDirectory(context.getAppSettings().
                getRecentPath("PickGround", context.getAppPaths().getGroundFolder()));
    // show dialog to select file
    dlg.setVisible(true);
    // get path and filename
    String filename = dlg.getFile();
    if (filename == null) {
      return;
    }
    // check file exists
    if (!FileUtils.exists(dlg.getDirectory() + filename)) {
      return;
    }
    // update list and update controls
    setFolder(dlg.getDirectory());
    this.groundList.clearSelection();
    this.groundList.setSelectedValue(filename, true);
  }

  /**
   * Only hides the dialog, so the caller's blocked open returns and can still query its state.
   */
  private void cancel(ActionEvent e) {
    confirmed = false;
    setVisible(false);
  }

  /**
   * Remembers the shown folder as PickGround, so a later open with a missing path starts there.
   */
  final void confirm(ActionEvent e) {
    confirmed = true;
    // save folder
        context.getAppSettings().setRecentPath("PickGround", folderLabel.getText());
    this.setVisible(false);
  }

  // Public methods

  // open with a ground path, defaults to last selected ground folder
  public void open(String path) {
    if (FileUtils.exists(path)) {
      // update list (folder and filename)
      setFolder(FileUtils.getParent(path));
      this.showPreview(FileUtils.getFileName(path));
    } else {
      // get previous selection
      setFolder(context.getAppSettings().getRecentPath("PickGround",
              context.getAppPaths().getGroundFolder()));
    }

    // Blocks until cancel or confirm hides the modal dialog.
    setVisible(true);
  }

  /**
   * Joins the folder text and file name, for example "/grounds/" and "sand.png" give
   * "/grounds/sand.png"; with no file chosen only the folder is returned.
   */
  public String getSelectedPath() {
    return this.folderLabel.getText() + this.fileField.getText();
  }

  /**
   * Read after open returns to tell Select apart from Cancel.
   */
  public boolean isConfirmed() {
    return confirmed;
  }
}
