package MelnoVio;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one line of text in the current colour, a character to each cell of charWidth by
 * charHeight pixels: the line is centred on x, and the cells' tops are at y.
 */
final class TextRenderer
{
	final void draw(Graphics g, String text, int x, int y, int charWidth, int charHeight)
	{
		int left = x - text.length() * charWidth / 2;
		for (int i = 0; i < text.length(); i++)
			g.drawChar(text.charAt(i), left + i * charWidth + charWidth / 2, y + charHeight, Graphics.BASELINE | Graphics.HCENTER);
	}
}
