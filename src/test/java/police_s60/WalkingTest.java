/*
 * Holds each arrow key from the street's start until the player stops moving. It checks where the
 * walls stop the player and where the private view offsets viewX and viewY end up. They end at 0
 * at the left and top, and at 144 and 112 at the right and bottom.
 */
package police_s60;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WalkingTest {

  @Test
  public void keysMoveThePlayerTheViewScrollsAndWallsBlock() throws Exception {
    Phone.startAtMenu();
    Phone.dice(0);
    Phone.newGame();
    Phone.hold(Phone.LEFT);
    assertEquals("stopped by the left wall", 16, Fighter.player.worldX);
    assertEquals(0, ((Short) Phone.field("viewX")).intValue());
    Phone.hold(Phone.RIGHT);
    assertEquals("stopped by the right wall", 288, Fighter.player.worldX);
    assertEquals("the view scrolled to the map's right edge", 144, ((Short) Phone.field("viewX")).intValue());
    Phone.hold(Phone.DOWN);
    assertEquals("stopped by the bottom wall", 272, Fighter.player.worldY);
    assertEquals(112, ((Short) Phone.field("viewY")).intValue());
    Phone.hold(Phone.UP);
    assertEquals(0, Fighter.player.worldY);
    assertEquals(0, ((Short) Phone.field("viewY")).intValue());
  }
}
