/*
 * Attributes of the installed copy that findMatch checks entries against; a zero betaLevel rejects
 * beta entries.
 */
package app.updater;

public class UpdateQuery{
  public String product = null;
  public String version = null;
  public String variant = null;
  public String serialName = null;
  public int betaLevel = 0;
}
