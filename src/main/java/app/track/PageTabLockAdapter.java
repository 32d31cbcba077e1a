/*
 * Toggles a PageTabLockButton between its select and edit states on every mouse press, through
 * toggleItem.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class PageTabLockAdapter extends MouseAdapter {
    final PageTabLockButton owner;
    PageTabLockAdapter(PageTabLockButton owner) {
        this.owner = owner;
    }
    @Override
    public void mousePressed(MouseEvent e) {
        owner.toggleItem();
    }
}
