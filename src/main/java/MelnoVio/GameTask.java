package MelnoVio;

import java.util.TimerTask;

/**
 * The game's frame loop, run every 50 ms: repaints the canvas, ends the ready phase on the first
 * tick of play, and once the player is dead shows the game-over picture for about a second before
 * the score screen.
 */
final class GameTask extends TimerTask
{
	private GameCanvas game;
	private int deadTicks = 0;

	public GameTask(GameCanvas game)
	{
		this.game = game;
	}

	public final void run()
	{
		if (GameCanvas.running)
		{
			game.readyPhase = false;
			if (!game.dead)
				deadTicks = 0;
			else if (++deadTicks == 20)
				game.gameOver();
		}
		game.refresh();
	}
}
