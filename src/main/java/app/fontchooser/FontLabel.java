/*
 * Pairs a display label with an optional font, null when built with the label-only constructor;
 * toString yields the label, so Swing lists and combo boxes show the text.
 */
package app.fontchooser;

import java.awt.Font;

class FontLabel
{
    String label;
    Font font;
    final FontChooserDialog outer;
    
    public FontLabel(FontChooserDialog outer, String label)
    {
        this.outer = outer;
        this.font = null;
        this.label = label;
    }
    
    public FontLabel(FontChooserDialog outer, String label, Font f)
    {
        this(outer, label);
        this.font = f;
    }
    
    public String getLabel()
    {
        return label;
    }
    
    @Override
    public String toString()
    {
        return this.getLabel();
    }
    
    public Font getFont()
    {
        return this.font;
    }
    
}
