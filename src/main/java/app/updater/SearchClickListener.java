/*
 * Routes search-button clicks to onSearchClicked, which disables the button and starts fetching
 * the update index.
 */
package app.updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchClickListener implements ActionListener{
  final UpdaterDialog owner;

  SearchClickListener(UpdaterDialog owner){
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e){
    owner.onSearchClicked(e);
  }
}
