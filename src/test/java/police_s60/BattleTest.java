/*
 * Plays street battles through the keys, with every roll at 0. It moves the battle cursor between
 * attack (1), items (2) and flee (3). It then wins one battle with a huge attack, flees from enemy
 * 4, and loses to enemy 6 with 1 hp. The loss ends the game, and the right soft key then leads
 * back to the main menu. The player's attack or hp is set just before each deciding key.
 */
package police_s60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BattleTest {

  @Test
  public void chooseAttackItemsOrFleeThenWinFleeOrLose() throws Exception {
    Phone.startAtMenu();
    Phone.dice(0);
    Phone.newGame();

    Phone.fight(2);
    assertEquals(1, Fighter.cursor);
    Phone.press(Phone.RIGHT);
    assertEquals(2, Fighter.cursor);
    Phone.press(Phone.SELECT);
    assertEquals("the items", 6, Fighter.screen);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(3, Fighter.screen);
    Phone.press(Phone.RIGHT);
    Phone.press(Phone.RIGHT);
    // The cursor stops at 3 here, and at 1 below, instead of wrapping.
    assertEquals(3, Fighter.cursor);
    Phone.press(Phone.LEFT);
    Phone.press(Phone.LEFT);
    Phone.press(Phone.LEFT);
    assertEquals(1, Fighter.cursor);
    Fighter.player.attack = 1000;
    Fighter.player.levelExperience = 90;
    Phone.press(Phone.SELECT);
    Phone.waitFor(() -> Fighter.screen == 2, 10000);
    assertEquals(3000 + 40, Fighter.player.money);
    // The win's 40 money comes with at least 10 experience, which lifts the preset 90 to the 100 a
    // level needs.
    assertEquals("100 experience make a level", 2, Fighter.player.level);

    Phone.fight(4);
    Phone.press(Phone.RIGHT);
    Phone.press(Phone.RIGHT);
    Phone.press(Phone.SELECT);
    assertEquals("fled", 2, Fighter.screen);

    Phone.fight(6);
    Fighter.player.attack = 30;
    Fighter.player.hp = 1;
    Phone.press(Phone.SELECT);
    Phone.waitFor(() -> Fighter.screen == 17, 10000);
    // Screen 17 holds the words after the loss, which talk pages through to the Fail screen. By
    // then the player object is gone.
    Phone.talk();
    assertEquals("Fail", 8, Fighter.screen);
    assertNull(Fighter.player);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(1, Fighter.screen);
  }
}
