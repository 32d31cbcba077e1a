/*
 * Builds a modal dialog that previews how many rotating backup copies are kept and, on OK, writes
 * a fresh backup of the open project into the configured backup folder. The full constructor
 * stores the project, view, menu and preferences, builds the widgets, reads the maximum backup
 * count from settings and fills the preview text. OK calls performBackup, which drops the oldest
 * numbered copy, shifts the others up one slot and saves the project into slot 1. Cancel only
 * hides the dialog, and the Run button opens the options dialog. The buttons reach the dialog
 * through small listener classes that call its package-private or forwarding methods.
 */
package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.settings2.OptionsDialog;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.WindowUtils;
import py3d.MainMenu;
import py3d.MainView;

/**
 * This dialog is used to generate a numbered series of backup files of the current project.<p>
 */
public class BackupDialog extends JDialog {

   /** The project currently being edited. */
   private Drill project;

   /** The application preferences. */
   private AppWindow preferences;

   /** The main view. */
   private MainView document;

   /** The document display information. */
   private MainMenu documentInfo;

   /** Instruction text */
   private String previewText = "";

   /**
    * Number of backup slots kept, where slot 1 is the newest and slot backupCount the oldest. It
    * starts at 5, and the full constructor replaces it from the settings before building the
    * preview.
    */
   private int backupCount = 5;

   private JPanel mainPanel = new JPanel();
   private AntialiasedButton okButton= new AntialiasedButton();
   private AntialiasedButton cancelButton= new AntialiasedButton();
   private ScaledLabel infoLabel = new ScaledLabel();
   private PaddedTextArea previewArea = new PaddedTextArea();
   private AntialiasedButton runButton = new AntialiasedButton();
   private JPanel buttonPanel = new JPanel();
   private JPanel eastButtonPanel = new JPanel();
   private JPanel westButtonPanel = new JPanel();
   private BorderLayout buttonLayout = new BorderLayout();
   private JPanel centerPanel = new JPanel();
   private BorderLayout centerLayout = new BorderLayout();
   private JPanel northPanel = new JPanel();
   private BorderLayout mainLayout = new BorderLayout();
   private Border centerBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
   private JPanel previewPanel = new JPanel();
   private BorderLayout previewLayout = new BorderLayout();

   /** <CODE>BackupDialog</CODE> constructor.
    *
    * @param frame The dialog's owner.
    * @param title The dialog's title.
    * @param modal The modal state.
    */
   public BackupDialog(Frame frame, String title, boolean modal) {
      super(frame, title, modal);

      try {
         setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
         initComponents();
         WindowUtils.attach(frame, this);
         WindowUtils.attachButtons(this.getRootPane(), okButton, cancelButton);
      } catch (Exception e) {
         // An exception from building the widgets is only printed, and construction still
         // completes.
         e.printStackTrace();
      }
   }

   /** Blank constructor */
   public BackupDialog() {
      // This constructor and the three-argument one leave project and preferences null. Only the
      // full constructor sets them, and buildFileName and performBackup read them.
      this(null, "", false);
   }

   /** Full constructor */
   public BackupDialog(MainView gv, MainMenu documentInfo, Drill prj, AppWindow prf) {
      super(gv.getFrame(), StringResources.getString("menuTools.FileBackuper.2"), true); //$NON-NLS-1$

      try {
         this.project = prj;
         this.preferences = prf;
         this.documentInfo = documentInfo;
         this.document = gv;

         setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
         initComponents();

         mainPanel.setBackground(prf.getDisplayHelper().getBackgroundColor());

         // This is read before refreshPreview so that the preview shows the configured count and
         // not the default of 5.
         this.backupCount = prf.getAppSettings().getBackupMaxFiles();
         refreshPreview();

         WindowUtils.attach(gv.getFrame(), this);
         WindowUtils.attachButtons(this.getRootPane(), okButton, cancelButton);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void refreshPreview() {
      previewText = StringResources.getString("menuTools.FileBackuper.3")
            + StringResources.getString("menuTools.FileBackuper.4")
            + StringResources.getString("menuTools.FileBackuper.5")
            + StringResources.getString("menuTools.FileBackuper.6")
            + StringResources.getString("menuTools.FileBackuper.7");
      
      // The preview text marks the count with '~', and each '~' is replaced by the first character
      // of the count's decimal form. With a count of 5, every '~' becomes '5'.
      char digit = Integer.toString(backupCount).charAt(0);
      previewArea.setText(previewText.replace('~', digit));
   }

   /**
    * Creates and wires the widgets without reading any project or settings data, so the
    * constructors that have neither can still call it.
    */
   private void initComponents() {
      previewArea.setBorder(null);

      this.setSize(new Dimension(439, 200));
      okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      okButton.setFocusPainted(false);
      okButton.setText(StringResources.getString("menuTools.FileBackuper.9"));
      okButton.addActionListener(new app.dialogs2.BackupOkListener(this));

      cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      cancelButton.setFocusPainted(false);
      cancelButton.setText(StringResources.getString("menuTools.FileBackuper.11"));
      cancelButton.addActionListener(new app.dialogs2.BackupCancelListener(this));

      infoLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
      infoLabel.setText(StringResources.getString("menuTools.FileBackuper.13"));

      previewArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      previewArea.setEditable(false);
      previewArea.setMargin(new Insets(5, 5, 5, 5));
      // refreshPreview replaces this text in the full constructor, and the other constructors keep
      // it.
      previewArea.setText("generated text goes here"); //$NON-NLS-1$
      previewArea.setLineWrap(true);
      previewArea.setWrapStyleWord(true);

      runButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
      runButton.setFocusPainted(false);
      runButton.setText(StringResources.getString("menuTools.FileBackuper.17"));
      runButton.addActionListener(new app.dialogs2.BackupRunListener(this));

      buttonPanel.setLayout(buttonLayout);
      centerPanel.setLayout(centerLayout);
      mainPanel.setLayout(mainLayout);

      centerPanel.setBorder(centerBorder);
      centerPanel.setOpaque(false);
      previewPanel.setLayout(previewLayout);
      previewPanel.setBackground(Color.white);
      previewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

      buttonPanel.setOpaque(false);
      eastButtonPanel.setOpaque(false);
      westButtonPanel.setOpaque(false);
      northPanel.setOpaque(false);
      this.getContentPane().add(mainPanel);

      northPanel.add(infoLabel);

      buttonPanel.add(eastButtonPanel, BorderLayout.EAST);
      eastButtonPanel.add(okButton);
      eastButtonPanel.add(cancelButton);

      buttonPanel.add(westButtonPanel, BorderLayout.WEST);
      westButtonPanel.add(runButton);

      centerPanel.add(previewPanel, java.awt.BorderLayout.NORTH);

      mainPanel.add(northPanel, java.awt.BorderLayout.NORTH);
      mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
      mainPanel.add(centerPanel, java.awt.BorderLayout.CENTER);
      previewPanel.add(previewArea, BorderLayout.CENTER);
   }

   // Hide this dialog
   private void hideDialog(ActionEvent ae)
   {
      setVisible(false);
   }

   // Gives the cancel listener access to the private hideDialog method
   static void forwardHide(BackupDialog dialog, ActionEvent ae) {
      dialog.hideDialog(ae);
   }

   /**
    * Builds the path of backup slot i from the backup folder in settings, adding a '/' if it is
    * missing, and the project's base name. It then cuts the last four characters and appends
    * ".i.3dj". For folder "bk", base name "show.3dj" and i = 2, the result is "bk/show.2.3dj".
    */
   private String buildFileName(int i) {
      String nm = FileUtils.baseName(project.getFileName());
      String sf = this.preferences.getAppSettings().getBackupPath();
      if (!sf.endsWith("/")) {
         sf = sf + "/";
      }
      nm = sf + nm;
      // Cuts exactly four characters, which is the length of an extension such as ".3dj".
      nm = nm.substring(0, nm.length() - 4);
      nm  = nm + "." + Integer.toString(i) + ".3dj";
      return nm;
   }

   // User has selected the OK button
   final void onConfirm(ActionEvent ae) {
      // The backup runs before the dialog is hidden, so an exception from it leaves the dialog
      // visible.
      performBackup();
      setVisible(false);
   }

   // Open the options dialog
   final void onRun(ActionEvent ae) {
      // A new options dialog is built on each press, from the same view, menu, preferences and
      // project that this dialog holds.
      OptionsDialog dialog = new OptionsDialog(document, documentInfo, preferences, project);
      dialog.showInstalls();
   }

   // Perform a backup of the current drawing
   public void performBackup() {
      // The project's own file name is captured here so it can be restored after the backup save.
      String save = project.getFileName();
      String toKeep = buildFileName(1);
      // With the default count of 5 this is slot 5. Deleting it first frees the name that the
      // loop's first rename moves slot 4 onto.
      String toLose = buildFileName(backupCount); // Our least recent one to lose
      
      if (FileUtils.exists(toLose)) { // If we have one, dump it
         File f = new File(toLose);
         f.delete();
      }
      
      // Now rename all files to the next safest one
      for (int i = backupCount; i > 1; i--) {
         // The loop runs from the top slot down, so each rename targets a name that has already
         // been vacated. For 5 slots it moves 4 to 5, then 3 to 4, 2 to 3 and 1 to 2, which leaves
         // slot 1 free. A missing slot is skipped, so any gap stays in place.
         toKeep = buildFileName(i - 1);
         String toRename = buildFileName(i);
         if (FileUtils.exists(toKeep)) {
            File f = new File(toKeep);
            f.renameTo(new File(toRename));
         }
      }

      // Ensure the directory exists
      String fold = preferences.getAppSettings().getBackupPath();
      // The folder is created only after the renames. Those act on files that already exist, so
      // the folder is first needed by the save into slot 1.
      File ff = new File(fold);
      if (!ff.isDirectory())
         ff.mkdirs();
      
      // toKeep ends up as slot 1 after the loop, and is slot 1 from the start when the loop never
      // runs.
      preferences.getDrillFiler().saveToFile(project, toKeep, false, false, 8, false, false);
      // Puts back the name captured at the start, so the project keeps its own file name whatever
      // the save did to it.
      project.setFileName(save);
   }

}
