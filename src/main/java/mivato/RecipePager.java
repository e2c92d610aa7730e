/*
 * Loads one recipe's text from the resource "/recipes/<category>_<item>.txt", decodes it as UTF-8
 * and wraps it into display lines that fit the text area. It breaks a line at each newline and
 * before any character that would push the line past the width. draw then paints a window of up to
 * thirteen lines starting at topLine. nextLine and previousLine move that window by one line, and
 * hasNext and hasPrevious keep it within the wrapped lines.
 */
package mivato;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class RecipePager implements LayoutConstants {
	// text area between the arrows of the recipe screen
	private static final int TEXT_LEFT = 6, TEXT_TOP = 22, TEXT_WIDTH = 150, PAGE_LINES = 13;

	private final Font font = Font.getDefaultFont();
	private Vector lines = new Vector();
	private int topLine;

	static RecipePager create(int categoryIndex, int itemIndex) {
		RecipePager page = new RecipePager();
		String text = "";
		try {
			InputStream in = RecipePager.class.getResourceAsStream("/recipes/" + categoryIndex + "_" + itemIndex + ".txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read())
				out.write(b);
			in.close();
			text = new String(out.toByteArray(), "UTF-8");
		} catch (IOException ex) {
			// On a read failure the text stays empty, so the page gets no lines.
			System.out.println("recipe not read");
		}
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				page.lines.addElement(line.toString());
				line.setLength(0);
			} else if (c != '\r') {
				// The non-empty check means a line always keeps at least one character, so no
				// empty line is produced. For example, if "abc" measures 148 and "abcd" measures
				// 155, then "abc" is emitted and "d" starts the next line.
				if (line.length() > 0 && page.font.stringWidth(line.toString() + c) > TEXT_WIDTH) {
					page.lines.addElement(line.toString());
					line.setLength(0);
				}
				line.append(c);
			}
		}
		if (line.length() > 0)
			page.lines.addElement(line.toString());
		return page;
	}

	void draw(Graphics g) {
		g.setFont(font);
		for (int n = 0; n < PAGE_LINES && topLine + n < lines.size(); n++)
			g.drawString((String) lines.elementAt(topLine + n), TEXT_LEFT, TEXT_TOP + n * LINE_HEIGHT,
					Graphics.TOP | Graphics.LEFT);
	}

	boolean hasNext() {
		// The last window must still end on the last line. With 20 lines, topLine can reach 7 (7 +
		// 13 = 20), and no further.
		return topLine + PAGE_LINES < lines.size();
	}

	boolean hasPrevious() {
		return topLine > 0;
	}

	void nextLine() {
		if (hasNext())
			topLine++;
	}

	void previousLine() {
		if (hasPrevious())
			topLine--;
	}

	void reset() {
		lines = null;
	}
}
