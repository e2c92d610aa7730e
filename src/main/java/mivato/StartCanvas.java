/*
 * Start screen that shows a logo with a prompt during the splash stages, then a cover image with a
 * cursor over four choices in a two-by-two grid. advanceSplash, called by Main.startApp, waits on
 * this canvas and advances the stage; a key press before stage 3 sets stage 2 and notifies, so the
 * waiting call finishes early and reaches stage 3.
 */
package mivato;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StartCanvas extends FullCanvas
	implements KeyCodes, CategoryLimits	{
	private Image coverImage;
	private Image logoImage;
	private Image cursorImage;
	private int stage;

	private Main app;
	private int selected;

	StartCanvas(Main app) throws IOException {
			this.app = app;

			coverImage = Image.createImage("/176208/cover.png");
			cursorImage = Image.createImage("/176208/mouse.png");
			logoImage = Image.createImage("/176208/logmobile.png");
			selected = 0;
			stage = 0;
	}

	void releaseImages() {
		coverImage = null;
		cursorImage = null;
		logoImage = null;
	}

	public void advanceSplash() {
		try {
			if (stage < 3) {
				synchronized (this) {
					if (stage == 0)
						wait(1000);
					else
						wait(2000);
					stage++;
					repaint();
				}
			}
		} catch (Exception ex) {
			// an interrupted wait just ends the delay
		}
	}

	protected void keyPressed(int keyCode) {

		if (stage >= 3) {
			switch (keyCode) {
			case KEY_2:
			case KEY_UP:
				// Up and Down both add 2, toggling the row; Left adds 3, which is one step back
				// mod 4, so from 0 it wraps to 3.
				selected = (selected + 2) % 4;
				repaint();
				break;
			case KEY_DOWN:
			case KEY_8:
				selected = (selected + 2) % 4;
				repaint();
				break;
			case KEY_LEFT:
			case KEY_4:
				selected = (selected + 3) % 4;
				repaint();
				break;
			case KEY_RIGHT:
			case KEY_6:
				selected = (selected + 1) % 4;
				repaint();
				break;

			}
			if (keyCode == KEY_FIRE || keyCode == KEY_5
					|| keyCode == KEY_SOFT_LEFT) {
				// Choices in order: 0 recipes, 1 help, 2 about, 3 exit through destroyApp.
				switch (selected) {
				case 0:
					app.showRecipes();
					break;
				case 1:
					app.showHelp(this);
					break;
				case 2:
					app.showAbout(this);
					break;
				case 3:
					app.destroyApp(false);
					break;
				}
			}
		} else {// stage<3
			synchronized (this) {
				stage=2;
				notify();
			}
		}
	}
	

	public void paint(Graphics g) {
		if (stage > 2) {
			g.drawImage(coverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The column is selected%2 and the row selected/2: selected 3 puts the cursor at x 88,
			// y 191.
			g.drawImage(cursorImage, 12 + (selected % 2) * 76, 172 + 
			(selected / 2) * 19, Graphics.TOP | Graphics.LEFT);		
		} else {
			 g.drawImage(logoImage,0,0,Graphics.TOP | Graphics.LEFT);
			g.drawString("按任意键进入",50,170,Graphics.TOP | Graphics.LEFT);
		}
	}

}
