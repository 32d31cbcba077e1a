package app.dialogs2;

import app.core.AppWindow;
import app.drill.Drill;
import app.graph.StageView;
import app.tools.DeferredTask;
import py3d.MainView;

public class TaskLauncher{
    /**
     * The model argument is not used; the task is added to the toolbar before activate() is called.
     */
    public TaskLauncher(MainView desktop, StageView frame, Drill model, AppWindow toolbar, int drillindex) {
        final DeferredTask tasks = new DeferredTask(desktop, frame, toolbar, drillindex);
        desktop.getToolBar().addTool(tasks);
        tasks.activate();
    }
}
