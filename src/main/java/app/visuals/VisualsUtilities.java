package app.visuals;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Drill;
import app.drill.SymbolEntry;
import app.drill.SymbolMap;
import app.graph.HighlightList;
import app.graph.StageView;
import figurine.editor.FigurineEditorDialog;

/**
 * The actions of the utility tab of the visuals editor (buttons 1 to 3): view the drill's Real View
 * symbol map, flip the order of the selected performers, and edit the figurine body colours.
 */
public class VisualsUtilities {

	private final AppWindow context;
	private final StageView stage;
	private final Drill drill;

	public VisualsUtilities(AppWindow context, StageView stage, Drill drill) {
		this.context = context;
		this.stage = stage;
		this.drill = drill;
	}

	/** Shows the drill's Real View symbol map: one line per mapped symbol, read only. */
	public void showRealityMap() {
		SymbolMap map = drill.getRangeMap();
		StringBuilder text = new StringBuilder();
		text.append(StringResources.getString("cast.RealViewMapEditor.27")).append('\t')
				.append(StringResources.getString("cast.RealViewMapEditor.29")).append('\t')
				.append(StringResources.getString("cast.RealViewMapEditor.30")).append('\t')
				.append(StringResources.getString("cast.RealViewMapEditor.31")).append('\n');
		int count = 0;
		// Scans codes 33 to 127, so space and control characters are never listed.
		for (char c = 33; c < 128; c++) {
			SymbolEntry entry = map.getEntry(c);
			if (entry == null)
				continue;
			text.append(c).append('\t').append(entry.valueA).append('\t').append(entry.valueB).append('\t')
					.append(entry.valueC).append('\n');
			count++;
		}
		Object message;
		// With no entries a short message replaces a table holding only its header row.
		if (count == 0) {
			message = StringResources.getString("visualsEditor.VisualsUtilities.0");
		} else {
			JTextArea area = new JTextArea(text.toString());
			area.setEditable(false);
			area.setFont(new Font("Monospaced", Font.PLAIN, 12));
			JScrollPane scroll = new JScrollPane(area);
			// Fixed size, so a long map scrolls instead of stretching the dialog.
			scroll.setPreferredSize(new Dimension(360, 300));
			message = scroll;
		}
		JOptionPane.showMessageDialog(context.getDisplayHelper().getFrame(), message,
				StringResources.getString("visualsEditor.PnlUtilities.1"), JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Reverses the order of the selected performers, so the segments linking them (and any visuals
	 * sequence applied over them) run the other way.
	 */
	public void flipSegments() {
		HighlightList selected = stage.selected;
		// Fewer than two selected leaves the order alone and fires no event.
		if (selected.size() < 2)
			return;
		// Reverses the shared selection list in place, then tells its listeners.
		Collections.reverse(selected);
		selected.fireChanged();
	}

	/** Opens the figurine editor, whose palette holds the body colours of the figurines. */
	public void editBodyColors() {
		new FigurineEditorDialog(context.getDisplayHelper().getFrame(), drill, context).setVisible(true);
	}
}
