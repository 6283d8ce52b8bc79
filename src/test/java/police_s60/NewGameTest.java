/*
 * Follows a new game from the main menu. The story screen scrolls its text on its own, and the
 * right soft key skips it. The stage-1 lead-in comes next, then the street's opening dialogue and
 * task, paged with key 5 until the street shows. Fighter's private fadeState and script are read
 * by reflection.
 */
package police_s60;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

  @Test
  public void storyThenStageOneStreetOpeningDialogueAndTask() throws Exception {
    Phone.startAtMenu();
    Phone.press(Phone.SELECT);
    assertEquals(11, Fighter.screen);
    assertArrayEquals(GamePlayer.storyIntroText(), Fighter.lines);
    int top = Fighter.textY;
    // No key is pressed here; half a second is enough for the story to move up.
    Thread.sleep(500);
    assertTrue("the story scrolls", Fighter.textY < top);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(13, Fighter.screen);
    assertEquals(1, Fighter.stage);
    // The stage's title is drawn as the curtains close, before they open on the street.
    Phone.waitFor(() -> ((Short) Phone.field("fadeState")) == 2, 10000);
    Phone.waitFor(() -> Fighter.screen == 4, 10000);
    assertEquals(144, Fighter.player.worldX);
    assertArrayEquals(GamePlayer.openingDialogue(), (String[]) Phone.field("script"));
    // One press per line of the opening dialogue brings up the informer task, and one more press
    // closes it.
    for (int i = 0; i < GamePlayer.openingDialogue().length; i++) {
      Phone.press(Phone.SELECT);
    }
    assertArrayEquals(GamePlayer.informerTaskText(), (String[]) Phone.field("script"));
    Phone.press(Phone.SELECT);
    assertEquals(2, Fighter.screen);
  }
}
