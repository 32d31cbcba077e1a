package app.track;

import app.lines.TabEvent;
import app.lines.TabListener;

 /**
  * Passes the page the workspace shows (the event's source) to ListenerRegistry.selectPage.
  */
 class ValueChangeAdapter extends TabListener {
    final ListenerRegistry owner;
    ValueChangeAdapter(ListenerRegistry owner) {
        this.owner = owner;
    }
    @Override
    public void onTabEvent(TabEvent e) {
        owner.selectPage(((Integer) e.getSource()).intValue());
    }
}
