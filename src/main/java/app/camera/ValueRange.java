package app.camera;

/**
 * An inclusive float interval tagged with the performer that owns it.
 */
class ValueRange {
  float min;
  float max;
  final RVPerformer owner;// owner of this particular range of values

  public ValueRange(final RVPerformer owner,final float min,final float max) {
    this.owner = owner;
    this.min = min;
    this.max = max;
  }

  /**
   * @param val value to test against the inclusive range
   */
  public boolean contains(final float val) {
    // Both ends count, so a range with min==max holds exactly one value.
    return ((min <= val) && (max >= val));
  }
}
