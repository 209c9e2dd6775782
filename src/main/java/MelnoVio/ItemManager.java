/*
 * Owns the heart items and the GameSprites bundle, tied to one GameCanvas. The constructor
 * allocates the Item objects. createSprites then builds every sprite from the images
 * GameSprites.loadImages and the canvas hold. reset places the balance and players, lays out item
 * start positions and starts the PhysicsTask timer. checkCollisions scores the items either player
 * touches. reset reads sprite sizes, so createSprites must run before it.
 */
package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

//
// ItemManager Class - Manage items
//
public final class ItemManager 
{
    /**
     * Sizes the items array in the constructor and bounds every loop; changing it afterwards
     * leaves the loops out of step with the array.
     */
    public int itemCount = 200;
    
    public Item[] items;
    
    //GLOBAL VARIABLES OF CLASS ItemManager
    private GameCanvas game;
    /**
     * Layout cursor used only in reset to hand out item start positions.
     */
    private int nextX, nextY;
    
    public GameSprites gameSprites;
    
    private int screenWidth = ScreenSize.width;
    
    //| ItemManager constructor
    public ItemManager(GameCanvas game)
    {
        this.game = game;
        
        // Images are not loaded here; createSprites reads balanceImage, boyImage and girlImage, so
        // loadImages must run first.
        gameSprites = new GameSprites(game);
        
        items = new Item[itemCount];
        
        for(int i=0; i<itemCount; i++)
        {
            items[i] = new Item(game);
        }
    }
    
    //| Destroy all items and resets everything to start pos
    public final void reset()
    {
        //starting position of first item
        nextX= game.heartImage.getWidth();
        nextY= 2*game.heartImage.getHeight();
        
        gameSprites.moveDirection = 0;
        
        //create balance
        gameSprites.balanceX = gameSprites.screenWidth/2-gameSprites.balanceSprite.getWidth()/2;
        // The balance's bottom edge meets the top of the bottom banner area (firstImage height),
        // shifted by GameCanvas.topOffset.
        gameSprites.balanceY = gameSprites.screenHeight -AdConfig.firstImage.getHeight() + GameCanvas.topOffset - gameSprites.balanceSprite.getHeight();
        
        //create boy
        gameSprites.boyX = gameSprites.balanceX;
        gameSprites.boyY = gameSprites.balanceY - gameSprites.boySprite.getHeight()+
        gameSprites.balanceSprite.getHeight()/4;
        
        //create girl
        gameSprites.girlX = gameSprites.balanceX+gameSprites.balanceSprite.getWidth() - gameSprites.boySprite.getWidth();
        gameSprites.girlY = gameSprites.balanceY - gameSprites.boySprite.getHeight()+
        gameSprites.balanceSprite.getHeight()/4;
        
        // Clears the physics state so PhysicsTask restarts with no landings, nothing airborne and
        // the fall check active.
        gameSprites.stage = 0;
        gameSprites.boyVelX      =2;
        gameSprites.girlVelX     =2;
        gameSprites.airborne     =0;
        gameSprites.landings     =0;
        gameSprites.settled      =0;
        
        //boy idle, girl idle
        gameSprites.boySprite.setFrameSequence(gameSprites.boyIdleFrames);
        gameSprites.girlSprite.setFrameSequence(gameSprites.girlIdleFrames);
        
        //create updateTimer
        if(gameSprites.updateTimer==null)
        {
            gameSprites.updateTimer = new Timer();
            gameSprites.updateTimer.schedule(new PhysicsTask(gameSprites), 500, 20);
        }
        
        for(int i=1; i<itemCount; i++)
        {
            items[i].sprite.setVisible(true);
            items[i].startX = nextX;
            items[i].startY = nextY;
            
            // Columns cycle left (heart width), centre, right (two item widths from the right
            // edge). After every third item the row moves two item heights up and x returns left.
            // E.g. with 10 px hearts, items 1-3 start at y=20, items 4-6 at y=0 and items 7-9 at
            // y=-20.
            if(nextX == game.heartImage.getWidth())
            {
                nextX = (screenWidth/2) - (items[0].sprite.getWidth()/2);
            }
            else if(nextX == (screenWidth/2)-(items[0].sprite.getWidth()/2))
            {
                nextX = screenWidth - (2*items[0].sprite.getWidth());
            }
            if(i%3==0)
            {
                nextY = nextY - (2*items[0].sprite.getHeight());
                nextX = game.heartImage.getWidth();
            }
        }
    }
    
   
    //| Iterate through all items checking for collisions
    public final void checkCollisions()
    {
        for(int i=0; i<itemCount; i++)
        {
            // Sprite.collidesWith reports nothing when either sprite is hidden. A hidden item
            // therefore scores its 10 points only once, until reset shows it again.
            if (items[i].sprite.collidesWith(gameSprites.boySprite, true) || items[i].sprite.collidesWith(gameSprites.girlSprite, true))
            {
                        GameCanvas.score += 10;
                        items[i].sprite.setVisible(false);
                        game.playBonus();
            }
        }
    }
    
    //| Create all sprites
    public final void createSprites()
    {          
        //create balance sprite
         gameSprites.balanceSprite = new Sprite(gameSprites.balanceImage, gameSprites.balanceImage.getWidth()/3, gameSprites.balanceImage.getHeight());
         //create boy sprite
         gameSprites.boySprite = new Sprite(gameSprites.boyImage, gameSprites.boyImage.getWidth()/4, gameSprites.boyImage.getHeight());
         // Players start on their all-zero idle sequences; PhysicsTask swaps in the walking
         // sequences on landings.
         gameSprites.boySprite.setFrameSequence(gameSprites.boyIdleFrames);
         //create girl sprite
         gameSprites.girlSprite = new Sprite(gameSprites.girlImage, gameSprites.girlImage.getWidth()/4, gameSprites.girlImage.getHeight());
         gameSprites.girlSprite.setFrameSequence(gameSprites.girlIdleFrames);
         
         for(int i=0; i<itemCount; i++)
        {
        // Each item sprite uses the whole heart image as its single frame.
        items[i].sprite = new Sprite(items[i].game.heartImage, items[i].game.heartImage.getWidth(), items[i].game.heartImage.getHeight());
        }
        
    }
}
