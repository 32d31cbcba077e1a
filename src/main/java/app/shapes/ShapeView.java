package app.shapes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * Cette classe permet d'afficher Un shape, Un shape est un rectangle ou un rectangle arroudi ou
 * un Oval ou un Carrés ou un lignes
 * 
 * Attributs:
 * 		bordered: <désigne si le shapes possède une bordure ou non> 
 * 		shape : <désigne le type de shapes>
 * 		filled :<oui, si le shape est remplis non sinon>
 * 		borderColor :<Couleur du contour du shape>
 * 
 */
public class ShapeView extends JComponent implements Serializable {
	public static final int RECTANGLE = 0;
	public static final int ROUNDED_RECTANGLE = 1;
	public static final int SQUARE = 2;
	public static final int ROUNDED_SQUARE = 3;
	public static final int OVAL = 4;
	public static final int CIRCLE = 5;
	public static final int HORIZONTAL_LINE = 6;
	public static final int VERTICAL_LINE = 7;
	public static final int DIAGONAL_UP = 8;
	public static final int DIAGONAL_DOWN = 9;

	private int shape = RECTANGLE;
	private Color borderColor = Color.black;
	private boolean bordered = true;
	private boolean filled = true;

	/**
	 * super.setForeground skips this class's override, so the constructor queues no repaint.
	 */
	public ShapeView() {
		//initialise de la dimension
		this.setSize(100, 100);
		
		//Initialise de la couleur de premier plan
		super.setForeground(Color.white);
	}

	/**
	 * Définit la couleur de la forme.
	 */
	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		// Every setter asks for a repaint within 100 ms. setShape skips it when the shape is
		// unchanged.
		repaint(100);
	}

	/**
	 * Définit le shapes spécifié.
	 */
	public void setShape(int shape) {
		if (this.shape != shape) {
			this.shape = shape;
			repaint(100);
		}
	}

	/**
	 * Définit la propriété de remplissage.
	 */
	public void setFilled(boolean filled) {
		this.filled = filled;
		repaint(100);
	}

	/**
	 * Définit la couleur du contour de la forme.
	 */
	public void setBorderColor(Color c) {
		borderColor = c;
		repaint(100);
	}

	/**
	 * Renvoie la couleur du contour de la forme.
	 */
	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * Définit la propriété de contour. 
	 */
	public void setBordered(boolean bordered) {
		this.bordered = bordered;
		repaint(100);
	}

	/**
	 * Dessine la forme spécifiée. Le type de forme actuel, la propriété remplie et la propriété
	 * contour contrôlent l'affichage.
	 */

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// On suppose que nous avons des bords nuls.
		int rectX = 0;
		int rectY = 0;
		int rectWidth = getSize().width;
		int rectHeight = getSize().height;

		// Déterminez quelle est la dimension la plus courte.
		int smallerDimension;
		if (rectWidth < rectHeight) {
			smallerDimension = rectWidth;
		} else {
			smallerDimension = rectHeight;
		}

		// Ajustez pour les carrés.
		if (shape == SQUARE || shape == ROUNDED_SQUARE || shape == CIRCLE) {
			rectX += (rectWidth - smallerDimension) / 2;
			rectY += (rectHeight - smallerDimension) / 2;
			rectWidth = smallerDimension;
			rectHeight = smallerDimension;
		}

		// Déterminez la forme.
		switch (shape) {
		
		//Cas lorsque le shape n'est pas arrondi et est un rectangle le même procedé es workflow
		case RECTANGLE:
		case SQUARE:
			if (filled) {
				g.setColor(getForeground());
				g.fillRect(rectX, rectY, rectWidth, rectHeight);
			}
			if (bordered) {
				g.setColor(borderColor);
				// drawRect covers one pixel more to the right and below than fillRect, so the
				// outline is shrunk by one to match the fill.
				g.drawRect(rectX, rectY, rectWidth - 1, rectHeight - 1);
			}
			break;
			
			//Cas lorsque le shape est arrondi, le procédé est le même workflow 
		case ROUNDED_RECTANGLE:
		case ROUNDED_SQUARE:
			if (filled) {
				g.setColor(getForeground());
				// The corner arc is a quarter of the shorter side, so a 100x60 component uses 15.
				g.fillRoundRect(rectX, rectY, rectWidth, rectHeight, smallerDimension / 4, smallerDimension / 4);
			}
			if (bordered) {
				g.setColor(borderColor);
				g.drawRoundRect(rectX, rectY, rectWidth - 1, rectHeight - 1, smallerDimension / 4, smallerDimension / 4);
			}
			break;
			
			//Cas lorsque le shape est un ovale ou un cercle, le même procedé es workflow
		case OVAL:
		case CIRCLE:
			if (filled) {
				g.setColor(getForeground());
				g.fillOval(rectX, rectY, rectWidth, rectHeight);
			}
			if (bordered) {
				g.setColor(borderColor);
				g.drawOval(rectX, rectY, rectWidth - 1, rectHeight - 1);
			}
			break;
			
			//Cas lorsque le shape est une ligne horizontal et cette ligne est toujours remplis (filled)
		case HORIZONTAL_LINE:
			g.setColor(getForeground());
			// The end x is rectX + rectWidth, one pixel past the last visible column, so that end
			// is clipped.
			g.drawLine(rectX, rectY, rectX + rectWidth, rectY);
			if (bordered) {
				g.setColor(borderColor);
				g.drawLine(rectX, rectY + 1, rectX + rectWidth, rectY + 1);
			}
			break;
			
			//Cas lorsque le shape est une ligne verticale et cette ligne est toujours remplis (filled)
		case VERTICAL_LINE:
			g.setColor(getForeground());
			g.drawLine(rectX, rectY, rectX, rectY + rectHeight);
			if (bordered) {
				g.setColor(borderColor);
				g.drawLine(rectX + 1, rectY, rectX + 1, rectY + rectHeight);
			}
			break;
			
			//Cas lorsque le shape est une ligne diagonale
		case DIAGONAL_UP:
			// Diagonals draw the border first, so the foreground line is painted over it where
			// they overlap.
			if (bordered) {
				g.setColor(borderColor);
				g.drawLine(rectX, rectY + 1 + rectHeight, rectX + rectWidth, rectY + 1);
			}
			g.setColor(getForeground());
			g.drawLine(rectX, rectY + rectHeight, rectX + rectWidth, rectY);
			break;
		case DIAGONAL_DOWN:
			if (bordered) {
				g.setColor(borderColor);
				g.drawLine(rectX, rectY + 1, rectX + rectWidth, rectY + rectHeight + 1);
			}
			g.setColor(getForeground());
			g.drawLine(rectX, rectY, rectX + rectWidth, rectY + rectHeight);
			break;
		// An unknown shape code paints nothing beyond the default background.
		default:
			break;
		}
	}

	/**
	 * Retourne les dimensions par défaut de vue de la forme.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(100, 100);
	}

	/**
	 * Returns the minimum sized needed to view the shape.
	 */
	public Dimension getMinimumSize() {
		// The minimum equals the preferred 100x100, so layouts never shrink the shape below it.
		return getPreferredSize();
	}
}
