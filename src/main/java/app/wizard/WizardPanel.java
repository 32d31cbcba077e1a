/*
 * Base for wizard pages, holding the shared view, window, project state and Next and Back buttons
 * from MainPanel.
 */
package app.wizard;

import javax.swing.JPanel;

import app.core.AppWindow;
import app.widgets.AntialiasedButton;
import py3d.MainView;

public class WizardPanel extends JPanel
{
    MainView context;
    AppWindow project;
    WizardProject wizardProject;
    AntialiasedButton nextButton;
    AntialiasedButton backButton;

    public WizardPanel()
    {
    }

    public WizardPanel(MainView view, AppWindow appWindow, AntialiasedButton next, AntialiasedButton back, WizardProject projectState)
    {
        context = view;
        project = appWindow;
        nextButton = next;
        backButton = back;
        wizardProject = projectState;
    }

    void refresh()
    {
    }

    /**
     * Receives 1, -1 or 0 for the direction of travel; this default ignores it and enables both
     * buttons.
     */
    void enableButtons(int direction)
    {
        backButton.setEnabled(true);
        nextButton.setEnabled(true);
    }
}
