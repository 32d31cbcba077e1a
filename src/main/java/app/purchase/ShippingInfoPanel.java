/*
 * Collects shipping details through an input panel and tells the wizard when the user moves back
 * or forward. Continue starts disabled. It follows the input panel's "UserInput" events:
 * "complete" turns it on and "incomplete" turns it off. Both buttons fire this panel's own
 * "UserInput" property change, with "btnBack" or "btnContinue" as the new value, for listeners to
 * act on. Each time the panel is shown, the input fields are activated for the wizard's group
 * size.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import config.InputPanel;

/**
 * Panel of the purchasing wizard that collects the shipping information.
 */

public class ShippingInfoPanel
    extends StatusPanel {

  //Reference to the wizard dialog
  private UpgradeCatalogDialog wizard = null;

  //Components
  private InputPanel inputPanel   = null;

  //Panels
  private JPanel navPanel         = new JPanel();
  private JPanel headerPanel      = new JPanel();

  //Header information
  private ScaledLabel instructionLabel  = new ScaledLabel();
  private AntialiasedButton continueButton    = new AntialiasedButton();
  private AntialiasedButton backButton        = new AntialiasedButton();

  //Layouts
  private BorderLayout navLayout         = new BorderLayout();
  private BorderLayout mainLayout        = new BorderLayout();

  //Borders
  private Border headerBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(
      BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
      BorderFactory.createEmptyBorder(5, 5, 5, 5));
  private Border navBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(
      BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),
      BorderFactory.createEmptyBorder(5, 5, 5, 5));

  /**
   * Constructor.
   *
   * @param wizard
   *        wizard dialog holding the session
   */
  public ShippingInfoPanel(UpgradeCatalogDialog wizard) {
    try {
      this.wizard = wizard;
      this.wizard = wizard;
      // Must run before initLayout, which adds a listener to the input panel and places it; a null
      // panel there would throw into the catch below.
      inputPanel = new InputPanel(wizard.getSession().getAppSettings().getPrefs());
      initLayout();
      //assign application skin to panels
      headerPanel.setBackground(wizard.getSession().getDisplayHelper().getBackgroundColor());
      navPanel.setBackground(wizard.getSession().getDisplayHelper().getBackgroundColor());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Leaves the wizard null and uses a default input panel.
   */
  public ShippingInfoPanel() {
    try {
      inputPanel = new InputPanel();
      initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Initialize Layout.
   */
  private void initLayout() {
    //Default Panel container
    this.setLayout(mainLayout);

    //configure listeners
    inputPanel.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent pce) {
        ShippingInfoPanel.this.onUserInputChanged(pce);
      }
    });

    //General
    instructionLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    instructionLabel.setText("Enter your shipping information and click \"Continue.\"");

    // Stays disabled until the input panel reports "complete".
    continueButton.setEnabled(false);
    continueButton.setFont(new Font("Dialog", Font.BOLD, 11));
    continueButton.setForeground(Color.red);
    continueButton.setPreferredSize(new Dimension(120, 23));
    continueButton.setText("Continue >");
    continueButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ShippingInfoPanel.this.onContinueClicked(e);
      }
    });
    backButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    backButton.setPreferredSize(new Dimension(100, 23));
    backButton.setText("< Back");
    backButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ShippingInfoPanel.this.onBackClicked(e);
      }
    });

    //Header Panels
    navPanel.setLayout(navLayout);
    // Used only by the no-argument constructor; the wizard constructor paints over it later.
    navPanel.setBackground(Color.orange);
    navPanel.setBorder(navBorder);

    // Registered on every show, so the fields are activated again each time the step is revisited.
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        ShippingInfoPanel.this.onComponentShown(e);
      }
    });
    headerPanel.setBackground(Color.orange);
    headerPanel.setBorder(headerBorder);

    inputPanel.setBorder(null);
    // Lets the parent's background show through the gaps around the child panels.
    this.setOpaque(false);

    //Sort nav buttons
    navPanel.add(backButton,     BorderLayout.WEST);
    navPanel.add(continueButton, BorderLayout.EAST);

    //Add header labels
    headerPanel.add(instructionLabel);

    //Add output
    this.add(headerPanel, BorderLayout.NORTH);
    this.add(inputPanel,  BorderLayout.CENTER);
    this.add(navPanel,    BorderLayout.SOUTH);
  }

  /**
   * Determine if user has completed the minimum interaction needed to pass to next panel.
   *
   * @param pce
   *            PropertyChangeEvent
   */
  private void onUserInputChanged(PropertyChangeEvent pce) {
    // The name match ignores case. The new value is cast to String, so the input panel must send
    // strings, and any value other than complete or incomplete leaves the button as it is.
    if (pce.getPropertyName().equalsIgnoreCase("UserInput")) {
      if ( ( (String) pce.getNewValue()).equalsIgnoreCase("complete")) {
        continueButton.setEnabled(true);
      }
      else if ( ( (String) pce.getNewValue()).equalsIgnoreCase("incomplete")) {
        continueButton.setEnabled(false);
      }
    }
  }

  private void onBackClicked(ActionEvent e) {
    // The old value "" always differs from the new one, so the change is fired on every click
    // rather than being dropped as "no change".
    firePropertyChange("UserInput", "", "btnBack");
  }

  private void onContinueClicked(ActionEvent e) {
    firePropertyChange("UserInput", "", "btnContinue");
  }

  private void onComponentShown(ComponentEvent e) {
    // The wizard's current group size is passed in each time, so a change made on an earlier step
    // shows up when this step comes back.
    inputPanel.activateFields(wizard.getGroupSize());
  }

  /**
   * Lets callers reach the input panel that holds the entered shipping fields.
   */
  public InputPanel getInputPanel() {
    return inputPanel;
  }
}
