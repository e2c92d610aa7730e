/*
 * Pop-up menu anchored to the bottom-left of a 208-pixel-high screen, with open or closed state, a
 * wrapping selection and an action code for the chosen item. When closed it draws only a menu icon
 * and ignores keys.
 */
package mivato;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SideMenu implements CategoryLimits,LayoutConstants, KeyCodes
{
	private Image cursorImage;
	private Image closeImage;
	private Image menuIcon;

	private boolean opened;
	private final int itemHeight;
	private int selected;
	private String[] items=null;

	public SideMenu(boolean recipeMode) throws IOException {
		itemHeight=MENU_FONT.getHeight()+2;
		
		closeImage = Image.createImage("/176208/close.png");
		cursorImage = Image.createImage("/176208/mouse.png");
		menuIcon = Image.createImage("/176208/lmenu.png");

		selected=0;
		opened=false;

		if(recipeMode)
			items=RECIPE_MENU_ITEMS;
		else
			items=LIST_MENU_ITEMS;
	}

	public void release() {

		closeImage=null;
		items=null;
		cursorImage=null;
		menuIcon=null;
	}

	public void close() {
		opened=false;
	}

	public boolean isOpen() {
		return opened;
	}

	public void open() {
		// Each opening starts with the first item selected.
		selected=0;
		opened=true;
	}

	public void drawMenu(Graphics g) {
		if(opened) {
			// The box grows upward from y 208 by one row per item: with 4 items of height 14,
			// menuTop is 152.
			int menuTop=208-items.length*itemHeight;
			g.setColor(255,0,0);
			g.drawRect(1,menuTop-2,100,208-menuTop);
			g.setColor(255, 255, 255);
			g.fillRect(0, menuTop-1, 100, 208-menuTop);

			// draw selected item
			g.setColor(180, 180, 255);
			g.fillRect(0,menuTop-1+selected*itemHeight,100,itemHeight);

			g.drawImage(cursorImage,5,menuTop+selected*itemHeight,Graphics.TOP|Graphics.LEFT);
			g.setColor(0);
			g.setFont(MENU_FONT);
			for(int i=0;i<items.length;i++) {
				g.drawString(items[i], 20, menuTop+i*itemHeight, Graphics.TOP|Graphics.LEFT);
			}

			g.drawImage(closeImage, 155, 187, Graphics.TOP|Graphics.LEFT);
		} else {
			g.drawImage(menuIcon,5,187,Graphics.TOP|Graphics.LEFT);
		}
	}

	public int handleKey(int keyCode) {
		if(!opened)
			return 0;

		int result=1;

		switch (keyCode) {		
		case KEY_UP:
			// Adding length minus 1 steps up with wrap, so from item 0 the last item is selected.
			selected=(selected+items.length-1)%items.length;
			break;
		case KEY_DOWN:
			selected=(selected+1)%items.length;
			break;
		case KEY_FIRE:
		case KEY_SOFT_LEFT:
			// The chosen item gives selected minus the item count: with 4 items, item 0 gives -4
			// and item 3 gives -1; other keys return 1.
			result=selected-items.length;	
			break;
		}
		return result;
	}
	
	public void setMenuSet(boolean recipeMode) {
		if(recipeMode)
			items=RECIPE_MENU_ITEMS;
		else
			items=LIST_MENU_ITEMS;
	}

}
