/*
 * Timer task that counts ticks on an AdCanvas and repaints it each run; at 30 ticks it calls the
 * midlet's showAds or startGame, then stops loading.
 */
package MelnoVio;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
	private AdCanvas canvas;

	public RepaintTask(AdCanvas canvas)
	{
		this.canvas = canvas;
	}

	public final void run()
	{
		this.canvas.loadingTick += 1;
		if (this.canvas.loadingTick >= 30)
		{
			if (this.canvas.showSkip)
				this.canvas.midlet.showAds();
			else
				this.canvas.midlet.startGame();
			this.canvas.stopLoading();
		}
		this.canvas.repaint();
		this.canvas.serviceRepaints();
	}
}
