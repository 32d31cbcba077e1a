/*
 * Link button handler that opens the panel's url through a UrlLauncher parented to the project's
 * frame; initialize must have set project first.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.browser.UrlLauncher;

class LinkOpenListener implements ActionListener {
   final DefaultTextureMapPanel owner;

   LinkOpenListener(final DefaultTextureMapPanel owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      UrlLauncher launcher = new UrlLauncher(owner.project.getDisplayHelper().getFrame());
      launcher.launchUrl(owner.url);
   }
}
