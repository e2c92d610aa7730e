/*
 * Runs the MIDlet in a headless emulator and drives it by calling key handlers directly. It checks
 * the results by painting a screen into an off-screen 176×208 image and reading single pixels, or
 * by finding the blue text of the list selection. Before each test, the MIDlet is launched, its
 * splash is skipped with key 3, and the test waits for the launcher thread to return. screen()
 * waits for queued display changes to finish before it reads the current screen. The last test
 * checks RecipePager's wrapping against the raw text of every recipe resource.
 */
package mivato;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class JobsTest implements KeyCodes, CategoryLimits, LayoutConstants {
	private static final int DARK = 0x404040;
	private Main app;
	private Thread starting;

	// starts the MIDlet as the emulator does, and returns once its splash is on show
	private StartCanvas launch() throws InterruptedException {
		// The MIDlet that was current before launch is recorded so that the poll ignores an
		// instance left from an earlier test.
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		starting = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "mivato.Main" }));
		starting.start();
		// Polls every 10 ms, up to 1000 times (about ten seconds), before it gives up.
		for (int i = 0; i < 1000; i++, Thread.sleep(10)) {
			MIDlet midlet = MIDletBridge.getCurrentMIDlet();
			MIDletAccess access = midlet == before ? null : MIDletBridge.getMIDletAccess(midlet);
			if (access != null && access.getDisplayAccess() != null && access.getDisplayAccess().getCurrent() instanceof StartCanvas) {
				app = (Main) midlet;
				return (StartCanvas) access.getDisplayAccess().getCurrent();
			}
		}
		throw new AssertionError("no splash");
	}

	@Before
	public void start() throws InterruptedException {
		launch().keyPressed(KEY_3);
		starting.join();
	}

	// the screen on show once the pending display changes are done
	private Displayable screen() throws InterruptedException {
		CountDownLatch shown = new CountDownLatch(1);
		// The latch counts down only when the display's serial queue reaches it. This way
		// getCurrent reflects any screen switches queued by earlier key presses. The test fails if
		// that takes more than five seconds.
		Display.getDisplay(app).callSerially(shown::countDown);
		assertTrue(shown.await(5, TimeUnit.SECONDS));
		return Display.getDisplay(app).getCurrent();
	}

	private RecipeCanvas list() throws InterruptedException {
		((StartCanvas) screen()).keyPressed(KEY_FIRE);
		return (RecipeCanvas) screen();
	}

	private static int[] shot(Consumer<Graphics> canvas) {
		Image image = Image.createImage(176, 208);
		canvas.accept(image.getGraphics());
		int[] rgb = new int[176 * 208];
		image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
		return rgb;
	}

	private static int pixel(Consumer<Graphics> canvas, int x, int y) {
		// The alpha byte is masked off so that values compare directly with plain RGB constants
		// such as DARK.
		return shot(canvas)[y * 176 + x] & 0xffffff;
	}

	// the list row whose text is drawn in blue
	private static int blueRow(Consumer<Graphics> canvas) {
		int[] rgb = shot(canvas);
		for (int y = 0; y < 208; y++)
			for (int x = 60; x < 176; x++)
				if ((rgb[y * 176 + x] & 0xff) - ((rgb[y * 176 + x] >> 16) & 0xff) > 100)
					return Math.floorDiv(y - 62, LINE_HEIGHT);
		throw new AssertionError("no blue selection");
	}

	private static void press(IntConsumer canvas, int... keys) {
		for (int key : keys)
			canvas.accept(key);
	}

	private static void hold(IntConsumer canvas, int key, int times) {
		for (int i = 0; i < times; i++)
			canvas.accept(key);
	}

	private static void back(Displayable form) throws Exception {
		// Reads the private back command by reflection and fires it through commandAction, the
		// same path that selecting it on the form takes.
		Field command = InfoForm.class.getDeclaredField("backCommand");
		command.setAccessible(true);
		((InfoForm) form).commandAction((Command) command.get(form), form);
	}

	@Test
	public void startShowsTheSplashThenTheCoverByItselfOrAtOnceOnAKey() throws Exception {
		StartCanvas splash = launch();
		assertNotEquals(DARK, pixel(splash::paint, 13, 173));
		// Without a key, the launcher thread must stay alive for more than three seconds before
		// the cover replaces the splash.
		long began = System.currentTimeMillis();
		starting.join();
		assertTrue(System.currentTimeMillis() - began > 3000);
		assertEquals(DARK, pixel(splash::paint, 13, 173));
		// Pausing and then restarting must keep the same screen rather than launching again.
		MIDletBridge.getMIDletAccess(app).pauseApp();
		MIDletBridge.getMIDletAccess(app).startApp();
		assertSame(splash, screen());
		splash = launch();
		// With key 3, the launcher must end within 500 ms.
		splash.keyPressed(KEY_3);
		starting.join(500);
		assertFalse(starting.isAlive());
		assertEquals(DARK, pixel(splash::paint, 13, 173));
	}

	@Test
	public void coverMenuMovesInTwoRowsAndPicksTheRecipes() throws Exception {
		StartCanvas cover = (StartCanvas) screen();
		cover.keyPressed(KEY_RIGHT);
		assertEquals(DARK, pixel(cover::paint, 89, 173));
		cover.keyPressed(KEY_8);
		assertEquals(DARK, pixel(cover::paint, 89, 192));
		cover.keyPressed(KEY_4);
		assertEquals(DARK, pixel(cover::paint, 13, 192));
		press(cover::keyPressed, KEY_UP, KEY_SOFT_LEFT);
		assertTrue(screen() instanceof RecipeCanvas);
	}

	@Test
	public void helpAndAboutGoBackToTheScreenThatOpenedThem() throws Exception {
		StartCanvas cover = (StartCanvas) screen();
		press(cover::keyPressed, KEY_6, KEY_5);
		assertEquals("帮助", screen().getTitle());
		back(screen());
		assertSame(cover, screen());
		press(cover::keyPressed, KEY_6, KEY_FIRE);
		assertEquals("关于", screen().getTitle());
		back(screen());
		press(cover::keyPressed, KEY_LEFT, KEY_LEFT);
		RecipeCanvas list = list();
		press(list::keyPressed, KEY_SOFT_LEFT, KEY_UP, KEY_FIRE);
		assertEquals("帮助", screen().getTitle());
		back(screen());
		assertSame(list, screen());
	}

	@Test
	public void exitDestroysTheMidlet() throws Exception {
		StartCanvas cover = (StartCanvas) screen();
		press(cover::keyPressed, KEY_LEFT, KEY_FIRE);
		assertNull(MIDletBridge.getMIDletContext(app));
	}

	@Test
	public void recipeListSwitchesCategoriesAndMovesTheBlueSelection() throws Exception {
		RecipeCanvas list = list();
		assertEquals(0, blueRow(list::paint));
		list.keyPressed(KEY_DOWN);
		assertEquals(1, blueRow(list::paint));
		list.keyPressed(KEY_6);
		assertEquals(DARK, pixel(list::paint, 71, 41));
		assertEquals(0, blueRow(list::paint));
	}

	@Test
	public void listWrapsCategoriesAndScrollsAtBothEnds() throws Exception {
		RecipeCanvas list = list();
		// Left from the first tab wraps to the last, and right wraps back to the first tab.
		list.keyPressed(KEY_LEFT);
		assertEquals(DARK, pixel(list::paint, 151, 41));
		list.keyPressed(KEY_RIGHT);
		assertEquals(DARK, pixel(list::paint, 31, 41));
		list.keyRepeated(KEY_UP);
		assertEquals(0, blueRow(list::paint));
		// Twelve downs over the first category's ten recipes leave the selection on the bottom
		// row, 8. Nine repeated ups then bring it back to row 0, and the same holds with the arrow
		// keys.
		hold(list::keyPressed, KEY_8, 12);
		assertEquals(8, blueRow(list::paint));
		hold(list::keyRepeated, KEY_2, 9);
		assertEquals(0, blueRow(list::paint));
		hold(list::keyRepeated, KEY_DOWN, 12);
		assertEquals(8, blueRow(list::paint));
		hold(list::keyPressed, KEY_UP, 9);
		assertEquals(0, blueRow(list::paint));
	}

	@Test
	public void recipeScrollsLineByLineAndShowsItsArrows() throws Exception {
		RecipeCanvas page = list();
		page.keyPressed(KEY_FIRE);
		assertEquals(DARK, pixel(page::paint, 165, 175));
		assertNotEquals(DARK, pixel(page::paint, 165, 25));
		page.keyPressed(KEY_8);
		assertEquals(DARK, pixel(page::paint, 165, 25));
		// Thirty repeats scroll past the end, so the down arrow at (165, 175) is no longer drawn.
		hold(page::keyRepeated, KEY_DOWN, 30);
		assertNotEquals(DARK, pixel(page::paint, 165, 175));
		page.keyPressed(KEY_2);
		assertEquals(DARK, pixel(page::paint, 165, 175));
		hold(page::keyRepeated, KEY_UP, 30);
		assertNotEquals(DARK, pixel(page::paint, 165, 25));
	}

	@Test
	public void sideMenuGoesBackToTheListOrTheCover() throws Exception {
		RecipeCanvas list = list();
		list.keyPressed(KEY_SOFT_LEFT);
		// Red at (101, 200) shows that the side menu is open.
		assertEquals(0xff0000, pixel(list::paint, 101, 200));
		list.keyPressed(KEY_SOFT_RIGHT);
		assertNotEquals(0xff0000, pixel(list::paint, 101, 200));
		press(list::keyPressed, KEY_5, KEY_DOWN, KEY_SOFT_LEFT, KEY_DOWN, KEY_FIRE);
		assertEquals(0, blueRow(list::paint));
		list.keyPressed(KEY_5);
		assertNotEquals(DARK, pixel(list::paint, 165, 25));
		list.keyPressed(KEY_SOFT_LEFT);
		hold(list::keyRepeated, KEY_DOWN, 2);
		assertNotEquals(DARK, pixel(list::paint, 165, 25));
		list.keyPressed(KEY_SOFT_LEFT);
		assertTrue(screen() instanceof StartCanvas);
	}

	@Test
	public void sideMenuClosesItselfInBothSets() throws Exception {
		RecipeCanvas list = list();
		press(list::keyPressed, KEY_SOFT_LEFT, KEY_FIRE);
		assertEquals(0, blueRow(list::paint));
		// Four downs move to the last entry of the recipe set, and fire on it closes the menu and
		// leaves the recipe page on show.
		press(list::keyPressed, KEY_FIRE, KEY_SOFT_LEFT, KEY_DOWN, KEY_DOWN, KEY_DOWN, KEY_DOWN, KEY_FIRE);
		assertSame(list, screen());
		assertNotEquals(0xff0000, pixel(list::paint, 101, 200));
		assertEquals(DARK, pixel(list::paint, 165, 175));
		press(list::keyPressed, KEY_SOFT_LEFT, KEY_UP, KEY_FIRE);
		assertEquals("帮助", screen().getTitle());
	}

	// the lines that a page draws, top first
	private static Vector<String> drawn(RecipePager page) {
		Vector<String> lines = new Vector<>();
		// A Graphics that records each drawn string in draw order and ignores its position and
		// font.
		page.draw(new Graphics() {
			public void setFont(Font font) {
			}

			public void drawString(String line, int x, int y, int anchor) {
				lines.add(line);
			}
		});
		return lines;
	}

	@Test
	public void recipeTextsBreakAtLineBreaksAndTheWidthAndStopAtBothEnds() {
		for (int c = 0; c < 4; c++)
			for (int i = 0; i < RECIPE_COUNTS[c]; i++) {
				// The "\A" delimiter makes the whole resource a single token, so next() returns
				// the full text.
				String text = new Scanner(getClass().getResourceAsStream("/recipes/" + c + "_" + i + ".txt"), "UTF-8").useDelimiter("\\A").next();
				RecipePager page = RecipePager.create(c, i);
				// previousLine at the top must change nothing.
				page.previousLine();
				Vector<String> lines = drawn(page);
				// The first page, plus the new last line after each one-line scroll, gives every
				// wrapped line once.
				while (page.hasNext()) {
					page.nextLine();
					lines.add(drawn(page).lastElement());
				}
				// nextLine at the end must leave the same last line on show.
				page.nextLine();
				assertEquals(lines.lastElement(), drawn(page).lastElement());
				int at = 0;
				// Walks through the raw text. Each line must be the next slice of it and fit
				// within 150. It must then either end at a newline, which is skipped, or be
				// followed by a character that would overflow. Ending exactly at the text's length
				// shows that no character was dropped.
				for (String line : lines) {
					assertTrue(text.startsWith(line, at));
					assertTrue(Font.getDefaultFont().stringWidth(line) <= 150);
					at += line.length();
					if (text.charAt(at) == '\n')
						at++;
					else
						assertTrue(Font.getDefaultFont().stringWidth(line + text.charAt(at)) > 150);
				}
				assertEquals(text.length(), at);
			}
	}
}
