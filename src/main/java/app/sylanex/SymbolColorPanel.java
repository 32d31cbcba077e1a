/*
 * Lets the user choose a marker symbol and a color in two labeled rows. The swatch opens a color
 * chooser through ColorPickAction, and a press on the symbol field goes to onSymbolClick.
 * getSymbol and getColor read the choices back, and setCompactMode swaps the panel's layout and
 * the color label text. Both dialog paths go through owner, so they need a panel built with a
 * ControlPanel.
 */
package app.sylanex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.StringResources;
import app.fontchooser.ColorSwatch;
import app.fontchooser.SymbolInputDialog;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class SymbolColorPanel extends JPanel 
{private final JColorChooser colorChooser = new JColorChooser();
 private final SmallLabel symbolLabel=new SmallLabel();
 private final SmallLabel colorLabel=new SmallLabel();
 /**
  * Set only by the one-argument constructor.
  */
 ControlPanel owner;
 /**
  * Package-visible so that ColorPickAction can read it and set its color.
  */
 final ColorSwatch colorButton=new ColorSwatch();
 private final ArrowForwardTextField symbolField=
   new ArrowForwardTextField();

  public SymbolColorPanel() 
  {try
   {this.buildLayout();
   }catch(Exception e)
    {e.printStackTrace();
    }
  }
  
  public SymbolColorPanel(ControlPanel parent) 
  {try
    {this.owner=parent;
     buildLayout();
    }catch(Exception e) 
     {e.printStackTrace();
     }
  }

  /**
   * These initialisers run before any constructor body, so the fields are ready when buildLayout
   * uses them.
   */
  private final JPanel symbolRow =new JPanel();
  private final JPanel colorRow  =new JPanel();
  private final ColumnLayout symbolLayout = new ColumnLayout();
  private final ColumnLayout colorLayout  = new ColumnLayout();
   
  private final ColumnLayout mainLayout = new ColumnLayout();
  private void buildLayout()
  {this.setLayout(mainLayout);
   this.setEnabled(true);
   this.setOpaque(false);
   symbolLabel.setHorizontalAlignment(SwingConstants.LEFT);
   symbolLabel.setText(StringResources.getString("controlPanel.CPSymbolColorPanel.0"));
   symbolLabel.setWidth(45);
   colorLabel.setHorizontalAlignment(SwingConstants.LEFT);
   colorLabel.setText(StringResources.getString("controlPanel.CPSymbolColorPanel.1"));
   colorLabel.setWidth(35);
   // Pinning all three sizes keeps the swatch a 16x16 square.
   colorButton.setMaximumSize(new Dimension(16,16));
   colorButton.setMinimumSize(new Dimension(16,16));
   colorButton.setPreferredSize(new Dimension(16,16));
   colorButton.setColor(Color.blue);
   colorButton.setFocusable(false);
   colorButton.addActionListener(new ColorPickAction(this));
   // Starts as X, the same symbol getSymbol returns for an empty field.
   symbolField.setText("X");
   symbolField.addMouseListener(new ClearButtonMouseListener(this));
   symbolField.setMaximumSize(new Dimension(60,16));
   symbolField.setMinimumSize(new Dimension(60,16));
   symbolField.setPreferredSize(new Dimension(60,16));
   colorRow.setLayout(colorLayout);
   symbolRow.setOpaque(false);
   colorRow.setOpaque(false);
   colorRow.add(colorLabel);
   colorRow.add(colorButton);
   symbolRow.setLayout(symbolLayout);
   symbolRow.add(symbolLabel);
   symbolRow.add(symbolField);
   this.add(symbolRow);
   this.add(colorRow);
  }
  
  /**
   * With Alt held, opens a symbol dialog filled with the field's text and copies its result back
   * only if confirmed; otherwise only sets the help status.
   */
  void onSymbolClick(MouseEvent e)
  {if(e.isAltDown())
   {SymbolInputDialog inputDialog=new SymbolInputDialog
     (owner.getApp(),owner.getModel());
    inputDialog.setInputText(symbolField.getText());  
    inputDialog.setSymbolLabel(StringResources.getString("controlPanel.CPSymbolColorPanel.4"));
    inputDialog.setVisible(true);
    if(inputDialog.isConfirmed())
     {symbolField.setText(inputDialog.getInputText());
     }
   }else
   {owner.setStatus("Symbols");
   }
  }
  
  public Color getColor() 
  {return colorButton.configure();
  }

  public String getSymbol() 
  {String s=symbolField.getText();
   // An empty field yields X, so callers never receive an empty symbol.
   if(s.length()==0) return "X";
   return s;
  }

  /**
   * Only the outer layout changes; each row keeps its own column layout.
   */
  public void setCompactMode(boolean value)
  {if(value)
   {colorLabel.setText(StringResources.getString("controlPanel.CPSymbolColorPanel.7"));
    AlignedFlowLayout aligned=new AlignedFlowLayout();
    aligned.setHgap(0);
    aligned.setVgap(0);
    this.setLayout(aligned);
   }else
   {colorLabel.setText(StringResources.getString("controlPanel.CPSymbolColorPanel.8"));
    this.setLayout(new ColumnLayout());
   }
  }

  /**
   * Focus requests on the panel go to the symbol field.
   */
  @Override
  public void requestFocus() 
  {symbolField.requestFocus();
  }
}
