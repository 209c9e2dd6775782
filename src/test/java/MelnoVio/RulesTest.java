/*
 * Checks single rules directly inside the running host, without playing: text wrapping, centred
 * drawing, image scaling, storage and one physics step. Each physics case builds its own
 * GameSprites from plain opaque blocks and runs one PhysicsTask step on it through tick.
 */
package MelnoVio;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on, in the started game's host.
 */
public class RulesTest
{
	/**
	 * Starts the midlet once and waits for the splash to record the screen size, which the fonts,
	 * images and GameSprites widths rely on.
	 */
	@BeforeClass
	public static void host()
	{
		Host.midlet();
		Host.waitFor(() -> ScreenSize.width > 0);
	}

	@Test
	public void wrapText_wrapsAtTheWidthBreaksAtBangKeepsLongWordsWholeAndGivesNothingForNothing()
	{
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// The width fits "aa bb" exactly, so "cc" goes to a second line. In the next check, "!"
		// forces a break and is dropped. A word wider than the limit stays whole on a line of its
		// own, and empty text gives no lines.
		assertArrayEquals(new String[] { "aa bb", "cc" }, DisclaimerView.wrapText("aa bb cc", font, font.stringWidth("aa bb")));
		assertArrayEquals(new String[] { "aa", "bb cccc dd" }, DisclaimerView.wrapText("aa !bb cccc dd", font, 1000));
		assertArrayEquals(new String[] { "a", "verylongword", "b" }, DisclaimerView.wrapText("a verylongword b", font, font.stringWidth("a")));
		assertEquals(0, DisclaimerView.wrapText("", font, 1000).length);
	}

	@Test
	public void textRenderer_centresTheLineOnXWithItsTopAtY()
	{
		Image image = Image.createImage(100, 30);
		Graphics g = image.getGraphics();
		g.setColor(0xFF0000);
		// Three 5-pixel cells centred on 50 start at 50 - 15/2 = 43, so the characters centre on
		// 45, 50 and 55, with their baseline at 16.
		new TextRenderer().draw(g, "www", 50, 10, 5, 6);
		int[] pixels = new int[100 * 30];
		image.getRGB(pixels, 0, 100, 0, 0, 100, 30);
		int left = 100, right = -1, top = 30;
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xFFFFFF) != 0xFFFFFF)
			{
				left = Math.min(left, i % 100);
				right = Math.max(right, i % 100);
				top = Math.min(top, i / 100);
			}
		assertTrue(right > left);
		// The midpoint of the drawn pixels may be one off 50, because glyph widths vary.
		assertEquals(50, (left + right + 1) / 2, 1);
		assertTrue(top >= 10);
	}

	private static int scaledToOnePixel(int left, int right)
	{
		int[] pixel = new int[1];
		// Scales a 2x1 image down to 1x1, so the single pixel mixes both inputs.
		SplashCanvas.scaleImage(Image.createRGBImage(new int[] { left, right }, 2, 1, true), 1, 1).getRGB(pixel, 0, 1, 0, 0, 1, 1);
		return pixel[0];
	}

	@Test
	public void scaleImage_averagesAndTransparentSamplesAddNoColour()
	{
		// Black and white average to 0x7F in each channel, fully opaque. Red with a transparent
		// pixel halves only the alpha, and the red stays pure.
		assertEquals(0xFF7F7F7F, scaledToOnePixel(0xFF000000, 0xFFFFFFFF));
		assertEquals(0x7FFF0000, scaledToOnePixel(0xFFFF0000, 0x00000000));
	}

	@Test
	public void storage_readsNothingThenWhatWasLastWritten()
	{
		// Host runs with an in-memory record store, so the key has never been written. The second
		// write replaces the first.
		assertEquals("", Storage.read("RulesTest"));
		Storage.write("RulesTest", "1");
		Storage.write("RulesTest", "20.0");
		assertEquals("20.0", Storage.read("RulesTest"));
	}

	/**
	 * Fully opaque, so a pixel-level collision hits wherever the frames overlap.
	 */
	private static Sprite block(int width, int height)
	{
		int[] pixels = new int[width * height];
		java.util.Arrays.fill(pixels, 0xFF000000);
		return new Sprite(Image.createRGBImage(pixels, width, height, true), width, height);
	}

	/**
	 * Players well above the bottom, where a fall ends the game, and a balance far below them.
	 */
	private static GameSprites airborne()
	{
		GameSprites state = new GameSprites(null);
		state.balanceSprite = block(60, 10);
		state.boySprite = block(20, 20);
		state.girlSprite = block(20, 20);
		state.balanceX = 0;
		state.balanceY = 100;
		// One player is in the air and one landing has already been counted.
		state.airborne = 1;
		state.landings = 1;
		return state;
	}

	private static void tick(GameSprites state)
	{
		// PhysicsTask tests collisions where the sprites stand, so they are moved to the fields
		// first.
		state.balanceSprite.setPosition(state.balanceX, state.balanceY);
		state.boySprite.setPosition(state.boyX, state.boyY);
		state.girlSprite.setPosition(state.girlX, state.girlY);
		boolean running = GameCanvas.running;
		// Forces running on for the one step, then puts back the shared flag as the game left it.
		GameCanvas.running = true;
		new PhysicsTask(state).run();
		GameCanvas.running = running;
	}

	@Test
	public void physics_aLandingPassesTheTurn()
	{
		GameSprites state = airborne();
		// The sprites stand where the last frame drew them: one row into the balance.
		state.boyX = 5;
		state.boyY = 81;
		tick(state);
		assertEquals(0, state.airborne);
		assertEquals(state.otherSide, state.side);
		assertEquals(2, state.landings);
		// The boy is set on top of the balance, a third of the way into it: 100 - 20 + 10/3 = 83.
		assertEquals(100 - 20 + 10 / 3, state.boyY);
	}

	@Test
	public void physics_theEdgesTurnTheDrift()
	{
		GameSprites state = airborne();
		// A 20-pixel-wide boy at screenWidth - 20 touches the right edge and turns to -2. At x 1
		// he turns back to 2.
		state.boyX = state.screenWidth - 20;
		tick(state);
		assertEquals(-2, state.boyVelX);
		state.boyX = 1;
		tick(state);
		assertEquals(2, state.boyVelX);
		// The girl drifts by minus girlVelX.
		state.side = state.otherSide;
		state.girlVelX = -2;
		state.girlX = state.screenWidth - 20;
		tick(state);
		// The girl's signs are the mirror of the boy's: girlVelX is 2 after the right edge and -2
		// after the left.
		assertEquals(2, state.girlVelX);
		state.girlX = 1;
		tick(state);
		assertEquals(-2, state.girlVelX);
	}
}
