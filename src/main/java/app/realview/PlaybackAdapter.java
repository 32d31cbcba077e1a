/*
 * Routes page-tab events to the owning RealViewDialog. Added tabs set its scene-loaded flag and
 * may move its controller, selection and removal events are passed to the dialog, and every other
 * event is ignored.
 */
package app.realview;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class PlaybackAdapter extends PageTabListener {
  final RealViewDialog owner;

  PlaybackAdapter(RealViewDialog owner) {
    this.owner=owner;
  }
  @Override
  public void onTabAdded(PageTabEvent e) {
    // sceneLoaded is true only when the event offset equals MODE_EDIT. Outside edit mode an
    // expanded dialog moves its controller to selectedIndex, and a garbage collection is
    // requested.
    owner.sceneLoaded=(e.getOffset()==PageTabEvent.MODE_EDIT);
    if (!owner.sceneLoaded && !owner.isCollapsed())
      owner.controller.setPosition(owner.selectedIndex);

    if(owner.sceneLoaded==false) System.gc();
  }
  @Override
  public void onTabOffsetChanged(PageTabEvent e) {}
  @Override
  public void onTabColorChanged(PageTabEvent e) {}
  @Override
  public void onTabSelected(PageTabEvent e) {
    owner.onSelectionChanged(e);
  }
  @Override
  public void onTabRemoved(PageTabEvent e) {
    owner.onLevelChanged(e);
  }
  @Override
  public void onTabRenamed(PageTabEvent e) {}
  @Override
  public void onTabSizeChanged(PageTabEvent e) {}
  @Override
  public void onTabRangeChanged(PageTabEvent e) {}
  @Override
  public void onTabStateChanged(PageTabEvent e) {}
}
