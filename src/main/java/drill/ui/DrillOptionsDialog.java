/*
 * Shows a modal dialog that edits a drill's options in tabs: properties, preferences, and a 3D
 * real view tab that appears only when the MainView has an info view. OK reaches onOk through a
 * small listener class. onOk takes an undo snapshot, lets each panel write into the drill, marks
 * the drill dirty, hides the dialog and notifies listeners. Cancel hides the dialog without
 * committing, and closing the window disposes it. showTab and the tab-index constructor choose
 * which tab is selected when the dialog opens.
 */
package drill.ui;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import config.WindowUtils;
import py3d.MainView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DrillOptionsDialog extends JDialog {
   /**
    * Supplies the parent frame, background colour and undo manager used throughout the dialog.
    */
   private AppWindow session;
   private Drill drill;
   /**
    * May be null; when it is, no real view tab is built and onOk never touches realViewPanel.
    */
   private MainView context;
   private final JTabbedPane tabs;
   private PropertiesPanel drillPanel;
   private DrillPreferencesPanel equipPanel;
   /**
    * Stays null unless the context had an info view when the dialog was constructed.
    */
   private PnlRealView realViewPanel;
   private final JPanel contentPanel;
   private final AntialiasedButton okButton;
   private final AntialiasedButton cancelButton;
   private final JPanel buttonPanel;
   private final BorderLayout mainLayout;
   private final BorderLayout contentLayout;
   private final JPanel buttonRow;
   private long openedAt;

   public DrillOptionsDialog(Drill drill, AppWindow session, MainView context) {
      // The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
      // dialog is hidden.
      super(session.getDisplayHelper().getFrame(), StringResources.getString("drill.DrillOptions.0"), true);
      this.context = null;
      this.tabs = new JTabbedPane();
      this.contentPanel = new JPanel();
      this.okButton = new AntialiasedButton();
      this.cancelButton = new AntialiasedButton();
      this.buttonPanel = new JPanel();
      this.mainLayout = new BorderLayout();
      this.contentLayout = new BorderLayout();
      this.buttonRow = new JPanel();
      this.openedAt = 0L;
      try {
         this.session = session;
         this.drill = drill;
         this.context = context;
         this.drillPanel = new PropertiesPanel(drill, session);
         this.equipPanel = new DrillPreferencesPanel(drill, session);
         // initComponents repeats this same test before adding the tab, so the panel is created
         // exactly when it will be shown.
         if (context != null && context.hasInfoView()) {
            this.realViewPanel = new PnlRealView(drill, session, context);
         }

         // Closing the window releases the dialog without saving.
         this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         // Must follow panel creation, because it adds these panels as tabs.
         this.initComponents();
         JFrame frame = session.getDisplayHelper().getFrame();
         // pack lays out the components first. The fixed 650 by 650 size then replaces the packed
         // size, and positioning comes last so it uses the final size.
         this.pack();
         this.setSize(new Dimension(650, 650));
         WindowUtils.positionDialog(frame, this);
         WindowUtils.bindButtons(this.getRootPane(), this.okButton, this.cancelButton);
         this.contentPanel.setBackground(session.getDisplayHelper().getBackgroundColor());
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The tab is chosen only after all tabs exist. The index must be 0 to 1, or 0 to 2 with the
    * real view tab, or -1 to select none; JTabbedPane throws IndexOutOfBoundsException otherwise.
    */
   public DrillOptionsDialog(Drill drill, AppWindow session, MainView context, int tab) {
      this(drill, session, context);
      this.tabs.setSelectedIndex(tab);
   }

   /**
    * Builds the components without a drill, session or context, so the model panels and
    * realViewPanel are left unset.
    */
   public DrillOptionsDialog() {
      this.context = null;
      this.tabs = new JTabbedPane();
      this.contentPanel = new JPanel();
      this.okButton = new AntialiasedButton();
      this.cancelButton = new AntialiasedButton();
      this.buttonPanel = new JPanel();
      this.mainLayout = new BorderLayout();
      this.contentLayout = new BorderLayout();
      this.buttonRow = new JPanel();
      this.openedAt = 0L;

      try {
         this.initComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Places the tabs in the centre of contentPanel and the button row on the east side of
    * buttonPanel along the south edge, so OK and Cancel sit bottom right.
    */
   private void initComponents() {
      this.tabs.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.contentPanel.setLayout(this.contentLayout);
      this.okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.okButton.setPreferredSize(new Dimension(100, 23));
      this.okButton.setFocusPainted(false);
      this.okButton.setText(StringResources.getString("drill.DrillOptions.3"));
      this.okButton.addActionListener(new DrillOptionsOkListener(this));
      this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
      this.cancelButton.setPreferredSize(new Dimension(100, 23));
      this.cancelButton.setFocusPainted(false);
      this.cancelButton.setText(StringResources.getString("drill.DrillOptions.5"));
      this.cancelButton.addActionListener(new DrillOptionsCancelListener(this));
      // These preferred sizes only guide pack; the data constructor overrides the window size
      // afterwards.
      this.tabs.setPreferredSize(new Dimension(472, 290));
      this.tabs.setRequestFocusEnabled(false);
      this.contentPanel.setPreferredSize(new Dimension(480, 380));
      this.buttonPanel.setLayout(this.mainLayout);
      this.buttonPanel.setOpaque(false);
      this.buttonRow.setOpaque(false);
      this.buttonRow.add(this.okButton);
      this.buttonRow.add(this.cancelButton);
      this.contentPanel.add(this.tabs, "Center");
      this.contentPanel.add(this.buttonPanel, "South");
      this.getContentPane().add(this.contentPanel, "Center");
      this.buttonPanel.add(this.buttonRow, "East");
      this.tabs.add(this.drillPanel, StringResources.getString("drill.DrillOptions.6"));
      this.tabs.add(this.equipPanel, StringResources.getString("drill.DrillOptions.7"));
      if (this.context != null && this.context.hasInfoView()) {
         this.tabs.add(this.realViewPanel, StringResources.getString("drill.DrillOptions.8"));
      }

   }

   @Override
   protected void processWindowEvent(WindowEvent e) {
      super.processWindowEvent(e);
   }

   /**
    * Commits all tabs in a fixed order, bracketed by the undo manager's takeSnapshot and
    * saveSnapshot calls.
    */
   void onOk(ActionEvent e) {
      // The snapshot is taken before any panel writes into the drill, so it precedes every change
      // made below.
      this.session.getUndoManager().takeSnapshot(this, StringResources.getString("drill.DrillOptions.9"));
      this.drillPanel.saveState();
      this.equipPanel.commitSettings();
      // The real view tab is saved only while the info view is actually showing, not merely
      // present.
      if (this.context != null && this.context.hasInfoView() && this.context.getInfoView().isShowing()) {
         this.realViewPanel.saveToDrill();
      }

      // The dirty flag is set before listeners are notified, so they already see the drill as
      // modified.
      this.drill.dirty = true;
      // Hiding the modal dialog releases the caller that opened it; notification and the undo save
      // follow.
      this.setVisible(false);
      this.drill.notifyChanged();
      // Completes the undo step only after notifyChanged has run.
      this.session.getUndoManager().saveSnapshot(true);
   }

   /**
    * The tab is selected before showing, because setVisible(true) on this modal dialog does not
    * return until it is hidden.
    */
   public void showTab(int index) {
      this.tabs.setSelectedIndex(index);
      this.setVisible(true);
   }
}
