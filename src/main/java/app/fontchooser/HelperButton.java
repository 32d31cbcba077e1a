package app.fontchooser;

/**
 * Hover button whose three images come from one prefix; normal and selected share the same file.
 */
public class HelperButton extends HoverIconButton
{
    public HelperButton()    
    {
    }
    
    /**
     * The prefix is followed by "helperButton.png" or "helperButton.rollover.png"
     * to yield full paths
     * @param imagePrefix
     */
    public HelperButton(String imagePrefix)
    {
        super(
                imagePrefix + "helperButton.png", 
                imagePrefix + "helperButton.png", 
                imagePrefix + "helperButton.rollover.png"
        );
    }
    
    /**
     * Swaps all three images at once; the prefix is joined as-is, so it needs its own trailing
     * separator.
     */
    public void setImagePrefix(String path)
    {
        this.setNormalImage(path + "helperButton.png");
        this.setSelectedImage(path + "helperButton.png");
        this.setRolloverImage(path + "helperButton.rollover.png");
    }

    
 

}
