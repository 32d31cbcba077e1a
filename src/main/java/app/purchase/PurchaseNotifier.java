/*
 * Schedules one purchase property change on the panel. A non-repeating Swing timer with a 2 ms
 * delay later fires, through PurchaseNotifierAction, using the name and values stored here.
 */
package app.purchase;

class PurchaseNotifier {
  String propertyName;
  String oldValue;
  String newValue;
  javax.swing.Timer timer;
  final PurchasePanel2 owner;

  public PurchaseNotifier(PurchasePanel2 panel, String propertyName, String oldValue, String newValue) {
    owner = panel;
    this.propertyName = null;
    this.oldValue = null;
    this.newValue = null;
    timer = new javax.swing.Timer(2, new PurchaseNotifierAction(panel, this));
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
    timer.setRepeats(false);
    timer.start();
  }
}
