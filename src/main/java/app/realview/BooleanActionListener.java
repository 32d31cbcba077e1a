/*
 * Sets the owner's sky-camera flag from the action command: "true" in any letter case turns it on,
 * and any other text turns it off.
 */
package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BooleanActionListener implements ActionListener {
    final SceneDirector owner;

    BooleanActionListener(SceneDirector owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.showSkyCam = e.getActionCommand().equalsIgnoreCase("true");
    }
}
