/*
 * A page entry of a TabList. It holds an index, a title, a prefix, up to five text lines, a tab
 * kind, an alignment, enabled and subset flags, and a display color. Paired read and write methods
 * turn it into several binary layouts: a legacy layout with only index and title, V2 with three
 * lines, V3 with five lines, and a UTF-8 layout chosen when the owning document is modern. Each
 * size method predicts the byte count of its matching writer. Setters that report changes call
 * tree.markChanged only when the value really differs.
 */
package app.drill;

import app.coords.Messages;
import config.IniFile;
import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("nls")
public class PageNode {
	public static short TAB_NONE = 0;
	public static short TAB_FIRST = 1;
	public static short TAB_SECOND = 2;

	public static short ALIGN_LEFT = 0;
	public static short ALIGN_RIGHT = 1;

	/**
	 * Owning list: it is told about edits through markChanged and asked for labels, neighbouring
	 * pages and whether the document is modern.
	 */
	private TabList tree;

	public int index = 0;
	public String title = null;
	public boolean enabled = true;
	public short tabKind = TAB_NONE;
	public short alignment = ALIGN_LEFT;
	public boolean subset = false;
	public String prefix = null;
	public String line1 = null;
	public String line2 = null;
	public String line3 = null;
	public String line4 = null;
	public String line5 = null;

	/**
	 * Cached largest newline count over line1 to line5, refreshed by updateLineCount.
	 */
	private int lineCount = 0;
	/**
	 * No read or write method here stores the color, so it exists only in memory.
	 */
	private Color color = null;

	public PageNode(TabList target) {
		tree = target;
	}

	/**
	 * Copies every field except color, so the copy starts with no color.
	 */
	public PageNode(PageNode src) {
		tree = src.tree;
		index = src.index;
		title = src.title;
		enabled = src.enabled;
		tabKind = src.tabKind;
		alignment = src.alignment;
		subset = src.subset;
		prefix = src.prefix;
		line1 = src.line1;
		line2 = src.line2;
		line3 = src.line3;
		line4 = src.line4;
		line5 = src.line5;
		lineCount = src.lineCount;
	}

	public PageNode(TabList target, int idx) {
		tree = target;
		index = idx;
	}

	public PageNode(TabList target, int idx, boolean isSubset, String text) {
		tree = target;
		index = idx;
		subset = isSubset;
		title = text;
	}

	/**
	 * Counts '\n' characters but skips the last character, so a trailing newline is not counted:
	 * "a\nb" gives 1, "a\n" gives 0, and null gives 0.
	 */
	private int countLines(String s) {
		int count = 0;

		if (s == null)
			return count;

		for (int i = 0; i < (s.length() - 1); i++)
			if (s.charAt(i) == '\n')
				count++;

		return count;
	}

	/**
	 * Takes the largest newline count of the five lines. The outer max with 0 never changes the
	 * result, because counts are never negative.
	 */
	void updateLineCount() {
		lineCount = Math
				.max(
						0,
						Math
								.max(
										Math
												.max(
														Math
																.max(
																		Math
																				.max(
																						countLines(line1),
																						countLines(line2)),
																		countLines(line3)),
														countLines(line4)),
										countLines(line5)));
	}

	private boolean hasSubsetSuffix() {
		if (title == null)
			return false;

		// The match ignores case, so "Intro (subset)" also counts as having the suffix.
		return title.toUpperCase().endsWith("(SUBSET)");

	}

	private void addSubsetSuffix() {
		int max = 0;

		if (hasSubsetSuffix())
			return;

		if (title == null)
			title = "(Subset)";
		else {
			// Truncating to 110 keeps the result within the 127 characters the writers allow. A
			// 150-character title becomes 110 + 9 = 119 characters.
			max = Math.min(title.length(), 110);
			title = title.substring(0, max) + " (Subset)";
		}

	}

	private void removeSubsetSuffix() {
		int maxlen = 0;
		int suffixlen = 0;

		if (!hasSubsetSuffix())
			return;

		suffixlen = "(Subset)".length();
		maxlen = title.length();

		// A title that is exactly "(Subset)", in any case, becomes null rather than an empty
		// string.
		if (maxlen == suffixlen)
			// Only the suffix is left.
			title = null;
		else {
			// The spaced form is tried first so "Intro (Subset)" becomes "Intro" and not "Intro ".
			if (title.toUpperCase().endsWith(" (SUBSET)"))
				// Remove the suffix.
				title = title.substring(0, maxlen - " (Subset)".length());
			else if (title.toUpperCase().endsWith("(SUBSET)"))
				// Remove the suffix.
				title = title.substring(0, maxlen - "(Subset)".length());
		}

	}

	void read(DataInputStream data) throws IOException {
		int len = 0;
		StringBuffer str = null;

		// Legacy layout: short index, signed byte length, then one byte per character. When the
		// length is zero or negative the title is left unchanged.
		index = data.readShort();

		len = data.readByte();

		if (len > 0) {
			str = new StringBuffer(len);
			for (int i = 0; i < len; i++)
				str.append((char) data.readUnsignedByte());
			title = str.toString();
		}

		// The legacy format marks a subset by a suffix on the title;
		// set the flag from it.

		subset = hasSubsetSuffix();

	}

	void write(DataOutputStream data) throws IOException {
		int len = 0;

		data.writeShort(index);

		// The legacy format marks a subset by a suffix on the title.

		setSubset(subset);

		// The cap at 127 keeps the length byte positive for the signed readByte in read.
		if (title != null)
			len = Math.min(title.length(), 127);
		else
			len = 0;
		data.writeByte(len);
		for (int i = 0; i < len; i++)
			data.writeByte((byte) title.charAt(i));

	}

	public int getLegacySize() {
		// Matches write: 2 bytes of index, 1 length byte, then up to 127 title bytes.
		int size = 3; // index, length of title.

		if (title != null)
			size = size + Math.min(title.length(), 127);

		return size;
	}

	/**
	 * Unlike updateSubset, this also edits the title suffix and does not call markChanged.
	 */
	public void setSubset(boolean isSubset) {
		subset = isSubset;

		// Add or remove the suffix as needed.
		if (subset)
			addSubsetSuffix();
		else
			removeSubsetSuffix();
	}

	/**
	 * Reads a string written by writeByteString: a signed byte length, then one byte per
	 * character.
	 */
	private String readByteString(DataInputStream data) throws IOException {
		int len = data.readByte();
		StringBuffer str = new StringBuffer(len);
		for (int k = 0; k < len; k++)
			str.append((char) data.readUnsignedByte());
		return str.toString();
	}

	/**
	 * Reads a string written by writeCharString: an unsigned short length, then one byte per
	 * character.
	 */
	private String readCharString(DataInputStream data) throws IOException {
		int len = data.readUnsignedShort();
		StringBuffer str = new StringBuffer(len);
		for (int k = 0; k < len; k++)
			str.append((char) data.readUnsignedByte());
		return str.toString();
	}

	/**
	 * The V2 order must match writeV2 exactly: index, title, prefix, three lines, then the four
	 * flag bytes. line4 and line5 keep their previous values.
	 */
	void readV2(DataInputStream data) throws IOException {

		// Read the index.
		index = data.readShort();

		// Read strings.
		title = readByteString(data);
		prefix = readByteString(data);
		line1 = readCharString(data);
		line2 = readCharString(data);
		line3 = readCharString(data);

		// Read simple types.
		enabled = data.readBoolean();
		tabKind = data.readByte();
		alignment = data.readByte();
		subset = data.readBoolean();

		updateLineCount();
	}

	private void writeByteString(DataOutputStream data, String str)
			throws IOException {
		int len = 0;
		if (str != null)
			len = Math.min(str.length(), 127);
		data.writeByte(len);
		for (int k = 0; k < len; k++)
			data.writeByte((byte) str.charAt(k));
	}

	private void writeCharString(DataOutputStream data, String str)
			throws IOException {
		int len = 0;
		if (str != null)
			len = str.length();
		data.writeShort(len);
		for (int k = 0; k < len; k++)
			data.writeByte((byte) str.charAt(k));
	}

	void writeV2(DataOutputStream data) throws IOException {

		// Write the index.
		data.writeShort(index);

		// Write Strings.
		writeByteString(data, title);
		writeByteString(data, prefix);
		writeCharString(data, line1);
		writeCharString(data, line2);
		writeCharString(data, line3);

		// Write simple types.
		data.writeBoolean(enabled);
		data.writeByte(tabKind);
		data.writeByte(alignment);
		data.writeBoolean(subset);

	}

	/**
	 * A byte-prefixed string costs 1 + min(length, 127). A short-prefixed string costs 2 + length.
	 * A null title costs 1 and "Intro" costs 6.
	 */
	private int charLength(String str, boolean maxIs127) {
		if (maxIs127)
			return (str == null) ? 1 : Math.min(str.length(), 127) + 1;

		return (str == null) ? 2 : str.length() + 2;
	}

	/**
	 * Mirrors writeV2. With every string null the total is 2 + 1 + 1 + 2*3 + 4 = 14.
	 */
	public int getShortSize() {
		int size = 0;

		size += 2; // index

		size += charLength(title, true); // title
		size += charLength(prefix, true); // prefix
		size += charLength(line1, false); // line 1
		size += charLength(line2, false); // line 2
		size += charLength(line3, false); // line 3

		size++; // enabled
		size++; // tabKind
		size++; // alignment
		size++; // subset

		return size;
	}

	void writeV3(DataOutputStream data) throws IOException {

		// Write the index.
		data.writeShort(index);

		// Write Strings.
		writeByteString(data, title);
		writeByteString(data, prefix);
		writeCharString(data, line1);
		writeCharString(data, line2);
		writeCharString(data, line3);
		writeCharString(data, line4);
		writeCharString(data, line5);

		// Write simple types.
		data.writeBoolean(enabled);
		data.writeByte(tabKind);
		data.writeByte(alignment);
		data.writeBoolean(subset);

	}

	/**
	 * Mirrors writeV3. With every string null the total is 2 + 1 + 1 + 2*5 + 4 = 18.
	 */
	public int getFullSize() {
		int size = 0;

		size += 2; // index

		size += charLength(title, true); // title
		size += charLength(prefix, true); // prefix
		size += charLength(line1, false); // line 1
		size += charLength(line2, false); // line 2
		size += charLength(line3, false); // line 3
		size += charLength(line4, false); // line 4
		size += charLength(line5, false); // line 5

		size++; // enabled
		size++; // tabKind
		size++; // alignment
		size++; // subset

		return size;
	}

	/**
	 * The string layout depends on the owning document. In a modern document title and prefix use
	 * byte-length UTF-8 and the lines use readUTF. Otherwise it reads the same layout that writeV3
	 * writes.
	 */
	void readV3(DataInputStream data) throws IOException {
		// Read the index.
		index = data.readShort();

		// Read strings.
		if (!tree.getDocument().isModern()) {
			title = readByteString(data);
			prefix = readByteString(data);
			line1 = readCharString(data);
			line2 = readCharString(data);
			line3 = readCharString(data);
			line4 = readCharString(data);
			line5 = readCharString(data);
		} else {
			try {
				title = this.readUtf8String(data);
				prefix = this.readUtf8String(data);
				line1 = data.readUTF();
				line2 = data.readUTF();
				line3 = data.readUTF();
				line4 = data.readUTF();
				line5 = data.readUTF();
			} catch (IOException ex) {
				// Any IOException from the UTF-8 strings is replaced by a localized message.
				throw new IOException(Messages.getMessage("drill.TextProp.6")); //$NON-NLS-1$
			}
		}

		// Read simple types.
		enabled = data.readBoolean();
		tabKind = data.readByte();
		alignment = data.readByte();
		subset = data.readBoolean();

		updateLineCount();

	}

	/**
	 * Same field order as writeV3, but every string is written as UTF-8 bytes.
	 */
	void writeUtf8(DataOutputStream data) throws IOException {

		// Write the index.
		data.writeShort(index);

		// Write Strings.
		writeUtf8Bytes(data, title);
		writeUtf8Bytes(data, prefix);
		writeUtf8Field(data, line1);
		writeUtf8Field(data, line2);
		writeUtf8Field(data, line3);
		writeUtf8Field(data, line4);
		writeUtf8Field(data, line5);

		// Write simple types.
		data.writeBoolean(enabled);
		data.writeByte(tabKind);
		data.writeByte(alignment);
		data.writeBoolean(subset);

	}

	/**
	 * Sizes count encoded UTF-8 bytes, not characters: "é" is 2 bytes, so as a line it costs 4.
	 */
	public int getUtf8Size() throws UnsupportedEncodingException {
		int size = 0;

		size += 2; // index

		size += utf8Length(title, true); // title
		size += utf8Length(prefix, true); // prefix
		size += utf8Length(line1, false); // line 1
		size += utf8Length(line2, false); // line 2
		size += utf8Length(line3, false); // line 3
		size += utf8Length(line4, false); // line 4
		size += utf8Length(line5, false); // line 5

		size++; // enabled
		size++; // tabKind
		size++; // alignment
		size++; // subset

		return size;
	}

	private int utf8Length(String str, boolean maxIs127)
			throws UnsupportedEncodingException {
		if (maxIs127)
			return (str == null) ? 1
					: Math.min(str.getBytes("UTF-8").length, 127) + 1; //$NON-NLS-1$

		return (str == null) ? 2 : str.getBytes("UTF-8").length + 2; //$NON-NLS-1$

	}

	/**
	 * Reads a signed byte count of raw bytes and decodes them as UTF-8 only after all are read.
	 */
	private String readUtf8String(DataInputStream data) throws IOException {
		List<Byte> utf8bytes = new ArrayList<Byte>();
		int len = data.readByte();
		for (int i = 0; i < len; i++)
			utf8bytes.add(Byte.valueOf(data.readByte()));

		byte[] utf8Array = new byte[utf8bytes.size()];
		for (int i = 0; i < utf8bytes.size(); i++)
			utf8Array[i] = utf8bytes.get(i).byteValue();
		return new String(utf8Array, "UTF-8"); //$NON-NLS-1$
	}

	private void writeUtf8Bytes(DataOutputStream data, String str)
			throws IOException {
		// The cap applies to encoded bytes, matching the 127 limit in utf8Length.
		int len = 0;
		if (str != null)
			len = Math.min(str.getBytes("UTF-8").length, 127); //$NON-NLS-1$
		data.writeByte(len);
		// Only the counted bytes are written, so the reader stays in step.
		data.write((str == null) ? new byte[0] : str.getBytes("UTF-8"), 0, len); //$NON-NLS-1$
	}

	private void writeUtf8Field(DataOutputStream data, String str)
			throws IOException {
		int len = 0;
		if (str != null)
			len = str.getBytes("UTF-8").length; //$NON-NLS-1$
		// The short length counts UTF-8 bytes, and the bytes follow with no terminator.
		data.writeShort(len);
		data.write((str == null) ? new byte[0] : str.getBytes("UTF-8")); //$NON-NLS-1$
	}

	public boolean isSubset() {
		return subset;
	}

	/**
	 * Changes only the flag, leaving the title suffix alone, and marks the tree changed only when
	 * the value differs.
	 */
	public void updateSubset(boolean isSubsetSet) {
		if (subset == isSubsetSet)
			return;

		subset = isSubsetSet;
		tree.markChanged();
	}

	/**
	 * Unboxes the argument, so a null Boolean throws NullPointerException.
	 */
	public void setAlignment(Boolean alignLeft) {
		if (alignLeft)
			alignment = ALIGN_LEFT;
		else
			alignment = ALIGN_RIGHT;
	}

	public void setEnabled(Boolean value) {
		enabled = value.booleanValue();
	}

	public void setTabKind(String value) {
		// Matches the localized tab labels ignoring case. Any other text, including the TAB_NONE
		// label, gives TAB_NONE.
		if (value.equalsIgnoreCase(getTabLabel(TAB_FIRST)))
			tabKind = TAB_FIRST;
		else if (value.equalsIgnoreCase(getTabLabel(TAB_SECOND)))
			tabKind = TAB_SECOND;
		else
			tabKind = TAB_NONE;
	}

	public String getTabName() {
		return getTabLabel(tabKind);
	}

	/**
	 * Any code other than TAB_FIRST or TAB_SECOND gets the third label.
	 */
	public static String getTabLabel(int tabKindCode) {
		if (tabKindCode == TAB_FIRST)
			return Messages.getMessage("drill.PageTab.1"); //$NON-NLS-1$

		if (tabKindCode == TAB_SECOND)
			return Messages.getMessage("drill.PageTab.2"); //$NON-NLS-1$

		return Messages.getMessage("drill.PageTab.3"); //$NON-NLS-1$
	}

	public void setTitle(String newTitle) {
		// These two checks together form a null-safe equality test, so markChanged runs only on a
		// real change.
		if ((title == null) && (newTitle == null))
			return;

		if ((title != null) && (title.equals(newTitle)))
			return;

		title = newTitle;
		tree.markChanged();
	}

	public String getTitle() {
		return (title == null) ? "" : title;
	}

	public String getPageText() {
		// Subset pages show no page number; other pages show their index in decimal.
		if (subset)
			return "";

		return new StringBuilder().append(index).toString();
	}

	public void setPrefix(String newPrefix) {
		if ((prefix == null) && (newPrefix == null))
			return;

		if ((prefix != null) && (prefix.equals(newPrefix)))
			return;

		prefix = newPrefix;
		tree.markChanged();
	}

	public String getPrefix() {
		return (prefix == null) ? "" : prefix;
	}

	/**
	 * Index 0 is the title and 1 to 5 are the lines. An empty slot or any index outside 0..5
	 * returns "", because isLineEmpty reports true for those.
	 */
	public String getLine(int idx) {
		if (isLineEmpty(idx))
			return "";

		if (idx == 1)
			return line1;

		if (idx == 2)
			return line2;

		if (idx == 3)
			return line3;

		if (idx == 4)
			return line4;

		if (idx == 5)
			return line5;

		if (idx == 0)
			return title;

		return null;
	}

	public boolean isLineEmpty(int idx) {
		if (idx == 1) {
			if (line1 == null)
				return true;

			return false;
		}

		if (idx == 2) {
			if (line2 == null)
				return true;

			return false;
		}

		if (idx == 3) {
			if (line3 == null)
				return true;

			return false;
		}

		if (idx == 4) {
			if (line4 == null)
				return true;

			return false;
		}

		if (idx == 5) {
			if (line5 == null)
				return true;

			return false;
		}

		if (idx == 0) {
			if (title == null)
				return true;

			return false;
		}

		return true;
	}

	public void setLine(int idx, String str) {
		// Setting null on an already empty line does nothing. Setting null on a non-empty line
		// fails the equality test below and clears the line.
		if ((str == null) && (isLineEmpty(idx)))
			return;

		if (getLine(idx).equals(str))
			// The new text is the same as the old.
			return;

		if (idx == 1)
			line1 = str;
		if (idx == 2)
			line2 = str;
		if (idx == 3)
			line3 = str;
		if (idx == 4)
			line4 = str;
		if (idx == 5)
			line5 = str;

		// The line count is recomputed before the tree is told, so listeners see a current value.
		updateLineCount();
		tree.markChanged();
	}

	public String getPageLabel(boolean includePdfPage) {
		return tree.labelById(index, includePdfPage);
	}

	/**
	 * Returns this page's index minus the index of the page found by tree.indexBefore. With a page
	 * at index 7 and the earlier page at index 4, the result is 3.
	 */
	public int getIndentLevel(boolean ignoreSubsets) {
		int idx = tree.indexBefore(index);

		// When subsets are ignored, step back over disabled subset pages
		// before computing the difference.
		if (ignoreSubsets && (index != 0)) {
			// Disabled subset pages are passed over here. If the walk reaches position 0 while
			// still on such a page, the result is this page's whole index.
			while (tree.getItem(idx).isSubset() && (!tree.getItem(idx).enabled)) {
				if (idx == 0) // Nothing before the first page.
					return index - 0;

				idx = tree.indexBefore(tree.getItem(idx).index);
			}
		}

		// A negative position means there is no earlier page, so the level is 0.
		return (idx < 0) ? 0 : index - tree.getItem(idx).index;
	}

	public int getLineCount() {
		// Recomputed on every call, so direct edits to the public line fields are still reflected.
		updateLineCount();
		return lineCount;
	}

	public String getColorName() {
		// "." stands for no color. Otherwise the text form comes from IniFile.formatColor.
		return (color == null) ? "." : IniFile.formatColor(color);
	}

	public void setColor(Color newColor) {
		color = newColor;
	}

	public Color getColor() {
		return color;
	}

}
