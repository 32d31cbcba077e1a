package R;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ControlPanel;
import app.sylanex.IntervalPanel;
import app.sylanex.MatchPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.SymbolColorPanel;

/**
 * Defines the free-form tool settings panel.
 * This gives you an adjustable pencil gap for a free-form shape.
 * It also lets you delete the last handle, delete half the handles, or smooth the shape.
 */
public class FreeFormToolPanel extends ToolPanel {

   // Panel size members.
   private int defaultWidth = 350;
   /**
    * The expanded width makes room for the match panel, which showExpanded reveals.
    */
   private int expandedWidth = 450;
   /**
    * This is the shared fixed width for all three handle buttons.
    */
   private int handleGap = 50;

   // Private controls.
   private final SmallButton delLastButton = new SmallButton();
   private final SmallLabel titleLabel = new SmallLabel();
   private final SmallButton delHalfButton = new SmallButton();
   private final SmallButton smoothButton = new SmallButton();

   // These are the panels and their layouts.
   private final JPanel mainPanel = new JPanel();
   private final JPanel centerPanel = new JPanel();
   private final JPanel southPanel = new JPanel();
   private final JPanel buttonPanel = new JPanel();
   private final BorderLayout rootLayout = new BorderLayout();
   private final BorderLayout centerLayout = new BorderLayout();
   private final BorderLayout southLayout = new BorderLayout();
   private final ColumnLayout mainLayout = new ColumnLayout();
   private final AlignedFlowLayout buttonLayout = new AlignedFlowLayout();

   /** Overall app control panel. */
   ControlPanel host;

   /** This holds the freehand column. */
   private final JPanel freeFormPanel = new JPanel();

   /** This holds freehand controls. */
   private final AlignedFlowLayout freeFormLayout = new AlignedFlowLayout();

   /** This holds the freehand controls. */
   private final JPanel optionsPanel = new JPanel();

   /** This labels the gap panel control. */
   private final SmallLabel gapLabel = new SmallLabel();

   /** This controls the gap between samples. */
   private final ArrowKeyField gapSlider = new ArrowKeyField();

   /**
    * This provides the left side tool panel.
    */
   private AcceptButton acceptButton;

   /** This shows the gap options. */
   private final SmallLabel pencilLabel = new SmallLabel();

   /** This controls the freehand panel labels. */
   private final ColumnLayout optionsLayout = new ColumnLayout();

   /** This gives the column a left margin. */
   private final Border optionsBorder = BorderFactory.createEmptyBorder(6, 3, 0, 0);

   /**
    * This is the little panel margin.
    */
   private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

   /**
    * This pads the end of the options column.
    */
   private final JPanel spacerPanel = new JPanel();

   /**
    * This is the free-form shape adjuster.
    */
   public IntervalPanel intervalPanel;

   /**
    * This panel controls the graphic image options.
    */
   public SymbolColorPanel symbolColorPanel;

   /**
    * This panel controls the navigation hints.
    */
   public MatchPanel matchPanel;

   /**
    * Creates a default instance.
    */
   public FreeFormToolPanel() {
      try {
         // The default constructor leaves the match and symbol colour panels visible, unlike the host
         // constructor.
         matchPanel = new MatchPanel();
         symbolColorPanel = new SymbolColorPanel();
         intervalPanel = new IntervalPanel();
         acceptButton = new AcceptButton();
         initComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Creates a tool panel.
    * @param controlPanel The calling object.
    */
   public FreeFormToolPanel(ControlPanel controlPanel) {
      try {
         host = controlPanel;
         matchPanel = new MatchPanel(host);
         symbolColorPanel = new SymbolColorPanel(host);
         intervalPanel = new IntervalPanel(host);
         acceptButton = new AcceptButton(host);
         // This label text is overwritten in initComponents, so the unit name shown here never
         // survives.
         pencilLabel.setText(host.getModel().getUnitName());
         initComponents();
         // Hint and options start hidden and are shown later by showExpanded and showOptions.
         matchPanel.setVisible(false);
         symbolColorPanel.setVisible(false);
      } catch (Exception e) {
         // A failure is only printed, and the panel may be left partly built.
         e.printStackTrace();
      }
   }

   /**
    * Create the components.
    */
   private void initComponents() {

      // Initialize this panel.
      setLayout(rootLayout);
      setBorder(panelBorder);
      setOpaque(false);
      // The height is fixed at 101, both here and in showExpanded.
      setSize(new Dimension(defaultWidth, 101));

      titleLabel.setText(StringResources.getString("toolPanels.FreeFormToolPanel.0"));
      delLastButton.setText(StringResources.getString("toolPanels.FreeFormToolPanel.1"));
      delLastButton.setFixedWidth(handleGap);
      delLastButton.setToolTipText(StringResources.getString("toolPanels.FreeFormToolPanel.2"));
      delLastButton.addActionListener(new DelLastHandleListener(this));
      delHalfButton.setText(StringResources.getString("toolPanels.FreeFormToolPanel.4"));
      delHalfButton.setFixedWidth(handleGap);
      delHalfButton.setToolTipText(StringResources.getString("toolPanels.FreeFormToolPanel.5"));
      delHalfButton.addActionListener(new DelHalfHandlesListener(this));
      smoothButton.setText(StringResources.getString("toolPanels.FreeFormToolPanel.7"));
      smoothButton.setFixedWidth(handleGap);
      smoothButton.setToolTipText(StringResources.getString("toolPanels.FreeFormToolPanel.8"));
      smoothButton.addActionListener(new SmoothShapeListener(this));
      gapLabel.setText(StringResources.getString("toolPanels.FreeFormToolPanel.10"));
      gapSlider.setWidth(25);
      // Only a mouse click on the gap field reaches the host; typing into it sends nothing, so the
      // host must read getPencilGap.
      gapSlider.addMouseListener(new PencilGapClickListener(this));
      gapSlider.setToolTipText(StringResources.getString("toolPanels.FreeFormToolPanel.12"));
      // The gap starts at 1.
      gapSlider.setValue(1);

      // Set up the panel structure.
      centerPanel.setLayout(centerLayout);
      southPanel.setLayout(southLayout);
      mainPanel.setLayout(mainLayout);
      buttonPanel.setLayout(buttonLayout);
      buttonLayout.setHgap(0);
      buttonLayout.setVgap(0);
      freeFormPanel.setLayout(freeFormLayout);
      freeFormLayout.setHgap(0);
      freeFormLayout.setVgap(0);
      optionsPanel.setLayout(optionsLayout);
      // This replaces any unit name set by the constructor before initComponents ran.
      pencilLabel.setText(StringResources.getString("toolPanels.FreeFormToolPanel.13"));
      optionsPanel.setBorder(optionsBorder);
      optionsPanel.setOpaque(false);
      centerPanel.setOpaque(false);
      mainPanel.setOpaque(false);
      buttonPanel.setOpaque(false);
      southPanel.setOpaque(false);
      freeFormPanel.setOpaque(false);
      spacerPanel.setOpaque(false);
      freeFormPanel.add(intervalPanel);
      freeFormPanel.add(optionsPanel);
      optionsPanel.add(gapLabel);
      optionsPanel.add(gapSlider);
      optionsPanel.add(pencilLabel);
      optionsPanel.add(spacerPanel);
      mainPanel.add(freeFormPanel);
      mainPanel.add(buttonPanel);
      buttonPanel.add(titleLabel);
      buttonPanel.add(delLastButton);
      buttonPanel.add(delHalfButton);
      buttonPanel.add(smoothButton);

      // Assemble the main objects in the panel.
      southPanel.add(acceptButton, BorderLayout.WEST);
      southPanel.add(symbolColorPanel, BorderLayout.EAST);
      // The main column fills the centre; the side panel and options share the bottom row, and
      // matchPanel takes the east edge.
      centerPanel.add(mainPanel, BorderLayout.CENTER);
      centerPanel.add(southPanel, BorderLayout.SOUTH);
      add(centerPanel, BorderLayout.CENTER);
      add(matchPanel, BorderLayout.EAST);
   }

   /**
    * Pass the commit on to the free-form shape adjuster.
    */
   public void commitFreeForm() {
      // Hands the commit on to the free-form adjuster.
      intervalPanel.focusPositions();
   }

   /**
    * This lets you turn the handle delete buttons on or off.
    * @param newActive Whether the button group is live.
    */
   public void setHandleButtonsEnabled(boolean newActive) {
      // The smooth button is left alone, so only the two delete buttons switch on and off.
      delHalfButton.setEnabled(newActive);
      delLastButton.setEnabled(newActive);
   }

   /**
    * This method expands the panel.
    * It makes space for the match panel. 
    */
   public void showExpanded() {
      // The panel only ever grows here; no method shrinks it back to defaultWidth.
      setSize(new Dimension(expandedWidth, 101));
      matchPanel.setVisible(true);
   }

   /**
    * This method shows the options panel.
    */
   public void showOptions() {
      symbolColorPanel.setVisible(true);
   }

   /**
    * This method retrieves the gap slider value.
    * @return The selected value.
    */
   public int getPencilGap() {
      return gapSlider.getValue();
   }

   /**
    * Fetch a free-form tool command name.
    * @return The command name. 
    */
   @Override
   public String commandName() {
      StringBuffer buffer = new StringBuffer();
      String commandName = StringResources.getString("toolPanelCommandToString.1");
      buffer.append(commandName);
      return buffer.toString();
   }

}
