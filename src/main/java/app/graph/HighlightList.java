/*
 * Holds the performers selected on a stage view in an order that forms chains: neighbours with the
 * same shape are joined by segments when drawn, and a change of shape is a break. An optional
 * context row, a Page fetched from the owner by index, ties the list to one page. setSelectedIndex
 * and addItem then replace items with the row's matching performers and drop those the row lacks.
 * Changes notify the owner through fireSelectionChanged unless quiet is set. The sort methods
 * reorder in place with Collections.sort and send one notice each.
 */
package app.graph;

import app.drill.Annotation;
import app.drill.CastMemberList;
import app.drill.Label;
import app.drill.Page;
import app.drill.Performer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Collections;
import java.util.Comparator;

public class HighlightList extends Annotation {

	/**
	 * Marks "no context row"; setSelectedIndex tests the literal -1, which is the same value.
	 */
	private static int	noIndex	= -1;
	private StageView	owner;
	private boolean			visible	= false;
	private boolean			drawSegments = true;
	private boolean			quiet = false;
	private Color color = Color.red;
	private int context  = noIndex;
	private Page row = null;

	public HighlightList(StageView theOwner) {
		owner = theOwner;
	}

	@Override
	public void clear() {
		if (size() > 0) {
			super.removeAllElements();
			if (!quiet) {
				owner.fireSelectionChanged(this);
			}
		}
	}

	/**
	 * Unlike clear, this also drops the context row and turns segmented drawing back on.
	 */
	public void reset() {
		clear();
		setVisible(false);
		drawSegments = true;
		context = noIndex;
		row = null;
	}

	@Override
	public void setVisible(boolean flag) {
		if (visible != flag) {
			visible = flag;
			if (size() > 0 && (!quiet)) owner.fireSelectionChanged(this);
		}
	}

	public void setSegmented(boolean flag) {
		if (drawSegments != flag) {
			drawSegments = flag;
			if (size() > 0 && (!quiet)) owner.fireSelectionChanged(this);
		}
	}

	public void setQuiet(boolean flag) {
		quiet = flag;
	}


	public void copyFrom (HighlightList theList) {
		this.clear();
		for (int i = 0; i < theList.size(); i++) {
			// Goes through super.add, so the other list's performer objects are shared as they
			// are, without the row matching of addItem.
			super.add(theList.elementAt(i));
		}
		this.context = theList.getSelectedIndex();
		// The row is looked up again from this list's owner, by index.
		this.row = (context == noIndex) ? null : owner.getRow(context);
		if (!quiet) {
			owner.fireSelectionChanged(this);
		}
	}

	/**
	 * Unlike copyFrom, each item is wrapped in a new Performer, and row stays null even when
	 * context is set.
	 */
	public HighlightList copy() {
		HighlightList copy = new HighlightList(owner);
		for (int i = 0; i < this.size(); i++) {
			copy.add(new Performer(this.get(i)));
		}
		copy.visible = this.visible;
		copy.drawSegments = this.drawSegments;
		copy.quiet =this.quiet;
		copy.color = this.color;
		copy.context = this.context;
		return copy;
	}

	public int getSelectedIndex() {
		return context;
	}

	/**
	 * -1 clears the row; any other index fetches it from the owner, and a null row leaves the
	 * items untouched.
	 */
	public void setSelectedIndex (int index) {
		context = index;
		if (context == -1) {
			this.row = null;
		} else {
			this.row = owner.getRow(index);
			if (this.row != null) {
				// Walks backwards so removing index i does not shift the indexes still to be
				// visited.
				for (int i = size() - 1; i >= 0; i--) {
					Performer orig = get(i);
					Performer a = this.row.findSame(orig);
					if (a != null) {
						this.setElementAt(a, i);
						continue;
					} else {
						this.removeElementAt(i);
					}
				}
			}
		};
		// Sends a notice even when nothing changed, unless quiet.
		this.fireChanged();
	}

	/**
	 * Without a row the item is appended as given. With a row, an entry matching it is removed
	 * first, which may itself send a notice, and the row's matching performer is appended, so the
	 * item moves to the end. If the row lacks it, null is returned. A true theFlag holds back this
	 * method's own notice.
	 */
	public Performer addItem(Performer theItem, boolean theFlag) {
		Performer a = null;
		if (row == null) {
			super.add(theItem);
			a = theItem;
		} else {
			a = row.findSame(theItem);
			this.remove(theItem);
			if (a != null) super.add(a);
		}
		if ((a!=null) && (!quiet) && (!theFlag) ) {
				owner.fireSelectionChanged(this);
			}
		return a;
	}
	
	public void fireChanged() {
		if (!quiet) {
			owner.fireSelectionChanged(this);
		}
	}
	
	@Override
	public boolean remove(Performer theItem) {
		// Looks the entry up with findSame, so a different Performer object that findSame matches
		// still removes the stored entry.
		Performer target = findSame(theItem);
		if (target != null) {
			super.remove(target);
			if (!quiet) owner.fireSelectionChanged(this);
			return(true);
		}
		return(false);
	}

	public void draw(Graphics g) {
		float step = 0;
		float pos = 0;
		if (this.visible) {
			FontMetrics fm = g.getFontMetrics();
			// Half the font ascent is used to centre symbols vertically on their points.
			int vOffset = fm.getAscent() / 2 - 1;
			Point prev = null;
			short prevRank = -1;
			// step spreads pos from 0 at the first item to 1 at the last; with 5 items, step is
			// 0.25 and pos runs 0, 0.25, 0.5, 0.75, 1.0.
			if (size() > 0) step = 1 / (float)(this.size() - 1);
			// Dot mode draws dots only, in the list colour, with no symbols or segments.
			if (!drawSegments) {
				g.setColor(color);
				for (int i = 0; i < size(); i++) {
					Performer a = get(i);
					a.drawDot(g, owner.viewport);
				}
				return;
			}
			for (int i = 0; i < size(); i++) {
				Performer a = get(i);
				if (a.getScreenPoint(owner.viewport) != null) {
					g.setColor(Color.cyan);
					a.drawDot(g, owner.viewport);
					// Each channel blends from the start group colour to the end group colour by
					// pos; at pos 0.5 the colour is halfway between them, fully opaque.
					if (owner.isColorizeGrouping()) g.setColor(new Color(Math.round((owner.getEndGroupColor().getRed() * pos) + (owner.getStartGroupColor().getRed() * (1 - pos))),
																														 Math.round((owner.getEndGroupColor().getGreen() * pos) + (owner.getStartGroupColor().getGreen() * (1 - pos))),
																														 Math.round((owner.getEndGroupColor().getBlue() * pos) + (owner.getStartGroupColor().getBlue() * (1 - pos))),
																														 255));
					else g.setColor(color);
					int halfWidth = fm.stringWidth(a.symbol + "") / 2;
					// The symbol is drawn at three horizontal offsets one pixel apart to thicken
					// it.
					a.drawSymbol(g, owner.viewport, halfWidth, vOffset, false);
					a.drawSymbol(g, owner.viewport, halfWidth + 1, vOffset, false);
					a.drawSymbol(g, owner.viewport, halfWidth - 1, vOffset, false);
				}
				if (owner.isColorizeGrouping()) g.setColor(new Color(Math.round((owner.getEndGroupColor().getRed() * pos) + (owner.getStartGroupColor().getRed() * (1 - pos))),
																													Math.round((owner.getEndGroupColor().getGreen() * pos) + (owner.getStartGroupColor().getGreen() * (1 - pos))),
																													Math.round((owner.getEndGroupColor().getBlue() * pos) + (owner.getStartGroupColor().getBlue() * (1 - pos))),
																													255));
				else g.setColor(Color.blue);
				// A performer without a screen point draws no segment and breaks the chain.
				Point curPoint = a.getScreenPoint(owner.viewport);
				
				short curRank = a.getShape();
				// A change of shape starts a new chain, so no segment joins the two groups.
				if (curRank != prevRank) prev = null;
				if (prev != null && curPoint != null) { 
					if (this.owner.isColorizeGrouping()) {
						// Five lines, one pixel apart, make a thick segment in grouping-colour
						// mode.
						g.drawLine(prev.x, prev.y, curPoint.x, curPoint.y);
						g.drawLine(prev.x + 1, prev.y, curPoint.x + 1, curPoint.y);
						g.drawLine(prev.x - 1, prev.y, curPoint.x - 1, curPoint.y);
						g.drawLine(prev.x, prev.y + 1, curPoint.x, curPoint.y + 1);
						g.drawLine(prev.x, prev.y - 1, curPoint.x, curPoint.y - 1);
					} else {
						g.drawLine(prev.x, prev.y, curPoint.x, curPoint.y);
					}
				}
				pos += step;
				// prev takes curPoint even when it is null, so the next performer finds no
				// previous point and draws no segment.
				prev = curPoint;
				prevRank = curRank;
			}
		}
	}

	public boolean hasBreaks() {
		// Starts at 1 because index 0 always counts as a break; a list whose items all share one
		// shape gives false.
		for (int i = 1; i < this.size(); i++) {
			if (this.isBreakAt(i)) return (true);
		}
		return (false);
	}
	
	public boolean isBreakAt(int pos) {
		// pos must be a valid index; index 0 always starts the first chain.
		if (pos == 0) return true;
		Performer first = get( pos - 1 );
		Performer last  = get( pos );
		if (first.getShape() != last.getShape() ) return true;
		return false;
	}

	/**
	 * Returns the start of the chain holding pos; -1 comes back only for a negative pos, since
	 * index 0 always counts as a break.
	 */
	public int findBreakBefore(int pos) {
		int result = -1;
		for (int i = pos; i >= 0; i--) {
			if (isBreakAt(i)) {
				return i;
			}
		}
		return result;
	}

	/**
	 * count is 1-based. With shapes [1,1,2,2,3], nthBreak(1)=0, nthBreak(2)=2, nthBreak(3)=4, and
	 * nthBreak(4)=-1.
	 */
	public int nthBreak(int count) {
		int currentCount = 1;
		int result = -1;
		for (int i = 0; i < size(); i++) {
			if (isBreakAt(i)) {
				if (currentCount++ == count) {
					return(i);
				}
			}
		}
		return result;
	}

	/**
	 * True when both lists hold the same performers (by id) at the same field positions, that is,
	 * nothing would move between the two positions they stand for.
	 */
	public boolean matches(HighlightList other) {
		if (other == null || other.size() != size()) return false;
		for (int i = 0; i < size(); i++) {
			Performer a = get(i);
			// Order is not compared, since the partner in the other list is found with findSame.
			Performer b = other.findSame(a);
			if (b == null || !a.position.isEqualTo(b.position)) return false;
		}
		return true;
	}

	/** Orders the items by shape so that each shape forms one chain; the order within a shape is kept. */
	public void sortByShapeRank() {
		sortItems((a, b) -> Short.compare(a.getShape(), b.getShape()));
	}

	public void sortById() {
		sortItems((a, b) -> Short.compare(a.getPerformerId(), b.getPerformerId()));
	}

	public void sortByLabelSymbol(CastMemberList cast) {
		sortItems(byCast(cast, (x, y) -> {
			int r = x.getLabel().compareToIgnoreCase(y.getLabel());
			return (r != 0) ? r : Character.compare(x.code, y.code);
		}));
	}

	public void sortBySymbolLabel(CastMemberList cast) {
		sortItems(byCast(cast, (x, y) -> {
			int r = Character.compare(x.code, y.code);
			return (r != 0) ? r : x.getLabel().compareToIgnoreCase(y.getLabel());
		}));
	}

	public void sortByNameSymbolLabel(CastMemberList cast) {
		sortItems(byCast(cast, (x, y) -> {
			int r = x.getName().compareToIgnoreCase(y.getName());
			if (r == 0) r = Character.compare(x.code, y.code);
			return (r != 0) ? r : x.getLabel().compareToIgnoreCase(y.getLabel());
		}));
	}

	/** Compares performers through their cast labels; performers without a label come last. */
	private static Comparator<Performer> byCast(CastMemberList cast, Comparator<Label> c) {
		return (a, b) -> {
			Label x = cast.getById(a.getPerformerId()), y = cast.getById(b.getPerformerId());
			// A labelled x against an unlabelled y gives 0 - 1 = -1, so x sorts first; two
			// unlabelled performers compare equal.
			if (x == null || y == null) return (x == null ? 1 : 0) - (y == null ? 1 : 0);
			return c.compare(x, y);
		};
	}

	private void sortItems(Comparator<Performer> c) {
		// Collections.sort is stable, so items with equal keys keep their order; one notice
		// follows the sort.
		Collections.sort(this, c);
		fireChanged();
	}

	@Override
	public Annotation duplicate() {
		return this.copy();
	}

	
}
