/*
 * Runs the shops, the items list, the status and the game menu on one street of one MIDlet, with
 * every roll at 0. Tests run in name order: game menu, items, shops, status. Each test must leave
 * the player on the street, which the @After check enforces, and later tests inherit the money and
 * items that earlier ones leave.
 */
package police_s60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The shops, the items, the status and the game menu, each from and back to one street. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StreetScreensTest {

  @BeforeClass
  public static void start() throws Exception {
    Phone.startAtMenu();
    Phone.dice(0);
    Phone.newGame();
  }

  @After
  public void backOnTheStreet() {
    assertEquals(2, Fighter.screen);
  }

  @Test
  public void shopsSellForMoneyOrSayLackOfMoney() throws Exception {
    // walkUpAt walks to x 48 and then up into the building there.
    Phone.walkUpAt(48);
    assertEquals("the weapon storeroom", 6, Fighter.screen);
    int money = Fighter.player.money, batons = Fighter.player.inventory[1];
    // The key is held so the toast can be read during the half-second hold. The extra 400 ms after
    // release lets the game take its next frame.
    Phone.down(Phone.SELECT);
    assertEquals("Buy successfully", 3, Fighter.toastMode);
    Phone.up(Phone.SELECT);
    Thread.sleep(400);
    // This shop's first entry costs 100 and adds one of item 1.
    assertEquals(money - 100, Fighter.player.money);
    assertEquals(batons + 1, Fighter.player.inventory[1]);
    Phone.press(Phone.LEFT_SOFT);
    assertEquals("a shop throws nothing away", batons + 1, Fighter.player.inventory[1]);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(2, Fighter.screen);

    Phone.walkUpAt(96);
    assertEquals("the fast-food counter", 6, Fighter.screen);
    // 59 is below the price of the counter's first entry, so the buy is refused and nothing
    // changes.
    Fighter.player.money = 59;
    int meals = Fighter.player.inventory[13];
    Phone.down(Phone.SELECT);
    assertEquals("Lack of Money", 2, Fighter.toastMode);
    Phone.up(Phone.SELECT);
    Thread.sleep(400);
    assertEquals(59, Fighter.player.money);
    assertEquals(meals, Fighter.player.inventory[13]);
    // Money goes back to 3000 for the test that follows.
    Fighter.player.money = 3000;
    Phone.press(Phone.RIGHT_SOFT);
  }

  @Test
  public void itemsOnTheStreetAndInABattleWhereTheStatusShowsToo() throws Exception {
    GamePlayer p = Fighter.player;
    // With item 13 at 0 the list opened by key 1 is empty. Left soft and then right soft must end
    // on the street.
    p.inventory[13] = 0;
    Phone.press(Phone.KEY_1);
    Phone.press(Phone.LEFT_SOFT);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals("an empty list throws nothing away", 2, Fighter.screen);
    p.inventory[13] = 5;
    p.inventory[1] = 1;
    p.inventory[2] = 1;
    p.inventory[10] = 1;
    p.inventory[13] = 5;
    Phone.press(Phone.KEY_1);
    assertEquals(6, Fighter.screen);
    // Key 5 equips the baton at the top of the list.
    Phone.choose();
    assertEquals(1, p.weaponSlot);
    assertEquals(0, p.inventory[1]);
    Phone.press(Phone.DOWN);
    // Item 2 asks for level 5, so at the starting level it is refused with toast 5.
    Phone.down(Phone.SELECT);
    assertEquals("Level is inadequate", 5, Fighter.toastMode);
    Phone.up(Phone.SELECT);
    Thread.sleep(400);
    assertEquals(1, p.weaponSlot);
    p.level = 5;
    Phone.choose();
    assertEquals(2, p.weaponSlot);
    assertEquals("the baton it replaces goes back", 1, p.inventory[1]);
    Phone.press(Phone.DOWN);
    Phone.choose();
    assertEquals(10, p.armorSlot);
    Phone.press(Phone.DOWN);
    // Setting hp 10 below the maximum checks that the item heals without going past it.
    p.hp = (short) (p.maxHp - 10);
    Phone.choose();
    assertEquals("never past the maximum", p.maxHp, p.hp);
    assertEquals(4, p.inventory[13]);
    Phone.press(Phone.LEFT_SOFT);
    assertEquals("thrown away", 3, p.inventory[13]);
    Phone.press(Phone.RIGHT_SOFT);

    Phone.fight(2);
    // The status is opened on the player's turn, battleState 0, so the test waits for it.
    Phone.waitFor(() -> Fighter.battleState == 0, 5000);
    Phone.press(Phone.KEY_3);
    assertEquals("the status, on the player's turn", 7, Fighter.screen);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(3, Fighter.screen);
    Phone.press(Phone.RIGHT);
    Phone.press(Phone.SELECT);
    assertEquals(6, Fighter.screen);
    // From 500 hp the chosen item gives 550, and using it passes the turn to the enemy.
    p.hp = 500;
    Phone.press(Phone.DOWN);
    Phone.choose();
    assertEquals(550, p.hp);
    assertEquals("the enemy's turn", 3, Fighter.screen);
    assertTrue(Fighter.battleState != 0);
    Phone.waitFor(() -> Fighter.battleState == 0, 10000);
    // The cursor still sits on items; LEFT moves it to attack, and attack 1000 ends the battle on
    // the street.
    Phone.press(Phone.LEFT);
    p.attack = 1000;
    Phone.press(Phone.SELECT);
    Phone.waitFor(() -> Fighter.screen == 2, 10000);
    // Attack goes back to 30 for the later tests.
    p.attack = 30;
  }

  @Test
  public void statusShowsAndGoesBack() throws Exception {
    Phone.press(Phone.KEY_3);
    assertEquals(7, Fighter.screen);
    Phone.press(Phone.RIGHT_SOFT);
    assertEquals(2, Fighter.screen);
  }

  @Test
  public void gameMenuOffersContinueSaveAndMainMenu() throws Exception {
    Phone.press(Phone.LEFT_SOFT);
    assertEquals(14, Fighter.screen);
    // The game menu opens at 0. Three DOWN presses stop at 2, the last of its three entries, and
    // two UP presses return to Continue.
    assertEquals(0, Fighter.cursor);
    Phone.press(Phone.DOWN);
    Phone.press(Phone.DOWN);
    Phone.press(Phone.DOWN);
    assertEquals(2, Fighter.cursor);
    Phone.press(Phone.UP);
    Phone.press(Phone.UP);
    Phone.press(Phone.SELECT);
    assertEquals("Continue", 2, Fighter.screen);
  }
}
