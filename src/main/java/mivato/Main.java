/*
 * Application lifecycle and screen switcher: startApp builds every screen once and shows the start
 * canvas, and the other classes call back into the show methods to move between screens. showHelp
 * and showAbout remember the calling screen in lastScreen so that goBack, used by the info forms,
 * can return to it.
 */
package mivato;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	private InfoForm aboutForm;
	private RecipeCanvas recipeCanvas;
	private StartCanvas startCanvas;
	private InfoForm helpForm;
	private Displayable lastScreen;

	synchronized void showAbout(Displayable displayable) {
		lastScreen = displayable;
		Display.getDisplay(this).setCurrent(aboutForm);
	}
	
	synchronized void showRecipes() {
		Display.getDisplay(this).setCurrent(recipeCanvas);
	}
	
	synchronized void showStart() {
		Display.getDisplay(this).setCurrent(startCanvas);
	}
	
	synchronized void showHelp(Displayable displayable) {
		lastScreen = displayable;
		Display.getDisplay(this).setCurrent(helpForm);
	}
	
	protected synchronized void destroyApp(boolean unconditional) {
		try {
			startCanvas.releaseImages();
			recipeCanvas.release();
			startCanvas = null;
			recipeCanvas = null;
			lastScreen = null;
			helpForm = null;
			aboutForm = null;
			notifyDestroyed();
		} catch (Throwable th){
			throw new RuntimeException(th.toString());			
		}
	}

	synchronized void goBack() {
		if(lastScreen != null)
			Display.getDisplay(this).setCurrent(lastScreen);
		else
			Display.getDisplay(this).setCurrent(startCanvas);
	}

	protected synchronized void pauseApp() {
	}

	protected synchronized void startApp(){
		// Resuming after a pause calls startApp again; a non-null start canvas means the screens
		// already exist, so they are not rebuilt.
		if (startCanvas != null)
			return;
	    try{
  			startCanvas = new StartCanvas(this);
  			recipeCanvas = new RecipeCanvas(this);
  			helpForm = new InfoForm("帮助",this, true);
  			aboutForm = new InfoForm("关于", this, false);
			showStart();
			// Runs the splash in this thread: the three calls wait about one, two and two seconds,
			// each advancing the stage, and a key press on the start canvas cuts the wait short.
			startCanvas.advanceSplash();
			startCanvas.advanceSplash();
			startCanvas.advanceSplash();
	    }catch(Throwable th){
	      System.out.println("hello"+th.toString());
	      throw new RuntimeException(th.toString());	     	
	    }
	}
}
