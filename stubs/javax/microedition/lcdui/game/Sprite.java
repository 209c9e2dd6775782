/*
 * Stand-in for MicroEmulator 2.0.4's Sprite, found before it on the classpath. That one's
 * pixel-level collidesWith finds a frame's pixels by the image's row count where its column count
 * belongs, so every frame but the first of a strip reads outside the image and throws; no served
 * version does better. Only the members the game calls, with no transforms.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer
{
	private Image image;
	private int columns;
	private int[] sequence;
	private int frame;

	public Sprite(Image image, int frameWidth, int frameHeight)
	{
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		columns = image.getWidth() / frameWidth;
		sequence = new int[columns * (image.getHeight() / frameHeight)];
		for (int i = 0; i < sequence.length; i++)
			sequence[i] = i;
	}

	public synchronized void setFrameSequence(int[] sequence)
	{
		frame = 0;
		this.sequence = sequence;
	}

	public final synchronized int getFrame()
	{
		return frame;
	}

	public synchronized void setFrame(int frame)
	{
		this.frame = frame;
	}

	public synchronized void nextFrame()
	{
		frame = (frame + 1) % sequence.length;
	}

	public final synchronized void paint(Graphics g)
	{
		if (isVisible())
			g.drawRegion(image, sequence[frame] % columns * getWidth(), sequence[frame] / columns * getHeight(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The current frame's pixels in the given area, measured from the sprite's top left corner.
	 */
	private synchronized int[] pixels(int x, int y, int width, int height)
	{
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, sequence[frame] % columns * getWidth() + x, sequence[frame] / columns * getHeight() + y, width, height);
		return rgb;
	}

	/**
	 * Visible sprites whose frames overlap collide; at pixel level only where an opaque pixel of
	 * each lies on the same spot.
	 */
	public final boolean collidesWith(Sprite other, boolean pixelLevel)
	{
		if (!isVisible() || !other.isVisible())
			return false;
		int left = Math.max(getX(), other.getX());
		int top = Math.max(getY(), other.getY());
		int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
		int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
		if ((width <= 0) || (height <= 0))
			return false;
		if (!pixelLevel)
			return true;
		int[] mine = pixels(left - getX(), top - getY(), width, height);
		int[] theirs = other.pixels(left - other.getX(), top - other.getY(), width, height);
		for (int i = 0; i < mine.length; i++)
			if (((mine[i] >>> 24) != 0) && ((theirs[i] >>> 24) != 0))
				return true;
		return false;
	}
}
