/*
 * Stand-in for the ad network SDK's listener interface, which can't be had here: only the
 * members the game calls.
 */
package unnamed;

import java.util.Vector;

public interface AdListener
{
	/**
	 * Element 0 is the ad's Image, element 1 its click link, a String. The banner service sends a
	 * second banner the same way in elements 2 and 3.
	 */
	void adsReceived(Vector response);

	void adsReceivedError(int code);
}
