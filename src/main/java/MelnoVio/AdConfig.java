/*
 * Draws the menu screen and turns Up, Down, Fire and taps into menu choices. Each paint first
 * draws the two banners from the static fields, then either the disclaimer or the three items.
 * keyPressed and pointerPressed both go through choose. choose hands Play and Exit to the midlet
 * and switches to the disclaimer in place. Both images must be set before the first paint, because
 * Graphics.drawImage throws on a null image.
 */
package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu: Play, Disclaimer and Exit between the top and bottom banners. Its static fields hold
 * the banner set that every screen shows; GameCanvas fills them.
 */
public final class AdConfig extends Canvas
{
	public static Image firstImage;
	public static Image secondImage;
	public static String firstUrl;
	public static String secondUrl;
	private static final int MENU = 0;
	private static final int DISCLAIMER = 1;
	ApplicationMidlet midlet;
	/**
	 * Nothing in the game scrolls, so this stays 0.
	 */
	int scrollOffset = 0;
	int currentScreen = MENU;
	int previousScreen = MENU;
	private DisclaimerView disclaimer;
	private String[] items = { "Play", "Disclaimer", "Exit" };
	int selected = 0;
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private int itemHeight = font.getHeight() + 8;

	public AdConfig(ApplicationMidlet midlet)
	{
		setFullScreenMode(true);
		this.midlet = midlet;
		disclaimer = new DisclaimerView(this);
	}

	/**
	 * Stacks the rows around the vertical middle of the screen. For example, with a height of 320,
	 * three items and itemHeight 20, the tops are 130, 150 and 170, so the block spans 130 to 190
	 * around 160.
	 */
	int itemTop(int i)
	{
		return ScreenSize.height / 2 + (i * 2 - items.length) * itemHeight / 2;
	}

	protected final void paint(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
		// The banners are drawn before the disclaimer check, so both screens show them. The two
		// are pushed off the screen by the same topOffset, one past the bottom edge and one past
		// the top.
		g.drawImage(secondImage, 0, ScreenSize.height - secondImage.getHeight() + GameCanvas.topOffset, 0);
		g.drawImage(firstImage, 0, -GameCanvas.topOffset, 0);
		if (currentScreen == DISCLAIMER)
		{
			disclaimer.drawDisclaimer(g);
			return;
		}
		g.setFont(font);
		for (int i = 0; i < items.length; i++)
		{
			if (i == selected)
			{
				g.setColor(246, 234, 46);
				g.fillRect(0, itemTop(i), ScreenSize.width, itemHeight);
			}
			g.setColor(0, 0, 0);
			g.drawString(items[i], ScreenSize.width / 2, itemTop(i) + 4, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void choose()
	{
		if (selected == 0)
			midlet.showAds();
		else if (selected == 1)
		{
			// Records the screen that was showing, so that currentScreen and previousScreen differ
			// while the disclaimer is up.
			previousScreen = currentScreen;
			currentScreen = DISCLAIMER;
		}
		else
			midlet.showAds(false);
	}

	protected final void keyPressed(int keyCode)
	{
		// Keys go to the disclaimer while it shows. Otherwise -1 moves up, -2 moves down and -5
		// fires.
		if (currentScreen == DISCLAIMER)
			disclaimer.handleKey(keyCode);
		else if (keyCode == -1)
			selected = (selected + items.length - 1) % items.length;
		else if (keyCode == -2)
			selected = (selected + 1) % items.length;
		else if (keyCode == -5)
			choose();
		// Repaints after every key, even one that changed nothing.
		repaint();
	}

	protected final void pointerPressed(int x, int y)
	{
		if (currentScreen == DISCLAIMER)
			disclaimer.handlePointer(x, y);
		else
			for (int i = 0; i < items.length; i++)
				if ((y >= itemTop(i)) && (y < itemTop(i) + itemHeight))
				{
					selected = i;
					choose();
				}
		repaint();
	}
}
