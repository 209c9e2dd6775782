/*
 * TimerTask that, on each tick, repaints the given SplashCanvas and waits until that paint has
 * finished.
 */
package MelnoVio;

import java.util.TimerTask;

final class RepaintTask2 extends TimerTask
{
    
    private SplashCanvas canvas;
    
    //RepaintTask2 constructor
    public RepaintTask2(SplashCanvas canvas)
    {
        this.canvas=canvas;
    }
    
    public final void run()
    {
        //repaint canvas
        canvas.repaint();
        //flush the graphics
        canvas.serviceRepaints();
    }
}
