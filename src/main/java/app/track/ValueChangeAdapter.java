package app.track;

import app.lines.TabEvent;
import app.lines.TabListener;

 /**
  * Passes the event's value and index to ListenerRegistry.onValueChanged.
  */
 class ValueChangeAdapter extends TabListener {
    final ListenerRegistry owner;
    ValueChangeAdapter(ListenerRegistry owner) {
        this.owner = owner;
    }
    @Override
    public void onTabEvent(TabEvent e) {
        owner.onValueChanged(e.getValue(),
            e.index);
    }
}
