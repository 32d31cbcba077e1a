/*
 * Renders one drill page into an offscreen image and copies that image to the screen in paint.
 * Setters change a flag, the selection or the position and then call refresh, which marks the
 * buffer dirty and schedules a repaint; paint re-renders only when that flag is set or the view is
 * stale. Mode 0 draws page startIndex, with secondary points taken from page endIndex and
 * highlight markers for the pages in between; any other mode draws page lpCount at slot lpBeat.
 * Each pass layers small glyphs, tracks, labels, performers and then large glyphs, and every drawn
 * performer is also handed to writeCsv with the current writer.
 */
package app.scale;

import app.coords.PropertyMap;

import app.drill.CastMemberList;
import app.drill.CoverHandle;
import app.drill.Drill;
import app.drill.Element;
import app.drill.ElementList;
import app.drill.Label;
import app.drill.EventElement;
import app.drill.Page;
import app.drill.Performer;
import app.drill.SplineCurve;
import app.drill.Template;

import app.view.BasePanel;
import app.view.EventBus;
import app.view.GridModel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.io.BufferedWriter;
import java.io.IOException;

public class BoardPanel extends BasePanel
{
	/**
	 * Page range used only in mode 0: startIndex is the page drawn, while endIndex supplies the
	 * secondary points and bounds the marker loop; with the default -1 and a start of 0 the marker
	 * loop draws nothing.
	 */
	int startIndex = 0;
	int endIndex = -1;
	/**
	 * Page index, slot and gap used when mode is non-zero; setPosition sets all three, and
	 * setSelection resets the slot and gap to 0.
	 */
	private int lpCount = 0;
	private int mode = 0;
	private int selection = 0;

	private Drill model;
	/**
	 * Offscreen buffer sized to the plotter's page; ensureBuffer creates it once and paint copies
	 * it to the screen.
	 */
	private Graphics backGraphics = null;
	private Image backImage = null;
	/**
	 * Set by refresh and cleared at the end of render, so paint redraws the buffer only after
	 * something has changed.
	 */
	private boolean needsRepaint = true;
	private boolean showLabels = true;
	private boolean showTracks = true;
	boolean showOverlays = true;
	private boolean showPoints = true;
	private boolean showSecondary = false;
	private boolean useAltColors = true;
	
	private int secondarySymbolSize = 2;
	/**
	 * Half of secondarySymbolSize by integer division, used to center the secondary dot; a size of
	 * 5 gives 2.
	 */
	private int secondaryRadius = 1;
	private Color secondaryColor = Color.blue;
	private int lpBeat = 0;
	private int lpPart = 0;
	
	/**
	 * Receives the Count/Frame header in non-zero modes and each drawn performer through writeCsv.
	 */
	private BufferedWriter writer = null;
	
	/**
	 * Closes the writer being replaced first; if that close throws, the exception propagates
	 * before the new writer is stored, so the old one stays assigned.
	 */
	public void setWriter(BufferedWriter writer)
		throws IOException
	{
		if (this.writer != null)
		{
			this.writer.close();
		}
		this.writer = writer; 
	}

	public BoardPanel()
	{
		try
		{
			initLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the setup steps in order; any exception is printed and the remaining steps are skipped,
	 * so the panel can end up without a grid or listener if an earlier step failed.
	 */
	public BoardPanel(EventBus bus, Drill model)
	{
		super(bus);
		this.model = model;

		try
		{
			initLayout();
			applySettings(model.getSettings());
			setGrid(model.getGrid());
			attachListener(model);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initLayout()
	{
		setLayout(null);
	}
	
	/**
	 * Reads the secondary dot size and color from the drill settings and derives the radius the
	 * same way setSecondarySymbol does.
	 */
	private void applySettings(PropertyMap props  )
	{
		secondarySymbolSize = props.getInt("SECONDARY_SYMBOL_SIZE");
		secondaryColor  = props.getColor("SECONDARY_SYMBOL_COLOR");
		secondaryRadius = secondarySymbolSize/2;
	}
	
	/** A new grid for the drill: drawn behind the page from now on. */
	void applySettings(GridModel grid)
	{
		setGrid(grid);
		applySettings(model.getSettings());
		refresh();
	}

	private void attachListener(Drill drill)
	{
		drill.addListener(new FormatListener(this));
	}
	
	/**
	 * Does nothing until a plotter exists. Once backImage has been created it is kept, so later
	 * calls return early and the buffer keeps the page size it had at creation.
	 */
	private void ensureBuffer()
	{
		if (plotter == null)
		{
			return;
		}

		if (backImage != null )
			return;
		
		if ( backGraphics != null )
			   backGraphics.dispose();
		
		backImage = createImage( 
			plotter.getPageSize().width, 
			plotter.getPageSize().height );	

		backGraphics = backImage.getGraphics();
	}

	/**
	 * Draws wall elements of Template type or the default SplineCurve type in black; showTracks
	 * switches it off, not showOverlays.
	 */
	private void drawOverlays(Graphics background, Page theStage )
	{
		if ( !this.showTracks )
			return;

		ElementList overlays = theStage.getWalls();
		if ( overlays == null )
			return;

		int n = overlays.size();
		Element item;

		background.setColor( Color.black );

		for ( int ii=0; ii<n; ii++ )
		{
			item = overlays.getAt( ii );
			if (item == null)
				continue;
			int code = item.getType();
			// Both tests are plain booleans, so the non-short-circuit | gives the same result as
			// ||.
			boolean eligible =
				code == Template.TYPE
			  | code == SplineCurve.TYPE_DEFAULT;
			if ( eligible )
			{
				item.draw( background, plotter);
			}
		}
	}
		
	/**
	 * First of two glyph passes: event elements with scale below 2.0 and every cover handle, drawn
	 * before the performers so the performers sit on top. Images are loaded on first use and
	 * reused afterwards.
	 */
	private void drawGlyphs(Graphics background, Page theStage )
	{
		if ( !this.showOverlays )
			return;

		ElementList overlays = theStage.getWalls();
		if ( overlays == null )
			return;

		background.setColor( Color.black );

		int n = overlays.size();
		Element item;

		for ( int ii=0; ii<n; ii++ )
		{
			item = overlays.getAt( ii );
			if (item == null)
				continue;
			if (item.getType() == EventElement.TYPE)
			{
				EventElement event = (EventElement)item;
				if (event.image == null)
					event.loadImage(plotter);
				if (event.scale < 2.0F)
					item.drawOnPage( background, theStage, plotter );
			}
			if (item.getType() == CoverHandle.TYPE)
			{
				CoverHandle icon = (CoverHandle)item;
				if (icon.image == null)
					icon.loadImage(plotter);
				item.drawOnPage( background, theStage, plotter );
			}
		}
	}

	/**
	 * Second glyph pass, run after the performers: only event elements with scale 2.0 or more.
	 * Each event is drawn by exactly one of the two passes, and the large ones cover the
	 * performers.
	 */
	private void drawLargeGlyphs(Graphics background, Page theStage )
	{
		if ( !this.showOverlays )
			return;

		ElementList overlays = theStage.getWalls();
		if ( overlays == null )
			return;

		background.setColor( Color.black );

		int n = overlays.size();
		Element item;

		for ( int ii=0; ii<n; ii++ )
		{
			item = overlays.getAt( ii );
			if (item == null)
				continue;

			if (item.getType() == EventElement.TYPE)
			{
				EventElement event = (EventElement)item;
				if (event.image == null)
					event.loadImage(plotter);
				if (event.scale >= 2.0F)
					item.drawOnPage( background, theStage, plotter );
			}
		}
	}
	
	/** Draws the cast label of the performer, if it has one, at the given slot. */
	private void drawLabel(Graphics background, CastMemberList library, Performer performer, int slot, boolean highlighted)
	{
		Label label = library.findByPerformerId(performer.getPerformerId());
		if (label != null)
			label.drawLabelAt(background, plotter, performer, slot, highlighted);
	}

	/**
	 * Leaves the color orange; callers that draw afterwards in another color must set it again, as
	 * drawSecondaryPoints does.
	 */
	private void drawHighlight(Graphics background, Performer performer, int size)
	{
		background.setColor(Color.orange);
		performer.drawCircle( background, plotter, size);
	}

	private void drawHighlightAt(Graphics background, Performer performer, int size, int phase)
	{
		background.setColor(Color.orange);
		performer.drawCircleAtSlot( background, plotter, size, phase);
	}

	private void drawWarning(Graphics background, Performer performer, int phase )
	{
		background.setColor( Color.red );
		performer.drawHeading( background, plotter, phase);
	}
	

	/**
	 * Draws a page at slot 0 in layers: small glyphs, tracks, labels in labelFont, then for each
	 * performer the highlight ring (size 16), the red heading when showSecondary is on, the
	 * diamond and an X in the page's color, and finally the large glyphs.
	 */
	private void drawAll(Graphics background, Page theStage, CastMemberList library )
	{
		if (theStage == null)
		{
			return;
		}

		drawGlyphs( background, theStage );
		drawOverlays( background, theStage );

		Performer performer;
		int size = theStage.size();
		
		if ( showLabels && library != null )
		{
			background.setFont( model.labelFont );
			for ( int ii=0; ii<size; ii++ )
			{
				performer = theStage.performerAt(ii);
				drawLabel( background, library, performer, 0, model.isHighlighted( performer ));
			}
		}

		background.setFont( model.symbolFont );
		FontMetrics metrics = background.getFontMetrics();
		// The X symbol is offset by half its width and half the font ascent, nudged one pixel by
		// orientation: with width 9 and ascent 11, destX is 4 and destY is 6 when flipped, 4
		// otherwise.
		int stringWidthX = metrics.stringWidth("X");
		int clearnessX = stringWidthX/2;
		int destX = clearnessX;
		int destY = metrics.getAscent()/2;
		if (plotter.isFlipped())
			destY += 1;
		else
			destY -= 1;
		char[] x = { 'X' };

		for ( int ii=0; ii<size; ii++ )
		{
			performer = theStage.performerAt(ii);
			performer.writeCsv( writer );
			if ( model.isHighlighted( performer ) )
			{
				drawHighlight( background, performer, 16 );
			}
			
			if (showSecondary)
				drawWarning( background, performer, 0 );

			performer.drawDiamond( background, plotter );
			background.setColor( theStage.getColor( performer ) );
			performer.drawSymbolChars( background, plotter, destX, destY, x );
		}
		
		drawLargeGlyphs( background, theStage );
	}

	/**
	 * Draws a page at slot lpSlot. A gap of 0 or 1 falls back to drawAll, which ignores the slot;
	 * otherwise tracks are not drawn, highlights use size 20 and colors come from the slot when
	 * useAltColors is on.
	 */
	private void drawRange(Graphics background, Page theStage,
		int lpSlot, int gap, CastMemberList library )
	{
		if (theStage == null)
		{
			return;
		}
		
		if (gap <= 1)
		{
			drawAll(background, theStage, library);
			return;
		}

		drawGlyphs( background, theStage );
		// performers are drawn afterwards
		
		background.setFont( model.symbolFont );
		// Metrics are taken while symbolFont is set, before the labels switch to labelFont, so the
		// X offsets match the font restored for the symbols below.
		FontMetrics metrics = background.getFontMetrics();
		int stringWidthX = metrics.stringWidth("X");
		int clearnessX = stringWidthX/2;
		int destX = clearnessX;
		int destY = metrics.getAscent()/2;
		if (plotter.isFlipped())
			destY += 1;
		else
			destY -= 1;

		int size = theStage.size();
		// draw everyone's names
		if ( showLabels && library != null )
		{
			background.setFont( model.labelFont );
			for ( int ii=0; ii<size; ii++ )
			{
				Performer to = theStage.performerAt(ii);
				drawLabel( background, library, to, lpSlot, model.isHighlighted( to ));
			}
		}
		// draw everyone's positions
		background.setFont( model.symbolFont );
		char[] x = { 'X' };

		for ( int ii=0; ii<size; ii++ )
		{
			Performer to = theStage.performerAt(ii);
			to.writeCsv( writer );
			
			if ( model.isHighlighted( to ) )
			{
				drawHighlightAt( background, to, 20, lpSlot );
			}
			
			if (showSecondary)
				drawWarning( background, to, lpSlot );
			
			to.drawDiamond( background, plotter );
			if (useAltColors)
				background.setColor( theStage.getColorAt( to, lpSlot ) );
			else
				background.setColor( theStage.getColor( to ) );
			to.drawSymbolAtSlot( background, plotter, destX, destY, x, lpSlot );
		}
		
		drawLargeGlyphs( background, theStage );
	}
	
	/**
	 * Draws a dot of secondarySymbolSize at each performer's point for index 1, skipping
	 * performers without a secondaryPoint; render calls it before the primary page, so the dots
	 * lie underneath.
	 */
	private void drawSecondaryPoints(Graphics background, Page theStage )
	{
		if (theStage == null)
		{
			return;
		}
		
		background.setColor( secondaryColor );
		Performer performer;
		int size = theStage.size();
		for ( int ii=0; ii<size; ii++ )
		{
			performer = theStage.performerAt(ii);
			
			if (performer.secondaryPoint == null)
				continue;
			
			if ( model.isHighlighted( performer ) )
			{
				drawHighlight( background, performer, 12 );
				// drawHighlight leaves the color orange, so the secondary color is restored before
				// the dot.
				background.setColor( secondaryColor );
			}
			
			java.awt.Point pp = performer.pointFor(plotter, 1);
			// The oval's corner is the point minus the radius; with an odd size such as 5 and
			// radius 2, the dot spans two pixels left and three pixels right of the point.
			background.fillOval(
				pp.x - secondaryRadius,
				pp.y - secondaryRadius,
				secondarySymbolSize, 
				secondarySymbolSize	);
		}
	}
	
	/**
	 * Marks where the highlighted performer stands on each page in the range, using an orange dot
	 * 4 wide with a black center 2 wide; pages where that performer id is not found are skipped.
	 */
	private void drawMarkers(Graphics background, int from, int to)
	{
		// Nothing is drawn when points are hidden or no performer is highlighted; the | operator
		// evaluates both sides.
		if (( !showPoints ) | !model.hasHighlight())
			return;
		
		
		java.awt.Point pp;
		Performer marker;
		short command = model.getHighlightId();
		
		// Draws from..to-1. render passes startIndex then endIndex.
		for (int ii=from; ii<to; ii++)
		{
			marker = model.getPage(ii).findById(command); 
			if (marker == null)
				continue;
			pp = marker.getScreenPoint(plotter);
			background.setColor( Color.orange );
			background.fillOval( pp.x - 2, pp.y - 2, 4, 4 );
			background.setColor( Color.black );
			background.fillOval( pp.x - 1, pp.y - 1, 2, 2 );
		}
	}

	/**
	 * Writes two lines, Count= with lpCount and Frame= with lpBeat; an IOException is printed and
	 * not passed on, so rendering continues.
	 */
	private void writeState(BufferedWriter writer)
	{
		if (writer == null)
			return;

		try
		{
		writer.write("Count="+ lpCount);
		writer.newLine();
		writer.write("Frame="+ lpBeat);
		writer.newLine();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates the buffer if needed, rebuilds stale view data, copies the background image, turns
	 * on quality rendering hints and then draws according to mode.
	 */
	private void render()
	{
		if ( backGraphics == null )
			ensureBuffer();

		if ( isStale() )
			rebuild();

		if ( getBackgroundImage() != null )
			backGraphics.drawImage( getBackgroundImage(), 0,0, this );

		Graphics2D g2 = (Graphics2D) backGraphics;
		g2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(
			RenderingHints.KEY_FRACTIONALMETRICS,
			RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(
			RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);

		// mode changes how page is drawn
		if ( mode == 0 )
		{
			// draw secondary points under primary ones
			drawSecondaryPoints(backGraphics, model.getPage(endIndex));
			
			drawAll(backGraphics, model.getPage(startIndex), model.getCastList() );
			drawMarkers( backGraphics,
				startIndex, endIndex );
		}
		else
		{
			// The header is written before drawRange, so each frame's performer lines follow its
			// Count and Frame lines.
			writeState( writer );
			
			drawRange(
				backGraphics,
				model.getPage( lpCount ),
				lpBeat,
				lpPart,
				model.getCastList() );
		}

		// Cleared only after drawing finishes, so a throw during drawing leaves the flag set and
		// the next paint tries again.
		needsRepaint = false;
	}

	public void refresh()
	{
		needsRepaint = true;
		repaint();
	}

	@Override
	public void paint( Graphics g )
	{
		// The base paint runs only when there is no background image or the view is stale;
		// otherwise the copied buffer covers the panel.
		if ( getBackgroundImage() == null | isStale() )
			super.paint( g );

		// Between refreshes, paint only copies the last buffer.
		if ( needsRepaint | isStale() )
			render();

		g.drawImage( backImage, 0, 0, this );
	}

	public void setMode( int mode )
	{
		this.mode = mode;
		refresh();
	}

	public int getMode()
	{
		return this.mode;
	}

	public void setShowOverlays( boolean status )
	{
		showOverlays = status;
		refresh();
	}

	public void setShowSecondary( boolean status )
	{
		showSecondary = status;
		refresh();
	}

	public void setShowLabels( boolean status )
	{
		showLabels = status;
		refresh();
	}
	
	public void setShowTracks( boolean status )
	{
		showTracks = status;
		refresh();
	}
	
	public void setShowPoints( boolean status )
	{
		showPoints = status;
		refresh();
	}
	
	public void setUseAltColors( boolean status )
	{
		useAltColors = status;
	}
	
	@Override
	public void invalidateView()
	{
		// Also marks the buffer dirty, so the next paint redraws against the invalidated view.
		super.invalidateView();
		refresh();
	}

	/**
	 * Refreshes only when the size or the color actually changed; the radius is recomputed either
	 * way.
	 */
	public void setSecondarySymbol( int symbolSize, Color symbolColor )
	{
		int oldSize = secondarySymbolSize;
		Color oldColor = secondaryColor;
		
		secondarySymbolSize = symbolSize;
		secondaryRadius = secondarySymbolSize / 2;
		secondaryColor  = symbolColor;

		if (oldSize == secondarySymbolSize)
		{
			if (oldColor.equals(secondaryColor))
				return;
		}
		
		refresh();
	}

	public void setSelection( int first, int last, int cast )
	{
		// Resetting the slot and gap means a later non-zero mode starts at slot 0 with gap 0,
		// which makes drawRange fall back to drawAll.
		startIndex = first;
		endIndex  = last;
		selection  = cast;
		
		lpBeat = 0;
		lpPart = 0;

		refresh();
	}

	public void setPosition( int index, int beat, int part )
	{
		// Sets the page, slot and gap for non-zero modes; a gap of 1 or less draws the page as
		// drawAll does.
		lpCount = index;
		lpBeat = beat;
		lpPart = part;

		refresh();
	}
}
