/*
 * Wizard page for choosing between the update path and the plug-in path; the choice is the new
 * value of the "UserChoice" change. For the update path, Continue first runs an
 * InstallLocatorDialog and, when that returns a selection, hands the installation to the wizard's
 * purchase state before the event fires. Exit hides the wizard and fires nothing.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import app.widgets.AntialiasedButton;
import app.widgets.ScaledLabel;

/**
 * First step of an upgrade: the user says whether an earlier version is installed on this
 * computer (it is then searched for with InstallLocatorDialog, for update pricing) or whether
 * plug-ins are added to the current edition. Continue fires "UserChoice".
 */
public class UpgradeTypePanel extends StatusPanel {

  /**
   * These two values are the new values of the "UserChoice" change, so listeners compare against
   * them.
   */
  static final String CHOICE_UPDATE = "update";
  static final String CHOICE_PLUGINS = "plugins";

  private UpgradeCatalogDialog wizard = null;
  private JPanel headerPanel = new JPanel();
  private JPanel choicePanel = new JPanel(new GridLayout(0, 1, 8, 8));
  private JPanel navPanel = new JPanel(new BorderLayout());
  private ScaledLabel instructionLabel = new ScaledLabel();
  private JRadioButton updateButton = new JRadioButton("Update an earlier version of 3D installed on this computer");
  private JRadioButton pluginsButton = new JRadioButton("Add plug-ins to the edition I have now");
  private AntialiasedButton continueButton = new AntialiasedButton();
  private AntialiasedButton exitButton = new AntialiasedButton();

  public UpgradeTypePanel(UpgradeCatalogDialog wizard) {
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
    instructionLabel.setText("What would you like to do?");
    // The button group keeps exactly one option selected. Plug-ins is chosen at the start, so
    // Continue always has a choice to report.
    ButtonGroup group = new ButtonGroup();
    group.add(updateButton);
    group.add(pluginsButton);
    pluginsButton.setSelected(true);
    updateButton.setOpaque(false);
    pluginsButton.setOpaque(false);
    choicePanel.setOpaque(false);
    choicePanel.setBorder(BorderFactory.createEmptyBorder(30, 40, 30, 40));
    choicePanel.add(updateButton);
    choicePanel.add(pluginsButton);
    continueButton.setFont(new Font("Dialog", Font.BOLD, 11));
    continueButton.setForeground(Color.red);
    continueButton.setPreferredSize(new Dimension(120, 23));
    continueButton.setText("Continue >");
    continueButton.addActionListener(e -> onContinueClicked(e));
    exitButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    exitButton.setPreferredSize(new Dimension(100, 23));
    exitButton.setText("Exit");
    // Exit only hides the wizard; this page fires no event for it.
    exitButton.addActionListener(e -> wizard.setVisible(false));
    navPanel.add(exitButton, BorderLayout.WEST);
    navPanel.add(statusLabel, BorderLayout.CENTER);
    navPanel.add(continueButton, BorderLayout.EAST);
    headerPanel.add(instructionLabel);
    this.setOpaque(false);
    this.add(headerPanel, BorderLayout.NORTH);
    this.add(choicePanel, BorderLayout.CENTER);
    this.add(navPanel, BorderLayout.SOUTH);
  }

  private void onContinueClicked(ActionEvent e) {
    if (updateButton.isSelected()) {
      InstallLocatorDialog locator = new InstallLocatorDialog(wizard.getParentFrame(), wizard.getSession());
      // Only a true result from showAndSelect stores the chosen installation on the purchase
      // state. Otherwise a notice says that regular prices apply.
      if (locator.showAndSelect()) {
        wizard.getPurchaseState().setInstalledProduct(locator.getSelectedInstallation());
      } else {
        JOptionPane.showMessageDialog(this, "No earlier installation was found; regular prices apply.",
            "Update", JOptionPane.INFORMATION_MESSAGE);
      }
      // The update choice is fired whether or not an installation was found, so the wizard goes on
      // along the update path either way. When none was found, this call stored nothing.
      firePropertyChange("UserChoice", "", CHOICE_UPDATE);
    } else {
      firePropertyChange("UserChoice", "", CHOICE_PLUGINS);
    }
  }
}
