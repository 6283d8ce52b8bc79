/*
 * Plays through all six stages, with every roll at 99. On each stage it clears the street of
 * everyone but the player, that stage's boss and a passer-by. Where the boss is hidden, it first
 * uses the passer-by's clue. It then walks into the boss with attack 3000 and pages through the
 * fight and the words to the Pass screen. After the sixth Pass come the game-over screen and then
 * the main menu.
 */
package police_s60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StoryTest {

  /** Clears the street of everyone but the player, the given one and a passer-by. */
  private static Fighter only(int typeId) throws Exception {
    for (Fighter f : (Fighter[]) Phone.field("actors")) {
      // Type 1 is the player, who must stay, and hp 0 takes everyone else off the street.
      if (f.typeId != 1 && f.typeId != typeId && f.typeId != 2) {
        f.hp = 0;
      }
    }
    return Phone.actor(typeId);
  }

  @Test
  public void informerAndEachStagesBossPassUntilTheGameIsOver() throws Exception {
    Phone.startAtMenu();
    Phone.dice(99);
    Phone.newGame();
    int[] bosses = {15, 8, 10, 11, 9, 12};
    for (int stage = 1; stage <= 6; stage++) {
      assertEquals(stage, Fighter.stage);
      Fighter boss = only(bosses[stage - 1]);
      if (Fighter.hideSpecial) {
        // Stages 1 and 5: a passer-by's clue reveals the informer, or the boss.
        Phone.walkInto(Phone.actor(2));
        Phone.talk();
        assertFalse(Fighter.hideSpecial);
      }
      // Once the clue is had, the passer-by goes too, so walkInto meets only the boss.
      Phone.actor(2).hp = 0;
      Fighter.player.attack = 3000;
      Phone.walkInto(boss);
      Phone.talk();
      // Screen 3 is the battle, where key 5 attacks with the cursor's starting choice; screen 19
      // is also pressed through until both end.
      while (Fighter.screen == 19 || Fighter.screen == 3) {
        Phone.press(Phone.SELECT);
      }
      Phone.talk();
      assertEquals("Pass", 5, Fighter.screen);
      Phone.press(Phone.RIGHT_SOFT);
      if (stage < 6) {
        Phone.waitFor(() -> Fighter.screen == 4, 20000);
        Phone.talk();
      }
    }
    assertEquals("Pass-- game over", 10, Fighter.screen);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(1, Fighter.screen);
  }
}
