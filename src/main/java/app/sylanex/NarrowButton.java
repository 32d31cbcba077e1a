/*
 * Compact radio button with no margin, a 10-point Dialog font, a 16-pixel height and no keyboard
 * focus.
 */
package app.sylanex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import app.widgets.AntialiasedRadioButton;

public class NarrowButton extends AntialiasedRadioButton {


    public NarrowButton() {
        try {
            configure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configure() {
        setFocusable(false);
        setMargin(new Insets(0, 0, 0, 0));
        setFont(new Font("Dialog", Font.PLAIN, 10));
        setMinimumSize(new Dimension(1, 16));
        setMaximumSize(new Dimension(10000, 16));
    }

    /**
     * Sets minimum, maximum and preferred sizes together so a layout honoring them gives exactly
     * this width.
     */
    public void setWidth(int width) {
        setMaximumSize(new Dimension(width, 16));
        setMinimumSize(new Dimension(width, 16));
        setPreferredSize(new Dimension(width, 16));
    }



}
