/*
 * Drives the main menu through keys on one MIDlet shared by every test, so the cursor and the
 * screen carry over from test to test. Each test that opens a screen therefore goes back with the
 * right soft key. Entries are reached by index: 2 is sound, 3 about and 4 help. The checks read
 * Fighter's static screen, cursor, lines and textY.
 */
package police_s60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each test starts and ends at the main menu of one running MIDlet. */
public class MainMenuTest {

  @BeforeClass
  public static void start() throws Exception {
    Phone.startAtMenu();
  }

  /**
   * Five UP presses pin the cursor at 0 whatever the last test left, since it stops at the top.
   * Then entry DOWN presses reach the wanted index.
   */
  private static void choose(int entry) throws Exception {
    for (int i = 0; i < 5; i++) {
      Phone.press(Phone.UP);
    }
    for (int i = 0; i < entry; i++) {
      Phone.press(Phone.DOWN);
    }
    Phone.press(Phone.SELECT);
  }

  @Test
  public void upAndDownMoveTheCursorOverSixEntries() throws Exception {
    for (int i = 0; i < 6; i++) {
      Phone.press(Phone.UP);
    }
    assertEquals(0, Fighter.cursor);
    for (int i = 1; i <= 6; i++) {
      Phone.press(Phone.DOWN);
      // The cursor climbs to 5 and stays there on the sixth press.
      assertEquals(Math.min(i, 5), Fighter.cursor);
    }
    Phone.press(Phone.UP);
    assertEquals(4, Fighter.cursor);
  }

  @Test
  public void aboutShowsTheAboutTextAndGoesBack() throws Exception {
    choose(3);
    assertEquals(9, Fighter.screen);
    // lines may still be null when the screen changes, so the test waits up to two seconds.
    Phone.waitFor(() -> Fighter.lines != null, 2000);
    assertEquals("ABOUT", Fighter.lines[0]);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(1, Fighter.screen);
  }

  @Test
  public void helpScrollsWithKeys2And8AndGoesBack() throws Exception {
    choose(4);
    assertEquals(16, Fighter.screen);
    assertEquals("Help", Fighter.lines[0]);
    int top = Fighter.textY;
    Phone.press(Phone.DOWN);
    assertTrue(Fighter.textY < top);
    // scrollable turns false at the bottom of the text, and the loop presses DOWN until then.
    while (Fighter.scrollable) {
      Phone.press(Phone.DOWN);
    }
    int bottom = Fighter.textY;
    Phone.press(Phone.UP);
    assertTrue(Fighter.textY > bottom);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(1, Fighter.screen);
  }

  @Test
  public void soundLeftSoftKeyTurnsTheMusicOffAndOn() throws Exception {
    choose(2);
    assertEquals(22, Fighter.screen);
    // Music starts on, so the first left soft press turns it off and the second turns it back on.
    assertFalse(GamePlayer.musicOff);
    Phone.press(Phone.LEFT_SOFT);
    assertTrue(GamePlayer.musicOff);
    Phone.press(Phone.LEFT_SOFT);
    assertFalse(GamePlayer.musicOff);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(1, Fighter.screen);
  }
}
