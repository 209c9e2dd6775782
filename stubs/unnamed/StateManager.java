/*
 * Stand-in for the ad network SDK's banner service, which can't be had here. It never has a
 * banner: begin and restart tell the listener so, and it falls back to its bundled banner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StateManager
{
	private AdListener listener;

	public StateManager(AdListener listener)
	{
		this.listener = listener;
	}

	public void setup()
	{
	}

	public void begin()
	{
		listener.adsReceivedError(1);
	}

	public void restart()
	{
		listener.adsReceivedError(1);
	}

	public void draw(Graphics g)
	{
	}
}
