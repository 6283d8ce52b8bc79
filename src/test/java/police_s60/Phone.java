package police_s60;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's Headless phone inside the test's JVM and presses its keys.
 * Each test class gets a JVM of its own (see the Surefire settings), since the game's state is
 * static.
 */
final class Phone {

  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  /** Starts the MIDlet sharing this JVM's classes, and waits for the main menu. */
  static void startAtMenu() throws Exception {
    Headless.main(new String[] {"--usesystemclassloader", "police_s60.PoMIDlet"});
    waitFor(() -> Fighter.screen == 1, 10000);
  }

  /** Holds a key down for about two frames of the game loop, then lets it go. */
  static void press(int key) throws Exception {
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
    Thread.sleep(220);
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    Thread.sleep(120);
  }

  static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }
}
