package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

//
// GameSprites Class - holds the images, sprites and motion state of the balance and players
//
public final class GameSprites
{
    GameCanvas game;            
    int screenWidth = ScreenSize.width;
    
    /**
     * 1 moves the balance left and 2 moves it right, 5 pixels per physics tick; any other value
     * holds it still.
     */
    public int moveDirection;
	
    //LOCATIONS
    public int balanceX;//location of balance
    public int balanceY;
        
    public int stage;
    public int boyX, boyY, girlX, girlY;        
    
    //IMAGES
    public Image  balanceImage;
    public Image  boyImage;
    public Image  girlImage;

    //SPRITES
    public Sprite balanceSprite;
    public Sprite boySprite;
    public Sprite girlSprite;
           
    //FRAME SETS
    //NOTE: the boy sits on the left end of the balance and the girl on the right end
    public int[] boyFrames        = new int[]{0,0,0,0,0,0,1,1,1,1,1,1,2,2,2,2,2,2,3,3,3,3,3,3};
    /**
     * Each of the 4 frames repeats 6 times; PhysicsTask advances one entry per 20 ms tick, so each
     * image shows for 120 ms.
     */
    public int[] girlFrames       = new int[]{0,0,0,0,0,0,1,1,1,1,1,1,2,2,2,2,2,2,3,3,3,3,3,3};
    public int[] boyIdleFrames    = new int[]{0,0,0,0};
    public int[] girlIdleFrames   = new int[]{0,0,0,0};
	
    //helper variables to determine side:
    
    public int landings     = 0;
    public int lastLanding  = 0;
    /**
     * side equal to 0 means the boy is on top; side equal to otherSide means the girl is.
     */
    public int otherSide    = 1;
    public int side         = 0;
    /**
     * 1 while the top player is falling, 0 while rising or resting; landings counts catches on the
     * balance.
     */
    public int airborne     = 0;
    
    public int boyVelX      = 2;
    /**
     * Horizontal step per tick; the sign is flipped at the screen edges.
     */
    public int girlVelX     = 2;
    
    /**
     * Set to 1 once a rise stops at a quarter of the screen height; a fall only ends the game
     * while this is 0.
     */
    public int settled      = 0;  
    
    int screenHeight = ScreenSize.height;
    
    //TIMERS
    Timer updateTimer;
    
    GameSprites(GameCanvas game)
    {

        this.game = game;
        
    }
	
    //| Load images and create resized versions
    public final void loadImages()
    {
        //load balance image
        try
        {
            //3 frames, width kept a multiple of the frame count
            int balanceWidth = (int)(screenWidth * 0.3333333333333333) * 3;
            // One third of the width, rounded down and tripled, so the 3 frames get equal whole
            // widths.
            if(balanceWidth % 3 != 0)
            {
                balanceWidth -= balanceWidth % 3;
            }
            balanceImage = SplashCanvas.scaleImage(Image.createImage("/res/item/balance.png"), balanceWidth, (int)(screenHeight * 0.125));
        }
        catch(Exception e)
        {
            
        }
        
        //load boy image
        try
        {
            //4 frames, width kept a multiple of the frame count
            int boyWidth = (int)(screenWidth * 0.20833333333333337) * 4;
            // Same rule for 4 frames: a 240 pixel wide screen gives 50 per frame, 200 in all.
            if(boyWidth % 4 != 0)
            {
                boyWidth -= boyWidth % 4;
            }
            // If loading or scaling throws, the image stays null.
            boyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/boy.png"), boyWidth, (int)(screenHeight * 0.15625));
        }
        catch(Exception e)
        {   
           
        }
        
        //load girl image
        try
        {
            //4 frames, width kept a multiple of the frame count
            int girlWidth = (int)(screenWidth * 0.20833333333333337) * 4;
            if(girlWidth % 4 != 0)
            {
                girlWidth -= girlWidth % 4;
            }
            girlImage = SplashCanvas.scaleImage(Image.createImage("/res/item/girl.png"), girlWidth, (int)(screenHeight * 0.15625));
        }
        catch(Exception e)
        {
           
        }
            
    }
}
