package app.filedialog;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import app.AppSettings;
import app.core.AppPaths;
import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.LicenseChecker;
import app.drill.Drill;
import app.drill.Package;
import app.externals.ExternalFilesManager;
import app.view.GridModel;
import py3d.MainView;

/**
 * Test fixture: an AppWindow and a MainView holding only the collaborators the file service,
 * the backup dialog and the option tabs use, on a settings file in a temporary folder. The
 * constructors of both classes start the whole program (startup dialog, licence checks,
 * network session), so the instances are made without them and their fields are set here.
 * A daemon thread closes any message box the tested code shows, as a user clicking it away.
 */
public class TestApp {

    public final AppWindow app;
    public final MainView view;
    public final app.settings.AppSettings store;
    public final String settingsFile;
    public final String dir;

    public TestApp(File folder, Drill drill) throws Exception {
        // The folder path ends with a separator, so names like "settings.ini" and "temp/" are
        // appended without adding one.
        dir = folder.getPath() + File.separator;
        settingsFile = dir + "settings.ini";
        // The settings file of a fresh install; AppSettings(String) reads an existing file.
        new File(settingsFile).createNewFile();
        store = new app.settings.AppSettings(settingsFile);
        app = allocate(AppWindow.class);
        view = allocate(MainView.class);
        set(view, "panels", new Vector());
        // Temporary files go under the test folder. For example, getTempFile("a.3dj") gives dir +
        // "temp/a.3dj".
        AppPaths paths = new AppPaths() {
            @Override
            public String getTempDir() {
                return dir + "temp/";
            }

            @Override
            public String getTempFile(String name) {
                return getTempDir() + name;
            }
        };
        set(app, "appPaths", paths);
        set(app, "displayHelper", new DisplayHelper(null));
        set(app, "sessionState", new LicenseChecker(null, app, store));
        set(app, "appSettings", new AppSettings(app, store));
        set(app, "externalFilesManager", new ExternalFilesManager(app, drill));
        DrillFiler filer = new DrillFiler(app, null);
        filer.setView(view);
        set(app, "drillFiler", filer);
        // Starts the dialog closer once per JVM; later fixtures reuse the running thread.
        closeDialogs();
    }

    /** Licence state of a purchased, unrestricted install (no restriction flag set). */
    public void licensed() {
        store.setString("Licensing", "Restrictions", "00000000");
    }

    public DrillFiler filer() {
        return app.getDrillFiler();
    }

    /** A production's drills: a drill of 4 pages for each name, saved packed as folder/<name>.3dz. */
    public void packDrills(String folder, String... names) throws Exception {
        // The temp folder and the production folder are created before any package is written;
        // mkdirs does nothing when they already exist.
        String temp = app.getAppPaths().getTempDir();
        new File(temp).mkdirs();
        new File(dir, folder).mkdirs();
        for (String name : names) {
            Drill drill = new Drill();
            drill.reset(4, new GridModel());
            drill.setTitle(name);
            Package pkg = Package.create(new File(dir, folder + "/" + name + ".3dz").getPath(), temp);
            drill.setPackage(pkg);
            // The drill file sits inside the package path, e.g. <package path>/<name>.3dj.
            drill.setFileName(pkg.getPath() + name + ".3dj");
            // A failed save stops the fixture, naming the drill it could not write.
            if (!filer().saveAs(drill, true, false, 8, false, false)) throw new IllegalStateException(name);
        }
    }

    /** The undo steps on the stage, handed to the program as its tool controller. */
    public undo.UndoManager undoSteps(Drill drill, app.graph.StageView stage, app.view.EventBus bus) throws Exception {
        undo.UndoManager steps = new undo.UndoManager(app, drill, stage, bus);
        set(steps, "lastEditEvent", new app.track.PageTabEvent(new app.track.TrackPanel(app)));
        set(app, "undoManager", steps);
        return steps;
    }

    /** An instance made without running a constructor. */
    @SuppressWarnings("unchecked")
    public static <T> T allocate(Class<T> type) throws Exception {
        // Unsafe.allocateInstance makes an object with no constructor and no field initialisers
        // run; it is reached by reflection, so no direct reference to sun.misc.Unsafe is compiled
        // in.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field inherited from a
        // superclass, or a target that is an anonymous subclass, throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    public static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static Thread closer;

    /** Disposes every showing dialog every 100 ms, which ends the modal wait of a message box. */
    static synchronized void closeDialogs() {
        // synchronized together with this check keeps two fixtures from starting two closers.
        if (closer != null) return;
        closer = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                    // Window handling is posted to the event thread, as Swing requires.
                    SwingUtilities.invokeLater(() -> {
                        for (Window w : Window.getWindows()) {
                            // Only dialogs are disposed; frames stay. Disposing a modal dialog
                            // returns its pending setVisible call.
                            if (w instanceof JDialog && w.isShowing()) w.dispose();
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt ends the loop; otherwise it runs until the JVM exits.
                    return;
                }
            }
        });
        // As a daemon it does not keep the JVM alive after the last test.
        closer.setDaemon(true);
        closer.start();
    }
}
