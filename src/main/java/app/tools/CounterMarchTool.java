package app.tools;

import R.CounterMarchToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.CoordFormatter;
import app.coords.Vector2;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import texttemplate.BridgeTool;

/**
 * Counter-march of a file of performers. The first selected performer leads; the file marches
 * forward the panel's number of steps, turns on the chosen flank beside its own track (one step
 * over, half a step with the half-step box), marks time for the pause and marches back. The
 * move is spread over the positions from the current one to the start position, so the last of
 * them shows the file reversed.
 */
public class CounterMarchTool extends BridgeTool {

	private CounterMarchToolPanel settings;

	public CounterMarchTool() {
	}

	public CounterMarchTool(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("CounterMarchTool", mainView, stageView, appWindow);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("counterMarchTool.png");
		setTitle(StringResources.getString("tools.CounterMarchTool.2"));
		setToolTipText(StringResources.getString("tools.CounterMarchTool.3"));
		setEnabled(false);
	}

	/** Field units per step: the stride is the number of steps per five units (8 to 5). */
	private float stepLength() {
		// Stride 8 gives 5 / 8 = 0.625 units per step; a stride below 1 counts as 1.
		return 5f / Math.max(settings.getStride(), 1);
	}

	/** Marching direction: from the last of the file toward the leader, or the leader's facing. */
	static Vector2 marchDirection(Vector2[] file, float leaderHeading) {
		// Leader minus last performer; when they stand on the same point, heading 0 points along
		// +y (sin for x, cos for y).
		Vector2 d = file[0].subtract(file[file.length - 1]);
		float len = (float) Math.sqrt(d.x * d.x + d.y * d.y);
		if (len == 0f)
			return new Vector2((float) Math.sin(leaderHeading), (float) Math.cos(leaderHeading));
		return new Vector2(d.x / len, d.y / len);
	}

	/**
	 * Where a performer of the file stands after travelling the given distance.
	 * @param origin its starting point
	 * @param dir marching direction (unit length)
	 * @param toTurn distance to its turning point
	 * @param side sideways offset of the return track
	 * @param pause distance marked time at the turn
	 * @param travelled distance travelled so far
	 */
	static Vector2 pointOnTrack(Vector2 origin, Vector2 dir, float toTurn, Vector2 side, float pause,
			float travelled) {
		// Up to the turn the performer walks straight along dir. After it, it stands still on the
		// side track for the pause, then walks back along that track.
		if (travelled <= toTurn)
			return new Vector2(origin.x + dir.x * travelled, origin.y + dir.y * travelled);
		// Example: toTurn 5, pause 2, travelled 8 gives back 1, so origin + dir * 4 + side.
		float back = Math.max(travelled - toTurn - pause, 0f);
		return new Vector2(origin.x + dir.x * (toTurn - back) + side.x, origin.y + dir.y * (toTurn - back) + side.y);
	}

	@Override
	public void refreshBridges(boolean moving) {
		if (settings == null)
			return;
		// Selecting the current position first means the origins are read from where the file
		// stands now.
		doc.selectRunItems(curPos, doc.selected);
		int n = doc.getHandleCount();
		int positions = Math.abs(startPos - curPos);
		if (n == 0 || positions == 0) {
			super.refreshBridges(moving);
			return;
		}
		// Ids are kept because the handles are fetched again for every position and are matched by
		// performer id.
		short[] ids = new short[n];
		Vector2[] origin = new Vector2[n];
		for (int i = 0; i < n; i++) {
			Performer p = doc.getHandle(i);
			ids[i] = p.getPerformerId();
			origin[i] = new Vector2(p.position);
		}
		float unit = stepLength();
		Vector2 dir = marchDirection(origin, doc.getHandle(0).getHeadingRadians());
		float flank = settings.isLeftFlank() ? 1f : -1f;
		float gap = settings.isReverse() ? unit / 2f : unit;
		// dir turned a quarter turn and scaled by flank and gap. Example: dir (0,1), left flank,
		// gap 0.625 gives side (0.625, 0).
		Vector2 side = new Vector2(dir.y * flank * gap, -dir.x * flank * gap);
		float forward = Math.max(settings.getStep(), 0) * unit;
		float pause = Math.max(settings.getPause(), 0) * unit;
		// behind is each performer's distance behind the leader along dir. Adding it to forward
		// makes everyone turn where the leader turned.
		float[] behind = new float[n];
		float fileLength = 0f;
		for (int i = 0; i < n; i++) {
			Vector2 d = origin[0].subtract(origin[i]);
			behind[i] = d.x * dir.x + d.y * dir.y;
			fileLength = Math.max(fileLength, behind[i]);
		}
		// The distance the last of the file covers. Example: 8 steps of 0.625 gives forward 5;
		// with pause 0 and fileLength 3, total is 13, and over 4 positions each adds 3.25.
		float total = 2 * forward + pause + fileLength;
		// atan2(x, y) uses the same convention as marchDirection, so a heading of 0 faces +y.
		double headingOut = Math.atan2(dir.x, dir.y);
		double headingBack = Math.atan2(-dir.x, -dir.y);

		int k = 0;
		for (int pos = nextPosition(-1); pos != -1; pos = nextPosition(pos)) {
			k++;
			// k starts at 1, so the first position already moves and the last one gets the whole
			// total.
			float travelled = total * k / positions;
			doc.selectRunItems(pos, doc.selected);
			for (int h = 0; h < doc.getHandleCount(); h++) {
				Performer p = doc.getHandle(h);
				for (int i = 0; i < n; i++) {
					if (ids[i] != p.getPerformerId())
						continue;
					float toTurn = forward + behind[i];
					p.moveTo(pointOnTrack(origin[i], dir, toTurn, side, pause, travelled), doc.viewport);
					p.setHeadingFromRadians(travelled <= toTurn ? headingOut : headingBack, doc.viewport);
				}
			}
			doc.alignHorizontal(pos);
		}
		super.refreshBridges(moving);
	}

	@Override
	public void onControl(ControlEvent evt) {
		super.onControl(evt);
		if (evt.getKey() == "Revert") {
			cancelDrag();
			return;
		}
		refreshBridges(false);
	}

	@Override
	public void setRange(PageTabEvent evt) {
		super.setRange(evt);
		// Enabled only with a selection and a range spanning more than one position.
		setEnabled(isSelectedFlag() & startPos != curPos);
		cancelDrag();
	}

	@Override
	public void onSelection(GraphEvent evt) {
		super.onSelection(evt);
		setEnabled(isSelectedFlag() & startPos != curPos);
	}

	@Override
	public boolean beginTool() {
		if (!super.beginTool())
			return false;
		settings = new CounterMarchToolPanel(overlay, new CoordFormatter(doc.createRenderer(getToolkit())));
		// The defaults are set before refreshBridges so that the first preview uses them.
		settings.setValue("stride", "8");
		settings.setValue("step", "8");
		settings.setValue("pause", "0");
		attachTo(settings, StringResources.getString("tools.CounterMarchTool.10"));
		doc.applyHighlighted();
		doc.selected.setSelectedIndex(curPos);
		doc.selectAllFromSelected();
		doc.setAllSelectedFlag(false);
		install(true);
		overlay.setStatus("CounterMarchTool");
		refreshBridges(false);
		settings.requestStrideFocus();
		return true;
	}
}
