/*
 * A label that shows a guide line's measurement beside the grid canvas and, on sides 0 and 3, lets
 * the user drag to shift the grid offsets. Each label is a fixed 60 by 50 box. getLocation adds
 * half the height, and for orientation 0 half the width; setLocation takes those halves off again
 * and works out the cross-axis position from the canvas frame and the current offsets. A side 0
 * label owns a side 3 mirror and passes visibility, location, font, colour, value and override
 * text on to it, so the pair change together. Press and drag listeners call startDrag and then
 * drag.
 */
package app.grid;

import app.widgets.ScaledLabel;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

import javax.swing.SwingConstants;

class MeasureLabel extends ScaledLabel {
    /**
     * Fixed label size; the centring in getLocation and setLocation uses half of each, and the x
     * of 30 used for rotated text is half of WIDTH.
     */
    private static int WIDTH = 60;
    private static int HEIGHT = 50;
    private int orientation;
    private int side;
    private int fontSize;
    private float value = 0;
    private DesignerDivisionLine guide;
    private Point dragStart;
    /**
     * Set only for side 0 labels; a side 3 label creates no mirror, so the chain is one level
     * deep.
     */
    private MeasureLabel mirror = null;
    private GridDesigner grid;
    private boolean rotated = false;
    /**
     * Non-empty while an override is active; savedText holds the label text from just before the
     * first override so clearOverrideText can restore it.
     */
    private String overrideText = "";
    private String savedText = "";

    /**
     * Leaves grid and guide null, so only the size is set up.
     */
    public MeasureLabel() {
        try {
            applySize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MeasureLabel( GridDesigner grid_, DesignerDivisionLine guide_, int side_, int orientation_ ) {
        try {
            grid = grid_;
            side = side_;
            orientation = orientation_;
            guide = guide_;
            // Side 1 and 2 labels on vertical guides hug the left edge.
            if( orientation == 1 && ( side==1|side==2 ) )
                setHorizontalAlignment( SwingConstants.LEFT );
            else
                setHorizontalAlignment( SwingConstants.CENTER );
            // Side 1 and 2 labels on horizontal guides sit at the top; all others are centred.
            if( orientation == 0 && ( side==1|side==2 ) )
                setVerticalAlignment( SwingConstants.TOP );
            else
                setVerticalAlignment( SwingConstants.CENTER );
            // Side 0 paints upside down and gets a side 3 twin, which setLocation places at the
            // opposite frame edge.
            if( side == 0) {
                rotated = true;
                mirror = new MeasureLabel( grid_, guide_, 3, orientation_ );
            }
            applySize();
            // Only sides 0 and 3 get the mouse listeners and a bold font sized by getVisibleRows;
            // other sides use a fixed plain 10-point font.
            if( side==0 | side==3 ) {
                setFont( new Font( "Dialog", Font.BOLD, grid_.getVisibleRows() ) );
                addMouseListener( new MeasureLabelPressListener(this) );
                addMouseMotionListener( new MeasureLabelDragListener(this) );
            } else {
                setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
            }
            refreshColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applySize() {
        setSize( WIDTH, HEIGHT );
    }

    final void highlight() {
        setForeground( Color.red );
        repaint();
    }

    /**
     * Restores the tick colour that refreshColor applies, which ends the red hover highlight.
     */
    final void unhighlight() {
        setForeground( grid.toolState.getTickColor() );
        repaint();
    }

    /**
     * The press point in label coordinates; drag measures every movement from it, so a press must
     * come before any drag.
     */
    void startDrag( MouseEvent mouseEvent ) {
        dragStart = mouseEvent.getPoint();
    }

    /**
     * Side 0 adds the mouse delta to the near offset, getPixelOffset(false); other sides subtract
     * it from the far offset, since side 3 sits at the far edge minus that offset. Example, side 3
     * with orientation 0: press at y 20 and drag to y 25, offset(true) drops by 5, and setLocation
     * places the label 5 pixels lower.
     */
    final void drag( MouseEvent mouseEvent ) {
        if( side == 0 ) {
            if( orientation == 0 )
                grid.setOffset( grid.getPixelOffset(false) + mouseEvent.getY() - dragStart.y, false );
            else
                grid.setOffsetX( grid.getPixelOffsetX() + mouseEvent.getX() - dragStart.x );
        } else if( side == 5 ) {
            // Side 5 is handled exactly like the final branch.
            if( orientation == 0 )
                grid.setOffset( grid.getPixelOffset(true) + dragStart.y - mouseEvent.getY(), true );
            else
                grid.setOffsetX( grid.getPixelOffsetX() + dragStart.x - mouseEvent.getX() );
        } else {
            if( orientation == 0 )
                grid.setOffset( grid.getPixelOffset(true) + dragStart.y - mouseEvent.getY(), true );
            else
                grid.setOffsetX( grid.getPixelOffsetX() + dragStart.x - mouseEvent.getX() );
        }
        // After every offset change, refresh the markers, drop the canvas selection and flag
        // unsaved changes.
        grid.updateMarkers();
        grid.canvas.resetSelection();
        grid.markDirty();
    }

    public void setVisible( boolean isVisible ) {
        // Does nothing when visibility is unchanged, so markDirty fires only on a real change.
        if( isVisible == isVisible() )
            return;

        super.setVisible( isVisible );
        if( mirror != null )
            mirror.setVisible( isVisible );
        grid.markDirty();
    }

    /**
     * For orientation 0 this returns the centre; for orientation 1 only y is centred and x stays
     * the left edge.
     */
    public Point getLocation() {
        Point loc = super.getLocation();
        if( orientation == 0 ) {
            loc.x += WIDTH / 2;
        }
        loc.y += HEIGHT / 2;
        return loc;
    }

    /**
     * Takes the coordinate along the guide as a centre and works out the other axis: side 0 sits
     * at the frame edge plus the offset, side 3 at the opposite edge minus the offset, and any
     * other side at 15 from the top (orientation 0) or 4 from the left (orientation 1). Sides 0
     * and 3 also subtract the canvas origin.
     */
    public void setLocation( int x, int y ) {
        int _x;
        int _y;
        // The mirror gets the same raw coordinates and works out its own side 3 position.
        if( mirror != null )
            mirror.setLocation( x, y );
        if( orientation == 0 ) {
            _x = x - WIDTH / 2;
            if( side == 0 ) {
                _x -= grid.canvas.getLocation().x;
                _y = grid.canvas.frameShape.getLocation().y + grid.getPixelOffset(false) - HEIGHT / 2;
            } else if( side == 3 ) {
                _x -= grid.canvas.getLocation().x;
                _y = grid.canvas.frameShape.getLocation().y + grid.canvas.frameShape.getSize().height - grid.getPixelOffset(true) - HEIGHT / 2;
            } else {
                _y = 15;
            }
        } else {
            _y = y - HEIGHT / 2;
            x -= WIDTH / 2;
            if( side == 0 ) {
                _y -= grid.canvas.getLocation().y;
                _x = grid.canvas.frameShape.getLocation().x + grid.getPixelOffsetX() - WIDTH / 2;
            } else if( side == 3 ) {
                _y -= grid.canvas.getLocation().y;
                _x = grid.canvas.frameShape.getLocation().x + grid.canvas.frameShape.getSize().width - grid.getPixelOffsetX() - WIDTH / 2;
            } else {
                _x = 4;
            }
        }
        super.setLocation( _x, _y );
    }

    public void refreshFont() {
        // Applies to every side, so a side 1 or 2 label also loses its plain 10-point font here.
        applyFontSize( grid.getVisibleRows() );
        if( mirror != null )
            mirror.refreshFont();
    }

    public void refreshColor() {
        // Only sides 0 and 3 take the tick colour, and other sides keep their default foreground;
        // the mirror is refreshed only inside this branch, which side 0 always enters.
        if( side==0 | side==3 ) {
            setForeground( grid.toolState.getTickColor() );
            if( mirror != null )
                mirror.refreshColor();
        }
    }

    public void refreshValue() {
        // Rebuilds the text from the stored value only while the guide is selected.
        if( guide.isSelected() ) {
            setValue( value );
        }
    }

    public void relocate() {
        setLocation( getLocation().x, getLocation().y );
        if( mirror != null )
            mirror.relocate();
    }

    @Override
    public void applyFontSize( int size ) {
        // Skips rebuilding the Font when the size is unchanged; fontSize starts at 0, so the first
        // call with a non-zero size always sets it.
        if( fontSize != size ) {
            fontSize = size;
            setFont( new Font( "Dialog", Font.BOLD, size ) );
        }
    }

    public void setValue( float value_ ) {
        value = value_;
        String text = "";
        // An active override replaces the computed number, though value is still stored above.
        if( overrideText.length() > 0 ) {
            text = overrideText;
        } else {
            // Style 0 shows the distance from a handle: topHandle for orientation 0, bottomHandle
            // for orientation 1, each minus |value|. Example: handle 10 with value -3.5 gives 6.5,
            // and value 4 gives "6.0", which is trimmed below to "6".
            if( grid.getStyleIndex() == 0 ) {
                if( orientation==0 )
                    text = Float.toString( Math.abs( grid.canvas.topHandle.getValue() ) - Math.abs( Math.abs(value_) ) );
                else
                    text = Float.toString( Math.abs( grid.canvas.bottomHandle.getValue() ) - Math.abs( value_ ) );
            } else {
                text = Float.toString( Math.abs( value_ ) );
            }
            // Strips a trailing ".0" so that whole numbers show without decimals.
            if( text.endsWith(".0") )
                text = text.substring( 0, text.length()-2 );
        }
        setText( text );
        if( mirror != null )
            mirror.setValue( value_ );
    }

    public MeasureLabel getMirror() {
        return mirror;
    }

    public void paint( Graphics g ) {
        // Math.PI/1.0 is a half-turn, so side 0 text is drawn upside down; setRotated(false) makes
        // it paint normally.
        if( rotated && side == 0 )
            drawRotatedText( g, getText(), Math.PI/1.0, 0, 0 );
        else
            super.paint(g);
    }

    private
    void drawRotatedText( Graphics g, String text, double theta, int x, int y ) {

        // Fills each glyph outline itself instead of rotating the whole Graphics.
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

        // Get font metrics
        Font f = g.getFont();
        FontMetrics fm = getFontMetrics( f );
        // w is half the text width and is used to centre the string.
        int w = fm.stringWidth( text ) / 2;
        int h = fm.getHeight();

        // Use GlyphVector to retrieve shape
        GlyphVector gv = f.createGlyphVector( g2.getFontRenderContext(), text );
        int len = gv.getNumGlyphs();

        for( int i = 0; i < len; i++ ) {
            Shape glyph = gv.getGlyphOutline( i );

            // The translation applies in the rotated frame, so a text point (px, py) lands at (30
            // + w - px, 22 - h/4 - py). With a 20-pixel string (w 10), the text runs from x 40
            // down to 20, centred on 30.
            AffineTransform at = AffineTransform.getTranslateInstance( 0.0, 0.0 );
            at.rotate( theta );
            at.translate( -30 - w, -22 + h / 4 );
            g2.fill( at.createTransformedShape( glyph ) );
        }
    }

    public void setRotated( boolean isRotated ) {
        rotated = isRotated;
    }

    public String getOverrideText() {
        return overrideText;
    }

    public void setOverrideText( String text ) {
        // Repeating the current override does nothing, so no extra markDirty.
        if( text.equals( overrideText ) )
            return;
        // Only the first override saves the underlying text, so chained overrides keep that
        // original for clearOverrideText.
        if( overrideText.length() == 0 ) {
            savedText = getText();
        }
        overrideText = text;
        setText( text );
        if( mirror != null )
            mirror.setOverrideText( text );
        grid.markDirty();
    }

    public void clearOverrideText() {
        // Returns early when no override is active.
        if( overrideText.length() == 0 )
            return;
        overrideText = "";
        // Restores the text saved before the first override, not one recomputed from any value set
        // since; a later setValue rebuilds it.
        setText( savedText );
        if( mirror != null )
            mirror.clearOverrideText();
        savedText = "";
        grid.markDirty();
    }
}
