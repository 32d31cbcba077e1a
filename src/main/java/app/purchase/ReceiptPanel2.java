/*
 * Shows the last wizard step, a receipt of the purchase. The header holds three centred labels,
 * the centre holds a table that the activation manager fills, and the bottom row holds Exit and
 * Print buttons. The wizard constructor gets the manager from the wizard, and each time the panel
 * is shown the manager is refreshed. Print builds a receipt panel from the wizard and prints it.
 * Exit shows the first key found (upgrade, then new product, then viewer) and ends the process;
 * with no key it only hides the wizard.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;

/**
 * Last panel of the wizard interface.
 * Displays the final receipt.
 */
public class ReceiptPanel2 extends StatusPanel {

  /**
   * Only the wizard constructor sets these two fields, and the show, print and exit handlers all
   * use them.
   */
  private UpgradeCatalogDialog wizard = null;
  private ActivationManager activationManager = null;

  //Header data
  private ScaledLabel completeLabel     = new ScaledLabel();

  //Containers
  private JPanel mainPanel         = new JPanel();
  private JPanel headerPanel       = new JPanel();
  private JPanel contentPanel      = new JPanel();

  //Buttons
  private AntialiasedButton printButton     = new AntialiasedButton();
  private AntialiasedButton exitButton      = new AntialiasedButton();

  //Layouts
  private BorderLayout mainLayout  = new BorderLayout();
  /**
   * Adds a 3-pixel empty margin around the button row.
   */
  private Border mainBorder        = BorderFactory.createEmptyBorder(3,3,3,3);
  /**
   * Starts empty; the activation manager fills it in the wizard constructor.
   */
  private JTable table             = new JTable();
  private JScrollPane tableScroll   = new JScrollPane();
  private ScaledLabel printHintLabel = new ScaledLabel();
  private ScaledLabel serialHintLabel = new ScaledLabel();

  /**
   * Places the three header labels one after another inside the fixed-height header.
   */
  private AlignedFlowLayout headerLayout = new AlignedFlowLayout();
  private BorderLayout contentLayout = new BorderLayout();
  private BorderLayout rootLayout = new BorderLayout();


  /**
   * Builds only the layout, so the wizard and the manager stay null.
   */
  public ReceiptPanel2() {
    try {
      initLayout();
    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Initialize panel.
   *
   * @param wizard
   *            UpgradeCatalogDialog
   */
  public ReceiptPanel2(UpgradeCatalogDialog wizard) {
    // If any step throws, the trace is printed and the panel keeps whatever was already built; a
    // failure after initLayout leaves the table unfilled.
    try {
      initLayout();
      this.wizard = wizard;
      activationManager = wizard.getPurchaseState();
      // The table already exists as a field, so it can be filled right after the layout has placed
      // it in the scroll pane.
      activationManager.fillTable(table);
    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initLayout() {
    this.setLayout(rootLayout);

    // Fires on every show, not just the first, so the data is refreshed each time the step
    // appears.
    this.addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        ReceiptPanel2.this.onComponentShown(e);
      }
    });

    completeLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    completeLabel.setHorizontalAlignment(SwingConstants.CENTER);

    contentPanel.setLayout(contentLayout);

    printButton.setFont(new Font("Dialog", Font.BOLD, 11));
    printButton.setForeground(Color.red);
    printButton.setText("Print a Receipt");
    printButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ReceiptPanel2.this.onPrintClicked(e);
      }
    });
    exitButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    exitButton.setPreferredSize(new Dimension(100, 23));
    exitButton.setText("Exit");
    exitButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ReceiptPanel2.this.onExitClicked(e);
      }
    });
    mainPanel.setLayout(mainLayout);
    mainPanel.setBorder(mainBorder);

    headerPanel.setLayout(headerLayout);

    printHintLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    printHintLabel.setHorizontalAlignment(SwingConstants.CENTER);

    serialHintLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    serialHintLabel.setHorizontalAlignment(SwingConstants.CENTER);

    // BorderLayout stretches the north component to full width, so only the 75-pixel height takes
    // effect.
    headerPanel.setPreferredSize(new Dimension(10, 75));

    completeLabel.setText("Your order has been completed.");
    printHintLabel.setText("PRINT A RECEIPT or make a note of any Activation Codes ");
    serialHintLabel.setText("and Serial Numbers for installing (or re-installing) your software.");

    contentPanel.setBorder(BorderFactory.createEtchedBorder());


    headerPanel.add(completeLabel);
    headerPanel.add(printHintLabel);
    headerPanel.add(serialHintLabel);
    contentPanel.add(tableScroll, BorderLayout.CENTER);

    // Adding to the viewport makes the table the scrolled view, which keeps its header above the
    // rows.
    tableScroll.getViewport().add(table);

    mainPanel.add(exitButton, BorderLayout.WEST);
    mainPanel.add(printButton, BorderLayout.EAST);


    this.add(mainPanel,    BorderLayout.SOUTH);
    this.add(contentPanel, BorderLayout.CENTER);
    this.add(headerPanel,  BorderLayout.NORTH);
  }

  private void onComponentShown(ComponentEvent e) {
    // Passes true on every show.
    activationManager.refresh(true);
  }

  private void onPrintClicked(ActionEvent e) {
    // Builds a new receipt panel from the wizard on each click, instead of printing this panel.
    new ReceiptPanel(wizard).print();
  }

  /**
   * Checks the keys in a fixed order and shows a message for the first one that is not null. For
   * example, with no upgrade key but a new product key, only the second message appears.
   */
  private void onExitClicked(ActionEvent e) {
    LicenseKey key = null;
    if ( (key = activationManager.getUpgradeKey()) != null) {
      JOptionPane.showMessageDialog(wizard.getParentFrame(), "Your updated Pyware 3D is ready to activate!\n\n" +
                                    "1) You will need restart 3D.\n\n" +
                                    "2) During startup, you may be asked to enter your new Serial Number\n" +
                                    "to activate your updated 3D.\n\n" +
                                    "Your Version 8 Serial Number: " + key.getCode(),
                                    "Online Activator",
                                    JOptionPane.INFORMATION_MESSAGE);
      // Ends the JVM once the dialog is closed, so the hide call below runs only when all three
      // keys are null.
      System.exit(0);
    }else if ( (key = activationManager.getNewProductKey()) != null) {
      JOptionPane.showMessageDialog(wizard.getParentFrame(), "Your new Pyware 3D is ready to activate!\n\n" +
                            "1) You will need restart 3D.\n\n" +
                            "2) During startup, you may be asked to enter your new Serial Number\n" +
                            "to activate your new program.\n\n" +
                            "Your Version 8 Serial Number: " + key.getCode(),
                            "Online Activator",
                            JOptionPane.INFORMATION_MESSAGE);
      System.exit(0);
    }else if ( (key = activationManager.getViewerKey()) != null) {
      JOptionPane.showMessageDialog(wizard.getParentFrame(), "Your 3D Director\'s Viewer ready to activate!\n\n" +
                            "1) You will need restart 3D.\n\n" +
                            "2) During startup, you may be asked to enter your Activation Code\n" +
                            "to activate your new program.\n\n" +
                            "Your Activation Code: " + key.getCode(),
                            "Online Activator",
                            JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
    }
    // Reached only when the manager has none of the three keys.
    wizard.setVisible(false);
  }
}
