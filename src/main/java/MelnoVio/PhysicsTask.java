/*
 * Advances the balance game one step per timer tick on the GameSprites state it was given. The
 * players take turns: the one on top rises, turns airborne and falls while bouncing off the screen
 * edges. When it lands on its own half of the balance, roles swap. Each tick also checks for a
 * fall into the bottom area, slides the balance by moveDirection and advances both animations.
 * Nothing happens while GameCanvas.running is false.
 */
package MelnoVio;

import java.util.TimerTask;

/**
 * Scheduled by ItemManager.reset every 20 ms; java.util.Timer runs it on its own background
 * thread.
 */
final class PhysicsTask extends TimerTask
{
    /**
     * Also written by ItemManager.reset while this task keeps running.
     */
    private GameSprites state;
    
    //| PhysicsTask constructor
    public PhysicsTask(GameSprites state)
    {
        this.state = state;
    }
    
    //| Update sprite state
    public final void run()
    {
        // side 0 makes the boy the moving player, otherSide (1) the girl; airborne 1 means
        // falling, 0 means rising or resting.
        if(GameCanvas.running)
        {
            //keep both players on the balance before the first landing
            if(state.landings == 0)
            {
                // Until the first landing both players are pinned to the balance ends, so they
                // move with it.
                state.boyX = state.balanceX;
                state.girlX = state.balanceX+state.balanceSprite.getWidth() - state.boySprite.getWidth();
            }
            
            //airborne fall with boy on top
            if(state.airborne==1)
            {
                //boy on top
                if(state.side==0)
                {
                    state.girlX = state.balanceX+state.balanceSprite.getWidth() - state.boySprite.getWidth();
                    
                    //velocity add
                    state.boyY+=3;
                    // Falls 3 px per tick; horizontal speed flips to -2 or +2 at the screen edges.
                    state.boyX+=state.boyVelX;
                    
                    //keep boy inside the screen
                    if(state.boyX + state.boySprite.getWidth() > state.screenWidth)
                    {
                        state.boyVelX=-2;
                    }
                    else if(state.boyX < 0)
                    {
                        state.boyVelX=+2;
                    }
                    
                    //check if boy collides with balance to lock boy position
                    if( state.boySprite.collidesWith(state.balanceSprite, true) &&
                    (state.boyX + state.boySprite.getWidth()/2) > state.balanceX &&
                    (state.boyX + state.boySprite.getWidth()/2) < state.balanceX+state.balanceSprite.getWidth()/2)
                    {
                        // Reached only on a pixel-level overlap with the boy's centre inside the
                        // balance's left half; otherwise he keeps falling.
                        state.boyX = state.balanceX;
                        state.boyY = state.balanceY - state.boySprite.getHeight()
                        +state.balanceSprite.getHeight()/3;
                        
                        state.airborne = 0;
                        // Roles swap: the girl becomes the moving player, and the landed boy goes
                        // idle while the girl animates.
                        state.side = state.otherSide;
                        state.landings++;
                        
                        //boy idle, girl on top
                        state.boySprite.setFrameSequence(state.boyIdleFrames);
                        state.girlSprite.setFrameSequence(state.girlFrames);
                    }
                }
                //girl on top
                else if(state.side == state.otherSide)
                {
                    state.boyX = state.balanceX;
                    
                    //velocity add
                    state.girlY+=3;
                    // The girl moves by minus girlVelX, so +2 sends her left and -2 right; the
                    // edge checks set the sign that turns her back.
                    state.girlX-=state.girlVelX;
                    
                    //dissallow full width of girl off screen
                    if(state.girlX > state.screenWidth - state.girlSprite.getWidth())
                    {
                        state.girlVelX=+2;
                    }
                    else if( state.girlX < 0)
                    {
                        state.girlVelX=-2;
                    }
                    
                    //check if girl collides with balance
                    if( state.girlSprite.collidesWith(state.balanceSprite, true) &&
                    (state.girlX + state.girlSprite.getWidth()/2) < state.balanceX + state.balanceSprite.getWidth() &&
                    (state.girlX + state.girlSprite.getWidth()/2) > state.balanceX + state.balanceSprite.getWidth()/2)
                    {
                        // Mirror of the boy's landing: the girl must overlap and have her centre
                        // inside the right half of the balance.
                        state.girlX = state.balanceX + state.balanceSprite.getWidth() - state.boySprite.getWidth();
                        state.girlY = state.balanceY - state.boySprite.getHeight()
                        + state.balanceSprite.getHeight()/3;
                        
                        state.airborne = 0;
                        state.side = 0;
                        state.landings++;
                        
                        //girl idle, boy on top
                        state.boySprite.setFrameSequence(state.boyFrames);
                        state.girlSprite.setFrameSequence(state.girlIdleFrames);
                    }
                }
                //dead test
                if(state.settled == 0)
                {
                    //boy off screen
                    if(state.boyY >= (state.screenHeight-AdConfig.secondImage.getHeight()-state.boySprite.getHeight()+GameCanvas.topOffset))
                    {
                        // The limit is one player height above the top of the bottom banner area,
                        // shifted by topOffset. It is checked only while falling and before
                        // settled is set.
                        state.game.dead = true;
                    }
                    //girl off screen
                    else if(state.girlY >= state.screenHeight-AdConfig.secondImage.getHeight()-state.boySprite.getHeight()+GameCanvas.topOffset)
                    {
                        state.game.dead = true;
                    }
                }
                
            }
            
            //rise after collision
            else if(state.airborne==0)
            {
                //first landing: rise up to a third of the screen height
                if(state.landings==1)
                {
                    //boy on top
                    if(state.side == 0)
                    {
                        // After the first landing the player rises 3 px per tick to a third of the
                        // screen height, then turns airborne with a 3 px nudge (boy right, girl
                        // left).
                        state.stage = 1;
                        state.girlX = state.balanceX+state.balanceSprite.getWidth() - state.boySprite.getWidth();
                        
                        //rise boy
                        state.boyY-=3;
                        state.boyX+=state.boyVelX;
                         
                        //keep boy inside the screen
                        if((state.boyX + state.boySprite.getWidth()) > state.screenWidth)
                        {
                            state.boyVelX=-2;
                        }
                        else if( state.boyX < 0)
                        {
                            state.boyVelX=+2;
                        }
                        
                        //set airborne to 1
                        if(state.boyY <= state.screenHeight/3)
                        {
                            //set fall direction
                            state.boyX+=3;
                            
                           // The next tick runs the falling branch instead of this one.
                           state.airborne = 1;
                        }
                        
                    }
                    //girl on top
                    else if(state.side == state.otherSide)
                    {
                        state.stage = 2;
                        state.boyX = state.balanceX;
                        
                        //rise girl
                        state.girlY-=3;
                        state.girlX-=state.girlVelX;
                        
                        //dissallow full width of girl off screen
                        if((state.girlX + state.girlSprite.getWidth()) > state.screenWidth)
                        {
                            state.girlVelX=+2;
                        }
                        else if( state.girlX < 0)
                        {
                            state.girlVelX=-2;
                        }
                        
                        //set airborne to 1
                        if(state.girlY <= state.screenHeight/3)
                        {
                            //set fall direction
                            state.girlX-=3;
                            
                           state.airborne = 1;
                        }
                        
                        
                    }
                    
                }
                //normal rising
                if(state.landings!=0 && state.landings !=1)
                {
                    //boy on top
                    if(state.side==0)
                    {
                        // From the second landing on, the player rises only to a quarter of the
                        // screen height.
                        state.stage = 1;
                        state.girlX = state.balanceX+state.balanceSprite.getWidth() - state.boySprite.getWidth();
                        
                        //rise boy
                        state.boyY-=3;
                        state.boyX+=state.girlVelX;
                        
                        //keep boy inside the screen
                        if(state.boyX + state.boySprite.getWidth() > state.screenWidth)
                        {
                            state.girlVelX=-2;
                        }
                        else if(state.boyX < 0)
                        {
                            state.girlVelX=+2;
                        }
                        
                        //stop rising at a quarter of the screen height
                        if(state.boyY <= state.screenHeight/4)
                        {
                            state.girlY = state.balanceY - state.girlSprite.getHeight()
                            + state.balanceSprite.getHeight()/3;
                            
                            // Undoes this tick's 3 px rise, so the player holds at that height on
                            // every later tick. settled=1 switches off the fall check.
                            state.boyY+=3;
                            
                            state.settled = 1;
                        }
                    }
                    //girl on top
                    else if(state.side == state.otherSide)
                    {
                        state.stage = 2;
                        state.boyX = state.balanceX;
                        
                        //rise girl
                        state.girlY-=3;
                        state.girlX+=state.boyVelX;
                        
                        //dissallow full width of girl off screen
                        if(state.girlX + state.girlSprite.getWidth() > state.screenWidth)
                        {
                            state.boyVelX=-2;
                        }
                        else if(state.girlX < 0)
                        {
                            state.boyVelX=+2;
                        }
                        
                        //stop rising at a quarter of the screen height
                        if(state.girlY <= state.screenHeight/4)
                        {
                            state.boyY = state.balanceY - state.boySprite.getHeight()
                            + state.balanceSprite.getHeight()/3;
                            
                            state.girlY+=3;
                            
                            state.settled = 1;
                        }
                    }
                    
                }
            }
            
            
            //move balance
            if(state.moveDirection==1 && state.balanceX >= -state.balanceSprite.getWidth()/2)
            state.balanceX-=5;
            // The balance may slide about half off either edge. With a 60 px balance it still
            // moves left at x=-30, reaching -35, then stops.
            if(state.moveDirection==2 && state.balanceX <= state.screenWidth - state.balanceSprite.getWidth()/2 )
            state.balanceX+=5;
            
            
            // Each 24-entry walking sequence repeats every image frame six times, so each frame
            // shows for 120 ms at the 20 ms period.
            state.boySprite.nextFrame();
            System.out.println(state.boySprite.getFrame());
            state.girlSprite.nextFrame();
            
        }
    }
}
