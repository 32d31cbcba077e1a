/*
 * Builds a transparent panel that stacks a 32-point Dialog title above an icon loaded from a file
 * path, with the message body below it. A long body is split into HTML lines. Each split adds one
 * font height to the preferred height, so the panel's requested size grows with the icon and the
 * number of body lines.
 */
package printing;

import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

// MessagePanel displays a title, an icon and a message.
// Messages that are more than 50 characters are broken into separate 
//  lines.
//****************************************************************
class MessagePanel extends JPanel{
  final QrChartPrintDialog owner;
  
  private ScaledLabel imageLabel = new ScaledLabel();
  private ScaledLabel titleLabel = new ScaledLabel();
  private ScaledLabel bodyLabel = new ScaledLabel();
  FontMetrics fontMetrics = getFontMetrics(new Font("Dialog",Font.PLAIN, 32));
  //*******************************************************************************************
  public MessagePanel(QrChartPrintDialog owner,String file, String title, String body) {
	  super();
	  this.owner = owner;
    int width,height;

    height = 42;
    String tempBody = body;
    ImageIcon image = new ImageIcon(file);
    if (image == null) return;
    imageLabel.setIcon(image);
    if( tempBody.length() > 50 ){
      StringBuffer outs = new StringBuffer();
      for(int cnt=0;cnt < tempBody.length();cnt++){
        char ch = tempBody.charAt(cnt);
        // Breaks go before the characters at indices 55, 110, 165, 220 and 275, even in the middle
        // of a word, so there are never more than five. A 120-character body gets breaks before
        // indices 55 and 110, giving three lines and a height of 42 plus two font heights. A body
        // of 51 to 55 characters gets no break, and a null body throws at the length check.
        if( cnt != 55 && cnt != 110 && cnt != 165 && cnt != 220 && cnt != 275 ) {
          outs.append(ch);
        } else{
          //insert break character
          outs.append("<br>");
          outs.append(ch);
          height += fontMetrics.getHeight();
        }//end else
      }//end for loop
      tempBody = outs.toString();
    }//end if
    titleLabel.setText(title);
    // The html wrapper makes the label show each inserted br as a line break.
    bodyLabel.setText("<html>" + tempBody + "</html>");

    titleLabel.setFont(new Font("Dialog",Font.PLAIN, 32));
    bodyLabel.setFont(new Font("Dialog",Font.PLAIN, 32));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    bodyLabel.setHorizontalAlignment(SwingConstants.CENTER);
    imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    if ( fontMetrics.stringWidth(titleLabel.getText() )
            > fontMetrics.stringWidth( bodyLabel.getText() )) 
        width = fontMetrics.stringWidth( titleLabel.getText() ) + 20;
    else width = fontMetrics.stringWidth(bodyLabel.getText()) + 20;
    setOpaque(false);
    
    // The width is the icon width plus a fixed 380, whatever the text; the height is the icon
    // height plus the running text height.
    setPreferredSize(
        new Dimension(image.getIconWidth() + 380 ,
                      image.getIconHeight() + height));
    setLayout(new BorderLayout());
    add(titleLabel,BorderLayout.NORTH);
    add(imageLabel,BorderLayout.CENTER);
    add(bodyLabel,BorderLayout.SOUTH);
  }//end constructor
  //********************************************************************************************
}//end MessagePanel class
//**********************************************************************
