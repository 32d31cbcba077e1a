/*
 * Relays document events to the stage panel. Moves and begins retitle it, focus and add record the
 * event's grid as the current file, add also resets the source combo to its first entry, and key
 * events refresh the canvas.
 */
package stage;

import app.drill.DataListener;
import app.drill.DocumentEvent;

class DocumentChangeListener extends DataListener
{
	final StageWindowPanel stage;

	DocumentChangeListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void onMove(DocumentEvent e)
	{
		stage.updateStatus();
	}

	@Override
	public void onFocus(DocumentEvent e)
	{
		stage.currentFile = e.getModel().getGrid();
	}

	@Override
	public void onAdd(DocumentEvent e)
	{
		stage.currentFile = e.getModel().getGrid();
		stage.sourceCombo.setSelectedIndex(0);
		stage.updateStatus();
	}

	@Override
	public void onNameChange(DocumentEvent e)
	{
		// Name changes and opens clear the flag that stops updateStatus from retitling.
		stage.updatesSuspended = false;
	}

	@Override
	public void onOpen(DocumentEvent e)
	{
		stage.updatesSuspended = false;
	}

	@Override
	public void onKey(DocumentEvent e)
	{
		stage.stageCanvas.refresh();
	}

	@Override
	public void onBegin(DocumentEvent e)
	{
		stage.updateStatus();
	}
}
