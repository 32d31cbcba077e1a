/*
 * Calls the controller's linkFabric for one drill shortly after construction, on the Swing event
 * thread.
 */
package app.realview;

import app.drill.Drill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class DelayedActionListener implements ActionListener {
    private Drill d;
    final RealViewDialog owner;
    private Timer t;

    public DelayedActionListener(RealViewDialog owner, Drill v) {
        this.owner = owner;
        this.d = v;
        this.t = new Timer(1, this);
        // Without this, the timer would fire every millisecond and link the drill again and again.
        this.t.setRepeats(false);
        this.t.start();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.controller.linkFabric(this.d);
    }
}
