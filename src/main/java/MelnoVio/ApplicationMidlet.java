package MelnoVio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: the splash, then the menu; an ad before each game and before exit.
 */
public final class ApplicationMidlet extends MIDlet
{
	private Display display;
	private GameCanvas gameCanvas;
	private AdCanvas adCanvas;
	private AdConfig menu;

	protected final void startApp()
	{
		if (display != null)
			return;
		display = Display.getDisplay(this);
		// The splash records ScreenSize and loads the back picture, which the others need.
		display.setCurrent(new SplashCanvas(this));
		gameCanvas = new GameCanvas(this);
		adCanvas = new AdCanvas(this);
		menu = new AdConfig(this);
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}

	final void showGame()
	{
		display.setCurrent(menu);
	}

	final void showAds()
	{
		showAds(true);
	}

	/**
	 * The ad before a game, with Skip, or before exit, with Exit.
	 */
	final void showAds(boolean beforeGame)
	{
		display.setCurrent(adCanvas);
		adCanvas.start(beforeGame);
	}

	final void startGame()
	{
		gameCanvas.reset();
		display.setCurrent(gameCanvas);
	}

	final void playAgain()
	{
		showAds();
	}

	final void exitApp()
	{
		destroyApp(true);
		notifyDestroyed();
	}
}
