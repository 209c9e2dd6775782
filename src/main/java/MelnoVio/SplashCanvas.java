/*
 * Startup screen: it records the real full-screen size into ScreenSize, loads and scales the logo
 * and back images, and shows a growing progress bar, then the main image, then calls
 * midlet.showGame(). Each paint at the right size advances the counter cnt, which drives these
 * phases. A Timer made in the constructor runs a RepaintTask2 after 10 ms and then every 500 ms.
 * The static scaleImage is the bilinear resizer that GameCanvas also uses.
 */
package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
{
	private TextRenderer textRenderer;
	private Timer timer;
	/**
	 * These starting values are replaced in the constructor by the actual canvas size.
	 */
	private int screenHeight = ScreenSize.height, screenWidth = ScreenSize.width;
	private int halfProgressWidth = 50;
	private int progressWidth = 0;
	private int cnt = 0;
	private int progressBottomSpace = 80;
	private int progressIncrement = 4;
	private int topSpace = 70;
	private ApplicationMidlet midlet;
	private Image logoImage;
	private static Image mainImage;
	public static Image backImage;
	private boolean isSizeOk = true;

	protected final void sizeChanged(int w, int h)
	{
		this.isSizeOk = (w == ScreenSize.width) && (h == ScreenSize.height);
	}

	public SplashCanvas(ApplicationMidlet midlet)
	{
		this.setFullScreenMode(true);
		// Full-screen mode is set before the size is read, so ScreenSize holds the whole display,
		// which GameCanvas compares against.
		this.screenHeight = this.getHeight();
		this.screenWidth = this.getWidth();

		ScreenSize.width = this.screenWidth;
		ScreenSize.height = this.screenHeight;

		this.textRenderer = new TextRenderer();
		this.midlet = midlet;

		try
		{
			System.out.println("before loading");
			// Logo and back-image sizes are fractions of a 576 by 1280 layout; mainImage is kept
			// unscaled, and the static backImage also places the back button in GameCanvas.
			this.logoImage = scaleImage(Image.createImage("/res/logo.png"), (int) (screenWidth * (320.0 / 576.0)), (int) (screenHeight * (92.0 / 1280.0)));
			System.out.println("before loading2");
			SplashCanvas.mainImage = Image.createImage("/res/main.png");
			SplashCanvas.backImage = scaleImage(Image.createImage("/res/back.png"), (int) (screenWidth * (160.0 / 576.0)), (int) (screenHeight * (100.0 / 1280.0)));

		}
		catch (Exception e)
		{
		}

		if (this.timer == null)
		{
			this.timer = new Timer();
			// Only one timer is created, and paint cancels it in the last phase.
			this.timer.schedule(new RepaintTask2(this), 10L, 500L);
		}
	}

	// Bilinear scaling; sample positions are fixed-point values with 4 fractional bits.
	public static Image scaleImage(Image source, int newWidth, int newHeight)
	{
		// All source pixels are read as ARGB ints; newWidth and newHeight must be positive,
		// because the positions divide by them.
		int[] sourcePixels = new int[source.getHeight() * source.getWidth()];
		source.getRGB(sourcePixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		int[] scaledPixels = new int[newWidth * newHeight];
		int sourceWidth = source.getWidth();
		int[] columnPositions = new int[newWidth];
		// The last column in 1/16 units.
		int maxColumn = (sourceWidth - 1) << 4;
		for (int x = 0; x < newWidth; x++)
		{
			// Maps the centre of output column x to the source in 1/16 pixels, minus half a pixel:
			// shrinking width 4 to 2 gives 8 and 40, so halfway between columns 0 and 1, and
			// between 2 and 3.
			columnPositions[x] = (((x << 1) + 1) * sourceWidth << 3) / newWidth - 8;
			// Clamping keeps both neighbours inside the image: enlarging width 2 to 4 gives -4 for
			// x 0 and 20 for x 3, clamped to 0 and 16, where the fraction is 0.
			if (columnPositions[x] < 0)
				columnPositions[x] = 0;
			else if (columnPositions[x] > maxColumn)
				columnPositions[x] = maxColumn;
		}
		int sourceHeight = source.getHeight();
		int[] rowPositions = new int[newHeight];
		int maxRow = (sourceHeight - 1) << 4;
		for (int y = 0; y < newHeight; y++)
		{
			rowPositions[y] = (((y << 1) + 1) * sourceHeight << 3) / newHeight - 8;
			if (rowPositions[y] < 0)
				rowPositions[y] = 0;
			else if (rowPositions[y] > maxRow)
				rowPositions[y] = maxRow;
		}
		int[] columns = new int[2];
		int[] rows = new int[2];
		int[] columnWeights = new int[2];
		int[] rowWeights = new int[2];
		for (int y = 0; y < newHeight; y++)
		{
			// The integer part picks the first row and the low 4 bits weigh the next; with no
			// fraction the second row equals the first, and its weight of 0 skips it.
			rows[0] = rowPositions[y] >>> 4;
			rowWeights[1] = rowPositions[y] & 0xF;
			rowWeights[0] = 16 - rowWeights[1];
			rows[1] = rowWeights[1] == 0 ? rows[0] : rows[0] + 1;
			for (int x = 0; x < newWidth; x++)
			{
				columns[0] = columnPositions[x] >>> 4;
				columnWeights[1] = columnPositions[x] & 0xF;
				columnWeights[0] = 16 - columnWeights[1];
				columns[1] = columnWeights[1] == 0 ? columns[0] : columns[0] + 1;
				int weightSum = 0;
				int alphaWeightSum = 0;
				int alpha = 0;
				int red = 0;
				int green = 0;
				int blue = 0;
				for (int row = 0; row < 2; row++)
					for (int column = 0; column < 2; column++)
						if ((rowWeights[row] != 0) && (columnWeights[column] != 0))
						{
							// The weights of the up to four neighbours total 16*16 = 256, and
							// transparent pixels still count toward that total.
							int weight = columnWeights[column] * rowWeights[row];
							weightSum += weight;
							int pixelAlpha = sourcePixels[columns[column] + rows[row] * source.getWidth()] >>> 24;
							// Colour is weighted by alpha times weight, so transparent neighbours
							// add no colour, and the output alpha is the average over 256; per
							// channel the sum is at most 255*256*255, which fits in an int.
							if (pixelAlpha == 0)
								continue;
							int alphaWeight = pixelAlpha * weight;
							alphaWeightSum += alphaWeight;
							int pixelRed = sourcePixels[columns[column] + rows[row] * source.getWidth()] >>> 16 & 0xFF;
							int pixelGreen = sourcePixels[columns[column] + rows[row] * source.getWidth()] >>> 8 & 0xFF;
							int pixelBlue = sourcePixels[columns[column] + rows[row] * source.getWidth()] & 0xFF;
							red += alphaWeight * pixelRed;
							green += alphaWeight * pixelGreen;
							blue += alphaWeight * pixelBlue;
						}
				// When every neighbour is transparent, the pixel stays 0, which is transparent
				// black.
				if (alphaWeightSum > 0)
				{
					alpha = alphaWeightSum / weightSum;
					red /= alphaWeightSum;
					green /= alphaWeightSum;
					blue /= alphaWeightSum;
				}
				scaledPixels[x + y * newWidth] = alpha << 24 | red << 16 | green << 8 | blue;
			}
		}
		return Image.createRGBImage(scaledPixels, newWidth, newHeight, true);
	}

	public final void paint(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		if (this.isSizeOk)
		{
			// The logo's top sits two logo heights above the center.
			g.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2 - 2 * this.logoImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 0, 0);
			// The bar outline is 100 pixels wide and starts halfProgressWidth left of centre;
			// progressWidth grows by 4 per paint up to 20, so the fill reaches 20*5 = 100 after
			// five paints.
			g.fillRect(this.screenWidth / 2 - this.halfProgressWidth, this.screenHeight - this.progressBottomSpace, this.progressWidth * 5, 5);
			g.setColor(0, 0, 0);
			g.drawRect(this.screenWidth / 2 - this.halfProgressWidth, this.screenHeight - this.progressBottomSpace, 100, 5);
			g.setColor(255, 0, 0);
			this.textRenderer.draw(g, "www.gamemaker.example", this.screenWidth / 2, this.screenHeight - this.topSpace, 5, 6);

			// Paints 0-5 grow the bar, paints 6-10 draw the main image scaled to the full screen,
			// and paint 11 cancels the timer and calls midlet.showGame().
			if (this.cnt < 6)
			{
				if (this.progressWidth < 20)
					this.progressWidth += this.progressIncrement;
			}
			else if ((this.cnt > 5) && (this.cnt <= 10))
				g.drawImage(scaleImage(SplashCanvas.mainImage, this.screenWidth, this.screenHeight), this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			else if (this.cnt == 11)
			{
				if (this.timer != null)
				{
					this.timer.cancel();
					this.timer = null;
				}
				this.midlet.showGame();
			}
			this.cnt += 1;
		}
		else
		{
			// With the wrong size only the notice is drawn and cnt does not advance, so the splash
			// waits.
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
		}
	}

	protected final void pointerPressed(int x, int y)
	{
		// Exits the midlet only when both the stored width and the stored height differ from
		// ScreenSize.
		if ((this.screenWidth != ScreenSize.width) && (this.screenHeight != ScreenSize.height))
			this.midlet.notifyDestroyed();
	}

	protected final void keyPressed(int i)
	{
		if ((this.screenWidth != ScreenSize.width) && (this.screenHeight != ScreenSize.height))
			this.midlet.notifyDestroyed();
	}
}
