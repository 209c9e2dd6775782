/*
 * Drives the started game the way a player would, through Host's keys, taps and soft-key commands,
 * waiting on state that the frame loop changes. All tests share one running midlet and its static
 * state: score, bestScore, running and the banner images carry from one test to the next. The y_
 * and z_ tests end the application, and Host.midlet starts it again for whatever runs after them.
 */
package MelnoVio;

import static MelnoVio.Host.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

/**
 * One test a job, each through the started game. In name order: the start comes first, and the
 * tests that end the game come last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	/**
	 * Clearing the "ads" property after each test puts the ad request back to answering with a
	 * banner.
	 */
	@After
	public void answerAds()
	{
		System.clearProperty("ads");
	}

	/**
	 * A new game in its ready phase: the one GameCanvas, reset and shown from the menu.
	 */
	private static GameCanvas newGame()
	{
		// Waits out the splash and goes through the menu, then starts the game directly, which
		// skips the ad.
		menu();
		midlet().startGame();
		waitFor(() -> current() instanceof GameCanvas);
		return (GameCanvas) current();
	}

	/**
	 * A new game past its ready phase: Fire, then the next tick.
	 */
	private static GameCanvas playing()
	{
		final GameCanvas game = newGame();
		key(-5);
		// Fire ends nothing by itself. The next GameTask tick clears readyPhase once running is
		// set.
		waitFor(() -> !game.readyPhase && GameCanvas.running);
		return game;
	}

	@Test
	public void a_start_showsTheSplashThenTheMenu()
	{
		assertTrue(current() instanceof SplashCanvas);
		assertEquals(current().getWidth(), ScreenSize.width);
		waitFor(() -> current() instanceof AdConfig);
	}

	@Test
	public void b_play_showsTheAdThenSkipShowsTheGameReady()
	{
		// Item 0 is Play, which shows the ad with a Skip command before the game.
		choose(0);
		waitFor(() -> current() instanceof AdCanvas);
		command("Skip");
		waitFor(() -> current() instanceof GameCanvas);
		assertTrue(((GameCanvas) current()).readyPhase);
		// The game that Skip shows starts from a score of 0.
		assertEquals(0.0, GameCanvas.score, 0.0);
	}

	@Test
	public void c_play_launchesMovesScoresAndEndsOnAFall()
	{
		// A game that settled leaves settled at 1; a fall must still end the next one.
		newGame().world.gameSprites.settled = 1;
		final GameCanvas game = playing();
		final GameSprites sprites = game.world.gameSprites;
		final int x = sprites.balanceX;
		// The key is held, not tapped, so the balance keeps moving until the release. -4 moves it
		// right and -3 moves it left.
		access().keyPressed(-4);
		waitFor(() -> sprites.balanceX > x);
		access().keyReleased(-4);
		final int right = sprites.balanceX;
		access().keyPressed(-3);
		waitFor(() -> sprites.balanceX < right);
		access().keyReleased(-3);

		final int y = sprites.boyY;
		key(-5);
		// Fire launches the boy. The wait passes once the first landing is counted and he is above
		// where he started.
		waitFor(() -> (sprites.landings == 1) && (sprites.boyY < y));
		Item heart = game.world.items[1];
		// Puts the item's start on the boy, so the next frames collect it. The item's sprite then
		// hides, and the score reaches 10.
		heart.startX = sprites.boyX;
		heart.startY = sprites.boyY;
		waitFor(() -> !heart.sprite.isVisible());
		assertEquals(10.0, GameCanvas.score, 0.0);

		// Nobody moves the balance under the boy: he falls, and the score screen's Back leads to
		// the ad.
		waitFor(() -> game.dead && !GameCanvas.running);
		// -7 is Back on the score screen.
		key(-7);
		waitFor(() -> current() instanceof AdCanvas);
	}

	@Test
	public void d_banners_focusOnOnePausesTheGameAndFireOpensItsOwnLink()
	{
		final GameCanvas game = playing();
		// Builds a response in the listener's four-element form: two images of the screen width
		// and bannerHeight, each with its link.
		Image top = Image.createImage(ScreenSize.width, GameCanvas.bannerHeight);
		Image bottom = Image.createImage(ScreenSize.width, GameCanvas.bannerHeight);
		Vector banners = new Vector();
		banners.addElement(top);
		banners.addElement("http://top.example/");
		banners.addElement(bottom);
		banners.addElement("http://bottom.example/");
		game.adsReceived(banners);
		// adsReceived stores the second image in the banner set that the menu draws.
		assertSame(bottom, AdConfig.secondImage);
		final Vector<String> opened = new Vector<>();
		// Each message's text is collected. Opening a link shows up as a message that ends in its
		// URL.
		Message.addListener((level, title, text, e) -> opened.addElement(text));

		key(-1);
		// Up focuses the top banner (selected 0), and the game stops running while it has the
		// focus.
		waitFor(() -> (game.selected == 0) && !GameCanvas.running);
		key(-5);
		waitFor(() -> opened.size() == 1);
		assertTrue(opened.lastElement().endsWith("http://top.example/"));
		key(-2);
		// Down leaves selection 1 with the game running again. A second Down is then needed before
		// Fire opens the bottom link.
		waitFor(() -> (game.selected == 1) && GameCanvas.running);
		key(-2);
		key(-5);
		waitFor(() -> opened.size() == 2);
		assertTrue(opened.lastElement().endsWith("http://bottom.example/"));
	}

	@Test
	public void e_scoreScreen_keepsTheBestScoreAndBackLeadsToANewGame()
	{
		GameCanvas game = newGame();
		// A score above the best makes gameOver save it under "MAXscore".
		GameCanvas.score = GameCanvas.bestScore + 20;
		game.gameOver();
		double best = GameCanvas.score;
		assertEquals(best, Double.parseDouble(Storage.read("MAXscore")), 0.0);
		// Zeroing the in-memory best means the final check only passes if the new game puts the
		// saved best back.
		GameCanvas.bestScore = 0;
		key(-7);
		waitFor(() -> current() instanceof AdCanvas);
		command("Skip");
		waitFor(() -> current() instanceof GameCanvas);
		assertEquals(0.0, GameCanvas.score, 0.0);
		assertEquals(best, GameCanvas.bestScore, 0.0);
	}

	@Test
	public void f_disclaimer_opensOnATapInTheMenuAndBackReturns()
	{
		final AdConfig menu = menu();
		// One pixel below the top of row 1 is inside the Disclaimer row.
		tap(ScreenSize.width / 2, menu.itemTop(1) + 1);
		waitFor(() -> menu.currentScreen != menu.previousScreen);
		// Paints the disclaimer into an off-screen image, which checks that drawing it does not
		// throw.
		menu.paint(Image.createImage(ScreenSize.width, ScreenSize.height).getGraphics());
		key(-7);
		waitFor(() -> menu.currentScreen == menu.previousScreen);
	}

	@Test
	public void g_orientation_anotherSizeHaltsPlayAndIgnoresKeys()
	{
		GameCanvas game = playing();
		// Swapping width and height acts as a rotation. Play halts, and Fire is ignored for the
		// 200 ms that follow.
		game.sizeChanged(ScreenSize.height, ScreenSize.width);
		waitFor(() -> !GameCanvas.running);
		key(-5);
		sleep(200L);
		assertFalse(GameCanvas.running);
		// Once the recorded size is back, Fire starts play again.
		game.sizeChanged(ScreenSize.width, ScreenSize.height);
		key(-5);
		waitFor(() -> GameCanvas.running);
	}

	@Test
	public void y_exit_showsTheAdThenItsExitEndsTheGame()
	{
		final ApplicationMidlet midlet = midlet();
		// Item 2 is Exit, which shows the ad with an Exit command instead of Skip.
		choose(2);
		waitFor(() -> current() instanceof AdCanvas);
		command("Exit");
		waitFor(() -> ended(midlet));
	}

	@Test
	public void z_adErrors_startTheGameBeforePlayAndExitBeforeExit()
	{
		// With "error", the ad request answers with an error. Play then goes straight to the game,
		// and Exit ends the application without an ad.
		System.setProperty("ads", "error");
		final ApplicationMidlet midlet = midlet();
		choose(0);
		waitFor(() -> current() instanceof GameCanvas);
		choose(2);
		waitFor(() -> ended(midlet));
	}
}
