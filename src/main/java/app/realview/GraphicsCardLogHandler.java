/*
 * Handles world callbacks for the scene director. The status and ready callbacks write the view's
 * text to a log file or an error file under the app's data path. A tick event hides the note and
 * active sprites, and a stop event calls the director's tick.
 */
package app.realview;

import app.camera.WorldEvent;
import app.camera.WorldListener;
import app.camera.WorldStatus;

class GraphicsCardLogHandler extends WorldListener {
    final SceneDirector owner;

    GraphicsCardLogHandler(SceneDirector owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStatus(WorldStatus status) {
        this.owner.view.writeText(this.owner.settings.getAppPaths().getDataPath() + "Graphics Card Log.txt");
    }

    @Override
    public void onReady(WorldStatus status) {
        this.owner.view.writeText(this.owner.settings.getAppPaths().getDataPath() + "Graphics Card Err.txt");
    }

    @Override
    public void onEventStart(WorldEvent ev) {
    }

    @Override
    public void onEventEnd(WorldEvent ev) {
    }

    @Override
    public void onEventTick(WorldEvent ev) {
        // Only the note sprites are also deactivated; the active sprites stay active but
        // invisible.
        this.owner.noteSprites.setVisible(false);
        this.owner.noteSprites.setActive(false);
        this.owner.activeSprites.setVisible(false);
    }

    @Override
    public void onEventStop(WorldEvent ev) {
        this.owner.tick();
    }
}
