/*
 * Draws the score screen for GameCanvas and maps its keys and taps to midlet actions. drawScores
 * stacks the best and current scores just above the vertical centre and puts a replay prompt above
 * the bottom banner, plus a border strip. handleKey and handlePointer either restart play through
 * midlet.playAgain or open AdConfig.firstUrl.
 */
package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScoreView
{
    
    //GLOBAL VARIABLES
    private GameCanvas game;
    private int margin = 1;
    
    private ApplicationMidlet midlet;
    
    private int screenHeight = ScreenSize.height;
    private int screenWidth = ScreenSize.width;
    
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    //| ScoreView constructor
    public ScoreView(GameCanvas game, ApplicationMidlet midlet)
    {
        this.game = game;
        this.midlet = midlet;
    }
    
    //| Paint the elements of ScoreView
    final void drawScores(Graphics g)
    {
        g.setFont(font);
        g.setColor(0x000000);
        
        // Four lines stack upward from the centre; with a 12 px font on a 320 px screen they sit
        // at y=124, 136, 148 and 160.
        g.drawString("Your Best Score is :", screenWidth/2,
        screenHeight/2 - 3*font.getHeight(), Graphics.HCENTER | Graphics.TOP);
        // The cast drops any fraction before the score becomes text.
        g.drawString(""+(int)GameCanvas.bestScore, screenWidth/2,
        screenHeight/2 - 2*font.getHeight(), Graphics.HCENTER | Graphics.TOP);
        
        g.drawString("Your Current Score is :", screenWidth/2,
        screenHeight/2 - font.getHeight(), Graphics.HCENTER | Graphics.TOP);
        g.drawString(""+(int)GameCanvas.score, screenWidth/2,
        screenHeight/2, Graphics.HCENTER | Graphics.TOP);
        
        // Placed one font line above the bottom banner area of firstImage height.
        g.drawString("Press Back to Play Again", screenWidth/2,
        screenHeight - AdConfig.firstImage.getHeight() - font.getHeight(), Graphics.HCENTER | Graphics.TOP);
        
        //draw bottom border
        if(AdConfig.secondImage!=null)
        {
            // Any exception while drawing the strip is swallowed so painting completes.
            try
            {
                g.setColor(246,234,46);
                g.fillRect(0, screenHeight-AdConfig.secondImage.getHeight()-2+GameCanvas.topOffset, screenWidth, 2);
            }
            catch(Exception e)
            {
                
            }
        }
    }
    
    //| Handle key presses for ScoreView
    protected final void handleKey(int keyCode)
    {
        // -7 replays, and -5 opens the banner link through game.midlet; a failed request is
        // dropped silently. -6, -2, -1 and all other codes do nothing.
        switch (keyCode)
        {
            case -7:
                //back to play again
                midlet.playAgain();
                return;
            case -6:
                return;
            case -5:
                //open the banner link
                try {
                    game.midlet.platformRequest(AdConfig.firstUrl);
                    return;
                } catch (Exception e) {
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
    
    //| Handle pointer events for ScoreView
    protected final void handlePointer(int x, int y)
    {
        // The back-image corner is tested first, so a tap there replays instead of opening the
        // link.
        if(x>screenWidth-SplashCanvas.backImage.getWidth() &&
        (y>screenHeight-SplashCanvas.backImage.getHeight())) 
        {
            midlet.playAgain();
            return;
        }
        // Bottom banner strip without the back-image rectangle, then the top banner strip; both
        // behave like key -5.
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
    }
}
