package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Ends a MIDlet: called right after destroyApp, it tells the phone that the MIDlet is destroyed.
 */
public final class WRAPPER {
  
  public static void a(MIDlet midlet){
    midlet.notifyDestroyed();
  }
}
