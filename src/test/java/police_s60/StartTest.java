/*
 * Starts the MIDlet without the system class loader flag, so MicroEmulator loads the game's
 * classes itself. The test's own Fighter and GamePlayer are then different classes, so the game's
 * state is read by name through the MIDlet's loader. While waiting for the main menu, it records
 * each screen value seen so the test can check the two splash screens came first. The music's
 * state is read from the first of GamePlayer's musicPlayers.
 */
package police_s60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's own MIDlet class loader, the only one through which
 * loadMusic finds the music, and reads the game's state from the classes it loaded.
 */
public class StartTest {

  private static final Set<Object> seen = new HashSet<Object>();

  private static Object read(String className, String field) throws Exception {
    ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    Field f = loader.loadClass(className).getDeclaredField(field);
    f.setAccessible(true);
    return f.get(null);
  }

  private static Object screen() throws Exception {
    return read("police_s60.Fighter", "screen");
  }

  private static Player music() throws Exception {
    return ((Player[]) read("police_s60.GamePlayer", "musicPlayers"))[0];
  }

  @BeforeClass
  public static void start() throws Exception {
    Headless.main(new String[] {"police_s60.PoMIDlet"});
    long end = System.currentTimeMillis() + 10000;
    // The screen is compared as a Byte because the field holds a byte, and a null read matches
    // nothing.
    while (!Byte.valueOf((byte) 1).equals(screen())) {
      seen.add(screen());
      assertTrue("no main menu", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  @Test
  public void splashScreensThenMainMenuWithMusic() throws Exception {
    assertTrue(seen.contains((byte) 20) && seen.contains((byte) 21));
    assertEquals(Player.STARTED, music().getState());
  }

  @Test
  public void pauseStopsTheMusicAndResumingStartsIt() throws Exception {
    Phone.hideAndShow(() -> {
      assertEquals((byte) 15, screen());
      // Stopping a Player that was STARTED leaves it PREFETCHED, which is what the pause is
      // expected to do.
      assertEquals(Player.PREFETCHED, music().getState());
      return null;
    });
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals((byte) 1, screen());
    assertEquals(Player.STARTED, music().getState());
  }
}
