/*
 * Key code constants shared by the canvases and side menu in their switch statements.
 */
package mivato;

interface KeyCodes {
	// Key codes
	int KEY_5=53, KEY_FIRE=-5, KEY_UP=-1, KEY_DOWN=-2, KEY_LEFT = -3, KEY_RIGHT=-4;
	int KEY_2=50, KEY_4=52, KEY_6 = 54, KEY_8 = 56, KEY_3=51;
	int	KEY_SOFT_LEFT=-6, KEY_SOFT_RIGHT=-7;
}
