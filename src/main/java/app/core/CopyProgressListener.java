/*
 * Drives the one-at-a-time copy chain: each started copy shows its file name in the dialog's
 * status label, and each finished copy starts the next queued task or finishes the dialog.
 */
package app.core;

import config.CopyEvent;
import config.CopyListener;

class CopyProgressListener extends CopyListener
{
    final StartupDialog dialog;

	CopyProgressListener(StartupDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onCopyStarted (CopyEvent evt) {
        dialog.statusLabel.setPendingText( evt.getFile().getName() );
    }

    @Override
    public void onCopyFinished (CopyEvent evt) {
    	
    	if (!dialog.copyQueue.isEmpty()) 
    		dialog.processNextCopy();
    	else 
    		dialog.finishCopy();
    }
  }
