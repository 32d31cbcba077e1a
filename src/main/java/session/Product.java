package session;

/**
 * The update index the session fetches from the server: one section per offered update
 * (ProdCode, MinVersion, MaxVersion, OS, File, ...), plus [Product] Name for the product it
 * serves.
 */
public class Product extends IniText {

    private final String defaultName;

    public Product(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getName() {
        // Falls back to the default given at construction; a new index carries over the old name
        // this way.
        return get("Product", "Name", defaultName);
    }

    public String getString(String section, String key, String def) {
        return get(section, key, def);
    }

    public int getInt(String section, String key, int def) {
        return super.getInt(section, key, def);
    }

    /** Sections naming updates, that is every section but [Product]. */
    public String[] getSections() {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String s : sectionNames())
            if (!s.equalsIgnoreCase("Product"))
                list.add(s);
        return list.toArray(new String[0]);
    }
}
