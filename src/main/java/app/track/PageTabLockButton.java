package app.track;

import java.awt.Color;

import javax.swing.ImageIcon;

import app.fontchooser.MenuItemButton;

/**
 * Flag that toggles tab selection and dragging between manual and
 * automatic tracking.
 */
public class PageTabLockButton extends MenuItemButton {
	private ZoomToolButton zoomButton = null;
	private TrackPanel track;
	 
  public PageTabLockButton() {
    try {
      initUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public PageTabLockButton(TrackPanel track, ZoomToolButton zoomButton) {
	  
    try {
	   this.track = track;
	   this.zoomButton = zoomButton;
       setSelectedIcon(new ImageIcon(track.settings.getAppPaths().getResource("countTrackPageTabBinUnlocked.png")));
       setRolloverSelectedIcon(new ImageIcon(track.settings.getAppPaths().getResource("countTrackPageTabBinUnlocked.png")));
       setIcon(new ImageIcon(track.settings.getAppPaths().getResource("countTrackPageTabBinLocked.png")));
       initUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Configure appearance.
   */
  private void initUi() {
    setText("");
    setForeground(Color.green);
    addMouseListener(new PageTabLockAdapter(this));
  }

  /**
   * Switch to select mode and show the handles and anchors.
   */
  public void configure() {
    // The suppressed flag is set while handles and tabs are shown, so listeners that check it
    // place them directly without animating.
    track.suppressed = true;
    setSelected(false);
    zoomButton.updateMode(ZoomToolButton.zoomOutMode);
    track.setMode(PageTabEvent.MODE_SELECT);
    track.leftHandle.setVisible(true);
    track.rightHandle.setVisible(true);
    track.getTab(PageAnchor.RIGHT).setVisible(true);
    track.getTab(PageAnchor.LEFT).setVisible(true);
    setForeground(Color.green);
    track.suppressed = false;
  }

  /**
   * Switch to edit mode and hide the handles and anchors.
   */
  public void updateMenuItem() {
    // Selected means locked: edit mode with the handles and anchors hidden.
    setSelected(true);
    zoomButton.updateMode(ZoomToolButton.zoomInMode);
    track.setMode(PageTabEvent.MODE_EDIT);
    track.leftHandle.setVisible(false);
    track.rightHandle.setVisible(false);
    track.getTab(PageAnchor.RIGHT).setVisible(false);
    track.getTab(PageAnchor.LEFT).setVisible(false);
    setForeground(Color.orange);
  }

  /***
   * Whether the button is not selected.
   * @return boolean
   */
  public boolean isUnlocked() {
    return !isSelected();
  }

  /**
   * Toggle between the two states.
   */
  @Override
  public void toggleItem()  {
    // Shows the help topic on every toggle, then switches to the opposite state.
    track.settings.getHelpTracker().showHelp("PageTabLock");
    if (isUnlocked()) {
      updateMenuItem();
    } else {
      configure();
    }
  }
}
