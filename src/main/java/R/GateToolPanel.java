package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.coords.CoordFormatter;
import app.core.StringResources;
import app.handles.Handle;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.widgets.ScaledLabel;

/**
 * Defines the gate settings panel. 
 */
public class GateToolPanel extends ToolPanel {

   /**
    * This is a calling object.
    */
   ControlPanel host;

   /**
    * This provides the left control on the bottom bar.
    */
   private AcceptButton acceptButton;

   /**
    * This formats the coordinate names in the command string.
    */
   private CoordFormatter symbolNames;

   /**
    * This is the selected item.
    */
   private Handle selectedItem;

   /**
    * This is the starting point for the baseline.
    */
   private Point anchorPoint;

   /**
    * This button sits at the right of the bottom bar.
    */
   private SmallButton nextButton = new SmallButton();

   /**
    * This specifies the stride.
    */
   private final ArrowKeyField strideSlider = new ArrowKeyField();

   /**
    * This label names the stride.
    */
   private final SmallLabel strideLabel = new SmallLabel();

   /**
    * This labels the flank width.
    */
   private final SmallLabel flankLabel = new SmallLabel();

   /**
    * This labels the flank radio buttons.
    */
   private final SmallLabel heightLabel = new SmallLabel();

   /**
    * This labels the width of the flank.
    */
   private final SmallLabel widthLabel = new SmallLabel();

   /**
    * This selects the flank width.
    */
   private final ArrowKeyField flankField = new ArrowKeyField();

   /**
    * This selects open flank segments.
    */
   private final NarrowButton openRadio = new NarrowButton();

   /**
    * This selects closed flank segments.
    */
   private final NarrowButton closedRadio = new NarrowButton();

   /** This organizes the main panel. */
   private final JPanel topPanel = new JPanel();

   /** This organizes the bottom panel. */
   private final JPanel bottomPanel = new JPanel();

   /** This groups flanking controls. */
   private final JPanel flankPanel = new JPanel();

   /** This groups flank radio controls. */
   private final JPanel radioPanel = new JPanel();

   /** This groups stride controls. */
   private final JPanel stridePanel = new JPanel();

   /** This manages the top level arrangement. */
   private final BorderLayout rootLayout = new BorderLayout();

   /** This manages the bottom level arrangement. */
   private final BorderLayout bottomLayout = new BorderLayout();

   /** This manages the top-level arrangement. */
   private final AlignedFlowLayout topLayout = new AlignedFlowLayout();

   /** This manages the stride arrangement. */
   private final ColumnLayout strideLayout = new ColumnLayout();

   /** This manages the flank radio arrangement. */
   private final ColumnLayout radioLayout = new ColumnLayout();

   /** This manages the flank controls. */
   private final ColumnLayout flankLayout = new ColumnLayout();

   /** This groups the flank radio buttons. */
   private final ButtonGroup flankGroup = new ButtonGroup();

   /** This borders the control panels. */
   private final Border topBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);

   /** This is the main hint message. */
   private final ScaledLabel hintLabel = new ScaledLabel();

   /** This is the border for the panel margin. */
   private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

   /** This follows the flank radio buttons. */
   private final SmallLabel radioLabel = new SmallLabel();

   /**
    * Create the components.
    */
   public GateToolPanel() {
      try {
         // Without a host, commandName and every listener would fail on a null host or formatter.
         acceptButton = new AcceptButton();
         initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Create the components.
    * @param controlPanel The calling object.
    * @param symbolNames This formats the coordinate entries.
    */
   public GateToolPanel(ControlPanel controlPanel, CoordFormatter symbolNames) {
      try {
         host = controlPanel;
         // The formatter is used only by commandName, once a selection with an anchor point is
         // set.
         this.symbolNames = symbolNames;
         acceptButton = new AcceptButton(host);
         initComponents();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Arrange the interface.
    */
   private void initComponents() {
      setLayout(rootLayout);
      int width = 250;
      int height = 91;
      final int radioWidth = 50;
      setBorder(panelBorder);
      setOpaque(false);
      setSize(new Dimension(width, height));
      strideLabel.setHorizontalAlignment(SwingConstants.LEFT);
      strideLabel.setText(StringResources.getString("toolPanels.GateToolPanel.0"));
      strideLabel.setWidth(60);
      // Default values: a stride of 8 and a flank width of 16.
      strideSlider.setValue(8);
      strideSlider.setWidth(25);
      strideSlider.addKeyListener(new GateKeyListener(this));
      flankLabel.setText(StringResources.getString("toolPanels.GateToolPanel.1"));
      flankLabel.setHorizontalAlignment(SwingConstants.LEFT);
      heightLabel.setText(StringResources.getString("toolPanels.GateToolPanel.2"));
      heightLabel.setWidth(40);
      heightLabel.setHorizontalAlignment(SwingConstants.LEFT);
      openRadio.setText(StringResources.getString("toolPanels.GateToolPanel.3"));
      openRadio.setOpaque(false);
      // Open flank is the starting choice; the button group below keeps exactly one of the two
      // selected.
      openRadio.setSelected(true);
      openRadio.setWidth(radioWidth);
      openRadio.addActionListener(new FlankListener(this));
      closedRadio.setOpaque(false);
      closedRadio.setText(StringResources.getString("toolPanels.GateToolPanel.5"));
      closedRadio.setWidth(radioWidth);
      closedRadio.addActionListener(new FlankAltListener(this));
      radioLabel.setText(StringResources.getString("toolPanels.GateToolPanel.7"));
      radioLabel.setWidth(90);
      radioLabel.setHorizontalAlignment(SwingConstants.LEFT);
      widthLabel.setText(StringResources.getString("toolPanels.GateToolPanel.8"));
      widthLabel.setWidth(110);
      widthLabel.setHorizontalAlignment(SwingConstants.LEFT);
      flankField.setValue(16);
      flankField.setWidth(30);
      // Every key release in the flank field sends "Step", arrow keys included, unlike the stride
      // field.
      flankField.addKeyListener(new StepKeyListener(this));
      nextButton.setText(StringResources.getString("toolPanels.GateToolPanel.10"));
      nextButton.setFixedWidth(80);
      nextButton.addActionListener(new AdjustRevertAction(this));
      bottomPanel.setLayout(bottomLayout);
      topPanel.setLayout(topLayout);
      stridePanel.setLayout(strideLayout);
      radioPanel.setLayout(radioLayout);
      flankPanel.setLayout(flankLayout);
      topLayout.setHgap(0);
      topLayout.setVgap(3);
      topPanel.setBorder(topBorder);
      topPanel.setOpaque(false);
      hintLabel.setFont(new Font("Dialog", Font.PLAIN, 9));
      hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
      hintLabel.setText(StringResources.getString("toolPanels.GateToolPanel.13"));
      stridePanel.setOpaque(false);
      radioPanel.setOpaque(false);
      flankPanel.setOpaque(false);
      bottomPanel.setOpaque(false);
      stridePanel.add(strideLabel);
      stridePanel.add(strideSlider);
      stridePanel.add(flankLabel);
      radioPanel.add(heightLabel);
      radioPanel.add(openRadio);
      radioPanel.add(closedRadio);
      radioPanel.add(radioLabel);
      flankPanel.add(widthLabel);
      flankPanel.add(flankField);
      topPanel.add(stridePanel);
      topPanel.add(radioPanel);
      topPanel.add(flankPanel);
      add(topPanel, BorderLayout.CENTER);
      add(bottomPanel, BorderLayout.SOUTH);
      bottomPanel.add(nextButton, BorderLayout.EAST);
      bottomPanel.add(acceptButton, BorderLayout.WEST);
      bottomPanel.add(hintLabel, BorderLayout.CENTER);

      // Group the flank radio buttons.
      flankGroup.add(openRadio);
      flankGroup.add(closedRadio);
   }

   /**
    * This method processes a stride change.
    * Arrow keys are ignored.
    * @param e The key event.
    */
   void onStrideKey(KeyEvent e) {
      int newCode = e.getKeyCode();
      // A non-short-circuit OR is used here, but on booleans the result is the same as with ||.
      boolean arrowKey = (newCode == KeyEvent.VK_LEFT) | (newCode == KeyEvent.VK_RIGHT) | (newCode == KeyEvent.VK_UP) | (newCode == KeyEvent.VK_DOWN);
      // Arrow keys are left to the field to step its value, so they send no update.
      if (arrowKey) {
         return;
      }
      host.resetInt("Stride");
   }

   /**
    * This method activates the first field.
    */
   public void requestStrideFocus() {
      strideSlider.requestFocus();
   }

   /**
    * This method retrieves the stride.
    * @return The stride.
    */
   public int getStride() {
      return strideSlider.getValue();
   }

   /**
    * This method sets the stride.
    * @param newStride The stride.
    */
   public void setStride(int newStride) {
      strideSlider.setValue(newStride);
   }

   /**
    * This gets the flank width.
    * @return The flank width.
    */
   public int getFlankWidth() {
      return flankField.getValue();
   }

   /**
    * This sets the flank width.
    * @param newWidth The flank width.
    */
   public void setFlankWidth(int newWidth) {
      flankField.setValue(newWidth);
   }

   /**
    * This sets whether flanks are open or closed.
    * @param openMode <b>true</b> for an open flank, 
    * <b>false</b> for a closed flank.
    */
   public void setOpenFlank(boolean openMode) {
      // Selecting one button through the group deselects the other; no action listener fires for
      // it.
      if (openMode) {
         openRadio.setSelected(true);
      } else {
         closedRadio.setSelected(true);
      }
   }

   /**
    * This retrieves the flank state.
    * @return <b>true</b> for an open flank, 
    * <b>false</b> for a closed flank.
    */
   public boolean isOpenFlank() {
      return openRadio.isSelected();
   }

   /**
    * This method provides the selected item and its point.
    * @param stable This is the selected item.
    * @param p The point of the selected item.
    */
   public void setSelection(Handle stable, Point p) {
      selectedItem = stable;
      anchorPoint = p;
   }

   /**
    * This method produces the command name for the status panel.
    * @return A command.
    */
   @Override
   public String commandName() {
      StringBuffer buff = new StringBuffer();
      String coordType;

      // Set up the family and command.
      String command;
      // The command name starts with the open or closed family text followed by "-".
      if (openRadio.isSelected()) {
         command = StringResources.getString("toolPanelCommandToString.3");
         buff.append(command + "-");
      } else {
         command = StringResources.getString("toolPanelCommandToString.14");
         buff.append(command + "-");
      }

      // Set up the object.
      String object = StringResources.getString("toolPanelCommandToString.12");
      String size = StringResources.getString("toolPanelCommandToString.13") + " ";
      // The flank width is read live from the field, e.g. 16 gives "16 ".
      String widthText = flankField.getValue() + " ";
      buff.append(object + " " + widthText + size);

      // Describe baseline adjustment.
      if (anchorPoint != null) {
         String name;
         // A nonzero x picks longitude and zero x picks latitude; selectedItem must be set
         // together with the point.
         if (anchorPoint.x != 0) {
            name = symbolNames.formatLongitude(selectedItem.x);
         } else {
            name = symbolNames.formatLatitude(selectedItem.y);
         }
         coordType = StringResources.getString("toolPanelCommandToString.10");
         buff.append(coordType + name);
      }
      return buff.toString();
   }

}
