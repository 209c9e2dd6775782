/*
 * Full-screen game canvas: its constructor loads scaled artwork and MMAPI sound players once, and
 * paint draws either the running game or the score screen between two ad banners. reset() restores
 * per-round flags and the stored best score, and starts one repeating GameTask timer. paint() lays
 * out the scene, sprites, score and status overlay, and also runs the world's collision check.
 * Keys and taps move a selection among the top banner (0), the game (1) and the bottom banner (2);
 * leaving the game entry pauses play and music, and returning resumes them. gameOver() saves the
 * best score and sends later input to ScoreView, while the ad callbacks fill AdConfig's images and
 * links, falling back to a bundled banner.
 */
package MelnoVio;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import unnamed.AdListener;
import unnamed.StateManager;

public final class GameCanvas extends Canvas implements AdListener
{
	/**
	 * Height in pixels that the bundled fallback banner image is scaled to.
	 */
	public static int bannerHeight = 50;
	private Timer timer;
	private int height;
	private int width;
	/**
	 * Whether the top (index 0) and bottom banners may be selected; the constructor derives
	 * firstIndex and lastSelectable from these, and both are true, so the selection wraps over
	 * 0..2.
	 */
	private boolean[] bannerSelectable;
	private int stateGame;
	private int stateMenu;
	private int state;
	/**
	 * Selection index of the game itself; the top banner is 0 and the bottom banner is lastIndex +
	 * 1.
	 */
	private int lastIndex;
	private Font font;
	ApplicationMidlet midlet;
	int selected;
	private int firstIndex;
	private int lastSelectable;
	/**
	 * Vertical shift for both banners: 15 on screens up to 240 pixels high, else 0; the top banner
	 * is drawn at -topOffset and the bottom one topOffset lower than the screen edge.
	 */
	public static int topOffset = 0;
	private ScoreView scoreView;
	private StateManager stateManager;
	public ItemManager world;
	private Player bgMusic;
	private Player eatSound;
	private Player bonusSound;
	private static Image addImage;
	private static Image backgroundImage;
	/**
	 * Static play flag read across the game: cleared on hide, on pause, on leaving and at game
	 * over, and set when the game entry is selected or acted on.
	 */
	public static boolean running = false;
	private static boolean actionPending = false;
	public static double score = 0.0D;
	public static double bestScore = 0.0D;
	public Image heartImage;
	private String bestScoreText;
	private boolean sizeOk;
	public boolean readyPhase;
	private boolean moving;
	public boolean dead;
	private Image readyImage;
	private Image gameOverImage;
	private Image pauseImage;

	/**
	 * Marks the canvas unusable when its size no longer matches the size recorded in ScreenSize,
	 * such as after a rotation; paint and the key and pointer handlers check sizeOk.
	 */
	protected final void sizeChanged(int w, int h)
	{
		this.sizeOk = (w == ScreenSize.width) && (h == ScreenSize.height);
	}

	public GameCanvas(ApplicationMidlet midlet)
	{
		height = ScreenSize.height;
		width = ScreenSize.width;
		bannerSelectable = new boolean[2];
		bannerSelectable[0] = true;
		bannerSelectable[1] = true;
		stateGame = 1;
		stateMenu = 2;
		state = stateGame;
		lastIndex = 1;
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		selected = 1;
		bestScoreText = "";
		sizeOk = true;
		setFullScreenMode(true);
		if (height <= 240)
			topOffset = 15;
		else
			topOffset = 0;
		// With both banners selectable, firstIndex is 0 and lastSelectable is 2, the range the UP
		// and DOWN keys wrap within.
		if (bannerSelectable[0])
			firstIndex = 0;
		else
			firstIndex = 1;
		if (bannerSelectable[1])
			lastSelectable = (this.lastIndex + 1);
		else
			lastSelectable = this.lastIndex;
		this.midlet = midlet;
		// StateManager, ItemManager and ScoreView all receive this canvas; setup runs before the
		// images load, begin only after the sounds are prepared, and createSprites comes last.
		stateManager = new StateManager(this);
		world = new ItemManager(this);
		scoreView = new ScoreView(this, midlet);
		stateManager.setup();
		try
		{
			// Each image load has its own try block, so a missing or unreadable resource leaves
			// only that image unset, and the constructor goes on.
			backgroundImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background.png"), width, height);
		}
		catch (Exception e)
		{
		}
		try
		{
			addImage = SplashCanvas.scaleImage(Image.createImage("/res/add.png"), width, bannerHeight);
		}
		catch (Exception e)
		{
		}
		try
		{
			SplashCanvas.scaleImage(Image.createImage("/res/item/coin.png"), (int) (width * (528.0 / 576.0)), (int) (height * (80.0 / 1280.0)));
		}
		catch (Exception e)
		{
		}
		try
		{
			SplashCanvas.scaleImage(Image.createImage("/res/item/bubble.png"), (int) (width * (144.0 / 576.0)), (int) (height * (160.0 / 1280.0)));
		}
		catch (Exception e)
		{
		}
		try
		{
			this.readyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/ready.png"), (int) (width * (480.0 / 576.0)), (int) (height * (400.0 / 1280.0)));
			this.gameOverImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameover.png"), (int) (width * (480.0 / 576.0)), (int) (height * (400.0 / 1280.0)));
			this.pauseImage = SplashCanvas.scaleImage(Image.createImage("/res/item/pause.png"), (int) (width * (480.0 / 576.0)), (int) (height * (400.0 / 1280.0)));
		}
		catch (Exception e)
		{
		}
		try
		{
			// Sizes are fractions of a 576 by 1280 layout: on a 240 by 320 screen the heart
			// becomes 240*72/576 = 30 by 320*120/1280 = 30 pixels.
			this.heartImage = SplashCanvas.scaleImage(Image.createImage("/res/item/heart.png"), (int) (width * (72.0 / 576.0)), (int) (height * (120.0 / 1280.0)));
		}
		catch (Exception e)
		{
		}
		world.gameSprites.loadImages();
		try
		{
			// Players follow the MMAPI order create, realize, prefetch; each step has its own try
			// and is skipped when the player is null, so a failed load leaves that sound silent
			// and later start and stop calls skip it.
			this.bgMusic = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/bgTrack.mid"), "audio/midi");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		// A loop count of -1 repeats the background track until it is stopped.
		if (this.bgMusic != null)
			this.bgMusic.setLoopCount(-1);
		try
		{
			if (this.bgMusic != null)
				this.bgMusic.realize();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		try
		{
			if (this.bgMusic != null)
				this.bgMusic.prefetch();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		try
		{
			this.eatSound = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/eat.wav"), "audio/x-wav");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		try
		{
			if (this.eatSound != null)
				this.eatSound.realize();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		try
		{
			if (this.eatSound != null)
				this.eatSound.prefetch();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		try
		{
			this.bonusSound = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/bonus.wav"), "audio/x-wav");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		try
		{
			if (this.bonusSound != null)
				this.bonusSound.realize();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		try
		{
			if (this.bonusSound != null)
				this.bonusSound.prefetch();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		stateManager.begin();
		world.createSprites();
		sizeOk = true;
	}

	/**
	 * Prepares a new round: clears the play flags, enters the ready phase, resets StateManager and
	 * ItemManager, reselects the game entry and shows the game state. The best score is reloaded
	 * from "MAXscore"; empty text gives 0, and text that fails to parse keeps the previous value.
	 */
	final void reset()
	{
		running = false;
		actionPending = false;
		readyPhase = true;
		moving = false;
		dead = false;
		stateManager.restart();
		world.reset();
		selected = 1;
		state = stateGame;
		bestScoreText = Storage.read("MAXscore");
		if (bestScoreText.length() == 0)
			bestScore = 0.0D;
		else
			try
			{
				// the score is stored as a double, e.g. "12.0"
				bestScore = Double.parseDouble(bestScoreText);
			}
			catch (Exception e)
			{
			}
		score = 0.0D;
		// The timer is created only once, so repeated resets keep a single GameTask running, first
		// after 100 ms and then every 50 ms.
		if (timer == null)
		{
			timer = new Timer();
			timer.schedule(new GameTask(this), 100L, 50L);
		}
	}

	private void startMusic()
	{
		try
		{
			if (bgMusic != null)
				bgMusic.start();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
	}

	private void stopMusic()
	{
		try
		{
			if (bgMusic != null)
				bgMusic.stop();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
	}

	public final void playBonus()
	{
		try
		{
			if (bonusSound != null)
				bonusSound.start();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hiding the canvas halts play by clearing running.
	 */
	protected final void hideNotify()
	{
		super.hideNotify();
		running = false;
	}

	public final void paint(Graphics g)
	{
		// After a size change only a notice is painted, and play stays halted until the size
		// matches again.
		if (!sizeOk)
		{
			running = false;
			int w = getWidth();
			int h = getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, w, h);
			g.setColor(255, 255, 255);
			int y = 55;
			g.drawString("screen orientation change", w / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += 20;
			g.drawString("is not supported", w / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += 20;
			g.drawString("Please switch back to", w / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += 20;
			g.drawString("previous screen orientation", w / 2, y, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);
		drawScene(g);
		g.setClip(0, 0, width, height);
		g.setColor(255, 255, 255);
		// In the game state the scene, the balance, boy and girl sprites and the active items are
		// drawn, and the collision check runs as part of each paint.
		if (state == stateGame)
		{
			drawScene(g);
			GameSprites sprites = world.gameSprites;
			// The balance sprite's frame index is the stage number.
			sprites.balanceSprite.setFrame(sprites.stage);
			sprites.balanceSprite.setPosition(sprites.balanceX, sprites.balanceY);
			sprites.balanceSprite.paint(g);
			sprites.boySprite.setPosition(sprites.boyX, sprites.boyY);
			sprites.boySprite.paint(g);
			sprites.girlSprite.setPosition(sprites.girlX, sprites.girlY);
			sprites.girlSprite.paint(g);
			// Only the first itemCount entries of items are drawn, each with frame 0 at its start
			// position.
			for (int i = 0; i < world.itemCount; i++)
			{
				Item item = world.items[i];
				item.sprite.setFrame(0);
				item.sprite.setPosition(item.startX, item.startY);
				item.sprite.paint(g);
				world.items[0].sprite.setVisible(false);
			}
			world.checkCollisions();
			g.setFont(font);
			g.setColor(0, 0, 0);
			// The score text starts one balance-sprite width left of the right edge, and sits
			// below the top banner by half a boy height.
			g.drawString("SCORE :" + (int) score, width - world.gameSprites.balanceSprite.getWidth(), AdConfig.firstImage.getHeight() - topOffset + world.gameSprites.boySprite.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			// The best score is raised and saved whenever the score reaches or passes it, or while
			// it is 0; with best 12 and score 12, "12.0" is written again.
			if (!((bestScore > score) && (bestScore != 0.0D)))
			{
				bestScore = score;
				Storage.write("MAXscore", bestScore + "");
			}
			// Only one overlay shows, checked in this order: ready image during the ready phase,
			// pause image when play was stopped by moving the selection, game-over image when
			// dead.
			if (readyPhase)
				g.drawImage(readyImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
			else if ((!readyPhase) && (!running) && (!dead) && (moving))
				g.drawImage(pauseImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
			else if (dead)
				g.drawImage(gameOverImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		else if (state == stateMenu)
		{
			scoreView.drawScores(g);
		}
		// An exception while drawing the banners skips the rest of them instead of ending the
		// paint, so the back image is still drawn.
		try
		{
			// The highlight is filled before the banner image, so only a 2-pixel yellow strip
			// stays visible, below the top banner or above the bottom one.
			if (selected == 0)
			{
				g.setColor(246, 234, 46);
				g.fillRect(0, -topOffset, AdConfig.firstImage.getWidth(), AdConfig.firstImage.getHeight() + 2);
			}
			if (selected == lastIndex + 1)
			{
				g.setColor(246, 234, 46);
				g.fillRect(0, height - AdConfig.secondImage.getHeight() - 2 + topOffset, AdConfig.secondImage.getWidth(), AdConfig.secondImage.getHeight());
			}
			g.drawImage(AdConfig.secondImage, 0, height - AdConfig.secondImage.getHeight() + topOffset, 0);
			g.drawImage(AdConfig.firstImage, 0, -topOffset, 0);
		}
		catch (Exception e)
		{
		}
		// The back image sits in the bottom-right corner.
		g.drawImage(SplashCanvas.backImage, width - SplashCanvas.backImage.getWidth(), height - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	private void drawScene(Graphics g)
	{
		// The background is centred first, and StateManager then draws its layer over it.
		g.drawImage(backgroundImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
		this.stateManager.draw(g);
	}

	/**
	 * Ends the round: halts play and music, saves the score under "MAXscore" only when it beats
	 * the best, then switches to the menu state.
	 */
	public final void gameOver()
	{
		running = false;
		stopMusic();
		actionPending = false;
		if (score > bestScore)
		{
			bestScore = score;
			Storage.write("MAXscore", bestScore + "");
		}
		// Later keys and taps go to the score screen.
		state = stateMenu;
	}

	/**
	 * Waits for the paint to finish, so the new frame, and paint's collision check, are done
	 * before the caller goes on.
	 */
	public final void refresh()
	{
		repaint();
		serviceRepaints();
	}

	/**
	 * Keys are ignored while the size is wrong; in the game state they steer, move the selection
	 * or act, in the menu state ScoreView gets them, and both cases end with a refresh.
	 */
	protected final void keyPressed(int i)
	{
		if (!sizeOk)
			return;
		if (state == stateGame)
			switch (i)
			{
			// -3 and -4 set moveDirection to 1 and 2; keyReleased resets it to 0 for any key.
			case -3:
				world.gameSprites.moveDirection = 1;
				break;
			case -4:
				world.gameSprites.moveDirection = 2;
				break;
			case -1: // UP
				// Moving the selection off the game entry pauses play and music, and moving onto
				// it resumes both. Wrapping comes after these checks: from 0, UP gives -1, pauses,
				// then wraps to 2.
				selected -= 1;
				if (selected != lastIndex)
				{
					running = false;
					moving = true;
					stopMusic();
				}
				if (selected == lastIndex)
				{
					running = true;
					moving = false;
					startMusic();
				}
				if (selected < firstIndex)
					selected = lastSelectable;
				break;
			case -2: // DOWN
				selected += 1;
				if (selected != lastIndex)
				{
					running = false;
					moving = true;
					stopMusic();
				}
				if (selected == lastIndex)
				{
					running = true;
					moving = false;
					startMusic();
				}
				// From 2, DOWN gives 3, which pauses, then wraps to 0.
				if (selected > lastSelectable)
					selected = firstIndex;
				break;
			case -5: // FIRE
				performAction();
				break;
			// Halts play and music, then hands control to midlet.showGame().
			case -7: // right soft key
				running = false;
				actionPending = false;
				stopMusic();
				midlet.showGame();
			}
		else
			scoreView.handleKey(i);
		refresh();
	}

	protected final void keyReleased(int i)
	{
		world.gameSprites.moveDirection = 0;
		refresh();
	}

	/**
	 * Acts on the current selection: a banner opens its AdConfig link through platformRequest,
	 * ignoring any failure, and the game entry starts play.
	 */
	private void performAction()
	{
		if (selected == 0)
		{
			running = false;
			try
			{
				midlet.platformRequest(AdConfig.firstUrl);
			}
			catch (Exception e)
			{
			}
		}
		if (selected == lastIndex + 1)
		{
			running = false;
			try
			{
				midlet.platformRequest(AdConfig.secondUrl);
			}
			catch (Exception e)
			{
			}
		}
		if (selected == lastIndex)
		{
			running = true;
			actionPending = true;
			// Once the ready phase is over, an action while landings is 0 sets landings to 1 and
			// side to 0.
			if ((!readyPhase) && (world.gameSprites.landings == 0))
			{
				world.gameSprites.landings = 1;
				world.gameSprites.side = 0;
			}
		}
	}

	protected final void pointerPressed(int x, int y)
	{
		if (!sizeOk)
			return;
		if (state == stateGame)
		{
			// Taps are sorted by region, bottom banner first: below the top banner's height from
			// the bottom edge, outside the back-image corner, selects the bottom banner; near the
			// top selects the top banner; between the banners selects the game and acts. Banner
			// taps go through keyPressed(-5), which also refreshes.
			if (((y > height - AdConfig.firstImage.getHeight()) && (y < height - SplashCanvas.backImage.getHeight())) || ((x < width - SplashCanvas.backImage.getWidth()) && (y > height - AdConfig.firstImage.getHeight())))
			{
				running = false;
				moving = true;
				selected = lastIndex + 1;
				stopMusic();
				keyPressed(-5);
			}
			else if ((y > 0) && (y < AdConfig.firstImage.getHeight()))
			{
				running = false;
				moving = true;
				stopMusic();
				selected = 0;
				keyPressed(-5);
			}
			else if ((y > AdConfig.firstImage.getHeight() - topOffset) && (y < height - (AdConfig.secondImage.getHeight() + topOffset)))
			{
				selected = lastIndex;
				moving = false;
				startMusic();
				performAction();
			}
			refresh();
		}
		else
			scoreView.handlePointer(x, y);
	}

	protected final void pointerReleased(int x, int y)
	{
		if (!sizeOk)
			return;
		// Releasing in the bottom-right back-image corner, in either state, halts play and music
		// and calls midlet.showGame().
		if ((x > width - SplashCanvas.backImage.getWidth()) && (y > height - SplashCanvas.backImage.getHeight()))
		{
			running = false;
			actionPending = false;
			stopMusic();
			midlet.showGame();
		}
	}

	protected final void pointerDragged(int x, int y)
	{
		// Centres the balance sprite under the finger: x 100 with a sprite 40 wide gives balanceX
		// 80; drags are ignored once dead.
		if ((x > (-(world.gameSprites.balanceSprite.getWidth() / 2))) && (x < width) && (!dead))
			world.gameSprites.balanceX = (x - world.gameSprites.balanceSprite.getWidth() / 2);
	}

	public final void adsReceived(Vector vector)
	{
		// The vector holds, in order, the first image, its link, the second image and its link; a
		// null image is replaced, with its link, by the bundled banner and a default link.
		AdConfig.firstImage = (Image) vector.elementAt(0);
		AdConfig.firstUrl = ((String) vector.elementAt(1));
		AdConfig.secondImage = (Image) vector.elementAt(2);
		AdConfig.secondUrl = ((String) vector.elementAt(3));
		if (AdConfig.firstImage == null)
		{
			AdConfig.firstImage = addImage;
			AdConfig.firstUrl = "http://www.gamemaker.example/";
		}
		if (AdConfig.secondImage == null)
		{
			AdConfig.secondImage = addImage;
			AdConfig.secondUrl = "http://www.gamemaker.example/";
		}
		refresh();
	}

	public final void adsReceivedError(int errorCode)
	{
		try
		{
			// On any ad error both banners get the bundled banner and the default link.
			AdConfig.firstImage = addImage;
			AdConfig.secondImage = addImage;
			AdConfig.firstUrl = "http://www.gamemaker.example/";
			AdConfig.secondUrl = "http://www.gamemaker.example/";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
