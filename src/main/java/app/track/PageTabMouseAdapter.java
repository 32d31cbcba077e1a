/*
 * Routes press, click and release on a PageTabButton to handlePress, handleDoubleClick and
 * handleRelease; handleDoubleClick itself ignores everything but a left double click.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PageTabMouseAdapter extends MouseAdapter {
    final PageTabButton owner;
    PageTabMouseAdapter(PageTabButton owner) {
        this.owner = owner;
    }
    @Override
    public void mousePressed(MouseEvent e) {
        owner.handlePress(e);
    }
    @Override
    public void mouseClicked(MouseEvent e) {
        owner.handleDoubleClick(e);}
    @Override
    public void mouseReleased(MouseEvent e) {
        owner.handleRelease(e);
    }
}
