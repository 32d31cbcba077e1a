package analyzer.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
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

/** The collision analyzer run over a drill's pages: two performers on one spot collide. */
class CollisionAnalysisTest {

    @TempDir
    File dir;

    @Test
    void countsThePerformersThatShareASpot() throws Exception {
        Drill drill = new Drill();
        drill.reset(3, new GridModel());
        float[][] x = { { 0f, 40f }, { 0f, 0f }, { 0f, 80f } };   // they meet on the second page
        for (int page = 0; page < x.length; page++)
            for (int k = 0; k < 2; k++) {
                Performer p = new Performer();
                p.position = new Vector2(x[page][k], 0f);
                // The ids 1 and 2 link each performer across the pages.
                p.setPerformerId(null, (short) (k + 1));
                drill.getPage(page).addElement(p);
            }
        new File(dir, "settings.ini").createNewFile();
        TestApp fixture = new TestApp(dir, drill);
        AnalyzerManager manager = new AnalyzerManager(fixture.app, new StageView(drill, new EventBus()), drill);
        manager.setScene(fixture.view);
        // Also placed in the app's analyzerManager field.
        TestApp.set(fixture.app, "analyzerManager", manager);

        CollisionAnalyzerPanel panel = new CollisionAnalyzerPanel("ClinicCollision", manager);   // starts a run
        // One result per page, waited for for up to 10 s.
        Vector<?> results = StrideAnalysisTest.awaitResults(panel, 3);
        assertEquals(3, results.size());
        // On page 2 both performers stand at x = 0, so both count; pages 1 and 3 have them 40 and
        // 80 apart.
        int[] expected = { 0, 2, 0 };
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], ((DataPoint) results.get(i)).value, "page " + (i + 1));
    }
}
