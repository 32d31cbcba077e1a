/*
 * Builds a drill book title page as a centered flow of components: the drill title, a spacer, a
 * subtitle, an underline, and a panel holding a symbol and a caption. Both constructors first call
 * buildLayout, which adds every component with placeholder text, and then overwrite those texts.
 * The label form shows the label's name in place of the underline, plus its symbol code in the
 * drill's symbol font with its caption. The string form shows the given subtitle with a fixed
 * underline and blanks the symbol and caption. Exceptions are printed rather than thrown.
 */
package renvelix;

import app.widgets.ScaledLabel;

import app.drill.Drill;
import app.drill.Label;

import layout.AlignedFlowLayout;

import app.core.StringResources;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is the title page of a drill book.
 */
public class DrillBookTitlePage extends JPanel {
    /**
     * Center alignment with a 15-pixel vertical gap is set in buildLayout.
     */
    private AlignedFlowLayout layout = new AlignedFlowLayout();

    private ScaledLabel titleLabel = new ScaledLabel();
    private ScaledLabel subtitleLabel = new ScaledLabel();
    private ScaledLabel underlineLabel = new ScaledLabel();
    private JPanel spacer = new JPanel();
    private final JPanel symbolPanel = new JPanel();
    private final JLabel symbolLabel = new JLabel();
    private final JLabel captionLabel = new JLabel();

    /** Constructor showing the label's symbol */
    public DrillBookTitlePage(Drill drill, Label label) {
		// In this form the subtitle keeps its resource text, and the underline line shows the
		// label's name.
		try {
			buildLayout();
			titleLabel.setText(drill.getTitle());
	        this.underlineLabel.setText(label.getName());
	        // The derived 40-point font replaces the 30-point font set in buildLayout, and the
	        // trailing spaces separate the symbol from the caption.
	        symbolLabel.setFont(drill.deriveSymbolFont(40.0F));
	        symbolLabel.setText(String.valueOf(label.code) + "   ");
	        captionLabel.setText(label.getLabel());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
    }
    
    /** Constructor */
    public DrillBookTitlePage(Drill drill, String title) {
		try {
			buildLayout();
			titleLabel.setText(drill.getTitle());
	        // This form shows the subtitle and a fixed underline. The symbol and caption labels
	        // are left empty.
	        this.subtitleLabel.setText(title);
	        this.underlineLabel.setText("_________________________");
	        symbolLabel.setText("");
	        captionLabel.setText("");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
    }
    
    /**
     * The order of the add calls sets the order of the page's elements, and the placeholder texts
     * set here stay visible unless a constructor overwrites them.
     */
    private void buildLayout() {
    	
        this.setLayout(layout);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 32));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("<Title>");

        layout.setAlignment(FlowLayout.CENTER);
        layout.setVgap(15);
        subtitleLabel.setFont(new Font("Dialog", Font.PLAIN, 24));
        subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        subtitleLabel.setText(StringResources.getString("printer.DrillBookTitlePage.4"));
        underlineLabel.setFont(new Font("Dialog", Font.BOLD, 30));
        underlineLabel.setHorizontalAlignment(SwingConstants.CENTER);
        underlineLabel.setText("________________________");
        this.setOpaque(false);
        spacer.setOpaque(false);
        // The empty spacer keeps a 20-pixel height between the title and the subtitle.
        spacer.setPreferredSize(new Dimension(10, 20));
        this.add(titleLabel);
        this.add(spacer);
        this.add(subtitleLabel);
        this.add(underlineLabel);
        this.add(symbolPanel);
        symbolPanel.setOpaque(false);
        symbolPanel.add(symbolLabel);
        symbolLabel.setFont(new Font("", Font.PLAIN, 30));
        symbolLabel.setText("<symbol>");
        symbolPanel.add(captionLabel);
        captionLabel.setFont(new Font("", Font.PLAIN, 30));
        captionLabel.setText("<label>");
    }
    
}
