package app.purchase;

/**
 * What a confirmed CodeEntryDialog tells of an earlier installation: its major version and the
 * product code of its edition.
 */
public class ActivationKey {
  /**
   * 0 when the serial names no version or the version is not a number.
   */
  int version;
  String productCode;

  public ActivationKey(int version, String productCode) {
    this.version = version;
    this.productCode = productCode;
  }
}
