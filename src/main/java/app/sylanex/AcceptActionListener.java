/*
 * Forwards each action event to its accept button's onAccept, so a click or a default-button press
 * runs the accept step.
 */
package app.sylanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptActionListener implements ActionListener 
{final AcceptButton button;
 
 AcceptActionListener(AcceptButton parent)
 {button=parent;
 }
 @Override
 public void actionPerformed(ActionEvent e){button.onAccept();
}
}
