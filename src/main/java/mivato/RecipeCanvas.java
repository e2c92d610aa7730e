/*
 * Full-screen recipe browser with two modes chosen by inList: a list of recipe names in one of
 * four categories, and one open recipe drawn by a RecipePager. Each key press goes to the side
 * menu first; only keys it leaves unconsumed move the cursor, switch category, open a recipe or
 * scroll it. The list keeps itemIndex inside a nine-row window starting at scrollTop.
 */
package mivato;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RecipeCanvas extends FullCanvas implements CategoryLimits, KeyCodes, 
																																				LayoutConstants {

	public SideMenu	sideMenu;
	private int categoryIndex;
	private RecipePager recipePage;
	private int itemIndex;
	private int scrollTop;

	private Image backImage;
	private Image arrowDownImage;
	private Image confirmImage;
	private Image menuBackground;
	private Image cursorImage;
	private Image arrowUpImage;

	private boolean inList;

	private Main app;

	public RecipeCanvas(Main app) throws IOException {
		this.app = app;


		sideMenu = new SideMenu(false);

		backImage = Image.createImage("/176208/back.png");
		menuBackground = Image.createImage("/176208/menu5.png");
		cursorImage = Image.createImage("/176208/mouse.png");
		arrowUpImage = Image.createImage("/176208/upr.png");
		arrowDownImage = Image.createImage("/176208/downr.png");
		confirmImage = Image.createImage("/176208/fourr.png");
		reset();

	}


	void release() {
		sideMenu.release();
		arrowUpImage = null;
		arrowDownImage = null;

		sideMenu = null;
		backImage = null;
		menuBackground = null;
		cursorImage = null;
		confirmImage = null;

	}

	private void closeRecipe() {
		if (recipePage != null) {
			recipePage.reset();
			recipePage = null;
		}
	}

	private void drawList(Graphics g)	{
		g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		for (int n = 0; n < 9 && n < RECIPE_COUNTS[categoryIndex]; n++) {
			// show items
			g.drawString(RECIPE_NAMES[categoryIndex][(n + scrollTop)], 60, 62 + n * LINE_HEIGHT,
					Graphics.TOP | Graphics.LEFT);
		}
		if (!sideMenu.isOpen()) {
			// The cursor and the blue highlight appear only while the menu is closed; the cursor
			// moves 40 pixels per category.
			g.drawImage(cursorImage, 30 + 40 * categoryIndex, 40, Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 0, 255);
			g.drawString(RECIPE_NAMES[categoryIndex][itemIndex], 60, 62 + (itemIndex - scrollTop) * LINE_HEIGHT,
					Graphics.TOP | Graphics.LEFT);
			// restore
			g.setColor(0, 0, 0);
			g.drawImage(confirmImage, 145, 176, Graphics.TOP | Graphics.LEFT);
		}
	}


	private boolean handleSideMenuKey(int keyCode) {
		// left soft key to open side menu
		if (!sideMenu.isOpen() && keyCode == KEY_SOFT_LEFT) {
			// The menu shows the recipe-view item set when a recipe is open and the list set
			// otherwise.
			sideMenu.setMenuSet(!inList);
			sideMenu.open();
			repaint();
			return true;
		}
		// right soft key to close side menu
		if (sideMenu.isOpen() && keyCode == KEY_SOFT_RIGHT) {
			sideMenu.close();
			repaint();
			return true;
		}
		
		// Any other key goes to the menu: it returns 0 when closed (not consumed), 1 for movement
		// while open, and a negative code when an item is chosen, counted back from the last item,
		// so -1 is the last and -2 the one above.
		int menuResult = sideMenu.handleKey(keyCode);
		boolean consumed = false;
		switch (menuResult) {
		case 1:
			consumed = true;
			repaint();
			break;
		case -2:
			consumed = true;
			closeRecipe();
			inList = true;
			sideMenu.close();
			app.showStart();
			break;
		case -4:
			consumed = true;
			sideMenu.close();
			repaint();
			break;
		case -1:
			consumed = true;
			sideMenu.close();
			app.showHelp(this);
			break;
		case -3:
			// Inside a recipe this item closes it and returns to the list; in the list it only
			// closes the menu.
			if (!inList) {
				consumed = true;
				closeRecipe();
				sideMenu.close();
				inList = true;
				repaint();
			} else {
				consumed = true;
				sideMenu.close();
				repaint();
			}
			break;
		}
		return consumed;
	}

	void reset() {
		sideMenu.close();
		inList = true;
		categoryIndex = 0;
		itemIndex = 0;
		scrollTop = 0;
	}

	protected void keyPressed(int keyCode) {

		if (handleSideMenuKey(keyCode))
			return;

		if (inList) {
			switch (keyCode) {
			case KEY_2:
			case KEY_UP:
				if (itemIndex > 0) {
					itemIndex--;
					if (itemIndex < scrollTop)
						scrollTop--;
					repaint();
				}
				break;
			case KEY_8:
			case KEY_DOWN:
				// Moving past the ninth visible row scrolls by one: at itemIndex 8 and scrollTop
				// 0, Down gives itemIndex 9, which is at least 0+9, so scrollTop becomes 1.
				if (itemIndex < RECIPE_COUNTS[categoryIndex] - 1) {
					itemIndex++;
					if (itemIndex >= scrollTop + 9)
						scrollTop++;
					repaint();
				}
				break;
			// switch category
			case KEY_LEFT:
			case KEY_4:
				if (!sideMenu.isOpen()) {
					// Adding 4 before the remainder keeps it non-negative, so category 0 wraps to
					// 3.
					categoryIndex = (categoryIndex + 4 - 1) % 4;
					itemIndex = 0;
					scrollTop = 0;
					repaint();
				}
				break;
			case KEY_6:
			case KEY_RIGHT:
				categoryIndex = (categoryIndex + 1) % 4;
				itemIndex = 0;
				scrollTop = 0;
				repaint();
				break;

			// open a recipe
			case KEY_FIRE:
			case KEY_5:
				System.gc();
				recipePage = RecipePager.create(categoryIndex, itemIndex);
				
				// From here paint and the key handlers use recipePage without a null check, so it
				// must be set before leaving list mode.
				inList = false;
				repaint();
				break;
			}

		} else {
			// view a recipe
			switch (keyCode) {
			case KEY_UP:
			case KEY_2:
				recipePage.previousLine();
				repaint();
				break;
			case KEY_DOWN:
			case KEY_8:
				recipePage.nextLine();
				repaint();
				break;
			}
		}
	}

	protected void keyRepeated(int keyCode) {
		// Only held Up and Down repeat; switching category or opening a recipe needs separate
		// presses, and while the menu is open, held keys only move its selection.
		if (sideMenu.isOpen()) {
			sideMenu.handleKey(keyCode);
			repaint();
		} else if (inList) {
			switch (keyCode) {
			case KEY_2:
			case KEY_UP:
				if (itemIndex > 0) {
					itemIndex--;
					if (itemIndex < scrollTop)
						scrollTop--;
					repaint();
				}

				break;
			case KEY_8:
			case KEY_DOWN:
				if (itemIndex < RECIPE_COUNTS[categoryIndex] - 1) {
					itemIndex++;
					if (itemIndex >= scrollTop + 9)
						scrollTop++;
					repaint();
				}
				break;
			}

		} else {// view
			switch (keyCode) {
			case KEY_UP:
			case KEY_2:
				recipePage.previousLine();
				repaint();
				break;
			case KEY_DOWN:
			case KEY_8:
				recipePage.nextLine();
				repaint();
				break;
			}
		}
	}

	public void paint(Graphics g) {
		if (inList) {
			drawList(g);
		} else {
			// back image
			g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// A failing page draw is caught so the side menu below is still painted.
			try {
				recipePage.draw(g);
				if (recipePage.hasNext())
					g.drawImage(arrowDownImage, 160, 170, Graphics.TOP | Graphics.LEFT);
				if (recipePage.hasPrevious())
					g.drawImage(arrowUpImage, 160, 20, Graphics.TOP | Graphics.LEFT);
			} catch (Exception ex) {
				System.out.println("paint error");
			}
		}
		// draw menu on top
		sideMenu.drawMenu(g);
	}

}
