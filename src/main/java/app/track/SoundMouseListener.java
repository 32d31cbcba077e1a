/*
 * Passes clicks on the sound button, with their modifier state, to AnimationPanel.onSoundClicked,
 * which toggles sound and handles track and sync setup.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SoundMouseListener extends MouseAdapter 
{
    final AnimationPanel panel;

    SoundMouseListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mouseClicked(MouseEvent event) 
    {
        panel.onSoundClicked(event);
        }
}
