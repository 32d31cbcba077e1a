package analyzer.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

/** The stride analyzer run over a drill's pages: one result per move, counting the over-long strides. */
class StrideAnalysisTest {

    @TempDir
    File dir;

    @Test
    void countsTheOverLongStrideOfEachMove() throws Exception {
        Drill drill = new Drill();
        drill.reset(4, new GridModel());
        float[] x = { 0f, 50f, 400f, 420f };   // moves of 50, 350 and 20 (default limit about 101)
        for (int i = 0; i < x.length; i++) {
            Performer p = new Performer();
            p.position = new Vector2(x[i], 0f);
            // The same id on every page, so the four positions form one performer's path.
            p.setPerformerId(null, (short) 7);
            drill.getPage(i).addElement(p);
        }

        Vector<?> results = strideResults(drill, 3);
        assertEquals(3, results.size());
        // Only the 350 move is over the limit.
        int[] expected = { 0, 1, 0 };
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], ((DataPoint) results.get(i)).value, "move " + (i + 1));
    }

    @Test
    void aPerformerMissingFromTheNextPageLeavesTheOthersCounted() throws Exception {
        Drill drill = new Drill();
        drill.reset(2, new GridModel());
        float[][] x = { { 0f, 0f }, { 350f } };   // performer 1 leaves after the first page; performer 2 moves 350
        for (int page = 0; page < x.length; page++)
            for (int k = 0; k < x[page].length; k++) {
                Performer p = new Performer();
                p.position = new Vector2(x[page][k], 0f);
                // Page 2 holds only performer 2.
                p.setPerformerId(null, (short) (page == 0 ? k + 1 : 2));
                drill.getPage(page).addElement(p);
            }

        Vector<?> results = strideResults(drill, 1);
        assertEquals(1, results.size());
        // Performer 1, who is missing from page 2, is skipped, and performer 2's 350 move still
        // counts as 1.
        assertEquals(1, ((DataPoint) results.get(0)).value);
    }

    /** The results of a stride analyzer run over the drill, once it has the given number of them. */
    private Vector<?> strideResults(Drill drill, int count) throws Exception {
        // The test app keeps its settings in this folder.
        new File(dir, "settings.ini").createNewFile();
        TestApp fixture = new TestApp(dir, drill);
        AnalyzerManager manager = new AnalyzerManager(fixture.app, new StageView(drill, new EventBus()), drill);
        manager.setScene(fixture.view);

        StrideAnalyzerPanel panel = new StrideAnalyzerPanel("ClinicStride", manager);   // starts a run
        return awaitResults(panel, count);
    }

    /** The results of the panel's run, once it has the given number of them (or after 10 s). */
    static Vector<?> awaitResults(AnalysisPanel panel, int count) throws Exception {
        // tabs is private, so it is read by reflection; it holds one entry per result.
        Field tabs = AnalysisPanel.class.getDeclaredField("tabs");
        tabs.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        // The run fills tabs on another thread; this polls every 50 ms.
        while (((Vector<?>) tabs.get(panel)).size() < count && System.currentTimeMillis() < end)
            Thread.sleep(50);
        // After 10 s it returns whatever is there, so a short list fails the caller's size check
        // instead of hanging.
        return (Vector<?>) tabs.get(panel);
    }
}
