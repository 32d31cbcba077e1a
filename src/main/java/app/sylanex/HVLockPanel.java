/*
 * Row holding a lock toggle button and two captions. The lock state lives in the button itself:
 * HVLockPressListener flips it and reports it to the owning control panel, and isLocked reads it
 * back.
 */
package app.sylanex;

import javax.swing.JPanel;

import app.core.StringResources;
import layout.AlignedFlowLayout;

public class HVLockPanel extends JPanel {
    /**
     * Both fields are package-private because HVLockPressListener reads them directly.
     */
    ControlPanel owner;
    LockButton lockButton;
    private AlignedFlowLayout layout = new AlignedFlowLayout();
    private SmallLabel lockLabel = new SmallLabel();
    private SmallLabel hintLabel = new SmallLabel();

    public HVLockPanel() {
        this(null);
    }

    public HVLockPanel(ControlPanel owner) {
        try
        {
            this.owner = owner;
            lockButton = new LockButton(this.owner.getApp());
            initComponents();
        } catch (Exception ex)
        {
        ex.printStackTrace();
        }
  }

  private void initComponents() {
      setLayout(layout);
      lockButton.addMouseListener(new HVLockPressListener(this));
      lockLabel.setText(StringResources.getString("controlPanel.CPHVLock.2"));
      hintLabel.setText(StringResources.getString("controlPanel.CPHVLock.3"));

      layout.setHgap(0);
      layout.setVgap(0);
      layout.setAligned(false);

      setOpaque(false);
      add(lockButton);
      add(lockLabel);
      add(hintLabel);
  }

  /**
   * No separate flag is kept, so this always matches the button's state after the last press.
   */
  public boolean isLocked() {
      return lockButton.isSelectedState();
  }

}
