package police_s60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's own MIDlet class loader, the only one through which
 * loadMusic finds the music, and reads the game's state from the classes it loaded.
 */
public class StartTest {

  private static Object read(String className, String field) throws Exception {
    ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    Field f = loader.loadClass(className).getDeclaredField(field);
    f.setAccessible(true);
    return f.get(null);
  }

  @Test
  public void splashScreensThenMainMenuWithMusic() throws Exception {
    Headless.main(new String[] {"police_s60.PoMIDlet"});
    Set<Object> seen = new HashSet<Object>();
    long end = System.currentTimeMillis() + 10000;
    while (!Byte.valueOf((byte) 1).equals(read("police_s60.Fighter", "screen"))) {
      seen.add(read("police_s60.Fighter", "screen"));
      assertTrue("no main menu", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
    assertTrue(seen.contains((byte) 20) && seen.contains((byte) 21));
    Player music = ((Player[]) read("police_s60.GamePlayer", "musicPlayers"))[0];
    assertEquals(Player.STARTED, music.getState());
  }
}
