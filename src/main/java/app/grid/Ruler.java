/*
 * A strip along one canvas edge that, depending on kind, draws tick marks, short notches at marker
 * positions, or its ShapeView shape. Orientation 0 is a vertical strip pinned to the frame's top,
 * and orientation 1 a horizontal strip pinned to the frame's left; updateSize stretches it to the
 * frame's height or width. Colours come from grid.toolState, with red while highlighted.
 */
package app.grid;

import app.shapes.ShapeView;
import java.awt.Color;
import java.awt.Graphics;

class Ruler extends ShapeView {
    private GridDesigner grid;
    private int kind = 0;
    private int orientation = 0;
    private boolean highlighted = false;

    public Ruler() {
        try {
            setup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Ruler( GridDesigner grid_, int kind_, int orientation_ ) {
        try {
            grid = grid_;
            kind = kind_;
            orientation = orientation_;
            if( orientation == 0 )
                setShape( 7 );
            else
                setShape( 6 );
            setup();
            updateColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setup() {
        setLayout( null );
        setFilled( true );
        setBordered( false );
    }

    // Draws tick marks outward from the middle at the grid spacing
    private void drawTicks( Graphics g ) {
        // Step 0 draws the middle twice. The bound is checked before each new pair is drawn, so
        // the last pair can reach or pass the ends. Example: length 100 and tickSpacing 12.5 give
        // pos 0, 13, 25, 38, 50, drawing out to 0 and 100 before the loop stops.
        int step = 0;
        int length = orientation==0 ? getHeight() : getWidth();
        int middle = length/2;
        int left = middle;
        int right = middle;
        g.setColor( grid.toolState.getLineColor() );
        // The loop ends only once pos reaches the middle, so tickSpacing must be positive.
        while( left > 0 && right < length ) {
            int pos = Math.round( (step++)*grid.gridSettings.tickSpacing );
            left = middle-pos;
            right = middle+pos;
            // Orientation 0 draws 10-pixel horizontal ticks down the strip, and orientation 1
            // vertical ticks along it, matching the 10-pixel thickness set in updateSize.
            if( orientation==0 ) {
                g.drawLine( 0, left, 10, left );
                g.drawLine( 0, right, 10, right );
            } else {
                g.drawLine( left, 0, left, 10 );
                g.drawLine( right, 0, right, 10 );
            }
        }
    }

    public void paint( Graphics g ) {
        if( kind == 6 ) {
            drawTicks( g );
        } else if( kind==2 ) {
            g.setColor( grid.toolState.getLineColor() );
            // Notches only for type 0 markers with orientation 0, at the marker's x measured from
            // this ruler's left edge after removing the canvas x.
            for( int i=0; i<grid.markers.size(); i++ ) {
                DesignerDivisionLine marker = (DesignerDivisionLine) grid.markers.elementAt(i);
                if( marker.getType() == 0 ) {
                    if( marker.getOrientation() == 0 ) {
                        int off = marker.getLocation().x-getLocation().x-grid.canvas.getLocation().x;
                        g.drawLine( off-10, 0, off+5, 0 );
                    }
                }
            }
        } else if( kind==4 ) {
            g.setColor( grid.toolState.getLineColor() );
            // Type 1 markers get notches on either axis; the y case is measured from this ruler's
            // top after removing the canvas y.
            for( int i=0; i<grid.markers.size(); i++ ) {
                DesignerDivisionLine marker = (DesignerDivisionLine) grid.markers.elementAt(i);
                if( marker.getType() == 1 ) {
                    if( marker.getOrientation() == 0 ) {
                        int off = marker.getLocation().x-getLocation().x-grid.canvas.getLocation().x;
                        g.drawLine( off-8, 0, off+4, 0 );
                    }
                    if( marker.getOrientation() == 1 ) {
                        int off = marker.getLocation().y-getLocation().y-grid.canvas.getLocation().y;
                        g.drawLine( 0, off-8, 0, off+4 );
                    }
                }
            }
        } else {
            super.paint( g );
        }
    }

    /**
     * Kinds other than 0 and 1 keep their current foreground unless highlighted; both orientation
     * branches pick the same colours.
     */
    public void updateColor() {
        if( highlighted ) {
            setForeground( Color.red );
        } else if( orientation==0 ) {
            if( kind == 0 )
                setForeground( grid.toolState.getGridColor() );
            else if( kind == 1 )
                setForeground( grid.toolState.getAccentColor() );
        } else {
            if( kind == 0 )
                setForeground( grid.toolState.getGridColor() );
            else if( kind == 1 )
                setForeground( grid.toolState.getAccentColor() );
        }
    }

    public void updateSize() {
        // Tick rulers are 10 pixels thick, and all other kinds 100.
        if( kind == 6 ) {
            if( orientation==0 )
                setSize( 10, grid.canvas.frameShape.getSize().height );
            else
                setSize( grid.canvas.frameShape.getSize().width, 10 );
        } else {
            if( orientation==0 )
                setSize( 100, grid.canvas.frameShape.getSize().height );
            else
                setSize( grid.canvas.frameShape.getSize().width, 100 );
        }
    }

    public void setLocation( int x, int y ) {
        // Kinds 2 and 4 shift one pixel right and down; only the coordinate along the strip comes
        // from the caller, and the other is pinned to the frame.
        if( kind==2|kind==4 ) { x++; y++; }
        if( orientation==0 )
            super.setLocation( x, grid.canvas.frameShape.getLocation().y );
        else
            super.setLocation( grid.canvas.frameShape.getLocation().x, y );
    }

    public void setHighlighted( boolean on ) {
        // Skips updateColor when the state is unchanged.
        if( highlighted == on )
            return;
        highlighted = on;
        updateColor();
    }
}
