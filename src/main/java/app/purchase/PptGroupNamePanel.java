/*
 * Wizard page that gathers a group name, a group id and an install count, and lets the user move
 * on only when the name and id are usable. Key releases in the two text fields re-run
 * updateContinue, which turns the Continue button on or off. Back and Continue report a click by
 * firing a "UserInput" property change whose new value names the button. The wizard then reads the
 * entries through the three getters.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;

/**
 * Step of the purchasing wizard for a group order of the Performer's Practice Tools: the group's
 * name, its id on the account and the number of installs.
 */
public class PptGroupNamePanel extends StatusPanel {

  private UpgradeCatalogDialog wizard = null;
  private JPanel headerPanel = new JPanel();
  private JPanel formPanel = new JPanel(new GridLayout(0, 2, 8, 8));
  private JPanel navPanel = new JPanel(new BorderLayout());
  private ScaledLabel instructionLabel = new ScaledLabel();
  private JTextField nameField = new JTextField();
  private JTextField idField = new JTextField();
  /**
   * The model keeps the install count between 1 and 999 in steps of 1, starting at 1.
   */
  private JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
  private AntialiasedButton continueButton = new AntialiasedButton();
  private AntialiasedButton backButton = new AntialiasedButton();

  public PptGroupNamePanel(UpgradeCatalogDialog wizard) {
    try {
      this.wizard = wizard;
      initLayout();
      headerPanel.setBackground(wizard.getSession().getDisplayHelper().getBackgroundColor());
      navPanel.setBackground(wizard.getSession().getDisplayHelper().getBackgroundColor());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initLayout() {
    instructionLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    instructionLabel.setText("Name the group that will use the Practice Tools and click \"Continue.\"");
    formPanel.setOpaque(false);
    formPanel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
    formPanel.add(new ScaledLabel("Group name:", javax.swing.SwingConstants.LEFT));
    formPanel.add(nameField);
    formPanel.add(new ScaledLabel("Group id (letters and digits):", javax.swing.SwingConstants.LEFT));
    formPanel.add(idField);
    formPanel.add(new ScaledLabel("Number of installs:", javax.swing.SwingConstants.LEFT));
    formPanel.add(sizeSpinner);
    // One listener serves both fields, and only key releases trigger it. Text put in by code
    // therefore leaves the button as it was until updateContinue is called.
    KeyAdapter check = new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        updateContinue();
      }
    };
    nameField.addKeyListener(check);
    idField.addKeyListener(check);
    // The button starts disabled because both fields start empty.
    continueButton.setEnabled(false);
    continueButton.setFont(new Font("Dialog", Font.BOLD, 11));
    continueButton.setForeground(Color.red);
    continueButton.setPreferredSize(new Dimension(120, 23));
    continueButton.setText("Continue >");
    continueButton.addActionListener(e -> onContinueClicked(e));
    backButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    backButton.setPreferredSize(new Dimension(100, 23));
    backButton.setText("< Back");
    backButton.addActionListener(e -> onBackClicked(e));
    navPanel.add(backButton, BorderLayout.WEST);
    // statusLabel comes from StatusPanel and sits between the Back and Continue buttons.
    navPanel.add(statusLabel, BorderLayout.CENTER);
    navPanel.add(continueButton, BorderLayout.EAST);
    headerPanel.add(instructionLabel);
    this.setOpaque(false);
    this.add(headerPanel, BorderLayout.NORTH);
    this.add(formPanel, BorderLayout.CENTER);
    this.add(navPanel, BorderLayout.SOUTH);
  }

  /** A name and an id of letters and digits are needed. */
  final void updateContinue() {
    // Both values are trimmed first, so a field holding only blanks leaves the button off. For
    // example, "Band1" enables it, while "Band 1" or "Band-1" does not.
    continueButton.setEnabled(getGroupName().length() > 0 && getGroupId().matches("[A-Za-z0-9]+"));
  }

  private void onBackClicked(ActionEvent e) {
    // The old value "" always differs from the button name, so the change is fired on every click.
    firePropertyChange("UserInput", "", "btnBack");
  }

  private void onContinueClicked(ActionEvent e) {
    firePropertyChange("UserInput", "", "btnContinue");
  }

  public String getGroupName() {
    return nameField.getText().trim();
  }

  public String getGroupId() {
    return idField.getText().trim();
  }

  public int getGroupSize() {
    // The spinner model was built from int values and so holds Integer objects, which makes the
    // cast to Number hold.
    return ((Number) sizeSpinner.getValue()).intValue();
  }
}
