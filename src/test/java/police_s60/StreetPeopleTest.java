/*
 * Meets two passers-by on stage 1. With every roll at 0, the hooligan's words lead into a battle
 * against that same Fighter, which the player flees. With every roll at 99, passer-by 4's words
 * hold the clue to the old man. The clue clears hideSpecial as soon as it is shown, and talking
 * ends back on the street.
 */
package police_s60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StreetPeopleTest {

  @Test
  public void passersByTalkThenFightOrGiveTheClueThatRevealsTheInformer() throws Exception {
    Phone.startAtMenu();
    Phone.dice(0);
    Phone.newGame();
    assertTrue("the informer hides on stage 1", Fighter.hideSpecial);

    Fighter hooligan = Phone.actor(2);
    Phone.walkInto(hooligan);
    assertEquals(4, Fighter.screen);
    String[] words = (String[]) Phone.field("script");
    assertTrue(words[1].startsWith("Hooligan") && words[1].contains("Novice. I teach you"));
    Phone.talk();
    Phone.waitFor(() -> Fighter.screen == 3, 5000);
    // The battle's second combatant must be the very hooligan walked into.
    assertSame("a fight, as the text says", hooligan, ((Fighter[]) Phone.field("combatants"))[1]);
    Phone.press(Phone.RIGHT);
    Phone.press(Phone.RIGHT);
    Phone.press(Phone.SELECT);
    assertEquals("fled", 2, Fighter.screen);

    Phone.dice(99);
    Phone.walkInto(Phone.actor(4));
    assertTrue(((String[]) Phone.field("script"))[1].contains("old man with long mustache"));
    assertFalse("the clue reveals the informer", Fighter.hideSpecial);
    Phone.talk();
    assertEquals("no fight", 2, Fighter.screen);
  }
}
