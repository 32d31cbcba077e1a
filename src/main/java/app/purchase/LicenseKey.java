package app.purchase;

import session.DataSource;

/**
 * A code the server issued for an order (an upgrade serial, a new product serial, a viewer
 * activation code), read from the account record of the order. Nothing here makes a code.
 */
public class LicenseKey {
  private final ActivationManager manager;
  private final String kind;
  private String code = "";

  LicenseKey(ActivationManager manager, String kind) {
    this.manager = manager;
    this.kind = kind;
    // Read once here; call refresh after the order changes.
    refresh();
  }

  /** Reads the code again from the current order. */
  public void refresh() {
    DataSource order = manager.getOrder();
    // No order means no code.
    code = order == null ? "" : order.getIssuedCode(kind);
  }

  /**
   * Any non-empty code counts as issued.
   */
  boolean isIssued() {
    return code.length() > 0;
  }

  public String getCode() {
    return code;
  }

  /**
   * Same value as getCode.
   */
  public String getActivationCode() {
    return code;
  }

  /** The serial number the order is filed under. */
  public String getSerialNumber() {
    return manager.getSerialNumber();
  }
}
