/*
 * Draws a scrollable disclaimer screen for its AdConfig owner and handles keys and taps on that
 * screen. Each paint wraps the fixed text to the screen width with wrapText and draws it below the
 * top banner, shifted by the owner's scrollOffset. It then adds two thin border strips and the
 * back image in the bottom-right corner. Keys and taps either open AdConfig.firstUrl through the
 * owner's midlet or set the owner's currentScreen back to previousScreen.
 */
package MelnoVio;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerView {

    /**
     * Supplies scrollOffset, the midlet and the currentScreen/previousScreen pair that the
     * handlers read and change.
     */
    private AdConfig owner;
    int screenHeight = ScreenSize.height;
    private int screenWidth = ScreenSize.width;
    private int lineIndex;
    /**
     * Working cursor that drawDisclaimer moves down one font height per line.
     */
    private int textY; //keep y position of drawstring
    //message disclaimer
    private String disclaimerText =  "This app is for fun and entertainment. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy.";

    /**
     * Rebuilt from disclaimerText on every drawDisclaimer call.
     */
    private String[] lines; //keep segments of disclaimertext after wrapText
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public DisclaimerView(AdConfig owner) {
        this.owner = owner;
    }

    //paint the elements of DisclaimerViews
    final void drawDisclaimer(Graphics g) {
        g.setColor(0,0,0);
        //convert disclaimerText to array
        lines = wrapText(disclaimerText, font, screenWidth);
        //draw text
        textY = AdConfig.firstImage.getHeight() + 5 - owner.scrollOffset;
        lineIndex = 0;
        g.setFont(font);
        while (lineIndex < lines.length) {
            // In MIDP an anchor of 0 means TOP|LEFT, so each line hangs below textY starting at
            // x=2.
            g.drawString(lines[lineIndex], 2, textY, 0);
            textY += font.getHeight();
            ++lineIndex;
        }
        
        //draw top and bottom borders
        try
        {
            // Both strips are 2 px high and follow scrollOffset in opposite directions: the top
            // one rises as the offset grows, the bottom one sinks. Any exception here is swallowed
            // so the back image is still drawn.
            if(AdConfig.firstImage!=null)
            {
                g.setColor(246,234,46);
                g.fillRect(0, AdConfig.firstImage.getHeight()-owner.scrollOffset, screenWidth, 2);
            }
            if(AdConfig.secondImage!=null)
            {
                g.setColor(246,234,46);
                g.fillRect(0, screenHeight-AdConfig.firstImage.getHeight()-2+owner.scrollOffset, screenWidth, 2);
            }
        }
        catch(Exception e)
        {
            
        }
        //draw back image
        g.drawImage(SplashCanvas.backImage,screenWidth-SplashCanvas.backImage.getWidth(),screenHeight-SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Only -7 and -5 change anything; -6, -2, -1 and every other code return without effect. A
     * failed platformRequest is caught and only printed, so the screen stays as it was.
     */
    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7:
                //back to the previous screen
                owner.currentScreen=owner.previousScreen;
                return;
            case -6:
                return;
            case -5:
                //open the banner link
                try {
                    owner.midlet.platformRequest(AdConfig.firstUrl);
                    return;
                } catch (Exception e) {
                    System.out.println("Add");
                    break;
                }
            case -2:
                return;
            case -1:
                return;
            default:
                break;
        }
    }

    /**
     * Zones are tested in order: the bottom banner strip (firstImage height from the bottom)
     * without the back-image corner, the top banner strip, then the back-image corner. All bounds
     * are strict and use unscrolled positions.
     */
    protected final void handlePointer(int x, int y) {

        // The first clause covers the full width above the back image's top edge; the second
        // covers the rest of the strip left of the back image. Together they leave the back-image
        // rectangle to the last test.
        if(x > 0 && x < screenWidth && y > screenHeight-AdConfig.firstImage.getHeight() && y < (screenHeight-SplashCanvas.backImage.getHeight())||
                (x > 0 && x < screenWidth-SplashCanvas.backImage.getWidth() && y > screenHeight-AdConfig.firstImage.getHeight() && y < (screenHeight)))
        {
            handleKey(-5);
            return;
        }
        if(x > 0 && x < screenWidth && y > 0 && y < AdConfig.firstImage.getHeight() )
        {
            handleKey(-5);
            return;
        }
        if(x > screenWidth-SplashCanvas.backImage.getWidth() &&  y > screenHeight-SplashCanvas.backImage.getHeight())
        {
            // Same effect as key -7.
            owner.currentScreen=owner.previousScreen;
        }

    }

    /**
     * Greedy word wrap: words are added while the running pixel width, counting one space width
     * between words, stays within width. A single word wider than width stays unsplit on its own
     * line. Example: width 100, space 5, three 40 px words. Line one gets 40, then 40+5+40=85. The
     * third word would make 130 > 100, so it starts line two at 40.
     */
    public static String[] wrapText(String text, Font font, int width) {
        String nextChunk = "";
        String breakMark = "!";
        Vector vecStr = new Vector();
        StringBuffer sbTemp = new StringBuffer();
        int start = 0, endIndex;
        //find next space in line
        endIndex = text.indexOf(' ');
        // With no space the whole string is one word; an empty string yields an empty array, since
        // nothing is appended.
        if (endIndex == -1) {
            endIndex = text.length();
        }
        int length = 0;
        final int SPACE_WIDTH = font.stringWidth(" ");
        while (endIndex != -1) {
            String word = text.substring(start, endIndex);
            nextChunk = "";
            // nextChunk is the character after the space that follows the word, and is read only
            // when more than three characters remain after endIndex. A "!" there forces a line
            // break; closer to the end it is ignored.
            if(endIndex<text.length()-3)
            {
                nextChunk = text.substring(endIndex+1, endIndex+2);
            }
            final int WORD_WIDTH = font.stringWidth(word);
            length += WORD_WIDTH;
            if (sbTemp.length() > 0) {
                length += SPACE_WIDTH;
            }
            //see if this word could fit completly or if it needs to be partitioned
            if ((sbTemp.length()> 0 && length > width) || breakMark.equalsIgnoreCase(nextChunk)) //take back the last word
            {
                // On a break mark the word closes the current line and the next line starts empty.
                // On width overflow the word instead moves to the new line.
                if(breakMark.equalsIgnoreCase(nextChunk)) sbTemp.append(word);
                vecStr.addElement(sbTemp.toString());

                sbTemp.setLength(0);                      //start a new line
                if(!breakMark.equalsIgnoreCase(nextChunk)) sbTemp.append(word);
                // Width restarts at the word carried onto the new line; after a break mark the
                // new line starts empty.
                length = breakMark.equalsIgnoreCase(nextChunk) ? 0 : WORD_WIDTH;
            } //add word to the current line
              else {
                if (sbTemp.length()> 0) {
                    sbTemp.append(' ');
                }
                sbTemp.append(word);
            }
            // This is the only exit from the loop, since endIndex is set to text.length() whenever
            // no further space exists.
            if(endIndex==text.length()) //copy last segment of text
            break;
            //advance to the next word
            if(breakMark.equalsIgnoreCase(nextChunk))
            {
                // Skipping two characters drops the "!" so it never appears in the output.
                start = endIndex + 2;
            }
            else
            {
                start = endIndex +1;
            }
            endIndex = text.indexOf(' ',start );
            if (endIndex == -1) {
                endIndex = text.length();
            }
        }
        // Flushes the last partly filled line.
        if (sbTemp.length() > 0) {
            vecStr.addElement(sbTemp.toString());
        }
        String[] strings = new String[vecStr.size()];
        vecStr.copyInto(strings);
        return strings;
    }
}
