/*
 * Stand-in for the ad network SDK's ad request, which can't be had here. It answers from a thread
 * of its own after a short wait, as the system property "ads" says: unset, a plain placeholder
 * image of the requested size with the link from the property "ad.url"; "error", an error;
 * "silent", no answer at all.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdRequest
{
	private int width;
	private int height;
	private AdListener listener;

	public AdRequest(MIDlet midlet, String zone, int width, int height, AdListener listener, String device, String test)
	{
		this.width = width;
		this.height = height;
		this.listener = listener;
	}

	public void requestAds()
	{
		final String mode = System.getProperty("ads", "");
		if (mode.equals("silent"))
			return;
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
				}
				if (mode.equals("error"))
				{
					listener.adsReceivedError(1);
					return;
				}
				Vector response = new Vector();
				response.addElement(Image.createImage(width, height));
				response.addElement(System.getProperty("ad.url", "http://localhost/"));
				listener.adsReceived(response);
			}
		}.start();
	}
}
