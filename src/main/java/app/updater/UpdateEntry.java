/*
 * Holds one update description read from a named section of a Product's settings. Each text field
 * is null when its key is absent, and size defaults to zero.
 */
package app.updater;

import session.Product;

public class UpdateEntry{
  String prodCode;
  String minVersion;
  String maxVersion;
  String os;
  String variant;
  String serialName;
  String beta;
  String title;
  String description;
  int size;
  String file;

  public UpdateEntry(Product p, String section){
    prodCode = p.getString(section, "ProdCode", null);
    minVersion = p.getString(section, "MinVersion", null);
    maxVersion = p.getString(section, "MaxVersion", null);
    os = p.getString(section, "OS", null);
    variant = p.getString(section, "Var", null);
    serialName = p.getString(section, "SN", null);
    beta = p.getString(section, "Beta", null);
    title = p.getString(section, "Title", null);
    description = p.getString(section, "Description", null);
    // Pipe characters stand for line breaks in the stored description, so they are turned into
    // newlines for display.
    if (description != null) description = description.replace('|', '\n');
    size = p.getInt(section, "Size", 0);
    file = p.getString(section, "File", null);
  }
}
