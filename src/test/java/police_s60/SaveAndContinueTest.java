/*
 * Tries Continue with no save first, where nothing happens. It then saves a game with hand-set
 * stats and stage twice and goes back to the main menu. Continuing must restore every saved field
 * and the stage, with only one record in the record store "police".
 */
package police_s60;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveAndContinueTest {

  /** Save, in the game menu. */
  private static void save() throws Exception {
    // Expects the game menu's cursor on Save: key 5 shows screen 23, and a second press returns to
    // the game menu, screen 14.
    Phone.press(Phone.SELECT);
    assertEquals("Save succeed", 23, Fighter.screen);
    Phone.press(Phone.SELECT);
    assertEquals(14, Fighter.screen);
  }

  @Test
  public void continueRestoresTheSavedGameAndStage() throws Exception {
    Phone.startAtMenu();
    Phone.press(Phone.DOWN);
    Phone.press(Phone.SELECT);
    // Half a second lets any screen change show before the check.
    Thread.sleep(500);
    assertEquals("no save: nothing happens", 1, Fighter.screen);
    Phone.press(Phone.UP);

    Phone.newGame();
    GamePlayer p = Fighter.player;
    p.level = 3;
    p.levelExperience = 20;
    p.weaponSlot = 2;
    p.armorSlot = 11;
    p.money = 1234;
    p.attack = 40;
    p.defence = 15;
    p.hp = 500;
    p.maxHp = 1010;
    // Item 9 is 0 while every other slot holds its own index as a count, so a shift between slots
    // would show.
    byte[] items = {0, 1, 2, 3, 4, 5, 6, 7, 8, 0, 10, 11, 12, 13, 14, 15};
    System.arraycopy(items, 0, p.inventory, 0, 16);
    Fighter.stage = 2;
    // The game menu opens on Continue, and one DOWN reaches Save.
    Phone.press(Phone.LEFT_SOFT);
    Phone.press(Phone.DOWN);
    save();
    // Saving a second time must overwrite the record, not add one.
    save();
    RecordStore store = RecordStore.openRecordStore("police", false);
    assertEquals("one save however often", 1, store.getNumRecords());
    store.closeRecordStore();

    // From Save, one more DOWN reaches the main-menu entry.
    Phone.press(Phone.DOWN);
    Phone.press(Phone.SELECT);
    assertEquals("the main menu", 1, Fighter.screen);
    assertNull(Fighter.player);
    // The test relies on four UP presses landing on Continue, entry 1.
    for (int i = 0; i < 4; i++) {
      Phone.press(Phone.UP);
    }
    Phone.press(Phone.SELECT);
    assertEquals(13, Fighter.screen);
    Phone.waitFor(() -> Fighter.screen == 4, 20000);
    assertEquals(2, Fighter.stage);
    // Continuing into stage 2 opens on the sergeant's report.
    assertArrayEquals(GamePlayer.sergeantReportDialogue(), (String[]) Phone.field("script"));
    p = Fighter.player;
    assertEquals(3, p.level);
    assertEquals(20, p.levelExperience);
    assertEquals(2, p.weaponSlot);
    assertEquals(11, p.armorSlot);
    assertEquals(1234, p.money);
    assertEquals(40, p.attack);
    assertEquals(15, p.defence);
    assertEquals(500, p.hp);
    assertEquals(1010, p.maxHp);
    assertArrayEquals(items, p.inventory);
  }
}
