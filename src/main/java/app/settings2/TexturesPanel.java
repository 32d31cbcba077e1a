/*
 * Hosts a texture map view in the centre of a border layout and writes its textures back to the
 * app settings. The constructor builds an empty layout. bind creates the real view from the
 * window, drill and render panel, adds it and takes the display helper's background colour. save
 * persists the textures only when the view reports a change. bind has to run first, because save
 * reads settings.
 */
package app.settings2;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.texture.DefaultTextureMapPanel;
import py3d.MainView;

/**
 * Panel that shows the texture list and writes it back to the settings
 */
public class TexturesPanel extends JPanel {

    /**
     * A view made with no arguments is created so texturesView isn't null before bind; any
     * exception here is printed and swallowed.
     */
    public TexturesPanel() {
        super();
        try {
            texturesView = new DefaultTextureMapPanel();
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        add(southPanel, BorderLayout.SOUTH);
        southPanel.setOpaque(false);
        southPanel.setLayout(new BorderLayout());
        // A zero preferred width leaves the width to the parent layout and asks only for 275
        // pixels of height.
        texturesContainer.setPreferredSize(new Dimension(0, 275));
        texturesContainer.setOpaque(false);
        texturesContainer.setLayout(new BorderLayout());
        add(texturesContainer, BorderLayout.CENTER);
    }

    public void bind(AppWindow referent, Drill context, MainView displayScope) {
        settings = referent;
        // Replaces the view made in the constructor with one tied to the window, the drill and the
        // info view's render panel; only this view is added to the container.
        texturesView = new DefaultTextureMapPanel(referent, context, displayScope.getInfoView().getRenderPanel());
        texturesView.setTitle(StringResources.getString("PnlFavoriteTextures.0"));
        texturesContainer.add(texturesView);
        texturesView.setOpaque(false);
        setBackground(settings.getDisplayHelper().getBackgroundColor());
    }

    /**
     * Writes and flushes the preferences only when the view reports a change, so saving an
     * untouched page does no preference I/O.
     */
    public void save() {
        if (texturesView.isModified()) {
            AppSettings appState = settings.getAppSettings();
            appState.saveRealViewSettings(texturesView.getTextures());
            appState.flushPrefs();
        }
    }

    private DefaultTextureMapPanel texturesView;
    private final JPanel texturesContainer = new JPanel();
    private final JPanel southPanel = new JPanel();
    private AppWindow settings;
}
