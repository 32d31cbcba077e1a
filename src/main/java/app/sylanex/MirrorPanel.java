/*
 * Mirror tool panel with three 18-pixel icon buttons, for left/right, up/down and both, placed
 * under a caption. A press on any button toggles that button, deselects the other two and
 * recomputes a mode number from the selection. Only then is the owner told via setStatus and
 * resetInt("Mirror"), so getMode already returns the new mode during that call. setMirrorEnabled
 * switches all three buttons on or off together.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.StringResources;
import app.fontchooser.MenuItemButton;
import layout.ColumnLayout;

public class MirrorPanel extends JPanel {
    private ControlPanel owner;
    private boolean enabled = false;
    /**
     * Uses the codes listed at updateMode; changed only by updateMode and by
     * setMirrorEnabled(false).
     */
    private int mode = 0;
    private MenuItemButton lrButton;
    private MenuItemButton udButton;
    private MenuItemButton lrudButton;
    private final SmallLabel label = new SmallLabel();
    private final JPanel buttonPanel = new JPanel();
    private final ColumnLayout buttonLayout = new ColumnLayout();
    private final ColumnLayout layout = new ColumnLayout();

    public MirrorPanel() {
    try
    {
      initComponents();
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

    public MirrorPanel(ControlPanel owner) {
    try
    {
        this.owner = owner;

        // The three buttons are created only here, from icons loaded through the app's paths,
        // before initComponents wires them.
        lrButton = new MenuItemButton(this.owner.getApp()
                .getAppPaths().loadIcon("MirrorLR.png"));
        udButton = new MenuItemButton(this.owner.getApp()
                .getAppPaths().loadIcon("MirrorUD.png"));
        lrudButton = new MenuItemButton(this.owner.getApp()
                .getAppPaths().loadIcon("MirrorLRUD.png"));
        initComponents();
    } catch (Exception ex)
    {
        ex.printStackTrace();
    }
  }

  private void initComponents() {

      setLayout(layout);

      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setText(StringResources.getString("controlPanel.CPMirrorPanel.3"));
      label.setWidth(60);

      udButton.addMouseListener(new MirrorUDListener(this));
      lrudButton.addMouseListener(new MirrorLRUDListener(this));
      // The up/down and combined buttons get their own listeners; the left/right button gets a
      // PanelMouseAdapter built on this panel.
      lrButton.addMouseListener(new PanelMouseAdapter(this));

      udButton.setMinimumSize(new Dimension(18, 18));
      udButton.setMaximumSize(new Dimension(18, 18));
      udButton.setPreferredSize(new Dimension(18, 18));
      lrudButton.setMinimumSize(new Dimension(18, 18));
      lrudButton.setMaximumSize(new Dimension(18, 18));
      lrudButton.setPreferredSize(new Dimension(18, 18));
      lrButton.setMinimumSize(new Dimension(18, 18));
      lrButton.setMaximumSize(new Dimension(18, 18));
      lrButton.setPreferredSize(new Dimension(18, 18));
      buttonPanel.setLayout(buttonLayout);



      setOpaque(false);
      buttonPanel.setOpaque(false);

      add(label);
      add(buttonPanel);

      buttonPanel.add(lrButton);
      buttonPanel.add(udButton);
      buttonPanel.add(lrudButton);
  }

  void handleLrClick(MouseEvent e) {
      // Toggle and deselect before updateMode so the mode comes from the final selection, and
      // notify the owner last.
      owner.setStatus("Mirror");
      lrButton.toggleItem();
      udButton.deselectItem();
      lrudButton.deselectItem();
      updateMode();
      owner.resetInt("Mirror");
  }

  final void handleUdClick(MouseEvent e) {
      owner.setStatus("Mirror");
      udButton.toggleItem();
      lrButton.deselectItem();
      lrudButton.deselectItem();
      updateMode();
      owner.resetInt("Mirror");
  }

  final void handleLrUdClick(MouseEvent e) {
      owner.setStatus("Mirror");
      lrudButton.toggleItem();
      lrButton.deselectItem();
      udButton.deselectItem();
      updateMode();
      owner.resetInt("Mirror");
  }

  // 0 = none, 1 = left/right, 2 = up/down, 3 = both
  private void updateMode() {
      // The tests run in this order, so if several buttons read as selected the first one wins.
      // For example, after up/down is toggled on and the others are deselected, the first test
      // fails and mode becomes 2.
      if (lrButton.isItemSelected()) {
          mode = 1;
      } else if (udButton.isItemSelected()) {
          mode = 2;
      } else if (lrudButton.isItemSelected()) {
          mode = 3;
      } else {
          mode = 0;
      }
  }

  public void setMirrorEnabled(boolean on) {
      enabled = on;
      if (enabled) {
          udButton.setEnabled(true);
          lrButton.setEnabled(true);
          lrudButton.setEnabled(true);
      } else {
          udButton.setEnabled(false);
          lrButton.setEnabled(false);
          lrudButton.setEnabled(false);
          // Disabling forces mode to 0 but leaves each button's selection as it was, so the next
          // press recomputes the mode from those states.
          mode = 0;
      }
  }

  public int getMode() {
      return mode;
  }
}
