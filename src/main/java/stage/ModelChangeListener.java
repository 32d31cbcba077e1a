/*
 * Keeps the stage canvas in step with the graph view. Edge, clear, dirty, update, selection and
 * pre-render events repaint it, while removal and zoom events call refresh instead. No event data
 * is read.
 */
package stage;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class ModelChangeListener extends GraphListener
{
	final StageWindowPanel stage;

	ModelChangeListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void onEdgeAdded(GraphEvent e)
	{
		stage.stageCanvas.repaint();
	}

	@Override
	public void onPreRender(GraphEvent e)
	{
		stage.stageCanvas.repaint();
	}

	@Override
	public void onEdgeRemoved(GraphEvent e)
	{
		stage.stageCanvas.repaint();
	}

	@Override
	public void onCleared(GraphEvent e)
	{
		stage.stageCanvas.repaint();
	}

	@Override
	public void onDirty(GraphEvent e)
	{
		stage.stageCanvas.repaint();
	}

	@Override
	public void onUpdate(GraphEvent e)
	{
		stage.stageCanvas.repaint();
	}

	@Override
	public void onRemoved(GraphEvent e)
	{
		stage.stageCanvas.refresh();
	}

	@Override
	public void onSelected(GraphEvent e)
	{
		stage.stageCanvas.repaint();
	}

	@Override
	public void onZoomed(GraphEvent e)
	{
		stage.stageCanvas.refresh();
	}
}
