/*
 * Holds the main frame and two shades of the application background colour, and measures and wraps
 * text using the frame's font metrics. wrapText first has splitWords cut any word too wide for the
 * limit into hyphen-ended pieces, then fills lines greedily, separating them with newline
 * characters. Static helpers report the platform and Java version, with every check returning
 * false off the Mac platform.
 */
package app.core;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

import app.settings.AppConstants;
import config.WindowUtils;

public class DisplayHelper {

	private JFrame frame;
	private Color backgroundColor;
	private Color darkerColor;
	
	public DisplayHelper(JFrame window) {
		this.frame = window;
		backgroundColor = AppConstants.BACKGROUND_COLOR;
		// Derived once from the constant background colour with Color.darker(), so later changes
		// to the constant are not reflected.
		darkerColor = backgroundColor.darker();
	}
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	public Color getDarkerColor() {
		return darkerColor;
	}
	public JFrame getFrame() {
		return frame;
	}
	public void centerDialog(JDialog dialog) {
		WindowUtils.center(frame, dialog);
	}
	/**
	 * Counts newline characters plus one: null gives 0, "" gives 1, and "a\nb\nc" gives 3.
	 */
	public static int countLines(String txt) {
		if (txt == null) return 0;
		int lines = 1;
		for (int i=0; i<txt.length(); i++)
			if (txt.charAt(i) == '\n')
				lines++;
		return lines;
	}
	/**
	 * Width in pixels of text drawn in the given font, taken from the frame's font metrics.
	 */
	public int stringWidth2(Font font, String text) {
		return frame.getFontMetrics(font).stringWidth(text);
	}
	/**
	 * Splits on single spaces, so two spaces in a row yield an empty word. A word whose width
	 * reaches width minus the hyphen's width is cut into pieces. For example, with width 50 and a
	 * hyphen 5 pixels wide the limit is 45. Characters accumulate until the piece would exceed 45,
	 * the piece before that character is emitted with "-", and a new piece starts with that
	 * character.
	 */
	private String[] splitWords(Font font, String text, int width) {
		int hyphenWidth = width - stringWidth2(font, "-");
		ArrayList<String> words = new ArrayList<String>();
		String[] wordlist = text.split(" ");
		for (int i=0; i<wordlist.length; i++) {
			String word = wordlist[i];
			if (stringWidth2(font, word) >= hyphenWidth) {
				String subword = "";
				for (int j=0; j<word.length(); j++) {
					String previousSubword = subword;
					subword += word.charAt(j);
					if (stringWidth2(font, subword) > hyphenWidth) {
						words.add(previousSubword+"-");
						subword = word.charAt(j)+"";
					}
				}
				if (subword.length() > 0)
					words.add(subword);
			} else {
				words.add(word);
			}
		}
		String[] results = new String[words.size()];
		for (int i=0; i<results.length; i++)
			results[i] = words.get(i);
		return results;
	}
	/**
	 * Builds each line word by word. When adding a word pushes the line past width, the line
	 * without that word is emitted with "\n" and the word starts the next line. Lines are joined
	 * with no other separator.
	 */
	public String wrapText(String htmlText, Font font, int width) {
		ArrayList<String> lines = new ArrayList<String>();
		String[] words = splitWords(font, htmlText, width);
		
		String prevLine = "";
		String line = "";
		int i = 0;
		for (i=0; i<words.length; i++) {
			String word = words[i];
			prevLine = line;
			line += line.length() == 0 ? word : " "+word;
			if (stringWidth2(font, line) > width) {
				lines.add(prevLine+"\n");
				line = word; // create a new line beginning with the current word
				prevLine = "";
			}
		}
		// After the loop i equals words.length, so the line still being built is always appended,
		// without a trailing newline.
		if (prevLine.length() == 0 || i == words.length)
			lines.add(line);
		StringBuffer result = new StringBuffer();
		for (i=0; i<lines.size(); i++)
			result.append(lines.get(i));
		return result.toString();
	}
	public void init() {
		
	}
	public void cleanup() {
		
	}

	/**
	 * True only on the Mac platform when os.version starts with "10.4".
	 */
	public static boolean isMacTiger() {
		if (!WindowUtils.isMacPlatform())
			return false;
		if (System.getProperty("os.version").startsWith("10.4"))
			return true;
		return false;
	}
	/**
	 * True only on the Mac platform when java.version starts with "1.4" or "1.5". A missing
	 * property reads as "" and gives false.
	 */
	public static boolean isOldJava() {
		if (!WindowUtils.isMacPlatform())
			return false;
		String javaVer = System.getProperty("java.version", "");
		if (javaVer.startsWith("1.4"))
			return true;
		else if (javaVer.startsWith("1.5"))
			return true;
		return false;
	}
	public static boolean isMacOs() {
		if (!WindowUtils.isMacPlatform())
			return false;
		return true;
	}
}
