package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import config.FileUtils;
import app.core.StringResources;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.widgets.PaddedTextArea;

/**
 * Presents controls for the floor cover tool.  These controls are:
 * <ul>
 * <li>A button which sends the delete command.
 * <li>A button which loads an image file, after a file dialog.
 * <li>A check box which sets whether the carrier is used.
 * <li>A field which controls the transparency.
 * <li>Text which explains the check box.
 * </ul>
 */
public class FloorCoverToolPanel extends ToolPanel {

   /** This is the calling object. */
   ControlPanel host;

   /**
    * This control sends the delete command.
    */
   private final SmallButton deleteButton = new SmallButton();

   /**
    * This control loads the image file.
    */
   private final SmallButton importButton = new SmallButton();

   /**
    * This control indicates whether carrier image is used.
    */
   final TinyButton carrierCheckBox = new TinyButton();

   /**
    * This control labels the transparency field.
    */
   private final SmallLabel opacityLabel = new SmallLabel();

   /**
    * This control provides a value entry field for the transparency.
    */
   private final ArrowKeyField transparencySlider = new ArrowKeyField();

   /**
    * This control labels the value entry field with its unit.
    */
   private final SmallLabel percentLabel = new SmallLabel();

   /**
    * This control sits at the left of the bottom panel.
    */
   private AcceptButton acceptButton;

   /** This container holds the top-level controls. */
   private final JPanel contentPanel = new JPanel();

   /** This container holds the bottom-level controls. */
   private final JPanel southPanel = new JPanel();

   /** This container holds the transparency controls. */
   private final JPanel sliderPanel = new JPanel();

   /** This container holds the special carrier image controls. */
   private final JPanel carrierPanel = new JPanel();

   /**
    * This arrangement manages the top-level controls.
    */
   private final BorderLayout mainLayout = new BorderLayout();

   /**
    * This arrangement manages the content panel.
    */
   private final AlignedFlowLayout contentLayout = new AlignedFlowLayout();

   /**
    * This arrangement manages the bottom-level panel.
    */
   private final BorderLayout southLayout = new BorderLayout();

   /**
    * This arrangement manages the special carrier image controls.
    */
   private final BorderLayout carrierLayout = new BorderLayout();

   /**
    * This explanation applies to the carrier check box.
    */
   private final PaddedTextArea descriptionArea = new PaddedTextArea();

   /**
    * This arrangement manages the transparency controls.
    */
   private final ColumnLayout sliderLayout = new ColumnLayout();

   /**
    * This gives the panel a margin.
    */
   private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

   /**
    * This pads the end of the transparency controls.
    */
   private final JPanel spacerPanel = new JPanel();

   /**
    * Create the content and actions.
    */
   public FloorCoverToolPanel() {
      // Without a host, host stays null, so loadImage and every listener that reaches panel.host
      // would throw if they fired.
      try {
         acceptButton = new AcceptButton();
         // The preview button has to exist before initComponents, which adds it to the south
         // panel.
         initComponents();
      } catch (Exception ex) {
         // A failure here is only printed, and the panel is left partly built rather than the
         // constructor failing.
         ex.printStackTrace();
      }
   }

   /**
    * Create a panel that controls the content and actions.
    * @param controlPanel The calling object.
    */
   public FloorCoverToolPanel(ControlPanel controlPanel) {
      try {
         // The host must be set before the AcceptButton is created from it and before any listener
         // can use it.
         host = controlPanel;
         acceptButton = new AcceptButton(host);
         initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Arrange the interface components.
    */
   private void initComponents() {
      descriptionArea.setBorder(null);
      setLayout(mainLayout);
      // These sizes are fixed here; a layout that honours preferred sizes may still resize the
      // panel.
      int width = 215;
      int height = 135;
      setSize(new Dimension(width, height));

      deleteButton.setText(StringResources.getString("tools.FloorCoverTool.4"));
      deleteButton.setFixedWidth(70);
      deleteButton.addActionListener(new DeleteListener(this));
      importButton.setText(StringResources.getString("tools.FloorCoverTool.5"));
      importButton.addActionListener(new LoadImageListener(this));
      carrierCheckBox.setOpaque(false);
      // The check box has no text of its own; the description area beside it acts as its label and
      // passes clicks on to it.
      carrierCheckBox.setText("");
      carrierCheckBox.setVerticalAlignment(SwingConstants.TOP);
      carrierCheckBox.addActionListener(new CarrierUsedListener(this));
      opacityLabel.setText(StringResources.getString("tools.FloorCoverTool.2") + " ");
      // The field starts at 100, which getTransparency reports as 100.0 until the user edits it.
      transparencySlider.setValue(100);
      transparencySlider.setWidth(30);
      // Transparency is sent on key release only, so a value set through setTransparency is never
      // reported back to the host.
      transparencySlider.addKeyListener(new TransparencyKeyListener(this));
      percentLabel.setText(" %");
      contentPanel.setLayout(contentLayout);
      southPanel.setLayout(southLayout);
      carrierPanel.setLayout(carrierLayout);
      descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 10));
      descriptionArea.setOpaque(false);
      descriptionArea.setEditable(false);
      descriptionArea.setMargin(new Insets(0, 3, 0, 0));
      descriptionArea.setText(StringResources.getString("tools.FloorCoverTool.1"));
      descriptionArea.setLineWrap(true);
      descriptionArea.setWrapStyleWord(true);
      // Clicks on the description text are turned into clicks on the check box, so both feed
      // CarrierUsedListener.
      descriptionArea.addMouseListener(new CarrierClickListener(this));
      sliderPanel.setLayout(sliderLayout);
      contentLayout.setHgap(3);
      contentLayout.setVgap(3);
      setBorder(emptyBorder);
      setOpaque(false);
      southPanel.setOpaque(false);
      contentPanel.setOpaque(false);
      carrierPanel.setOpaque(false);
      sliderPanel.setOpaque(false);
      spacerPanel.setOpaque(false);
      // The check box sits at the west edge and the wrapped text fills the rest, so long text
      // wraps instead of widening the panel.
      carrierPanel.add(carrierCheckBox, BorderLayout.WEST);
      carrierPanel.add(descriptionArea, BorderLayout.CENTER);
      sliderPanel.add(opacityLabel);
      sliderPanel.add(transparencySlider);
      sliderPanel.add(percentLabel);
      sliderPanel.add(spacerPanel);
      contentPanel.add(importButton);
      contentPanel.add(carrierPanel);
      contentPanel.add(sliderPanel);
      southPanel.add(deleteButton, BorderLayout.EAST);
      // The preview button sits left and delete sits right in the same bottom bar.
      southPanel.add(acceptButton, BorderLayout.WEST);
      add(southPanel, BorderLayout.SOUTH);
      add(contentPanel, BorderLayout.CENTER);
   }

   /**
    * This method loads an image from a target file.
    * @param e The initiating event.
    */
   void loadImage(ActionEvent e) {

      // Set up the dialog and its file filter.
      FileDialog fileChooser = new FileDialog(host.getMainFrame(), StringResources.getString("tools.FloorCoverTool.7"), FileDialog.LOAD);
      // The same filter narrows the dialog list and then checks the chosen name again below, since
      // a dialog may not apply the filter.
      ImageFileFilter filter = new ImageFileFilter(this);
      fileChooser.setFilenameFilter(filter);

      // Start in the image directory.
      fileChooser.setDirectory(host.getApp().getAppPaths().getImageFolder());
      // A LOAD FileDialog is modal, so this call returns only after the user picks a file or
      // cancels.
      fileChooser.setVisible(true);

      // Find the selected file, and return if nothing is selected.
      String fileName = fileChooser.getFile();
      // A null name means the dialog was cancelled, and nothing is sent to the host.
      if (fileName == null) {
         return;
      }

      // Handle incorrect file types with a dialog error message.
      if (!filter.accept(null, fileName)) {
         JOptionPane.showMessageDialog(host.getMainFrame(), filter.getErrorMessage());
         return;
      }

      // Load the matching file.
      StringBuilder buff = new StringBuilder();
      // getDirectory is joined straight to the name, so the full path relies on the directory
      // string ending in a separator.
      buff.append(fileChooser.getDirectory()).append(fileName);
      fileName = buff.toString();
      // An unreadable file is dropped without any message, unlike a wrong extension.
      if (FileUtils.canReadFile(fileName)) {
         host.putString("New Image", fileName);
      }
   }

   /**
    * This method passes a mouse click in the descriptive text along to the carrier check box.
    * @param e The initiating event.
    */
   void onCarrierClick(MouseEvent e) {
      // doClick fires the check box's action listeners exactly as a real click would, so the host
      // sees the change.
      carrierCheckBox.doClick();
   }

   /**
    * Sets the check box without firing its listener, so the host is not told of the change.
    */
   public void setCarrierUsed(boolean newUsed) {
      carrierCheckBox.setSelected(newUsed);
   }

   public boolean isCarrierUsed() {
      return carrierCheckBox.isSelected();
   }

   /**
    * The field value is an int, so rounding changes nothing; the result comes back widened to
    * float, e.g. 75 gives 75.0.
    */
   public float getTransparency() {
      return Math.round(transparencySlider.getValue());
   }

   /**
    * Setting the field fires no key event, so the host is not sent the new value.
    */
   public void setTransparency(int newTransparency) {
      transparencySlider.setValue(newTransparency);
   }

}
