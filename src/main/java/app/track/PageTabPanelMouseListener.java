/*
 * Passes each mouse press on the tab strip to the panel's onMousePressed, which may add a tab at
 * the clicked page.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	class PageTabPanelMouseListener extends MouseAdapter {
	final PageTabPanel panel;

    PageTabPanelMouseListener(PageTabPanel panel) {
	  this.panel = panel;
	}

    @Override
    public void mousePressed(MouseEvent e) {
	  panel.onMousePressed(e);
	}
  }
