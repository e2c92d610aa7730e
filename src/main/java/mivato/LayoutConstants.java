package mivato;

import javax.microedition.lcdui.Font;

interface LayoutConstants {
	// row step of the recipe list and the recipe text
	int LINE_HEIGHT = 12;

	Font MENU_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	// side menu labels, in the order of SideMenu's result codes
	String[] LIST_MENU_ITEMS = { "返回", "主菜单", "帮助" };
	String[] RECIPE_MENU_ITEMS = { "关闭菜单", "返回列表", "主菜单", "帮助" };
}
