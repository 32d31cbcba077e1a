/*
 * Toggles the dialog's action button between black plain text and red bold text, switching each
 * time an action event arrives.
 */
package activator.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmphasisToggleListener implements ActionListener {
    final ActivationDialog owner;
    
    EmphasisToggleListener(ActivationDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        // The check compares against the Color.black constant itself. Any other foreground counts
        // as emphasized, so this click restores black plain text.
        if (owner.actionButton.getForeground() == Color.black) {
            owner.actionButton.setForeground(Color.red);
            owner.actionButton.setFont(new Font("Dialog", Font.BOLD, 12));
        } else {
            owner.actionButton.setForeground(Color.black);
            owner.actionButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
    }
}
