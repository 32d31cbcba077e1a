/*
 * Refreshes the registry's ruler whenever a page tab reports a state change.
 */
package app.track;

 class RefreshAdapter extends PageTabListener {
    final ListenerRegistry owner;
    RefreshAdapter(ListenerRegistry owner) {
        this.owner = owner;
    }
    @Override
    public void onTabStateChanged(PageTabEvent e) {
        owner.refreshRuler();
    }
}
