/*
 * Tests buying, equipping and throwing away on bare GamePlayer objects, each test building a fresh
 * one that starts with five of item 13. Results are read from the inventory, the slots and the
 * toast the game sets in the static Fighter.toastMode. Toast 5 means the level is too low and
 * toast 4 means an equip.
 */
package police_s60;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the shops and the items rest on: buyItem, equipItem and throwAwayItem. */
public class ItemRulesTest {

  @BeforeClass
  public static void start() throws Exception {
    Phone.startAtMenu();
  }

  private static GamePlayer player() {
    return new GamePlayer((short) 186, (short) 0, (short) 0);
  }

  @Test
  public void buyItemTakesExactlyThePriceOrNothing() {
    GamePlayer p = player();
    p.money = 1000;
    // Item 12 costs exactly the 1000 given, leaving 0. Item 13 then cannot be afforded, so neither
    // the money nor the count of 5 moves.
    p.buyItem((byte) 12);
    assertEquals(0, p.money);
    assertEquals(1, p.inventory[12]);
    p.buyItem((byte) 13);
    assertEquals(0, p.money);
    assertEquals(5, p.inventory[13]);
  }

  @Test
  public void equipItemFollowsTheLevelTableAndItsSlots() {
    GamePlayer p = player();
    // needed[item] is the level each item asks for: item 3, for example, is refused at level 9 and
    // taken at 10. Items 1 to 8 go to the weapon slot and 10 to 12 to the armour slot, and item 9
    // is skipped.
    byte[] needed = {0, 0, 5, 10, 20, 0, 5, 10, 20, 0, 0, 10, 20};
    for (byte item = 1; item <= 12; item++) {
      if (item == 9) {
        continue;
      }
      p.inventory[item] = 1;
      p.level = (byte) (needed[item] - 1);
      p.equipItem(item);
      assertEquals("one level short of item " + item, 5, Fighter.toastMode);
      p.level = needed[item];
      p.equipItem(item);
      assertEquals(4, Fighter.toastMode);
      assertEquals(0, p.inventory[item]);
      assertEquals(item, item <= 8 ? p.weaponSlot : p.armorSlot);
    }
    // Each equip gives back the item it replaces. So the last displaced weapon, 7, and the last
    // displaced armour, 11, are back in the inventory, while the equipped 8 is not.
    assertEquals("the last weapon went back", 1, p.inventory[7]);
    assertEquals(0, p.inventory[8]);
    assertEquals("the last armour went back", 1, p.inventory[11]);
    assertEquals("no armour slot 9 goes back", 0, p.inventory[9]);
  }

  @Test
  public void itemsAreThrownAwayOnlyOnTheStreet() {
    GamePlayer p = player();
    // returnState 3, the battle's screen number, blocks throwing, while 2, the street's, lets one
    // go.
    Fighter.returnState = 3;
    p.throwAwayItem((byte) 13);
    assertEquals(5, p.inventory[13]);
    Fighter.returnState = 2;
    p.throwAwayItem((byte) 13);
    assertEquals(4, p.inventory[13]);
    p.inventory[13] = 0;
    // A count already at 0 stays at 0 rather than going negative.
    p.throwAwayItem((byte) 13);
    assertEquals(0, p.inventory[13]);
  }
}
