package app.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import app.core.StringResources;
import app.shapes.ShapeView;
import app.view.GridPainter;

/**
 * A draggable division marker of the grid designer. This consists of a ruler
 * and a text label. The ruler is drawn by Ruler, of which this class has an
 * instance.
 * <p>
 * Subclass of ShapeView.
 * 
 * @see Ruler
 * @see MeasureLabel
 */

class DesignerDivisionLine extends ShapeView {

	// Constants

	/**
	 * The color set on the designer while the user drags a division line.
	 */
	private static Color highlightColor = new Color(200, 255, 255);

	// Attributes

	private GridDesigner designer;

	/**
	 * Type 6 has a tooltip and vertical size but no horizontal size, so a horizontal type 6 keeps
	 * its default size.
	 */
	private int type = 0; // Division type code: 0, 1, 2, 4 or 6.
	private int orientation = 0; // 0 for horizontal, otherwise vertical.
	private float position = 0.0f;

	/**
	 * Ruler object for the drawing the visual ruler.
	 */
	private Ruler handle;

	/**
	 * Label showing the value of this division line.
	 */
	private MeasureLabel valueField;

	/**
	 * Indicates whether this division line is currently placed on the canvas.
	 */
	private boolean selected = false;

	/**
	 * The point of the mouse press within this component when the user begins
	 * dragging the division line.
	 */
	private Point dragOffset;

	/**
	 * Value used to save the canvas cursor mode during dragging.
	 */
	private int savedValue;

	/**
	 * Value used to save the designer color during dragging. Initialized in
	 * beginDrag.
	 */
	private Color savedColor;

	/**
	 * Used to detect whether this object has been highlighted.
	 */
	private boolean highlighted = false;

	// Constructors

	public DesignerDivisionLine() {
		// Here designer is null, so building the ruler and label may fail; the failure is only
		// printed.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param designer
	 *            The GridDesigner which contains the canvas. Provides
	 *            access to the canvas and various colors.
	 * @param type
	 *            indicates its type.
	 * @param orientation
	 *            indicates the orientation of the line, 0 for horizontal.
	 */
	public DesignerDivisionLine(GridDesigner designer, int type, int orientation) {
		try {
			// Null layout: children are placed only by explicit setLocation calls.
			setLayout(null);

			this.designer = designer;
			this.type = type;
			this.orientation = orientation;
			buildLayout();
			// Must come after buildLayout, because updatePosition and setLocation use the handle
			// and valueField it creates.
			setSelected(false);
			updatePosition();
			updateTooltip();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates and installs the tooltip.
	 */
	private void updateTooltip() {
		if (type == 0) {
			setToolTipText(StringResources.getString("grid.DesignerDivisionLine.0"));
		}
		if (type == 1) {
			setToolTipText(StringResources.getString("grid.DesignerDivisionLine.1"));
		}
		if (type == 2) {
			setToolTipText(StringResources.getString("grid.DesignerDivisionLine.2"));
		}
		if (type == 4) {
			setToolTipText(StringResources.getString("grid.DesignerDivisionLine.3"));
		}
		if (type == 6) {
			setToolTipText(StringResources.getString("grid.DesignerDivisionLine.4"));
		}
	}

	// Initialization Methods

	/**
	 * Create GUI components.
	 */
	private void buildLayout() {
		// Sizing constants
		// Axis parallel to the line
		float lineLength = 1.5f;
		float smallLineLength = 1.5f;
		// Axis perpendicular to the line
		float wholeLineLength = 1.5f;

		float lineThickness = 1.5f;
		final int OFFSET_SIZE = 20;
		// With the 1.5 factors: major 30, minor 15 (1.5 * 10), thickness 7 pixels.
		final int MAJOR_HANDLE_SIZE = (int) (lineLength * OFFSET_SIZE);
		final int MINOR_HANDLE_SIZE = (int) (smallLineLength * (OFFSET_SIZE / 2));
		final int MAJOR_BIG_SIZE = (int) (wholeLineLength * OFFSET_SIZE);
		final int MINOR_BIG_SIZE = (int) (wholeLineLength * (OFFSET_SIZE / 2));
		final int HANDLE_THICKNESS = (int) (lineThickness * 5);
		// End sizing constants.

		handle = new Ruler(designer, type, orientation);
		valueField = new MeasureLabel(designer, this, type, orientation);

		// Shape type.
		if (type == 2 || type == 4 || type == 6) {
			// Shape codes 0 and 4 are ShapeView codes; types 2, 4 and 6 use 0, types 0 and 1 use
			// 4.
			setShape(ShapeView.RECTANGLE);
		} else {
			setShape(ShapeView.OVAL);
		}

		// Set size
		if (orientation == 0) { // horizontal
			// set sizes
			if (type == 0) {
				setSize(HANDLE_THICKNESS, MAJOR_HANDLE_SIZE);
			} else if (type == 1) {
				setSize(HANDLE_THICKNESS, MINOR_HANDLE_SIZE);
			} else if (type == 2) {
				setSize(HANDLE_THICKNESS, MAJOR_BIG_SIZE);
			} else if (type == 4) {
				setSize(HANDLE_THICKNESS, MINOR_BIG_SIZE);
			}

		} else {
			// set vertical sizes
			if (type == 0) {
				setSize(MAJOR_HANDLE_SIZE, HANDLE_THICKNESS);
			} else if (type == 1) {
				setSize(MINOR_HANDLE_SIZE, HANDLE_THICKNESS);
			} else if (type == 2) {
				setSize(MAJOR_BIG_SIZE, HANDLE_THICKNESS);
			} else if (type == 4) {
				setSize(MINOR_BIG_SIZE, HANDLE_THICKNESS);
			} else if (type == 6) {
				setSize(MINOR_BIG_SIZE, HANDLE_THICKNESS);
			}
		}

		// Add listeners
		addMouseListener(new DivisionLineMouseListener(this));
		addMouseMotionListener(new DivisionLineMotionListener(this));
	}

	// Event Handling
	// ==================================================================
	// AWT Listeners
	// ==================================================================
	/**
	 * Handles mouse pressed event and prepares the drag.
	 */
	void beginDrag(MouseEvent event) {
		// capture old values to restore when appropriate
		savedValue = designer.canvas.getCount();
		savedColor = designer.toolState.getLineColor();
		// The previous cursor mode and color are saved first so onRelease can restore them.
		designer.toolState.setLineColor(highlightColor);
		// Change mouse cursor to drag handle
		designer.canvas.setMode(GridPainter.DRAG_MODE);
		// Save the mouse and object offset from corner for start of drag.
		dragOffset = event.getPoint();
		designer.selectMarker(this);
	}

	/**
	 * Computes the new position of this shapeview from the grid line closest
	 * to the cursor and moves the line there.
	 */
	void dragTo(MouseEvent event) {
		// Get the location of the symbol, and the canvas.
		int dx = getLocation().x;
		int dy = getLocation().y;
		Point corner = designer.canvas.getLocation();
		float newValue = 0;

		if (orientation == 0) {
			// computes the coordinate of the gridline closest to the cursor
			int nearestSpaceX = Math.round((dx + event.getX() - dragOffset
					.x
					- corner.x - designer.gridSettings.originX)
					/ designer.gridSettings.spacingX);
			// Example: 3 grid spaces with valueMul 5 and valueDiv 2 give 7.5.
			newValue = (float) nearestSpaceX * designer.gridSettings.valueMulX / designer.gridSettings.valueDivX;
		} else {
			// computes the coordinate of the gridline closest to the cursor
			int nearestSpaceY = Math.round((dy + event.getY() - dragOffset.y
					- corner.y - designer.gridSettings.originY)
					/ designer.gridSettings.spacingY);
			// compute the value displayed by that gridline
			newValue = (float) nearestSpaceY * designer.gridSettings.valueMulY
					/ designer.gridSettings.valueDivY;
		}

		setPosition(newValue);

		designer.markDirty();
		designer.selectMarker(this);
	}

	public void setValueText(String text) {
		// Null and empty both clear the override; a single backquote leaves the current text
		// unchanged.
		if (text == null) {
			valueField.clearOverrideText();
		} else {
			if (text.length() == 0) {
				valueField.clearOverrideText();
			} else {
				if (!text.equalsIgnoreCase("`"))
					valueField.setOverrideText(text);
			}
		}
	}

	/**
	 * Toggles visibility of valueField.
	 */
	void onDoubleClick(MouseEvent event) {
		// Mouse-clicked also arrives for single clicks; only the second click of a pair toggles.
		if (event.getClickCount() == 2) {
			setValueVisible(!isValueVisible());
		}
	}

	/**
	 * Turns the line red while the mouse is over it.
	 */
	void onEnter(MouseEvent event) {
		setBorderColor(Color.red);
		setForeground(Color.red);
	}

	/**
	 * Restores the color according to whether this element is selected.
	 */
	void onExit(MouseEvent event) {
		setBorderColor(Color.black);
		if (selected) {
			setForeground(Color.green);
		} else {
			setForeground(Color.yellow);
		}
	}

	/**
	 * Handles mouse released event.
	 * <p>
	 * If the line was released over the canvas, it stays there and is marked
	 * selected; a new marker of the same kind is added if it was not selected
	 * before. Otherwise a selected line is removed and an unselected one is
	 * put back in place.
	 */
	final void onRelease(MouseEvent event) {
		// Restored before anything else so an early return or removal cannot leave drag mode on.
		designer.canvas.setMode(savedValue);
		designer.toolState.setLineColor(savedColor);
		// Obtain the components of the drag operation.
		Point corner = designer.canvas.getLocation();
		Point divisionRelease = getLocation();
		if (orientation == 0) {
			// Strict bounds: releasing exactly on the canvas edge counts as outside.
			if (divisionRelease.x > corner.x
					&& (divisionRelease.x < corner.x + designer.canvas
							.getSize().width)) { // horizontal
				if (!selected) {
					// Dragging an unplaced marker onto the canvas adds a fresh one of the same
					// kind to the tray.
					designer.addMarker(type, orientation);
				} // if (!selected)
				// allow it to remain
				setSelected(true);
			} else {
				if (selected) {
					designer.removeMarker(this);
				} else {
					// replace it
					updatePosition();
				}
			}
		} else {
			if (divisionRelease.y > corner.y
					&& (divisionRelease.y < corner.y + designer.canvas.getSize().height)) { // vertical
				if (!selected) {
					designer.addMarker(type, orientation);
				} // if (!selected)
				// allow it to remain
				setSelected(true);
			} else {
				if (selected) {
					designer.removeMarker(this);
				} else {
					// replace it
					updatePosition();
				}
			}
		}
		designer.canvas.repaint();
		designer.selectMarker(this);
		// Releasing the right mouse button removes the marker.
		if (event.getButton() == MouseEvent.BUTTON3) {
			designer.removeMarker(this);
		}
	}

	/**
	 * Determines the coordinate of this division line based on its position,
	 * the x-coordinate for horizontal lines, or the y-coordinate for vertical.
	 * 
	 * @return The x- or y-coordinate of the grid line corresponding to this
	 *         DesignerDivisionLine
	 * @see #position
	 */
	private int computeCoordinate() {
		// Obtain the coordinate of the canvas
		Point corner = designer.canvas.getLocation();
		if (orientation == 0) {
			// Example: position 2.5 with scale 40 gives 100 pixels past the origin.
			int eis = Math
					.round(position * designer.gridSettings.scaleX);
			// position is the value of the position field
			return (corner.x + eis + designer.gridSettings.originX);
		} else {
			int eis = Math
					.round(position * designer.gridSettings.scaleY);
			return (corner.y + eis + designer.gridSettings.originY);
		}
	}

	/**
	 * Moves this component together with its ruler and value label.
	 */
	@Override
	public void setLocation(int x, int y) {
		Point corner = designer.canvas.getLocation();
		super.setLocation(x, y);
		int diff = 0;
		// Lines of type 6 are moved up by 4 pixels.
		if (type == 6) {
			diff=-4;
		}
		// The ruler is placed relative to the canvas, the label in this component's parent
		// coordinates.
		handle.setLocation(x-corner.x,y-corner.y+diff);
		valueField.setLocation(x, y + diff);
	}

	/**
	 * Returns the location of this shapeview shifted by 3 pixels along the
	 * axis of the orientation.
	 */
	@Override
	public Point getLocation() {
		Point myPoint = super.getLocation();
		if (orientation == 0) {
			// Shifts the point by 3 along the drag axis, so getLocation and setLocation do not
			// round-trip; setPosition relies on this.
			myPoint.x = myPoint.x + 3;
		} else {
			myPoint.y = myPoint.y + 3;
		}
		return myPoint;
	}

	// ==================================================================
	// Custom Methods
	// ==================================================================

	/**
	 * Puts the line, its ruler and label in place next to the canvas.
	 */
	public void updatePosition() {
		handle.updateSize();
		valueField.relocate();
		Point corner = designer.canvas.getLocation();
		Dimension canvasSize = designer.canvas.getSize();
		// Unselected markers wait outside the canvas at a fixed offset per type; selected ones
		// follow their grid position.
		if (orientation == 0) {
			// horizontal
			int y = corner.y + canvasSize.height;
			// position and separate labels from line
			if (!selected) {
				if (type == 0) {
					setLocation(corner.x - 20, y);
				} else if (type == 1) {
					setLocation(corner.x - 10, y);
				} else if (type == 4) {
					setLocation(corner.x - 40,y+10);
				} else {
					setLocation(corner.x - 30, y);
				}
			} else {
				if (type == 4) {
					setLocation(computeCoordinate(),y+10);
				} else {
					setLocation(computeCoordinate(), y);
				}
			}
		} else {
			int x = corner.x + canvasSize.width;
			if (!selected) {
				if (type == 0) {
					setLocation(x, corner.y - 20);
				} else if (type == 1) {
					setLocation(x, corner.y - 10);
				} else if (type == 4) {
					setLocation(x + 10, corner.y - 40);
				} else if (type == 6) {
						setLocation(x + 20, corner.y - 50);
				} else {
						setLocation(x, corner.y - 30);
				}
			} else {
				if (type == 4) {
						setLocation(x + 10, computeCoordinate());
				} else {
					if (type == 6) {
							setLocation(x + 20, computeCoordinate());
					} else {
							setLocation(x, computeCoordinate());
					}
				}
			}
		}
	}

	/**
	 * Refreshes the font of the value label for type 0 lines.
	 */
	public void refreshLabel() {
		if (type == 0) {
			valueField.refreshFont();
		}
	}

	/**
	 * Refreshes the colors of the value label and the ruler.
	 */
	public void activate() {
		valueField.refreshColor();
		handle.updateColor();
	}

	/**
	 * Refreshes the value of the value label.
	 */
	public void deactivate() {
		valueField.refreshValue();
	}

	// ==================================================================
	// Accessor Methods
	// ==================================================================

	/**
	 * Sets this division marker to observe a grid position.
	 * 
	 */
	public void setPosition(float newPosition) {
		position = newPosition;
		valueField.setValue(newPosition);
		if (orientation == 0) {
			// Only the drag-axis coordinate changes; the other coordinate comes from the shifted
			// getLocation.
			setLocation(computeCoordinate(), getLocation().y);
		} else {
			setLocation(getLocation().x, computeCoordinate());
		}
	}

	/**
	 * Obtain the position of this DesignerDivisionLine.
	 */
	public float getPosition() {
		return position;
	}

	/** Set the value label visible or not. */
	public void setValueVisible(boolean show) {
		valueField.setVisible(show);
	}

	/** Is the value label visible */
	public boolean isValueVisible() {
		return valueField.isVisible();
	}

	/**
	 * Get reference to ruler.
	 */
	public Ruler getHandle() {
		return handle;
	}

	public MeasureLabel getValueField() {
		return valueField;
	}

	public int getType() {
		return type;
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Marks this line selected and changes its color immediately. */
	public void setSelected(boolean newSelected) {
		selected = newSelected;
		if (newSelected) {
			setForeground(Color.green);
		} else {
			setForeground(Color.yellow);
		}
	}

	/**
	 * Sets the highlighting of the ruler. Only type 0 lines are affected.
	 * 
	 * @param newHighlighted
	 *            true to highlight, false otherwise.
	 */
	public void setHighlighted(boolean newHighlighted) {
		// Only type 0 lines highlight; other types ignore the call.
		if (type != 0)
			return;
		// Skips repeated calls so the ruler is updated only on a real change.
		if (highlighted == newHighlighted) {
			return;
		}
		highlighted = newHighlighted;
		handle.setHighlighted(newHighlighted);
	}

	public String getValueText() {
		return valueField.getOverrideText();
	}

}
