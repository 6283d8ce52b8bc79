/*
 * Covers the game's canvas with another screen while the status screen is open, and checks that
 * the pause screen takes over and stays. The right soft key must resume the status screen, and a
 * second press goes back to the street.
 */
package police_s60;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {

  @Test
  public void hiddenCanvasPausesAndTheRightSoftKeyResumesTheScreenItLeft() throws Exception {
    Phone.startAtMenu();
    Phone.dice(0);
    Phone.newGame();
    Phone.press(Phone.KEY_3);
    assertEquals("status", 7, Fighter.screen);
    Phone.hideAndShow(() -> {
      assertEquals("Pause", 15, Fighter.screen);
      return null;
    });
    assertEquals(15, Fighter.screen);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(7, Fighter.screen);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals("back from the status to the street", 2, Fighter.screen);
  }
}
