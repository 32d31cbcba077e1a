/*
 * Lets the user choose the external program for editing textures and stores its path in the
 * application settings. The AppWindow constructor fills the path field from the saved setting or,
 * when none is saved, from a scan of fixed folders for a GIMP install. The detect button reruns
 * that scan, browse opens a native file dialog filtered to exe names, and Ok saves the path only
 * if it exists. Each button has a small listener class that calls back into a package-private
 * handler here. Close and Ok only hide the dialog; the window's close box disposes it.
 */
package app.texture;

import app.browser.UrlLauncher;
import app.core.AppWindow;
import app.core.StringResources;
import config.FileUtils;
import config.WindowUtils;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import layout.AlignedFlowLayout;

public class EditorSetupDialog extends JDialog {
   /**
    * Owner used by the browse file dialog and the help URL launcher; only the AppWindow
    * constructor assigns it.
    */
   private Frame ownerFrame;
   /**
    * Source of settings and help links for confirmPath and openHelp; only the AppWindow
    * constructor assigns it, so dialogs built the other two ways hold null here.
    */
   private AppWindow context;
   private final JPanel contentPanel = new JPanel();
   private final BorderLayout contentLayout = new BorderLayout();
   private final BorderLayout rootLayout = new BorderLayout();
   private final JPanel buttonBar = new JPanel();
   private final JPanel closePanel = new JPanel();
   private final JButton closeButton = new JButton();
   private final BorderLayout buttonBarLayout = new BorderLayout();
   private final AlignedFlowLayout pageLayout = new AlignedFlowLayout();
   private final JPanel page = new JPanel();
   private final JPanel pathPanel = new JPanel();
   private final JButton browseButton = new JButton();
   private final JPanel okPanel = new JPanel();
   private final JButton okButton = new JButton();
   private final JPanel launchRow = new JPanel();
   private final JLabel launchLabel = new JLabel();
   private final JPanel pathLabelRow = new JPanel();
   private final JLabel pathLabel = new JLabel();
   private final JButton launchButton = new JButton();
   private final JTextField pathField = new JTextField();
   private final JPanel spacer = new JPanel();
   private final JButton detectButton = new JButton();

   public EditorSetupDialog (Frame owner, String title, boolean modal) {
      super (owner, title, modal);

      // Any exception while building the UI or centring is printed and swallowed, so the
      // constructor still returns a dialog, possibly half built.
      try {
         this.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
         this.buildUi();
         WindowUtils.centerOnOwner (owner, this);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
   /**
    * Uses a fresh, unshown Frame as owner and sets neither ownerFrame nor context.
    */
   public EditorSetupDialog() {
      this (new Frame(), "RVEditorLauncher", false);
   }
   public EditorSetupDialog(AppWindow appWindow) {
      this (appWindow.getDisplayHelper().getFrame(), StringResources.getString ("realView.RVEditorSetup.1"), false);
      this.ownerFrame = appWindow.getDisplayHelper().getFrame();
      this.context = appWindow;
      // Runs after buildUi, so these theme colours replace the pink and orange that buildUi sets.
      this.contentPanel.setBackground (appWindow.getDisplayHelper().getBackgroundColor());
      this.buttonBar.setBackground (appWindow.getDisplayHelper().getDarkerColor());
      String editorPath = appWindow.getAppSettings().getTextureEditor();
      // A null setting means nothing has been saved yet; if detection also returns null the field
      // stays empty.
      if (editorPath == null) {
         editorPath = this.detectGimpPath();
      }

      if (editorPath != null) {
         this.pathField.setText (editorPath);
      }

   }

   /**
    * Builds a fixed 520x226 layout: a lowered bevel bar at the bottom holding Ok on the west and
    * Close on the east, above a page stacking the help row, a spacer, the path label row and the
    * path row of field, browse and detect buttons.
    */
   private void buildUi() {
      this.setSize (new Dimension (520, 226));
      this.contentPanel.setLayout (this.contentLayout);
      this.getContentPane().setLayout (this.rootLayout);
      this.closeButton.setMaximumSize (new Dimension (100, 23));
      this.closeButton.setFont (new Font ("Dialog", 0, 11));
      this.closeButton.setMinimumSize (new Dimension (100, 23));
      this.closeButton.setPreferredSize (new Dimension (100, 23));
      this.closeButton.setText(StringResources.getString("realView.RVEditorSetup.3"));
      this.closeButton.addActionListener (new EditorSetupCloseListener (this));
      this.buttonBar.setLayout (this.buttonBarLayout);
      this.buttonBar.setBackground (Color.orange);
      this.buttonBar.setBorder (BorderFactory.createLoweredBevelBorder());
      this.closePanel.setOpaque (false);
      // Like the orange bar colour, this is replaced in the AppWindow constructor.
      this.contentPanel.setBackground (Color.pink);
      this.getContentPane().add (this.contentPanel, "Center");
      this.contentPanel.add (this.buttonBar, "South");
      this.closePanel.add (this.closeButton, (Object)null);
      this.buttonBar.add (this.closePanel, "East");
      this.buttonBar.add (this.okPanel, "West");
      this.okPanel.setOpaque (false);
      this.okPanel.add (this.okButton, null);
      this.okButton.setPreferredSize (new Dimension (100, 23));
      this.okButton.setFocusPainted (false);
      this.okButton.addActionListener (new EditorSetupConfirmListener (this));
      this.okButton.setFont (new Font ("Dialog", 0, 11));
      this.okButton.setText(StringResources.getString("realView.RVEditorSetup.5"));
      this.page.setName ("page1");
      // With no constraint, BorderLayout places the page in the centre, above the button bar in
      // the south.
      this.contentPanel.add (this.page);
      this.page.setBorder (new EmptyBorder (0, 20, 0, 20));
      // Axis 0 is BoxLayout.X_AXIS, so the label and button sit side by side; the font style 0
      // used throughout is Font.PLAIN.
      this.launchRow.setLayout (new BoxLayout (this.launchRow, 0));
      this.launchRow.add (this.launchLabel, null);
      this.launchLabel.setFont (new Font ("Dialog", 0, 11));
      this.launchLabel.setText(StringResources.getString("realView.RVEditorSetup.8"));
      this.launchRow.add (this.launchButton, null);
      this.launchButton.addActionListener (new EditorSetupLaunchListener (this));
      this.launchButton.setFocusPainted (false);
      this.launchButton.setFont (new Font ("Dialog", 0, 11));
      this.launchButton.setText(StringResources.getString("realView.RVEditorSetup.10"));
      this.pathLabelRow.setLayout (new BoxLayout (this.pathLabelRow, 0));
      this.pathLabelRow.add (this.pathLabel, null);
      this.pathLabel.setFont (new Font ("Dialog", 0, 11));
      this.pathLabel.setText(StringResources.getString("realView.RVEditorSetup.12"));
      this.pathPanel.setLayout (new BoxLayout (this.pathPanel, 0));
      this.pathPanel.add (this.pathField, null);
      this.pathPanel.add (this.browseButton, null);
      this.browseButton.setFont (new Font ("Dialog", 0, 11));
      this.browseButton.addActionListener (new EditorSetupBrowseListener (this));
      this.browseButton.setFocusPainted (false);
      this.browseButton.setText(StringResources.getString("realView.RVEditorSetup.14"));
      this.page.setLayout (this.pageLayout);
      this.pageLayout.setAlignment (1);
      this.page.add (this.launchRow, null);
      this.page.add (this.spacer, null);
      this.page.add (this.pathLabelRow, null);
      this.page.add (this.pathPanel, null);
      // Added after pathPanel is on the page, but it still lands last in that row, after the field
      // and browse button.
      this.pathPanel.add (this.detectButton, null);
      this.detectButton.setFont (new Font ("Dialog", 0, 11));
      this.detectButton.addActionListener (new EditorSetupDetectListener (this));
      this.detectButton.setFocusPainted (false);
      this.detectButton.setText(StringResources.getString("realView.RVEditorSetup.16"));
   }

   /**
    * The dialog opens in the parent folder of FileUtils' default path and shows only names
    * ExeFilenameFilter accepts.
    */
   private String browseForExecutable() {
      FileDialog dialog = new FileDialog (this.ownerFrame, StringResources.getString ("realView.RVEditorSetup.19"), FileDialog.LOAD);
      dialog.setFilenameFilter (new ExeFilenameFilter (this));
      String defaultPath = FileUtils.getDefaultPath();
      dialog.setDirectory (new File (defaultPath).getParentFile().getPath());
      dialog.setVisible (true);
      String fileName = dialog.getFile();
      // getFile returns null when the user cancels, so callers receive null and leave the field
      // untouched.
      return fileName == null ? null : dialog.getDirectory() + fileName;
   }

   /**
    * Collects, in listing order, each child of parentDir whose name starts with "gimp" in any
    * case, with subPath appended, keeping only results that exist. Both strings are joined
    * directly, so parentDir must end in a slash: "c:/Program Files/" with an entry "GIMP 2" and
    * "/bin/" yields "c:/Program Files/GIMP 2/bin/".
    */
   private Vector findGimpPaths(String parentDir, String subPath) {
      Vector paths = new Vector();
      String[] entries;
      int count = (entries = FileUtils.listEntries (parentDir)).length;

      for (int i = 0; i < count; ++i) {
         String entry = entries[i];
         if (entry.toLowerCase().startsWith ("gimp")) {
            entry = parentDir + entry + subPath;
            if (FileUtils.exists (entry)) {
               paths.add (entry);
            }
         }
      }

      return paths;
   }

   /**
    * Returns the first match across dirs in order, so an earlier directory wins even if a later
    * one also holds a matching file, or null if none match.
    */
   private String findGimpExecutable(Vector dirs) {
      Iterator iterator = dirs.iterator();

      while (iterator.hasNext()) {
         String dir = (String)iterator.next();
         String[] entries;
         int count = (entries = FileUtils.listEntries (dir)).length;

         for (int i = 0; i < count; ++i) {
            String entry = entries[i];
            String lowerEntry = entry.toLowerCase();
            // The lowercase check accepts names like "gimp-2.10.exe" and "GIMP.EXE"; it does not
            // require a dot before "exe".
            if (lowerEntry.startsWith ("gimp") && lowerEntry.endsWith ("exe")) {
               return dir + entry;
            }
         }
      }

      return null;
   }

   /**
    * Returns the full path of the first entry named exactly "Gimp" with matching case.
    */
   private String findGimpFolder(Vector dirs) {
      Iterator iterator = dirs.iterator();

      while (iterator.hasNext()) {
         String dir = (String)iterator.next();
         String[] entries;
         int count = (entries = FileUtils.listEntries (dir)).length;

         for (int i = 0; i < count; ++i) {
            String entry = entries[i];
            // Each dir here already ends in "/Contents/", so the result reads as dir plus "Gimp",
            // e.g. a bundle folder's Contents path followed by Gimp.
            if (entry.equals ("Gimp")) {
               return dir + entry;
            }
         }
      }

      return null;
   }

   // Looks for a GIMP install in the usual Windows and macOS locations.
   String detectGimpPath() {
      // Searches in a fixed order and stops at the first hit: the x86 program folder, then the
      // plain program folder, then the applications folder, where a folder named Gimp is accepted
      // instead of an exe.
      String path = this.findGimpExecutable (this.findGimpPaths ("c:/Program Files (x86)/", "/bin/"));
      if (path != null) {
         return path;
      } else {
         path = this.findGimpExecutable (this.findGimpPaths ("c:/Program Files/", "/bin/"));
         if (path != null) {
            return path;
         } else {
            path = this.findGimpFolder (this.findGimpPaths ("/applications/", "/Contents/"));
            return path != null ? path : null;
         }
      }
   }

   /**
    * Hides rather than disposes, so a later setVisible(true) shows the same field contents again.
    */
   void closeDialog (ActionEvent actionEvent) {
      this.setVisible (false);
   }

   final void onBrowse(ActionEvent actionEvent) {
      String path = this.browseForExecutable();
      if (path != null) {
         this.pathField.setText (path);
      }

   }

   /**
    * Surrounding spaces are trimmed, so "  C:/gimp.exe " is checked and saved as "C:/gimp.exe".
    */
   final void confirmPath(ActionEvent actionEvent) {
      String path = this.pathField.getText().trim();
      // A missing path shows the message with the path appended and leaves the saved setting
      // unchanged.
      if (!FileUtils.exists (path)) {
         JOptionPane.showMessageDialog (this, StringResources.getString ("realView.RVEditorSetup.0") + path);
      } else {
         this.context.getAppSettings().setTextureEditor (path);
      }

      // Runs on both branches, so the dialog closes even after the error message.
      this.setVisible (false);
   }

   /**
    * Opens the help URL from the registry in a browser.
    */
   final void openHelp(ActionEvent actionEvent) {
      (new UrlLauncher (this.ownerFrame)).launchUrl (this.context.getWebLinks().getHelpUrl());
   }

   /**
    * When the scan finds nothing, the field keeps whatever the user had typed and only a message
    * is shown.
    */
   protected void onDetectClicked(ActionEvent actionEvent) {
      String path = this.detectGimpPath();
      if (path != null) {
         this.pathField.setText (path);
      } else {
         JOptionPane.showMessageDialog (this, StringResources.getString ("realView.RVEditorSetup.31"));
      }

   }
}
