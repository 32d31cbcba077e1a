/*
 * Bound to Escape in the root pane; it runs the accept button's cancel step, which cancels the
 * active tool.
 */
package app.sylanex;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction extends AbstractAction
{final AcceptButton button;
 EscapeAction(AcceptButton parent){super();button=parent;}
 @Override
 public void actionPerformed(ActionEvent e){button.onCancel();}
}
