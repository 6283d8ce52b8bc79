/*
 * Starts the game: stores this MIDlet in a static field, shows one MessageTimer canvas and starts
 * its loop thread. If that setup throws, the MIDlet exits.
 */
package police_s60;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PoMIDlet extends MIDlet {
  
  static PoMIDlet midlet;
  static MessageTimer gameCanvas;
  
  public final void registerInstance(){
    midlet = this;
  }
  
  public void destroyApp(boolean unconditional){
  }
  
  public void pauseApp(){
  }
  
  public void startApp(){
    
    registerInstance();
    
    try{
      
      // startApp can run again after a pause; the null check keeps a single canvas and a single
      // loop thread.
      if(gameCanvas == null){
        
        gameCanvas = new MessageTimer();
        
        Display.getDisplay(this).setCurrent(gameCanvas);
        
        new Thread(gameCanvas).start();
        
      }
    }catch(Exception e){
      
      destroyApp(false);
      
      notifyDestroyed();
    }
  }
}
