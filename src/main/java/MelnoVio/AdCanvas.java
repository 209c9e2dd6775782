package MelnoVio;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdRequest;

//
// AdCanvas Class - display advertisement
//
public final class AdCanvas extends Canvas implements AdListener, CommandListener
{
    
    //GLOBAL VARIABLES
    private static AdRequest adLoader;
    private Image adImage=null;
    private Command clickCommand;
    private Command exitCommand;
    private Command skipCommand;
    private String adUrl;
    
    ApplicationMidlet midlet; //reference to midlet
    
    /**
     * Refreshed in start and sizeChanged, since the canvas size can change after construction.
     */
    private int canvasWidth = getWidth();
    private int canvasHeight = getHeight();
    
    private Timer loadingTimer;
    
    private Font loadingFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int loadingTick=0;
    
    //AdCanvas constructor
    public AdCanvas(ApplicationMidlet midlet)
    {
        this.midlet = midlet;
    }
    
    //midlet size changed
    public final void sizeChanged(int w, int h)
    {
        canvasHeight = h;
        canvasWidth = w;
    }
    
    //| Start AdCanvas
    public final void start(boolean showSkip)
    {
        // Restarts the message cycle at one dot.
        loadingTick = 0;
        
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        
        //skip ads flag
        this.showSkip = showSkip;
        
        //create ads request
        adLoader = new AdRequest(midlet, ScreenSize.AD_ZONE, canvasWidth, canvasHeight, this, "other", "true");
        
        //send ads request
        adLoader.requestAds();
        
        //create and start loading timer
        if(loadingTimer==null)
        {
            // Only one timer runs at a time; stopLoading nulls it so the next start makes a fresh
            // one. First repaint after 500 ms, then every 500 ms.
            loadingTimer = new Timer();
            loadingTimer.schedule(new RepaintTask(this), 500, 500);
        }
        
    }
    
    //loading messages
    private String loadingMessages[] = {"Loading Data.","Loading Data..","Loading Data..."};
    
    boolean showSkip = true;
    
    //| Handle canvas drawing
    protected final void paint(Graphics g)
    {
        //draw bg
        if ("other".equals("nokia1")) {
            g.setColor(255,255,255);
        } else {
            g.setColor(0,0,0);
        }
        g.fillRect(0,0,canvasWidth,canvasHeight);
        
        //set loading font
        g.setFont(loadingFont);
        
        //set loading text color
        if ("other".equals("nokia1")) {
            g.setColor(0,0,0);
        } else {
            g.setColor(255,255,255);
        }
        
        //draws ad
        if (adImage != null)
        {
            g.drawImage(adImage, canvasWidth/2, canvasHeight/2, Graphics.VCENTER | Graphics.HCENTER);
        }
        //draw loading message
        else
        {
            // The tick wraps modulo 3, so tick 4 shows "Loading Data..".
            g.drawString(loadingMessages[loadingTick%loadingMessages.length], canvasWidth / 2, canvasHeight / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
    
    //| Stop loading timer
    final void stopLoading()
    {
        //stop and nullify the loadingTimer
        if(loadingTimer!=null)
        {
            loadingTimer.cancel();
            loadingTimer = null;
        }
    }
    
    //| Declare what to do if a successful request for ads was done
    public final void adsReceived(Vector vResponse)
    {
        //output the image from the first element of response
        adImage = (Image) vResponse.elementAt(0);
        
        //output the click url from the second element of response
        adUrl = (String) vResponse.elementAt(1);
        
        if(adImage!=null)
        {
            // showSkip true means the ad precedes the game, with Click and Skip; false means it
            // precedes exit, with Click and Exit.
            if(showSkip)
            {
                // The ad is drawn fully before its commands appear.
                repaint();
                //flush the graphics
                serviceRepaints();
                //add ad commands
                clickCommand = new Command("Click", Command.OK, 1);
                skipCommand = new Command("Skip", Command.CANCEL, 2);
                
                addCommand(clickCommand);
                addCommand(skipCommand);
                
                setCommandListener(this);
            }
            else
            {
                repaint();
                //flush the graphics
                serviceRepaints();
                //add ad commands
                try
                {
                    // Drop commands left from an earlier showing so a Skip is not kept beside
                    // Exit.
                    removeCommand(clickCommand);
                    removeCommand(skipCommand);
                }
                catch(Exception e)
                {
                    
                }
                clickCommand = new Command("Click", Command.OK, 1);
                exitCommand = new Command("Exit", Command.EXIT, 3);
                addCommand(clickCommand);
                addCommand(exitCommand);
                
                setCommandListener(this);
            }
            
            //stop loading timer, because ad is ready
            stopLoading();
        }
        else
        {
            //splash
            if(showSkip)
            {
                // No image is treated like a failed request.
                midlet.startGame();
            }
            //other screen
            else
            {
                midlet.exitApp();
            }
            
            stopLoading();
        }
    }
    
    //| Declare what to do if an error occurred during the request
    public final void adsReceivedError(int iError)
    {
        //splash
        if(showSkip)
        {
            midlet.startGame();
        }
        //other screen
        else
        {
            midlet.exitApp();
        }
        
        //stop loading timer because ad error occured
        stopLoading();
    }
    
    //| Declare what to do if a command was executed
    public final void commandAction(Command command, Displayable displayable)
    {
        //click was clicked
        if(command == clickCommand)
        {
            //open the click url
            try
            {
                // The game starts first, so the player leaves the ad even if the URL cannot be
                // opened.
                midlet.startGame();
                midlet.platformRequest(adUrl);
            }
            catch (ConnectionNotFoundException ce)
            {
                ce.printStackTrace();
            }
        }
        //skip was clicked
        if(command == skipCommand)
        {
            midlet.startGame();
        }
        //exit was clicked
        if(command == exitCommand)
        {
            midlet.exitApp();
        }
        
        //remove the commands
        removeCommand(clickCommand);
        removeCommand(skipCommand);
        
        //null adImage
        adImage = null;
    }
}
