package MelnoVio;

import javax.microedition.lcdui.game.Sprite;

//
// Item Class - define item sprites
//
public final class Item
{
    //GLOBAL VARIABLES OF CLASS ITEM
    public Sprite sprite;
    /**
     * Set by ItemManager.reset; the sprite itself is made in createSprites.
     */
    public int startX, startY;
    GameCanvas game;
    
    Item(GameCanvas game)
    {
        this.game = game;

    }
}
