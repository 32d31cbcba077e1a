/*
 * Keeps the handles of a stage view in one ordered list and reports changes to the owning
 * StageView. Clearing sends fireRefresh. Adding or removing a handle sends fireNodeAdded or
 * fireNodeRemoved. Changes of visibility or of mask-driven flags send fireSetChanged. Handles of
 * type 1 are kept together at the front, and the list's visible flag decides both whether draw
 * paints anything and which drawn flag selectByMask hands out. When quiet is set it holds back the
 * notices of clear, setVisible, selectByMask and the add and remove methods.
 */
package app.graph;

import app.coords.Vector2;
import app.handles.Handle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class ElementList extends Vector {
	private StageView	owner;
	private boolean visible = false;
	private boolean quiet = false;
	
	
	public ElementList(StageView owner) {
		this.owner = owner;
	}

	@Override
	public void clear() {
		// Returning early keeps a clear of an already empty list from sending a refresh.
		if (size() == 0 ) return;
		removeAllElements();
		if (!quiet) owner.fireRefresh();
	}
	
	public void reset() {
		clear();
		setVisible(false);
	}
	
	public void setVisible(boolean flag) {
		if (this.visible != flag) {
			this.visible = flag;
			// Showing or hiding an empty list changes nothing on screen, so no notice is sent.
			if (size() > 0 && (!quiet))owner.fireSetChanged();
		}
	}
	
	

	/**
	 * Unlike selectByMask, handles outside the mask keep their drawn flag, and the notice is sent
	 * even when the list is empty or quiet.
	 */
	public void setSelectedByMask(int mask, boolean flag) {
		for (int i = 0; i < size(); i++) {
			Handle a = itemAt(i);
			if(a.hasType(mask) ) {
				a.setDrawn(flag);
			};
		}
		owner.fireSetChanged();
	}
	
	public void setEnabledByMask(int mask, boolean flag) {
		for (int i = 0; i < size(); i++) {
			Handle a = itemAt(i);
			if(a.hasType(mask) ) {
				a.setMovable(flag);
			};
		}
		owner.fireSetChanged();
	}


	/**
	 * Matching handles take the list's own visible flag and all others are hidden; with visible
	 * false, every handle ends up not drawn.
	 */
	public void selectByMask (int mask) {
		int max = size();
		for (int i = 0; i < max; i++) {
			Handle a = itemAt(i);
			if(a.hasType(mask) ) {
				a.setDrawn(visible);
			} else {
				a.setDrawn(false);
			}
		}
		if (size() > 0 && (!quiet)) owner.fireSetChanged();
	}
	
	public Handle addItem(Handle theItem) {
		Handle last;
		
		// items of type 1 are grouped at the front of the list
		if (theItem.hasType (1)) {
			// Example: with [type-1 A, type-1 B, other C], adding type-1 D finds B at index 1 and
			// inserts at 2, giving [A, B, D, C]; with no type-1 item it goes to index 0.
			last = lastWithFlag(1);
			if (last != null) {
					insertElementAt(theItem, indexOf(last) + 1);
			} else {
				insertElementAt(theItem, 0);
			}
		} else {
			addElement(theItem);
		}
		if (!quiet) owner.fireNodeAdded(theItem);
		return (theItem);
	}
	
	public Handle lastWithFlag (int mask) {
		Handle lastFound = null;
		Handle a;
		for (int i = 0; i < size(); i++) {
			a = itemAt(i);
			if (a.hasType(mask)) lastFound = a;
		}
		return lastFound;
	}
	
	public Handle createItem (Vector2 origin, Point offset) {
		Handle a = new Handle (owner, origin, offset);
		addItem(a);
		return a;
	}
	
	/**
	 * Skips the type-1 grouping of addItem, so the caller's index alone decides where the handle
	 * lands.
	 */
	public Handle insertItem(int indexPos, Vector2 origin, Point offset) {
		Handle a = new Handle (owner, origin, offset);
		insertElementAt(a, indexPos);
		if(!quiet)owner.fireNodeAdded(a);
		return a;
	}

	public void removeItem(Handle theItem) {
		removeElement(theItem);
		if(!quiet)owner.fireNodeRemoved(theItem);
	}

	public Handle itemAt(int index) {
		// Out-of-range indexes give null instead of an exception.
		if ((index < 0) | (index >= size())) return(null);
		return (Handle)elementAt(index);
	}
	
	/**
	 * The first drawn handle in list order that is hit wins; hidden handles are never picked.
	 */
	public Handle itemAtPoint(Point pt) {
		Handle a;
		int max = size();
		for (int i = 0; i < max; i++) {
			a = itemAt(i);
			if (a.isDrawn() && a.hitTest(pt)) {
					return (a) ;
			}
		}
		return (null);	
	}
	
	public Handle findOtherAt(Point pt, int theType, Handle except) {
		Handle theOther;
		int max = size();
		for (int i = 0; i < max; i++) {
			theOther = itemAt(i);
			if (theOther.hitTest(pt)
				&& theOther.hasType(theType)
				&& theOther != except)
			return theOther;
		}
		return null;
	}

	/**
	 * Same test as findOtherAt but scanning from the end, so among overlapping matches the one
	 * drawn last, and so on top, is returned.
	 */
	public Handle findLastOtherAt(Point pt, int theType, Handle except) {
		Handle theOther;
		for (int i = size() - 1; i >= 0; i--) {
			theOther = itemAt(i);
			if (theOther.hitTest(pt)
				&& theOther.hasType(theType)
				&& theOther != except)
				return theOther;
		}
		return null;
	}

	public void setLocationByMask (int theType, Vector2 origin) {
		Handle a;
		int max = size();
		for (int i = 0; i < max; i++) {
			a = itemAt(i);
			// Selected handles keep their place.
			if (a.isSelected()) continue;
			if (a.hasType(theType)) a.transformCopy(origin);
		}
	}

	public void transformByMask (int mask, Vector2 origin, float angle) {
		Handle a;
		for (int i = 0; i < size(); i++) {
			a = itemAt(i);
			// Locked handles are not rotated.
			if (a.isLocked()) continue;
			if (a.hasType(mask)) a.rotateCopy(origin, angle);
		}
	}




	/**
	 * Red is set once, then handles paint in list order, so later handles cover earlier ones.
	 */
	public void draw (Graphics g) {
	Handle a;
	if (this.visible) {
		g.setColor(Color.red);
		for (int i = 0; i < size(); i++) {
			a = itemAt(i);
			a.draw(g);
		}
	}
}

		/** Recomputes the screen bounds of every handle, after the view changed. */
		public void updateAllShowing() {
			for (int i = 0; i < size(); i++) {
				itemAt(i).updateBounds();
			}
		}

		/**
		 * Snaps every handle, then sends a single set-changed notice for the whole batch.
		 */
		public void updateAll() {
			Handle a;
			for (int i = 0; i < size(); i++) {
				a = itemAt(i);
				a.snapToGrid();
			};
			owner.fireSetChanged();
		}
	
	@Override
	public String toString() {
		// One line per handle, each ending in a newline; an empty list gives an empty string.
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			Handle theItem = itemAt(i);
			result.append(theItem.toString());
			result.append('\n');
		}
		return (result.toString());
	}
	

}
