package MelnoVio;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
	private AdCanvas game;

	public RepaintTask(AdCanvas game)
	{
		this.game = game;
	}

	/**
	 * Each run is one loading tick. The 30th run leaves loading, and the canvas is still repainted
	 * afterwards.
	 */
	public final void run()
	{
		this.game.loadingTick += 1;
		if (this.game.loadingTick >= 30)
		{
			if (this.game.showSkip)
				this.game.midlet.showAds();
			else
				this.game.midlet.startGame();
			this.game.stopLoading();
		}
		this.game.repaint();
		this.game.serviceRepaints();
	}
}
