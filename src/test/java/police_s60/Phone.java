package police_s60;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's Headless phone inside the test's JVM and presses its keys.
 * Each test class gets a JVM of its own (see the Surefire settings), since the game's state is
 * static.
 */
final class Phone {

  /**
   * The negative codes are the phone's navigation and soft keys; 49 and 51 are the characters '1'
   * and '3'.
   */
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
  static final int KEY_1 = 49, KEY_3 = 51;

  /** Starts the MIDlet sharing this JVM's classes, and waits for the main menu. */
  static void startAtMenu() throws Exception {
    // Sharing the system class loader lets the tests read and set the game's static fields
    // directly.
    Headless.main(new String[] {"--usesystemclassloader", "police_s60.PoMIDlet"});
    waitFor(() -> Fighter.screen == 1, 10000);
  }

  private static DisplayAccess keys() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  /** Holds a key down for about two frames of the game loop, then lets it go. */
  static void press(int key) throws Exception {
    down(key);
    up(key);
  }

  /** Key 5 in a list: buying or using holds the next frame back for half a second. */
  static void choose() throws Exception {
    press(SELECT);
    // The press's 340 ms plus these 400 ms outlast the half-second hold-back.
    Thread.sleep(400);
  }

  static void down(int key) throws Exception {
    keys().keyPressed(key);
    Thread.sleep(220);
  }

  static void up(int key) throws Exception {
    keys().keyReleased(key);
    Thread.sleep(120);
  }

  /** Another screen covers the game's canvas, as a call would, and then goes. */
  static void hideAndShow(Callable<Void> meanwhile) throws Exception {
    Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    Displayable canvas = display.getCurrent();
    display.setCurrent(new Form("Call"));
    // setCurrent takes effect later, so the test waits until the form actually shows.
    waitFor(() -> display.getCurrent() instanceof Form, 2000);
    // This gives the game loop time to notice it was hidden and pause.
    Thread.sleep(300);
    meanwhile.call();
    display.setCurrent(canvas);
    waitFor(() -> display.getCurrent() == canvas, 2000);
  }

  static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (!condition.call()) {
      // Fails the test at the deadline instead of hanging it.
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  /** Reads one of Fighter's private static fields. */
  static Object field(String name) throws Exception {
    Field f = Fighter.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(null);
  }

  /** Dice whose every roll comes out as the given value. */
  static Random loaded(final int value) {
    // Only nextInt() is loaded; Random's other methods still roll as usual.
    return new Random() {
      public int nextInt() {
        return value;
      }
    };
  }

  /** Makes every roll of the game's dice come out as the given value. */
  static void dice(int value) throws Exception {
    Field f = Fighter.class.getDeclaredField("random");
    f.setAccessible(true);
    // The dice stay loaded until they are set again, for every later test in this JVM.
    f.set(null, loaded(value));
  }

  /** From the main menu: a new game, its story skipped, until stage 1's street. */
  static void newGame() throws Exception {
    press(SELECT);
    // The right soft key skips the story.
    press(RIGHT_SOFT);
    waitFor(() -> Fighter.screen == 4, 20000);
    talk();
  }

  /** Pages through the open dialogue with key 5. */
  static void talk() throws Exception {
    // Screens 4 and 17 are dialogue screens; any other screen ends the talk.
    while (Fighter.screen == 4 || Fighter.screen == 17) {
      press(SELECT);
    }
  }

  static Fighter actor(int typeId) throws Exception {
    for (Fighter f : (Fighter[]) field("actors")) {
      if (f.typeId == typeId) {
        return f;
      }
    }
    // Gives null when no actor has that type.
    return null;
  }

  /** Holds a key down until the player stops moving. */
  static void hold(int key) throws Exception {
    keys().keyPressed(key);
    int x, y;
    do {
      x = Fighter.player.worldX;
      y = Fighter.player.worldY;
      Thread.sleep(400);
    } while (Fighter.screen == 2 && (x != Fighter.player.worldX || y != Fighter.player.worldY));
    keys().keyReleased(key);
    Thread.sleep(150);
  }

  /** Walks the player along the street to the given x, then up into whatever stands above. */
  static void walkUpAt(final int x) throws Exception {
    while (Fighter.player.worldX != x) {
      final int key = Fighter.player.worldX < x ? RIGHT : LEFT;
      keys().keyPressed(key);
      // This also stops once the player passes x, and the outer loop then steps back the other
      // way.
      waitFor(() -> Fighter.player.worldX == x || (Fighter.player.worldX < x) != (key == RIGHT), 10000);
      keys().keyReleased(key);
      Thread.sleep(150);
    }
    keys().keyPressed(UP);
    waitFor(() -> Fighter.screen != 2, 10000);
    keys().keyReleased(UP);
    Thread.sleep(150);
  }

  /** Walks into the street person of that type and talks until the battle it picks begins. */
  static void fight(int typeId) throws Exception {
    walkInto(actor(typeId));
    talk();
    waitFor(() -> Fighter.screen == 3, 5000);
  }

  /** Steers the player on the street towards the actor, until something else than the street shows. */
  static void walkInto(Fighter target) throws Exception {
    int held = 0;
    long end = System.currentTimeMillis() + 20000;
    while (Fighter.screen == 2 && System.currentTimeMillis() < end) {
      int dx = target.worldX - Fighter.player.worldX;
      int dy = target.worldY - Fighter.player.worldY;
      // The player moves sideways until within 12 pixels of the actor, then up or down.
      int key = Math.abs(dx) > 12 ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP);
      // The key is pressed again only when the direction changes, so a held key keeps moving the
      // player.
      if (key != held) {
        if (held != 0) {
          keys().keyReleased(held);
        }
        keys().keyPressed(held = key);
      }
      Thread.sleep(30);
    }
    keys().keyReleased(held);
    Thread.sleep(150);
  }
}
