/*
 * Small panel with one text field and a Calculate Key button: the user types a hexadecimal number,
 * and the button parses it and replaces the field text with a checksum computed from it. The
 * owning dialog calls init before display to set the theme background and store the drill context.
 */
package app.settings2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.drill.Drill;
import config.Checksum;
import layout.AlignedFlowLayout;

public class CalculateKeyPanel extends JPanel {

    private boolean calculated = false;
    private Drill context;

    private AlignedFlowLayout panelLayout = new AlignedFlowLayout();
    private Border panelBorder = BorderFactory.createEmptyBorder( 0, 20, 0, 20 );

    private final JPanel buttonRow = new JPanel();
    private final JButton calculateButton = new JButton();
    private final JTextField keyField = new JTextField();

    public CalculateKeyPanel() {
        try {
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUi() {

        setLayout( panelLayout );
        setBorder( panelBorder );
        panelLayout.setAlignment( 1 );

        add( buttonRow);

        buttonRow.setLayout( new BorderLayout() );

        // The button sits at the East edge and the text field, added without a constraint, takes
        // BorderLayout's centre, so the field stretches with the row.
        buttonRow.add( calculateButton, "East" );
        calculateButton.addActionListener( new CalculateKeyListener(this) );
        calculateButton.setText("Calculate Key");

        buttonRow.add( keyField);

        keyField.setText( "" );
    }

    final void calculateKey( ActionEvent event ) {

        long key = 0;

        try {
            // The field text is read as base 16, so "1f" parses to 31; non-hex or empty text
            // throws NumberFormatException, which the catch below prints while the field keeps its
            // text.
            String k = Checksum.calculate(0L, Long.parseLong( keyField.getText(), 16 ) );
            // The first character of the checksum string is dropped before display; an empty
            // checksum would make substring throw, which is also caught below.
            keyField.setText( k.substring( 1 ) );
        }
        catch (Exception x) {
            System.out.println( x );
        }
    }

    public void init( AppWindow owner, Drill context ) {
        this.context = context;
        this.setBackground( owner.getDisplayHelper().getBackgroundColor() );
        this.calculated = false;
    }
}
