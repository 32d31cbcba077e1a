/*
 * Turns a drill's grid header lines into one block for the drill file writer. The constructor
 * classifies the header into a numeric type code, records the line count and joins the lines into
 * text. write then sends the signature and size through the owner, followed by the type code, the
 * line count and the text. flush does nothing.
 */
package app.core;

import app.drill.Drill;
import app.view.GridModel;
import config.WindowUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class GrdHeaderBlock {
	private byte[] signature;
	private short typeCode;
	private String text;
	private int lineCount;
	final DrillFileWriter owner;

	public GrdHeaderBlock(DrillFileWriter owner, Drill drill) {
		this.owner = owner;

		signature = new byte[] { 71, 82, 68, 49 };
		typeCode = this.computeTypeCode(drill);
		// Must be set before buildText runs, since buildText copies exactly this many lines.
		lineCount = drill.getGrid().size();
		text = this.buildText(drill);
	}

	public void flush() {
	}

	private int dataSize() {
		// Counts 4 for the two shorts written before the text, plus the owner's size for the text
		// itself. Keep this sum in step with write.
		return 4 + this.owner.stringSize(text);
	}

	final void write() throws IOException {
		this.owner.writeHeader(signature, dataSize());

		this.owner.writeShort(typeCode);
		this.owner.writeShort(lineCount);
		this.owner.save(text);
	}

	// Derives the field type code from the units, grid, border and hash lines of the grid header.
	private short computeTypeCode(Drill drill) {
		// Because of these defaults, a header with no GRID line is treated as an 8 by 8 grid, and
		// a header with no BORD line gives zero extents.
		float roundedBy = 0.0F;
		int gridA = 8;
		int gridB = 8;
		int gridC = 5;
		int unitsType = 0;
		int gridD = 5;
		int gridE = 2;
		float floorX = 0.0F;
		float floorY = 0.0F;
		float ceilingX = 0.0F;
		float ceilingY = 0.0F;
		ArrayList heightList = new ArrayList();

		// When a prefix appears more than once, the last line wins. HZHS values are the exception:
		// all of them are kept, in order. GRID reads fields 1, 2, 3, 4 and 6.
		for (String textStuff : (Iterable<String>) drill.getGrid()) {

			if (textStuff.startsWith("UNIT")) {
				unitsType = GridModel.getInt(textStuff, 1);
			}

			if (textStuff.startsWith("GRID")) {
				gridA = GridModel.getInt(textStuff, 1);
				gridD = GridModel.getInt(textStuff, 2);
				gridB = GridModel.getInt(textStuff, 3);
				gridC = GridModel.getInt(textStuff, 4);
				gridE = GridModel.getInt(textStuff, 6);
			}

			if (textStuff.startsWith("BORD")) {
				floorX = GridModel.getFloat(textStuff, 1);
				floorY = GridModel.getFloat(textStuff, 2);
				ceilingX = GridModel.getFloat(textStuff, 3);
				ceilingY = GridModel.getFloat(textStuff, 4);
			}

			if (textStuff.startsWith("HZHS")) {
				float height = GridModel.getFloat(textStuff, 1);
				heightList.add(Float.valueOf(height));
			}
		}

		// Width is |floorX| + |ceilingX| and depth is |floorY| + |ceilingY|, each rounded to 2
		// places by WindowUtils.round and then compared exactly, so only the listed totals match.
		// With units 1, width 26 gives 12, 30 gives 10 and 40 gives 11; any other width falls
		// through to 0.
		if (unitsType == 1) {

			roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
			if (Float.compare(roundedBy, 26.0F) == 0) {
				return 12;
			}

			roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
			if (Float.compare(roundedBy, 30.0F) == 0) {
				return 10;
			}

			roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
			if (Float.compare(roundedBy, 40.0F) == 0) {
				return 11;
			}

		} else {

			// Every 8 by 8 case returns inside this branch, falling back to 0 when nothing
			// matches.
			if (gridA == 8 && gridB == 8) {
				// Depth is compared unrounded here. At exactly 52.5, only the first HZHS value
				// counts: 6.25 or 7.0833 gives 3, and anything else gives 1. With no HZHS line the
				// code reaches the final return 0.
				if (Math.abs(ceilingY) + Math.abs(floorY) == 52.5D) {
					Iterator heightIterator = heightList.iterator();
					if (heightIterator.hasNext()) {
						float firstHeight = ((Float) heightIterator.next()).floatValue();
						if (Math.abs(firstHeight) == 6.25D || Math.abs(firstHeight) == 7.0833F) {
							return 3;
						}

						return 1;
					}
				} else {
					roundedBy = WindowUtils.round(Math.abs(ceilingY) + Math.abs(floorY), 2);
					// Heights are scanned in order, and the first one found in any listed pair
					// decides the result. 8.75 or 9.66 gives 2, 6.25 or 7.0833 gives 15, and 3.5
					// or 3.0833 gives 4. If none match, the result is 0.
					if (Float.compare(roundedBy, 53.33F) == 0) {
						Iterator heightIterator = heightList.iterator();

						while (true) {
							if (!heightIterator.hasNext()) {
								return 0;
							}

							float height = ((Float) heightIterator.next()).floatValue();
							if (Math.abs(height) == 8.75D || Math.abs(height) == 9.66F) {
								return 2;
							}

							if (Math.abs(height) == 6.25D || Math.abs(height) == 7.0833F) {
								return 15;
							}

							if (Math.abs(height) == 3.5D || Math.abs(height) == 3.0833F) {
								return 4;
							}
						}
					}

					roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
					// A width of 30 returns 7 only with a depth of 20. Any other depth ends at 0
					// without trying the width checks below.
					if (Float.compare(roundedBy, 30.0F) == 0) {
						roundedBy = WindowUtils.round(Math.abs(ceilingY) + Math.abs(floorY), 2);
						if (Float.compare(roundedBy, 20.0F) == 0) {
							return 7;
						}
					} else {

						// Widths of 70, 60, 237.5, 26 or 24.67, and 31.67 map to 5, 6, 8, 9 and
						// 13. Any other width under 50 gives 14.
						roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
						if (Float.compare(roundedBy, 70.0F) == 0) {
							return 5;
						}

						roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
						if (Float.compare(roundedBy, 60.0F) == 0) {
							return 6;
						}

						roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
						if (Float.compare(roundedBy, 237.5F) == 0) {
							return 8;
						}

						roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
						if (Float.compare(roundedBy, 26.0F) == 0) {
							return 9;
						}

						roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
						if (Float.compare(roundedBy, 24.67F) == 0) {
							return 9;
						}

						roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
						if (Float.compare(roundedBy, 31.67F) == 0) {
							return 13;
						}

						roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
						if (roundedBy < 50.0F) {
							return 14;
						}
					}
				}

				return 0;
			}

			// The 6 by 6 and 15 by 15 grids share one width and depth table, with codes 40 to 48
			// and 20 to 28 respectively. For example, BORD extents of -15, 15 across and -10, 10
			// deep give width 30 and depth 20, so 6 by 6 returns 40 and 15 by 15 returns 20. Width
			// 30 with any other depth gives 41 or 21.
			if (gridA == 6 && gridB == 6) {

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 30.0F) == 0) {
					roundedBy = WindowUtils.round(Math.abs(ceilingY) + Math.abs(floorY), 2);
					if (Float.compare(roundedBy, 20.0F) == 0) {
						return 40;
					}

					return 41;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 28.33F) == 0) {
					return 42;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 26.66F) == 0) {
					roundedBy = WindowUtils.round(Math.abs(ceilingY) + Math.abs(floorY), 2);
					if (Float.compare(roundedBy, 20.0F) == 0) {
						return 43;
					}

					return 44;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 23.32F) == 0) {
					roundedBy = WindowUtils.round(Math.abs(ceilingY) + Math.abs(floorY), 2);
					if (Float.compare(roundedBy, 16.66F) == 0) {
						return 45;
					}

					return 46;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 20.0F) == 0) {
					return 47;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 100.0F) == 0) {
					return 48;
				}
			}

			if (gridA == 15 && gridB == 15) {

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 30.0F) == 0) {
					roundedBy = WindowUtils.round(Math.abs(ceilingY) + Math.abs(floorY), 2);
					if (Float.compare(roundedBy, 20.0F) == 0) {
						return 20;
					}

					return 21;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 28.33F) == 0) {
					return 22;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 26.66F) == 0) {
					roundedBy = WindowUtils.round(Math.abs(ceilingY) + Math.abs(floorY), 2);
					if (Float.compare(roundedBy, 20.0F) == 0) {
						return 23;
					}

					return 24;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 23.32F) == 0) {
					roundedBy = WindowUtils.round(Math.abs(ceilingY) + Math.abs(floorY), 2);
					if (Float.compare(roundedBy, 16.66F) == 0) {
						return 25;
					}

					return 26;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 20.0F) == 0) {
					return 27;
				}

				roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
				if (Float.compare(roundedBy, 100.0F) == 0) {
					return 28;
				}
			}

			// Reached by unmatched 6 by 6 or 15 by 15 grids and by every other grid size. Any
			// width under 50 gives 14; otherwise the result is 0.
			roundedBy = WindowUtils.round(Math.abs(floorX) + Math.abs(ceilingX), 2);
			if (roundedBy < 50.0F) {
				return 14;
			}
		}

		return 0;
	}

	private String buildText(Drill drill) {
		StringBuffer sb = new StringBuffer();
		GridModel gridHeader = drill.getGrid();

		// Every line gets a trailing newline, including the last.
		for (int i = 0; i < this.lineCount; ++i) {
			sb.append((String) gridHeader.elementAt(i));
			sb.append("\n");
		}

		return sb.toString();
	}
}
