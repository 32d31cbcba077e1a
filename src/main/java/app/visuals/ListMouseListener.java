/*
 * Sends mouse clicks on the preset list to onListClicked, which recomputes button states; other
 * mouse events keep MouseAdapter's empty defaults.
 */
package app.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListMouseListener extends MouseAdapter {
        final PresetListDialog owner;
        ListMouseListener(PresetListDialog owner) {
            super();
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent e) {
            owner.onListClicked(e);
        }
    }
