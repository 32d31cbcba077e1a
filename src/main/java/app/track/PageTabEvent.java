package app.track;

import java.awt.Color;
import java.util.EventObject;

/**
 * PageTabEvent carries the state of a page tab change.
 */
public class PageTabEvent extends EventObject {
  /**
   * These are not final, so any code can reassign them. AnchorInfoPanel compares against
   * MODE_SELECT.
   */
  public static int MODE_SELECT = 0;
  public static int MODE_EDIT = 1;

  /**
   * getIndex, getCurrentIndex and getStartIndex all return this same field, and all three index
   * setters write it.
   */
  protected int index;
  protected int total;
  protected int max;
  protected int size;
  protected int offset;
  protected boolean active = false;
  private int rangeStart = 0;
  private int rangeEnd = 0;

  private Color color;
  private String label;

  public PageTabEvent(Object owner) {
    super(owner);
    index = 0;
    total = 0;
    max = 0;
    size = 0;
    offset = 0;
  }

  /**
   * @return The index of the last tab selected.
   */
  public int getIndex() {
    return index;
  }

  /**
   * @return The total number of tabs.
   */
  public int getTotal() {
    return total;
  }

  /**
   * @return The maximum value.
   */
  public int getMax() {
    return max;
  }

  /**
   * @return The index of the last tab selected.
   */
  public int getCurrentIndex() {
    return index;
  }

  /**
   * @return The offset.
   */
  public int getOffset() {
    return offset;
  }

  /**
   * @return The starting index.
   */
  public int getStartIndex() {
    return index;
  }

  /**
   * @return The total number of tabs.
   */
  public int getTotalCount() {
    return total;
  }

  /**
   * @return The size.
   */
  public int getSize() {
    return size;
  }

  /**
   * true if active, false if not.
   *
   * @return The current state.
   */
  public boolean isActive() {
    return active;
  }

  public int getRangeStart() {
    return rangeStart;
  }

  public int getRangeEnd() {
    return rangeEnd;
  }

  public String getLabel() {
    return label;
  }

  /**
   * @param index The last tab selected.
   * @param total The new total number of tabs.
   * @param max   The maximum value.
   */
  public void setValues(int index, int total, int max) {
    this.index = index;
    this.total = total;
    this.max = max;
  }

  /**
   * @param index   The offset.
   */
  public void setOffset(int index) {
    // Despite the parameter name, this sets the offset, not the index.
    this.offset = index;
  }

  /**
   * @param index   The last tab index selected.
   */
  public void setIndex(int index) {
    this.index = index;
  }

  /**
   * @param index   The last tab index selected.
   */
  public void setCurrentIndex(int index) {
    this.index = index;
  }

  /**
   * @param tabColor The color of the tab.
   */
  public void setColor(Color tabColor) {
    this.color = tabColor;
  }

  /**
   * @param title The label of the tab.
   */
  public void setLabel(String title) {
    this.label = title;
  }

  /**
   * @param index   The starting index.
   * @param total   The total number of tabs.
   */
  public void setIndexAndTotal(int index, int total) {
    this.index = index;
    this.total = total;
  }

  /**
   * @param size   The size.
   */
  public void setSize(int size) {
    this.size = size;
  }

  /**
   * Set to active, false if not.
   *
   * @param active The state to set.
   */
  public void setActive(boolean active) {
    this.active = active;
  }

  /**
   * Set the start and end of a range.
   *
   * @param start The range start.
   * @param end   The range end.
   */
  public void setRange( int start, int end ) {
    rangeStart = start;
    rangeEnd = end;
  }

public Color getColor() {
return color;
}
}
