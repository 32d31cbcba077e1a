/*
 * Label-based button that switches among a normal, a selected and a rollover icon. Its
 * HoverListener sets the hovered flag on mouse enter and exit, while the image setters and
 * setSelectedState change the other inputs. Each of these calls updateIcon to choose the icon,
 * then repaints.
 */
package app.fontchooser;

import java.awt.event.MouseAdapter;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import app.widgets.ScaledLabel;

public class HoverIconButton extends ScaledLabel
{
    private boolean selected = false;
    private ImageIcon normalIcon = null;
    private ImageIcon selectedIcon = null;
    private ImageIcon rolloverIcon = null;
    
    /**
     * Package-private because HoverListener writes it directly before calling updateIcon.
     */
    boolean hovered = false;
    
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initComponent registers it.
     */
    private MouseAdapter hoverListener = new HoverListener(this); 
    
    
    public HoverIconButton()
    {
        try
        {
            initComponent();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public HoverIconButton(String imageFilePath, String selectedImageFilePath, String rolloverImageFilePath)
    {
        // Running the no-argument constructor first installs the hover listener before any image
        // is loaded.
        this();
        setNormalImage(imageFilePath);
        setSelectedImage(selectedImageFilePath);
        setRolloverImage(rolloverImageFilePath);
    }
    
    public HoverIconButton(String imageFilePath, String selectedImageFilePath)
    {
        this(imageFilePath, selectedImageFilePath, null);
    }


    private void initComponent()
    {
        this.setFocusable(false);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.addMouseListener(hoverListener);
    }
    
    
    /**
     * image shown when button is active
     * @param imagePath
     */
    public void setSelectedImage(String imagePath)
    {
        // A null path clears this icon instead of loading one; ImageIcon treats a non-null path as
        // a file name.
        if (imagePath != null)
            this.selectedIcon = new ImageIcon(imagePath);
        else
            this.selectedIcon = null;
        this.updateIcon();
        this.repaint();
    }    
    
    /**
     * image shown when button is not active and not hovered
     * @param imagePath
     */
    public void setNormalImage(String imagePath)
    {
        if (imagePath != null)
            this.normalIcon = new ImageIcon(imagePath);
        else
            this.normalIcon = null;
        this.updateIcon();
        this.repaint();
    }
    
    public void setRolloverImage(String imagePath)
    {
        if (imagePath != null)
            this.rolloverIcon = new ImageIcon(imagePath);
        else
            this.rolloverIcon = null;
        this.updateIcon();
        this.repaint();
    }
    
    

    /** set icon according to hover and active states
     * 
     */
    final void updateIcon()
    {
        // Priority is hover, then selection, then normal, and a state whose icon is null falls
        // through. Example: hovered with no rollover icon but selected with a selected icon shows
        // the selected icon; if normalIcon is reached and is null, no icon is shown.
        if (hovered && rolloverIcon != null)
        {
            super.setIcon(this.rolloverIcon);
        }
        else if (selected && selectedIcon != null)
        {
            super.setIcon(this.selectedIcon);
        }
        else
        {
            super.setIcon(this.normalIcon);
        }
    }
    
    public void setSelectedState(boolean value)
    {
        // Returning early on an unchanged value skips a needless icon update and repaint.
        if (value == this.selected) return;
        this.selected = value;
        updateIcon();
        this.repaint();
    }
    
    public boolean isSelectedState()
    {
        return selected;
    }    
    
    public void toggleSelectedState()
    {
    	setSelectedState(!this.selected);
    }
    
    /**
     * isActive and isInactive are only other names for the selected state.
     */
    public boolean isActive()
    {
        return this.isSelectedState();
    }  
    
    public boolean isInactive()
    {
        return !this.isSelectedState();
    }
    
    public void select()
    {
    	this.setSelectedState(true);
    }
    
    public void deselect()
    {
    	this.setSelectedState(false);
    }
    
    
}
