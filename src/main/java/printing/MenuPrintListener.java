/*
 * Opens a cast editor for the owning CastSortPanel's book, or only shows a message when the book
 * is reversed. Before the editor it resets the project's print job, hides the views, shows a wait
 * cursor and turns the info view on. Afterwards it turns the info view off, restores the cursor
 * and visibility, and either hands the classic view controller to the book as its render job or
 * updates the classic view, then repaints.
 */
package printing;

import app.core.StringResources;
import app.events.FigurineLibrary;
import cast.CastEditor;
import cast.CastEditor2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class MenuPrintListener implements ActionListener {
  
  final CastSortPanel owner;
  
  MenuPrintListener(CastSortPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    if(owner.book.reversed == true) {
      JOptionPane.showMessageDialog(owner.ownerFrame, StringResources.getString("MainMenu.174")); //$NON-NLS-1$
    } else {
      // The view is hidden and the wait cursor shown while the modal editor runs, then restored
      // in reverse order afterwards.
      owner.project.getPrintJob().reset();
      owner.printModel.setAllVisible(false);
      owner.printModel.showWaitCursor();
      owner.printModel.setInfoViewActive(true);
      // The info-view state just set decides between CastEditor, which also receives printModel,
      // and CastEditor2.
      if(owner.printModel.isInfoViewShowing())  {
        new CastEditor(
          owner.project, 
          owner.book, 
          owner.printModel, 
          owner.jobHandler,
          null).setVisible(true);
      } else { 
        new CastEditor2(
          owner.project, 
          owner.book,
          owner.jobHandler).setVisible(true);
      }
      // Uses the owner's stored page offset when info view is switched back off after the editor
      // returns.
      owner.printModel.setInfoViewMode(false, owner.pageOffset);
      owner.printModel.showDefaultCursor();
      owner.printModel.setAllVisible(true);
      if(FigurineLibrary.hasFigurines(owner.book)) {
        owner.book.setRenderJob(owner.printModel.getClassicViewController());
      } else {
        owner.printModel.updateClassicView();
      }       
      owner.printModel.repaintAll();
    }
  }
  
}
