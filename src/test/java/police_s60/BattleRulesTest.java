/*
 * Checks the battle arithmetic and the enemies' special moves by calling GamePlayer.battle,
 * levelUp and Fighter's private enemyAttack directly on hand-built fighters, with no keys pressed.
 * Each roll comes from a Random whose nextInt() is fixed. PROC rolls 0, which sets off weapon
 * procs and enemy specials. PLAIN rolls 99, where the baton shows no proc. The MIDlet is started
 * once for the class and Fighter.stage is set to 1 before any fighter is built. After a move, the
 * static Fighter.message is read to see which special fired.
 */
package police_s60;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the battles rest on: GamePlayer.battle, the enemies' moves, levelUp, and the art. */
public class BattleRulesTest {

  private static final Random PROC = Phone.loaded(0), PLAIN = Phone.loaded(99);

  @BeforeClass
  public static void start() throws Exception {
    Phone.startAtMenu();
    Fighter.stage = 1;
  }

  /**
   * Builds the player from the constructor value 186, the same value enemy(1) would pass, and sets
   * only the weapon slot. Slot 0 is the bare-handed case, which the special-move test also expects
   * after a weapon is destroyed.
   */
  private static GamePlayer player(int weapon) {
    GamePlayer p = new GamePlayer((short) 186, (short) 0, (short) 0);
    p.weaponSlot = (byte) weapon;
    return p;
  }

  /**
   * Maps a typeId to the constructor value in steps of 4 from the player's 186: enemy(2) passes
   * 190 and enemy(13) passes 234.
   */
  private static Fighter enemy(int typeId) {
    return new Fighter((short) (186 + 4 * (typeId - 1)), (short) 0, (short) 0);
  }

  /**
   * enemyAttack is private, so it is found and opened by reflection. The dice and the target are
   * passed in, and an exception thrown inside arrives wrapped in InvocationTargetException.
   */
  private static void enemyAttack(Fighter enemy, Random dice, GamePlayer target) throws Exception {
    Method m = Fighter.class.getDeclaredMethod("enemyAttack", Random.class, GamePlayer.class);
    m.setAccessible(true);
    m.invoke(enemy, dice, target);
  }

  @Test
  public void damageIsAttackLessDefenceTimesTheRollDoubled() {
    Fighter e = enemy(2);
    e.defence = 20;
    GamePlayer p = player(0);
    p.attack = 40;
    p.battle(PROC, e);
    // 40 * 80 / 100 = 32, times 15% = 4, doubled.
    assertEquals(80 - 8, e.hp);
    // Frame 6 is the plain attack's: with no weapon even a roll of 0 sets off nothing, while the
    // procs below leave frame 8.
    assertEquals(6, p.frame);
  }

  @Test
  public void weaponsProcOnALowRoll() {
    Fighter e = enemy(2);
    GamePlayer baton = player(1);
    baton.battle(PLAIN, e);
    assertEquals(6, baton.frame);
    e = enemy(2);
    player(1).battle(PROC, e);
    // 120% of 30 + 15 gives 54, and 95 stands where 80 stands in the first test with defence 20.
    // So 54 * 95 / 100 = 51, times 15% = 7, doubled = 14, which leaves 66.
    assertEquals("rubber baton: 120% of 30 + 15", 80 - 2 * (54 * 95 / 100 * 15 / 100), e.hp);
    // Each pair is a weapon slot and the status, 1 to 3, it puts on the enemy. Statuses 2 and 3
    // come back in the special-move test as sealed and stunned.
    for (int[] w : new int[][] {{3, 1}, {6, 2}, {8, 3}}) {
      e = enemy(2);
      GamePlayer p = player(w[0]);
      p.battle(PROC, e);
      assertEquals(8, p.frame);
      assertEquals(w[1], e.statusEffect);
    }
    e = enemy(3);
    player(4).battle(PROC, e);
    assertEquals("the ASP baton fells a street enemy", 0, e.hp);
    e = enemy(8);
    player(5).battle(PROC, e);
    assertEquals("tear gas breaks the defence for the next hit", 1, e.defenceBreak);
    // The next hit uses up the break, even on a roll of 99.
    player(0).battle(PLAIN, e);
    assertEquals(0, e.defenceBreak);
  }

  @Test
  public void theBlackguardDodgesTheLocalRuffianHealsAndBugReflects() {
    Fighter e = enemy(4);
    player(0).battle(PROC, e);
    assertEquals(80, e.hp);
    assertEquals("Blackguard", Fighter.message);
    e = enemy(6);
    e.hp = 60;
    player(0).battle(PROC, e);
    // 60 + 30 is capped at 80. Then 30 * 95 / 100 = 28, times 15% = 4, doubled = 8, which leaves
    // 72.
    assertEquals("healed by 30, capped at the maximum, then hit", 80 - 2 * (30 * 95 / 100 * 15 / 100), e.hp);
    e = enemy(9);
    GamePlayer p = player(0);
    p.battle(PROC, e);
    // The player loses 8 / 3 = 2 of the 1000 hp.
    assertEquals("a third of the hit", 1000 - 8 / 3, p.hp);
  }

  @Test
  public void hpIsKeptAtZeroOrAbove() {
    Fighter e = enemy(9);
    e.hp = 1;
    GamePlayer p = player(0);
    p.hp = 1;
    p.battle(PROC, e);
    // At 1 hp the enemy would drop below zero from the hit and the player from the reflected
    // third, but each stops at 0.
    assertEquals(0, e.hp);
    assertEquals(0, p.hp);
  }

  @Test
  public void enemiesSpecialMovesOnALowRoll() throws Exception {
    GamePlayer p = player(2);
    p.inventory[13] = 1;
    // The same player carries over from one move to the next, so each check sees only what that
    // move changed; enemy 3 takes the single item 13 set above.
    enemyAttack(enemy(3), PROC, p);
    assertEquals("Things were stolen", Fighter.message);
    assertEquals(0, p.inventory[13]);
    enemyAttack(enemy(5), PROC, p);
    // Enemy 5 takes 150 of the 3000 a new player starts with.
    assertEquals(3000 - 150, p.money);
    enemyAttack(enemy(10), PROC, p);
    assertEquals(4, p.statusEffect);
    enemyAttack(enemy(11), PROC, p);
    assertEquals(5, p.statusEffect);
    enemyAttack(enemy(12), PROC, p);
    assertEquals("the weapon is destroyed", 0, p.weaponSlot);
    p.hp = 1000;
    Fighter bull = enemy(13);
    // With hp set back to 1000, the bull first drops it to 5 and its hit then takes the rest.
    enemyAttack(bull, PROC, p);
    assertEquals("Fight to the death", Fighter.message);
    assertEquals("5 left, then the hit", 0, p.hp);
    // An enemy sealed by status 2 skips its turn; one stunned by status 3 does no special move.
    Fighter sealed = enemy(5);
    sealed.statusEffect = 2;
    // hp is set to a known 500 so that the skipped turn shows as no change at all.
    int hp = p.hp = 500;
    enemyAttack(sealed, PROC, p);
    assertEquals(hp, p.hp);
    Fighter stunned = enemy(5);
    stunned.statusEffect = 3;
    p.money = 1000;
    enemyAttack(stunned, PROC, p);
    assertEquals(1000, p.money);
  }

  @Test
  public void theBulletproofShieldReflectsAFifthOfTheHit() throws Exception {
    GamePlayer p = player(0);
    p.armorSlot = 12;
    Fighter e = enemy(2);
    e.attack = 25;
    // 25 * 70 / 100 = 17, times 15% = 2, doubled: a fifth of 4 is 0, so 3.
    enemyAttack(e, PROC, p);
    assertEquals(80 - 3, e.hp);
  }

  @Test
  public void levelUpAtAHundredExperienceUpToFifty() {
    GamePlayer p = player(0);
    p.levelExperience = 99;
    // 99 is one short of the 100 needed, so the level stays at 1.
    p.levelUp();
    assertEquals(1, p.level);
    p.levelExperience = 100;
    p.levelUp();
    assertEquals(2, p.level);
    assertEquals(31, p.attack);
    assertEquals(11, p.defence);
    assertEquals(1002, p.maxHp);
    // At level 50 a further levelUp keeps the level at 50.
    p.level = 50;
    p.levelUp();
    assertEquals(50, p.level);
  }

  @Test
  public void resourceLoaderReadsAShippedPlaceholder() {
    // The shipped map image is 320 by 112, and a name with no image gives null instead of an
    // exception.
    Image map = ResourceLoader.loadImage("map");
    assertEquals(320, map.getWidth());
    assertEquals(112, map.getHeight());
    assertNull(ResourceLoader.loadImage("no such image"));
  }
}
