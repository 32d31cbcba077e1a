package app.track;

import app.drill.DataListener;
import app.drill.DocumentEvent;

/**
 * A drill insert or focus change stops playback and turns sound off. A width event reloads the
 * track.
 */
class PlayerEventListener extends DataListener 
{
    final AnimationPanel panel;

    PlayerEventListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void onInsert(DocumentEvent event) 
    {
        panel.stopPlayback();
        panel.soundButton.deselectItem();
    }

    public void onFocus(DocumentEvent event) 
    {
        panel.stopPlayback();
        panel.soundButton.deselectItem();
        }

    public void onWidth(DocumentEvent event) 
    {
        panel.loadTrack(event);
        }
}
