/*
 * Keeps the button and an optional menu item in step in both directions. A MenuItemClickListener
 * on the item turns each item action into doClick, which replays a mouse press, release and click
 * to this button's mouse listeners. Each setSelected call then pushes the new state into the item
 * through updateMenuItem. setEnabled and setVisible also decide the item's enabled flag, and paint
 * picks the background from the selection.
 */
package app.fontchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBoxMenuItem;
import app.widgets.AntialiasedRadioMenuItem;

/**
 * A two state button that can be connected to a menu item.
 * Every action of the menu item clicks the button, and the menu item's
 * label and state follow the button's selection state.
 */




public class MenuItemButton extends AntialiasedButton
{
    /**
     * Null until attachMenuItemWithLabels is given an item; every method that touches it checks
     * for null first.
     */
    private JMenuItem menuItem = null;
    /**
     * While selectedText is null, updateMenuItem leaves the item's label alone.
     */
    private String selectedText = null;
    private String unselectedText = null;
    
    /**
     * Fallbacks that setBackgroundColors restores when it is passed null.
     */
    private Color defaultSelectedBackground = Color.lightGray;
    private Color defaultUnselectedBackground = Color.white;
    private Color selectedBackground = Color.lightGray;
    private Color unselectedBackground = Color.white;
    
    /**
     * One instance per button, so the same object can be removed from the old item when another is
     * attached.
     */
    private ActionListener menuItemClickListener = new MenuItemClickListener(this);
    
    
    
    
    
    @Override
    public void doClick()
    {
        // A programmatic click, including one from an attached menu item, goes through the same
        // mouse listener path as a real click, without the shift modifier.
        simulateClick(false);
    }
    
    
    public void simulateClick(boolean extended)
    {
        // With extended true, every event carries SHIFT_DOWN_MASK, so listeners see a shift click.
        int modifiers = 0;
        if (extended) modifiers = InputEvent.SHIFT_DOWN_MASK;
        
        // The listener array is fetched once, so listeners added while the replay runs are not
        // called.
        MouseListener[] listeners = this.getMouseListeners();
        // All listeners get the press before any gets the release, and all get the release before
        // any gets the click; each event is at (0,0) with one click of button 1.
        for (int i = 0; i < listeners.length; i++)
            listeners[i].mousePressed(
            new MouseEvent(
            this,
            MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(),
            modifiers,                
            0,
            0,
            1,
            false,
            MouseEvent.BUTTON1) );
        for (int i = 0; i < listeners.length; i++)
            listeners[i].mouseReleased(
            new MouseEvent(
            this,
            MouseEvent.MOUSE_RELEASED,
            System.currentTimeMillis(),
            modifiers,                
            0,
            0,
            1,
            false,
            MouseEvent.BUTTON1) );
        for (int i = 0; i < listeners.length; i++)
            listeners[i].mouseClicked(
            new MouseEvent(
            this,
            MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(),
            modifiers,                
            0,
            0,
            1,
            false,
            MouseEvent.BUTTON1) );
    }
    

    
    public MenuItemButton()
    {
        try
        {
            configure();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public MenuItemButton(String pathUnselected, String pathSelected)
    {
        try
        {
            configure();
            setIconPath(pathUnselected);
            setSelectedImagePath(pathSelected);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    
    public MenuItemButton(String path)
    {
        // A null selected path clears the selected icon.
        this(path, null);
    }

    private void configure()
    {
        setOpaque(true);
        this.setFocusPainted(false);
        // Not focusable and with no focus ring, so clicking the button leaves keyboard focus where
        // it was.
        this.setFocusable(false);
        this.setMargin(new Insets(0,0,0,0));
    }
    
    public void attachMenuItem(JMenuItem menuItem)
    {
        // Null labels leave the item's text as it is; only a checkbox or radio item's check state
        // follows the button.
        attachMenuItemWithLabels(menuItem, null, null);
    }
    
    
    public void attachMenuItemWithLabel(JMenuItem menuItem, String text)
    {
        // Passing the same text for both states fixes the label, so only the check state changes
        // with the selection.
        attachMenuItemWithLabels(menuItem, text, text);
    }
    
    
    
    /**
     * Adds a listener to the menu item that clicks this button every time
     * the menu item fires. Additionally specifies a synced menuItem label
     * that is set according to the button's selection state.
     * @param menuItem
     * @param selectedItemLabel
     * @param unselectedItemLabel
     */
    public void attachMenuItemWithLabels(JMenuItem menuItem, String selectedItemLabel, String unselectedItemLabel)
    {
        // Detaching from the previous item first stops it from still clicking this button after a
        // switch; passing null detaches without attaching a new item.
        if (this.menuItem != null)
            this.menuItem.removeActionListener(menuItemClickListener);
        
        this.menuItem = menuItem;
        if (this.menuItem != null) 
            menuItem.addActionListener(menuItemClickListener);

        this.selectedText = selectedItemLabel;
        this.unselectedText = unselectedItemLabel;
        // Syncs the new item right away, so it shows the current state before the next
        // setSelected.
        updateMenuItem();
    }
    public void setSelectedImagePath(String selectedImagePath)
    {
        if (selectedImagePath == null)
            this.setSelectedIcon(null);
        else 
            this.setSelectedIcon(new ImageIcon(selectedImagePath));
    }
    
    public void setIconPath(String path)
    {
        if (path == null)
            setIcon(null);
        else
            setIcon(new ImageIcon(path));
    }

    
    public void selectItem()
    {
        setSelected(true);
    }

    public void deselectItem()
    {
        setSelected(false);
    }
    
    public void toggleItem()
    {
        // Goes through setSelected, so an attached item's label and state follow the toggle.
        if (isItemSelected()) 
            deselectItem();
        else
            selectItem();
    }
    
    public boolean isItemSelected()
    {
        return isSelected();
    }
    
    public boolean isItemNotSelected()
    {
        return !isSelected();
    }
    
    
    
    
    
    
    private void updateMenuItem()
    {
        if (menuItem == null) return;
        if (selectedText != null)
        {
            if (isSelected())
                menuItem.setText(selectedText);
            else
                menuItem.setText(unselectedText);
        }
        // Other JMenuItem types get only the label; checkbox and radio items also get their check
        // state set to match.
        if (AntialiasedCheckBoxMenuItem.class.isInstance(menuItem))
            ((AntialiasedCheckBoxMenuItem)menuItem).setState(this.isSelected());
        if (AntialiasedRadioMenuItem.class.isInstance(menuItem))
            ((AntialiasedRadioMenuItem)menuItem).setSelected(this.isSelected());
    }
    
    
    
    @Override
    public void setSelected(boolean value)
    {
        // The item is updated after the button's own state changes, so updateMenuItem reads the
        // new value.
        super.setSelected(value);
        this.updateMenuItem();
    }
    
    
    @Override
    public void setEnabled(boolean value)
    {
        super.setEnabled(value);
        // The item is enabled only while the button is both visible and enabled; hiding an enabled
        // button disables the item, and showing it again enables it.
        if (menuItem != null)
            menuItem.setEnabled(isVisible() && isEnabled());
    }
    
    @Override
    public void setVisible(boolean value)
    {
        super.setVisible(value);
        if (menuItem != null)
            menuItem.setEnabled(isVisible() && isEnabled());
    }

    
    

    
    @Override
    public void setSize(Dimension dim)
    {
        // Does not call super.setSize; it sets preferred, minimum and maximum to the same size as
        // hints for layout managers.
        this.setPreferredSize(dim);
        this.setMaximumSize(dim);
        this.setMinimumSize(dim);
    }
    
    
    
    
    @Override
    public void paint(Graphics g)
    {
        // The background is chosen after super.paint has drawn, so a selection change shows its
        // color from the following paint on.
        super.paint(g);
        if (isSelected())
        {
            this.setBackground(selectedBackground);
        }
        else
        {
            this.setBackground(unselectedBackground);
        }
    }
    
    public void setBackgroundColors(Color selectedColor, Color unselectedColor)
    {
        // A null color restores the default, light gray when selected and white when not; new
        // colors show from the next paint.
        if (selectedColor == null)
            this.selectedBackground = this.defaultSelectedBackground;
        else
            this.selectedBackground = selectedColor;
        if (unselectedColor == null)
            this.unselectedBackground = this.defaultUnselectedBackground;
        else
            this.unselectedBackground = unselectedColor;
    }
    

    
}
