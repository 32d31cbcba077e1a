/*
 * Forwards each session status change to the preview panel, which relabels and recolours its
 * status field.
 */
package app.ftp;

import session.MessageAdapter;
import session.SessionEvent;

class ConnectionListener extends MessageAdapter {
    ConnectionListener(PreviewPanel previewPanel) {
        super();
        panel = previewPanel;
    }

    @Override
    public void statusChanged(SessionEvent sessionEvent) {
        panel.setStatus(sessionEvent.getStatus());
    }

    final PreviewPanel panel;
}
