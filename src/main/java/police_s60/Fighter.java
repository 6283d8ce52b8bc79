package police_s60;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fighter {
    /**
     * Page number for adjustPage, which keeps it between 0 and 1.
     */
    private static byte          pageIndex;
    protected short attack;
    /**
     * Drawing surface of bufferImage. updateFade paints the whole visible tile window into it once
     * per map load, and scrollMap then repaints single rows or columns as the view crosses tile
     * boundaries.
     */
    private static Graphics      offscreenGraphics;
    /**
     * Ring-buffer column (0..11) of bufferImage that holds the leftmost map column in view.
     * scrollMap rotates it by one column per tile crossed, and drawScrollingMap splits its copy at
     * this column.
     */
    private static short         scrollCol;
    /**
     * Ring-buffer row (0..13) of bufferImage that holds the top map row in view. It works like
     * scrollCol, but wraps at 14 rows instead of 12 columns.
     */
    private static short         scrollRow;
    /**
     * Set at random to 1 or 2 when a fight starts. drawHud draws the same background image for
     * both values.
     */
    private static byte          bgMode;
    protected short     screenX;
    protected short     screenY;
    /**
     * Per-actor tick counter in updateActors. The actor walks while the counter is below 150,
     * stands still from 150 to 200, and the counter goes back to 0 once it passes 200.
     */
    private short actionTimer;
    /**
     * Count of wrapped lines, used by drawTextPage during a single paint. It is reset to 0 at the
     * end of each paint, so it carries nothing from one call to the next.
     */
    private static short         textLine;
    protected boolean            active;
    /**
     * One-element array passed to the GamePlayer dialogue builders so they can write back an
     * outcome. handleEncounter takes the value 1 as the sign to fix the fight opponent;
     * advanceScript starts combat on 1 or 2 and then resets the value to 0.
     */
    private static byte[]        resultFlag;
    /**
     * Set by updateFade after a map loads, so that loadStageText opens the stage's intro script
     * exactly once. loadStageText clears it again.
     */
    private static boolean       loadPending;
    /**
     * True from the moment the intro script opens. advanceScript uses it to follow the intro with
     * the stage's task text once, and then clears it.
     */
    private static boolean       loadDone;
    /**
     * Panel geometry fixed by openPanel. wrapScript takes its line length from panelWidth, and
     * drawDialog stops drawing lines that would pass panelY + panelHeight.
     */
    private static short         panelHeight;
    private static short         panelWidth;
    private static short         panelX;
    private static short         panelY;
    protected byte               direction;
    /**
     * 1 while the curtain closes and the map loads, 2 while the curtain opens to reveal the new
     * map. updateFade switches between the two values.
     */
    private static short         fadeState;
    /**
     * Heights in pixels of the left and right curtain halves. Both grow or shrink by 4 on each
     * updateFade call.
     */
    private static short         fadeTop;
    private static short         fadeBottom;
    protected short              experience;
    /**
     * Turn modifier with these meanings in the shown code: 1 halves this fighter's next
     * enemyAttack damage, 2 makes updateCombat skip the enemy's turn, and 3 blocks its special
     * moves. enemyAttack itself sets 4 or 5 on the player it hits.
     */
    protected byte               statusEffect;
    protected byte               defenceBreak;
    protected boolean            facingRight;
    protected byte               frame;
    /**
     * When true, actors of types 9 and 15 are neither drawn nor updated. updateFade sets it only
     * on stages 1 and 5, and only while firstRun is 1.
     */
    static boolean         hideSpecial;
    static byte            firstRun;
    /**
     * Status line painted by drawHud during a fight. enemyAttack writes it when an enemy uses a
     * special move, and the text stays until something overwrites it.
     */
    static String          message;
    /**
     * Worked out as 1 + (code - 186) / 4 from the map object code. The value 1 is the player; 8 to
     * 13 get boss stats on their matching stages; ids above 13 get 10000 hp and no attack value.
     */
    protected byte               typeId;
    private static Image         flyImage;
    private static Image         bufferImage;
    private static Image[]       images;
    private static Image         moveImage;
    /**
     * Strings shown by drawTextLines and drawTextPage. drawTextLines fills the field on first use
     * if it is still null.
     */
    static String[]        lines;
    /**
     * Whether drawTextPage's text still reaches past the bottom margin. scrollPageStep keeps
     * scrolling the text while this is true.
     */
    static boolean         scrollable;
    static byte            pendingKey;
    /**
     * Value of the loading bar. loadImages(3) raises it by 5 after each sheet it loads, and
     * drawLoading never draws the bar wider than 100.
     */
    private static short         loadProgress;
    /**
     * True while the player may choose a battle command. handleBattleKey accepts an attack only
     * while it is set and then clears it; updateCombat sets it again when the turn comes back to
     * the player.
     */
    private static boolean        awaitingChoice;
    /**
     * Map size in tiles, read from the map file header. The pixel sizes are 16 times these values;
     * isBlocked uses them as the walkable edge and move uses them to stop scrolling.
     */
    private static short         mapTilesW;
    /**
     * One int per map cell, holding three tile layers in its low three bytes: bits 0 to 7 for
     * layer 0, 8 to 15 for layer 1 and 16 to 23 for layer 2. A layer index of 0 means empty. The
     * array has one spare row and one spare column beyond the map size.
     */
    private static int[][]       tileData;
    private static short         mapPixelH;
    private static short         mapTilesH;
    private static short         mapPixelW;
    /**
     * Map position in pixels of the actor's top-left corner. It starts on a multiple of 16 and
     * changes in steps of stepX or stepY.
     */
    protected short     worldX;
    protected short     worldY;
    /**
     * Menu cursor shared by several screens, with a range that depends on the screen: 0..5 in
     * moveMenuCursor, 0..2 in moveGameMenuCursor and drawContinueMenu, and 1..3 in combat.
     */
    static byte            cursor;
    protected short money;
    /**
     * The player actor. It is also stored in actors, and it is kept across map loads so that stats
     * and inventory carry from stage to stage. advanceScript sets it to null after a defeat.
     */
    static GamePlayer      player;
    protected short hp;
    /**
     * Pixel offset, either 0 or minus the sub-tile scroll amount, that drawTiles adds to each tile
     * so a partly scrolled view lines up. scrollMap sets it.
     */
    private static short    offsetX;
    private static short    offsetY;
    /**
     * Screen to go back to from the list screen: 2 when the list was opened on the map, 3 when it
     * was opened during a fight.
     */
    static byte            returnState;
    /**
     * Position on the screen, equal to the world position minus viewX or viewY. updateActors
     * recomputes it on every tick.
     */
    protected short     drawX;
    protected short     drawY;
    /**
     * The current script entry, split into fixed-width lines by wrapScript. drawDialog shows two
     * of these lines at a time, starting at pageStart.
     */
    private static String[]      pageLines;
    private static byte          pageStart;
    /**
     * Text that scrolls as a marquee under the list in drawShop. toastX moves it 2 px left on each
     * call and restarts it at 176.
     */
    static String          toast;
    private static short    toastX;
    protected short defence;
    /**
     * Set to the number of actors, the player included, when a map loads, and lowered by one for
     * each fight won. At 5 or below, defeated actors that leave the view come back with full hp.
     */
    private static short    enemyCount;
    private static Fighter[] actors;
    /**
     * Top-left corner of the camera in map pixels. The drawX and drawY of every actor are measured
     * from this point.
     */
    private static short    viewX;
    private static short    viewY;
    /**
     * Turn state: 0 is the player's turn and 1 the enemy's; updateCombat sets 4 while the enemy's
     * strike plays. handleBattleKey ignores keys unless the value is 0.
     */
    static byte            battleState;
    /**
     * Only index 1 is used. It holds the opponent of the current or most recent fight.
     */
    private static Fighter[] combatants;
    /**
     * Left indent and top position of the text in drawTextPage. scrollPage and scrollPageStep move
     * textY.
     */
    private static short         textIndent;
    static short           textY;
    /**
     * Id of the current screen. loadImages sets it after loading, and other methods set it
     * directly to open a dialogue (4), a list (6) or a result screen.
     */
    static byte            screen;
    /**
     * Combat animation state: 1 is idle, 2 is stepping toward the opponent, 3 is striking, and 4
     * is reacting to a hit.
     */
    protected byte               action;
    /**
     * Pixels moved per step: 4 for types 1 to 13, and 2 for all other types.
     */
    private byte          stepY;
    private byte          stepX;
    /**
     * What advanceScript does when a script ends: 1 loads screen 5, 2 clears the player and loads
     * screen 8, and 0 carries on normally. updateFade resets it to 0.
     */
    private static byte           exitMode;
    /**
     * Inclusive tile-window bounds that drawTiles walks. updateFade and scrollMap keep them in
     * step with viewX and viewY.
     */
    private static byte  tileMaxY;
    private static byte  tileMinX;
    private static byte  tileMaxX;
    private static byte             tileMinY;
    /**
     * Pixels scrolled past scrollCol and scrollRow inside the ring buffer. drawScrollingMap uses
     * them as the fine offset.
     */
    private static short         subX;
    private static short         subY;
    /**
     * Current stage, 1 to 6. It selects the map file, the enemy stats and the scripts;
     * advanceStage ends the game once it passes 6.
     */
    static byte                     stage;
    /**
     * The dialogue being shown, one string per panel entry. scriptIndex selects the entry that
     * wrapScript splits into lines.
     */
    private static String[]                script;
    private static byte   scriptIndex;
    protected short maxHp;
    /**
     * Whether drawDialog shows the down and up arrows. wrapScript and scrollDialog set both flags
     * from pageStart.
     */
    private static boolean        canScrollDown;
    private static boolean        canScrollUp;
    /**
     * What drawShop shows on its bottom line: 1 is a marquee describing the selected item, and 2
     * to 5 are the result messages of the last buy or equip.
     */
    static byte            toastMode;
    /**
     * Item ids shown by the list screen. The same id indexes the price, name and description
     * tables in drawShop and selects a cell of the prop icon strip.
     */
    private static byte[] listItems;
    static byte            lastAction;
    /**
     * 1 and 2 are the two fixed shop lists and 3 is the player's inventory. buildList fills
     * listItems from this value, and drawShop picks its title and footer by it.
     */
    private static byte           listKind;

    /**
     * One generator shared by the stat rolls, wandering, fight chances and damage variance.
     */
    private static Random  random;
    /**
     * Selected row in listItems. scrollItemCursor keeps it within the seven visible rows that
     * start at listTop.
     */
    private static byte    listCursor;
    private static byte    listTop;
    private static String  currentLine;
    
    static
    {
        // A mutable 192 by 224 image holds 12 by 14 tiles of 16 px. That is one tile more each way
        // than the 176 by 208 screen, so a partly scrolled view always fits inside the ring.
        Fighter.offscreenGraphics = (Fighter.bufferImage = Image.createImage(192, 224)).getGraphics();
        Fighter.random = new Random();
        Fighter.firstRun = 1;
        // The array has two slots, but only index 1 is read or written.
        Fighter.combatants = new Fighter[2];
        Fighter.message = "";
        Fighter.enemyCount = 0;
        Fighter.resultFlag = new byte[1];
        Fighter.toastMode = 1;
        Fighter.pageIndex = 0;
        Fighter.textY = 88;
        Fighter.textIndent = 8;
        Fighter.textLine = 0;
        Fighter.scrollable = true;
        Fighter.fadeTop = 0;
        Fighter.fadeBottom = 0;
        Fighter.fadeState = 1;
        Fighter.loadProgress = 0;
        // Twenty sprite slots. Each loadImages call clears all of them and then refills the slots
        // that the chosen screen needs.
        Fighter.images = new Image[20];
    }

    /**
     * code is the map object code, at a tile row and column. Codes start at 186 and come in groups
     * of four, one per facing direction.
     */
    Fighter(final short code, final short row, final short column) {
        this.frame = 1;
        this.facingRight = true;
        this.active = true;
        // Boss stats, one row per typeId - 7 (type 8 uses row 1, type 13 row 6): minimum attack,
        // attack upper bound (exclusive), defence, hp, experience and money. Row 0 is never read.
        final short[][] array = {
                { 0, 0, 0, 0, 0, 0 }, { 80, 81, 15, 150, 70, 80 },
                { 100, 101, 20, 160, 75, 85 },   { 120, 121, 30, 180, 80, 90 }, { 150, 151, 40, 190, 85, 95 },
                { 180, 181, 50, 200, 90, 100 },  { 90, 91, 50, 300, 100, 1000 } };
        // Regular enemy stats, one row per stage: minimum attack, attack upper bound, defence, hp,
        // then money and experience. The last two columns come in the reverse order of the boss
        // table.
        final short[][] array2 = { { 0, 0, 0, 0, 0, 0 }, { 25, 35, 5, 80, 40, 30 },
                { 30, 40, 6, 90, 42, 35 },  { 35, 45, 10, 100, 45, 40 }, { 40, 50, 12, 110, 47, 45 },
                { 45, 55, 15, 120, 49, 50 },{ 50, 60, 20, 130, 52, 60 } };
        // Equals (code - 186) % 4. For example, code = 191 gives direction 1 and typeId 2.
        this.direction = (byte)(code - 186 - (byte)((code - 186) / 4 << 2));
        this.typeId = (byte)(1 + (code - 186) / 4);
        // The player gets fixed starting stats and stands at x 20, the left side of the combat
        // screen.
        if (this.typeId == 1) {
            this.attack = 30;
            this.defence = 10;
            this.hp = 1000;
            this.maxHp = 1000;
            this.money = 3000;
            this.experience = 0;
            this.screenX = 20;
            this.screenY = 94;
            this.stepY = 4;
            this.stepX = 4;
        }
        else if (this.typeId >= 2 && this.typeId <= 13) {
            // The attack is min + |random % (bound - min)|, which lies in min..bound-1. On stage 1
            // that is 25 plus 0..9, giving 25 to 34.
            this.attack = (short)(Math.abs(Fighter.random.nextInt() % (array2[Fighter.stage][1] - array2[Fighter.stage][0])) + array2[Fighter.stage][0]);
            this.defence = array2[Fighter.stage][2];
            this.hp = this.maxHp = array2[Fighter.stage][3];
            this.money = array2[Fighter.stage][4];
            this.experience = array2[Fighter.stage][5];
            // Enemies stand at x 107 in combat, facing the player at x 20.
            this.screenX = 107;
            this.screenY = 94;
            this.stepY = 4;
            this.stepX = 4;
            // A boss type gets boss stats only on its own stage (8 on 2, 10 on 3, 11 on 4, 9 on 5,
            // 12 on 6). On other stages it keeps the regular stats of the stage. Type 13 gets boss
            // stats on every stage.
            if (this.typeId == 8 && Fighter.stage == 2) {
                this.attack = (short)(Math.abs(Fighter.random.nextInt() % (array[this.typeId - 7][1] - array[this.typeId - 7][0])) + array[this.typeId - 7][0]);
                this.defence = array[this.typeId - 7][2];
                this.hp = this.maxHp = array[this.typeId - 7][3];
                this.experience = array[this.typeId - 7][4];
                this.money = array[this.typeId - 7][5];
            }
            else if (this.typeId == 9 && Fighter.stage == 5) {
                this.attack = (short)(Math.abs(Fighter.random.nextInt() % (array[this.typeId - 7][1] - array[this.typeId - 7][0])) + array[this.typeId - 7][0]);
                this.defence = array[this.typeId - 7][2];
                this.hp = this.maxHp = array[this.typeId - 7][3];
                this.experience = array[this.typeId - 7][4];
                this.money = array[this.typeId - 7][5];
            }
            else if (this.typeId == 10 && Fighter.stage == 3) {
                this.attack = (short)(Math.abs(Fighter.random.nextInt() % (array[this.typeId - 7][1] - array[this.typeId - 7][0])) + array[this.typeId - 7][0]);
                this.defence = array[this.typeId - 7][2];
                this.hp = this.maxHp = array[this.typeId - 7][3];
                this.experience = array[this.typeId - 7][4];
                this.money = array[this.typeId - 7][5];
            }
            else if (this.typeId == 11 && Fighter.stage == 4) {
                this.attack = (short)(Math.abs(Fighter.random.nextInt() % (array[this.typeId - 7][1] - array[this.typeId - 7][0])) + array[this.typeId - 7][0]);
                this.defence = array[this.typeId - 7][2];
                this.hp = this.maxHp = array[this.typeId - 7][3];
                this.experience = array[this.typeId - 7][4];
                this.money = array[this.typeId - 7][5];
            }
            else if (this.typeId == 12 && Fighter.stage == 6) {
                this.attack = (short)(Math.abs(Fighter.random.nextInt() % (array[this.typeId - 7][1] - array[this.typeId - 7][0])) + array[this.typeId - 7][0]);
                this.defence = array[this.typeId - 7][2];
                this.hp = this.maxHp = array[this.typeId - 7][3];
                this.experience = array[this.typeId - 7][4];
                this.money = array[this.typeId - 7][5];
            }
            else if (this.typeId == 13) {
                this.attack = (short)(Math.abs(Fighter.random.nextInt() % (array[this.typeId - 7][1] - array[this.typeId - 7][0])) + array[this.typeId - 7][0]);
                this.defence = array[this.typeId - 7][2];
                this.hp = this.maxHp = array[this.typeId - 7][3];
                this.experience = array[this.typeId - 7][4];
                this.money = array[this.typeId - 7][5];
            }
        }
        else {
            // Any other type gets 10000 hp and slower 2 px steps, and keeps an attack and defence
            // of 0.
            this.hp = 10000;
            this.maxHp = 10000;
            this.stepY = 2;
            this.stepX = 2;
        }
        // Tile coordinates become pixels by multiplying by 16. drawX is measured from viewX at the
        // time of construction, which is why updateFade sets the view before it creates actors.
        this.worldX = (short)(column << 4);
        this.worldY = (short)(row << 4);
        this.drawX = (short)(this.worldX - Fighter.viewX);
        this.drawY = (short)(this.worldY - Fighter.viewY);
    }

    /**
     * Direction 1 lowers pageIndex and direction 2 raises it; both stop at the 0..1 bounds, and
     * any other value changes nothing.
     */
    static void adjustPage(final byte direction) {
        switch (direction) {
            case 1: {
                Fighter.pageIndex = (byte)((Fighter.pageIndex == 0) ? 0 : (Fighter.pageIndex - 1));
                break;
            }
            case 2: {
                Fighter.pageIndex = (byte)((Fighter.pageIndex == 1) ? 1 : (Fighter.pageIndex + 1));
                break;
            }
        }
    }
    
    /**
     * Opens a shop list when the player, facing direction 1 (up, since moving that way lowers
     * worldY), bumps into a tile whose layer 0 or layer 1 index is 10 (list kind 1) or 7 (list
     * kind 2). returnState 2 sends the list back to the map.
     */
    private static void startEncounter(final short lowLayer, final short secondLayer) {
        if ((lowLayer == 10 || secondLayer == 10) && Fighter.player.direction == 1) {
            Fighter.listCursor = 0;
            Fighter.listTop = 0;
            Fighter.listKind = 1;
            buildList();
            Fighter.returnState = 2;
            Fighter.screen = 6;
        }
        else if ((lowLayer == 7 || secondLayer == 7) && Fighter.player.direction == 1) {
            Fighter.listCursor = 0;
            Fighter.listTop = 0;
            Fighter.listKind = 2;
            buildList();
            Fighter.returnState = 2;
            Fighter.screen = 6;
        }
    }
    
    /**
     * Returns true when a step in the given direction would hit the map edge or a blocking tile.
     * Tiles are tested only when the actor is aligned to the 16 px grid on the axis of movement;
     * between grid points the step goes ahead untested.
     */
    private boolean isBlocked(final int direction) {
        switch (direction) {
            case 1: {
                if (this.worldY <= 0) {
                    return true;
                }
                if (this.worldY % 16 == 0) {
                    // (worldX + 15) / 16 and worldX / 16 are the one or two columns that the 16 px
                    // wide body covers. When worldX is aligned, both are the same column.
                    final short n2 = (byte)((this.worldX + 16 - 1) / 16);
                    final short n3 = (byte)((this.worldY + 16 - 1) / 16);
                    final short n4 = (short)(Fighter.tileData[n3][n2] & 0xFF);
                    final short n5 = (short)(Fighter.tileData[n3][n2] >> 8 & 0xFF);
                    // A layer-0 or layer-1 index of 1..129, 157, 158, 161, 162, 165, 166 or
                    // 170..174 blocks; layer 2 is never tested. For example, an actor at (48, 32)
                    // moving up tests row 2, column 3.
                    if ((n4 >= 1 && n4 <= 129) || (n5 >= 1 && n5 <= 129) || n4 == 157 || n4 == 158 || n4 == 161 || n4 == 162 || n4 == 165 || n4 == 166 || (n4 >= 170 && n4 <= 174)||n5 == 157 || n5 == 158 || n5 == 161 || n5 == 162 || n5 == 165 || n5 == 166 || (n5 >= 170 && n5 <= 174)) {
                        // Only the player can open a shop by bumping a tile. Other actors are
                        // simply stopped, and move then turns them.
                        if (this.typeId == 1) {
                            startEncounter(n4, n5);
                        }
                        return true;
                    }
                    final byte b = (byte)(this.worldX / 16);
                    final short n6 = (short)(Fighter.tileData[n3][b] & 0xFF);
                    final short n7 = (short)(Fighter.tileData[n3][b] >> 8 & 0xFF);
                    if ((n6 >= 1 && n6 <= 129) || (n7 >= 1 && n7 <= 129) || n6 == 157 || n6 == 158 || n6 == 161 || n6 == 162 || n6 == 165 || n6 == 166 || (n6 >= 170 && n6 <= 174)||n7 == 157 || n7 == 158 || n7 == 161 || n7 == 162 || n7 == 165 || n7 == 166 || (n7 >= 170 && n7 <= 174)) {
                        if (this.typeId == 1) {
                            startEncounter(n6, n7);
                        }
                        return true;
                    }
                    break;
                }
                break;
            }
            case 2: {
                // The right edge stops a 16 px wide body once it stands on the last column.
                if (this.worldX >= Fighter.mapPixelW - 16) {
                    return true;
                }
                if (this.worldX % 16 == 0) {
                    // The tested column is the one the right edge would enter after one step; for
                    // worldX 32 and stepX 4 it is (32 + 16 + 4) / 16 = 3. Rows (worldY + 31) / 16
                    // and (worldY + 16) / 16 cover only the lower half of the 32 px body.
                    final short n8 = (byte)((this.worldX + 16 + this.stepX) / 16);
                    final short n9 = (short)((this.worldY + 32 - 1) / 16);
                    final short n10 = (short)(Fighter.tileData[n9][n8] & 0xFF);
                    final short n11 = (short)(Fighter.tileData[n9][n8] >> 8 & 0xFF);
                    if ((n10 >= 1 && n10 <= 129) || (n11 >= 1 && n11 <= 129) || n10 == 157 || n10 == 158 || n10 == 161 || n10 == 162 || n10 == 165 || n10 == 166 || (n10 >= 170 && n10 <= 174)||n11 == 157 || n11 == 158 || n11 == 161 || n11 == 162 || n11 == 165 || n11 == 166 || (n11 >= 170 && n11 <= 174)) {
                        if (this.typeId == 1) {
                            startEncounter(n10, n11);
                        }
                        return true;
                    }
                    final short n12 = (short)((this.worldY + 16) / 16);
                    final short n13 = (short)(Fighter.tileData[n12][n8] & 0xFF);
                    final short n14 = (short)(Fighter.tileData[n12][n8] >> 8 & 0xFF);
                    if ((n13 >= 1 && n13 <= 129) || (n14 >= 1 && n14 <= 129) || n13 == 157 || n13 == 158 || n13 == 161 || n13 == 162 || n13 == 165 || n13 == 166 || (n13 >= 170 && n13 <= 174)||n14 == 157 || n14 == 158 || n14 == 161 || n14 == 162 || n14 == 165 || n14 == 166 || (n14 >= 170 && n14 <= 174)) {
                        if (this.typeId == 1) {
                            startEncounter(n13, n14);
                        }
                        return true;
                    }
                    break;
                }
                break;
            }
            case 0: {
                // The bottom edge leaves room for the full 32 px height of the body.
                if (this.worldY >= Fighter.mapPixelH - 32) {
                    return true;
                }
                if (this.worldY % 16 == 0) {
                    final short n15 = (byte)((this.worldX + 16 - 1) / 16);
                    // The row just below the body: for worldY 48 that is (48 + 32) / 16 = 5.
                    final short n16 = (byte)((this.worldY + 32) / 16);
                    final short n17 = (short)(Fighter.tileData[n16][n15] & 0xFF);
                    final short n18 = (short)(Fighter.tileData[n16][n15] >> 8 & 0xFF);
                    if ((n17 >= 1 && n17 <= 129) || (n18 >= 1 && n18 <= 129) || n17 == 157 || n17 == 158 || n17 == 161 || n17 == 162 || n17 == 165 || n17 == 166 || (n17 >= 170 && n17 <= 174)||n18 == 157 || n18 == 158 || n18 == 161 || n18 == 162 || n18 == 165 || n18 == 166 || (n18 >= 170 && n18 <= 174)) {
                        if (this.typeId == 1) {
                            startEncounter(n17, n18);
                        }
                        return true;
                    }
                    final byte b2 = (byte)(this.worldX / 16);
                    final short n19 = (short)(Fighter.tileData[n16][b2] & 0xFF);
                    final short n20 = (short)(Fighter.tileData[n16][b2] >> 8 & 0xFF);
                    if ((n19 >= 1 && n19 <= 129) || (n20 >= 1 && n20 <= 129) || n19 == 157 || n19 == 158 || n19 == 161 || n19 == 162 || n19 == 165 || n19 == 166 || (n19 >= 170 && n19 <= 174)||n20 == 157 || n20 == 158 || n20 == 161 || n20 == 162 || n20 == 165 || n20 == 166 || (n20 >= 170 && n20 <= 174)) {
                        if (this.typeId == 1) {
                            startEncounter(n19, n20);
                        }
                        return true;
                    }
                    break;
                }
                break;
            }
            case 3: {
                if (this.worldX <= 0) {
                    return true;
                }
                if (this.worldX % 16 == 0) {
                    // Moving left tests column (worldX - stepX) / 16, with the same two lower-body
                    // rows as the right-hand case.
                    final short n21 = (short)((this.worldX - this.stepX) / 16);
                    final short n22 = (short)((this.worldY + 32 - 1) / 16);
                    final short n23 = (short)(Fighter.tileData[n22][n21] & 0xFF);
                    final short n24 = (short)(Fighter.tileData[n22][n21] >> 8 & 0xFF);
                    if ((n23 >= 1 && n23 <= 129) || (n24 >= 1 && n24 <= 129) || n23 == 157 || n23 == 158 || n23 == 161 || n23 == 162 || n23 == 165 || n23 == 166 || (n23 >= 170 && n23 <= 174)||n24 == 157 || n24 == 158 || n24 == 161 || n24 == 162 || n24 == 165 || n24 == 166 || (n24 >= 170 && n24 <= 174)) {
                        if (this.typeId == 1) {
                            startEncounter(n23, n24);
                        }
                        return true;
                    }
                    final short n25 = (short)((this.worldY + 16) / 16);
                    final short n26 = (short)(Fighter.tileData[n25][n21] & 0xFF);
                    final short n27 = (short)(Fighter.tileData[n25][n21] >> 8 & 0xFF);
                    if ((n26 >= 1 && n26 <= 129) || (n27 >= 1 && n27 <= 129) || n26 == 157 || n26 == 158 || n26 == 161 || n26 == 162 || n26 == 165 || n26 == 166 || (n26 >= 170 && n26 <= 174)||n27 == 157 || n27 == 158 || n27 == 161 || n27 == 162 || n27 == 165 || n27 == 166 || (n27 >= 170 && n27 <= 174)) {
                        if (this.typeId == 1) {
                            startEncounter(n26, n27);
                        }
                        return true;
                    }
                    break;
                }
                break;
            }
        }
        return false;
    }
    
    /**
     * Handles keys during a fight, but only on the player's turn (battleState 0). Keys 1 and 2
     * move the cursor over the three command boxes, 1..3. Key 3 runs the selected command: attack,
     * open the item list, or try to escape.
     */
    static void handleBattleKey(final byte key) {
        if (Fighter.battleState == 0) {
            switch (key) {
            case 1: {
                Fighter.cursor = (byte) ((Fighter.cursor == 1) ? 1 : (Fighter.cursor - 1));
                break;
            }
            case 2: {
                Fighter.cursor = (byte) ((Fighter.cursor == 3) ? 3 : (Fighter.cursor + 1));
                break;
            }
            case 3: {
                switch (Fighter.cursor) {
                    case 1: {
                        // awaitingChoice limits the player to one attack command per turn.
                        if (Fighter.battleState == 0 && Fighter.awaitingChoice) {
                            // Weapon slots 5 to 8 strike from where the player stands; every other
                            // slot first walks up to the enemy (action 2).
                            if (Fighter.player.weaponSlot >= 5 && Fighter.player.weaponSlot <= 8) {
                                Fighter.player.action = 3;
                            }
                            else {
                                Fighter.player.action = 2;
                                Fighter.player.frame = 2;
                            }
                            Fighter.awaitingChoice = false;
                        }
                        break;
                    }
                    case 2: {
                        // The item list opened from a fight returns to screen 3, the combat
                        // screen.
                        Fighter.listCursor = 0;
                        Fighter.listTop = 0;
                        Fighter.listKind = 3;
                        buildList();
                        Fighter.returnState = 3;
                        Fighter.screen = 6;
                        break;
                    }
                    case 3: {
                        // 30 of the 100 possible values, 0 to 99, let the escape succeed.
                        if (Math.abs(Fighter.random.nextInt() % 100) < 30) {
                            // A successful escape refills a boss's hp only on the boss's own
                            // stage. Any other opponent keeps its hp here, and updateActors
                            // refills it on the next contact.
                            switch (Fighter.combatants[1].typeId) {
                                case 8: {
                                    if (Fighter.stage == 2) {
                                        Fighter.combatants[1].hp = Fighter.combatants[1].maxHp;
                                        break;
                                    }
                                    break;
                                }
                                case 9: {
                                    if (Fighter.stage == 5) {
                                        Fighter.combatants[1].hp = Fighter.combatants[1].maxHp;
                                        break;
                                    }
                                    break;
                                }
                                case 10: {
                                    if (Fighter.stage == 3) {
                                        Fighter.combatants[1].hp = Fighter.combatants[1].maxHp;
                                        break;
                                    }
                                    break;
                                }
                                case 11: {
                                    if (Fighter.stage == 4) {
                                        Fighter.combatants[1].hp = Fighter.combatants[1].maxHp;
                                        break;
                                    }
                                    break;
                                }
                                case 12: {
                                    if (Fighter.stage == 6) {
                                        Fighter.combatants[1].hp = Fighter.combatants[1].maxHp;
                                        break;
                                    }
                                    break;
                                }
                                case 13: {
                                    Fighter.combatants[1].hp = Fighter.combatants[1].maxHp;
                                    break;
                                }
                            }
                            // After an escape, the map sprites are reloaded and the screen goes
                            // back to 2, the map.
                            loadImages((byte) 2);
                        }
                        else {
                            // A failed escape hands the turn to the enemy.
                            Fighter.battleState = 1;
                        }
                        break;
                    }
                }
                break;
            }
            }
        }
    }
    
    /**
     * Places the dialogue panel at a fixed spot and wraps entry 0 of script, so script must
     * already be set and non-empty. With a panel width of 120, wrapScript makes lines of 24
     * characters.
     */
    private static void openPanel(final short n) {
        Fighter.panelX = 16;
        Fighter.panelY = 160;
        Fighter.panelWidth = 120;
        Fighter.panelHeight = 37;
        Fighter.scriptIndex = 0;
        wrapScript();
    }
    
    /**
     * Runs at most once per map load, while loadPending is true. It picks the intro script for the
     * current stage, opens it on screen 4 and sets loadDone, so that advanceScript follows the
     * intro with the stage's task text.
     */
    static void loadStageText() {
        if (Fighter.loadPending) {
            Fighter.script = null;
            switch (Fighter.stage) {
                case 1: {
                    Fighter.script = GamePlayer.openingDialogue();
                    break;
                }
                case 2: {
                    Fighter.script = GamePlayer.sergeantReportDialogue();
                    break;
                }
                case 3: {
                    Fighter.script = GamePlayer.sergeantBlockDialogue();
                    break;
                }
                case 4: {
                    Fighter.script = GamePlayer.blockOneText();
                    break;
                }
                case 5: {
                    Fighter.script = GamePlayer.rangAreaText();
                    break;
                }
                case 6: {
                    Fighter.script = GamePlayer.arrestDialogue();
                    break;
                }
            }
            openPanel((short)37);
            Fighter.loadPending = false;
            Fighter.loadDone = true;
            MessageTimer.redrawNeeded = true;
            Fighter.screen = 4;
        }
    }
    
    /**
     * Paints the lines on a black screen, centred, 16 px apart from y 40, with a "Back" label in
     * the bottom-right corner (anchor 40 is BOTTOM|RIGHT in MIDP).
     */
    static void drawTextLines(final Graphics graphics) {
        if (Fighter.lines == null) {
            Fighter.lines = GamePlayer.aboutText();
        }
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(255, 255, 255);
        Fighter.textY = 40;
        for (int i = 0; i < Fighter.lines.length; ++i) {
            graphics.drawString(Fighter.lines[i], 176 - graphics.getFont().charsWidth(Fighter.lines[i].toCharArray(), 0, Fighter.lines[i].toCharArray().length - 1) >> 1, Fighter.textY + (i << 4), 20);
        }
        graphics.drawString("Back", 176, 208, 40);
    }
    
    /**
     * Paints the combat screen: the background, the command cursor, both hp bars, the status
     * message, the turn marker, both fighters, their portraits, equipment icons and attack and
     * defence numbers.
     */
    static void drawHud(final Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        switch (Fighter.bgMode) {
            case 1: {
                graphics.drawImage(Fighter.images[0], 0, 0, 20);
                break;
            }
            case 2: {
                graphics.drawImage(Fighter.images[0], 0, 0, 20);
                break;
            }
        }
        graphics.setColor(0, 0, 255);
        // Three 17 px boxes, 22 px apart, match cursor values 1 to 3.
        switch (Fighter.cursor) {
            case 1: {
                graphics.drawRect(59, 8, 17, 17);
                graphics.drawRect(60, 9, 15, 15);
                break;
            }
            case 2: {
                graphics.drawRect(81, 8, 17, 17);
                graphics.drawRect(82, 9, 15, 15);
                break;
            }
            case 3: {
                graphics.drawRect(103, 8, 17, 17);
                graphics.drawRect(104, 9, 15, 15);
                break;
            }
        }
        graphics.setClip(0, 0, 176, 208);
        // The bar length is hp * 100 / maxHp * 71 / 100 px, capped at 71. With 750 of 1000 hp: 75
        // * 71 / 100 = 53 px, drawn rightward from x 9.
        short n = (short)(Fighter.player.hp * 100 / Fighter.player.maxHp * 71 / 100);
        if (n > 71) {
            n = 71;
        }
        graphics.setColor(255, 0, 0);
        graphics.drawLine(9, 204, n + 9, 204);
        graphics.drawLine(9, 205, n + 9, 205);
        // The enemy bar grows leftward from x 168. A negative value is raised to 0.
        short n2 = (short)(Fighter.combatants[1].hp * 100 / Fighter.combatants[1].maxHp * 71 / 100);
        if (n2 < 0) {
            n2 = 0;
        }
        graphics.drawLine(168 - n2, 204, 168, 204);
        graphics.drawLine(168 - n2, 205, 168, 205);
        graphics.setColor(255, 0, 0);
        graphics.drawString(Fighter.message, 88, 52, 17);
        graphics.drawString(Fighter.message, 88, 53, 17);
        // A 16 px marker from the prop strip is drawn above whichever fighter's turn it is. The
        // enemy's marker is shifted 256 px, which shows cell 16 of that strip.
        if (Fighter.battleState == 0) {
            graphics.setClip(Fighter.player.screenX + 16, Fighter.player.screenY - 30, 16, 16);
            graphics.drawImage(Fighter.images[17], Fighter.player.screenX + 16, Fighter.player.screenY - 30, 20);
        }
        else if (Fighter.battleState == 1) {
            graphics.setClip(Fighter.combatants[1].screenX + 16, Fighter.combatants[1].screenY - 30, 16, 16);
            graphics.drawImage(Fighter.images[17], Fighter.combatants[1].screenX + 16 - 256, Fighter.combatants[1].screenY - 30, 20);
        }
        // The player's sheet depends on the weapon slot (1 to 4, 5 to 8, or anything else). Each
        // sheet has 48 by 32 frames laid out in a row, chosen by frame.
        graphics.setClip(Fighter.player.screenX, Fighter.player.screenY, 48, 32);
        if (Fighter.player.weaponSlot >= 1 && Fighter.player.weaponSlot <= 4) {
            graphics.drawImage(Fighter.images[14], Fighter.player.screenX - Fighter.player.frame * 48, Fighter.player.screenY, 20);
        }
        else if (Fighter.player.weaponSlot >= 5 && Fighter.player.weaponSlot <= 8) {
            graphics.drawImage(Fighter.images[15], Fighter.player.screenX - Fighter.player.frame * 48, Fighter.player.screenY, 20);
        }
        else {
            graphics.drawImage(Fighter.images[1], Fighter.player.screenX - Fighter.player.frame * 48, Fighter.player.screenY, 20);
        }
        graphics.setClip(Fighter.combatants[1].screenX, Fighter.combatants[1].screenY, 48, 32);
        graphics.drawImage(Fighter.images[Fighter.combatants[1].typeId], Fighter.combatants[1].screenX - Fighter.combatants[1].frame * 48, Fighter.combatants[1].screenY, 20);
        graphics.setClip(10, 169, 24, 24);
        // Portraits are 24 px cells chosen by typeId - 1, so the player uses cell 0.
        graphics.drawImage(Fighter.images[16], 10 - (Fighter.player.typeId - 1) * 24, 169, 20);
        graphics.setClip(146, 169, 24, 24);
        graphics.drawImage(Fighter.images[16], 146 - (Fighter.combatants[1].typeId - 1) * 24, 169, 20);
        graphics.setClip(35, 169, 16, 16);
        graphics.drawImage(Fighter.images[17], 35 - (Fighter.player.weaponSlot << 4), 169, 20);
        graphics.setClip(35, 186, 16, 16);
        graphics.drawImage(Fighter.images[17], 35 - (Fighter.player.armorSlot << 4), 186, 20);
        // Attack and defence bonus for each slot id. Slots 0 and 9, the empty weapon and armour
        // slots, add 0.
        final short[] array = { 0, 15, 20, 25, 30, 15, 15, 25, 35, 0, 10, 15, 20 };
        drawNumber(graphics, Fighter.player.attack + array[Fighter.player.weaponSlot], 55, 175);
        drawNumber(graphics, Fighter.player.defence + array[Fighter.player.armorSlot], 55, 193);
        drawNumber(graphics, Fighter.combatants[1].attack, 128, 175);
        drawNumber(graphics, Fighter.combatants[1].defence, 128, 193);
    }
    
    /**
     * Two-phase stage transition. In phase 1 each call lowers a curtain 4 px until it covers the
     * screen, then draws the stage title and loads the map. In phase 2 each call lifts the curtain
     * 4 px to reveal bufferImage, then loads the map sprites (screen 2). The map-loading step
     * catches and ignores any exception, and phase 2 still runs afterward.
     */
    static void updateFade(final Graphics graphics) {
        if (Fighter.fadeState == 1) {
            // Starting from 0, both heights pass 208 after 53 steps (212 px).
            if (Fighter.fadeTop > 208 && Fighter.fadeBottom > 208) {
                Fighter.fadeState = 2;
                drawStageTitle(graphics);
                try {
                    Fighter.loadPending = true;
                    Fighter.loadDone = false;
                    Fighter.exitMode = 0;
                    // Actors of types 9 and 15 stay hidden on stages 1 and 5 only while firstRun
                    // is 1.
                    if ((Fighter.stage == 1 || Fighter.stage == 5) && Fighter.firstRun == 1) {
                        Fighter.hideSpecial = true;
                    }
                    else {
                        Fighter.hideSpecial = false;
                    }
                    // The next fight starts with the command choice open.
                    Fighter.awaitingChoice = true;
                    Fighter.tileData = null;
                    Fighter.actors = null;
                    final Vector vector = new Vector();
                    final String string = "/map" + Fighter.stage + ".bin";
                    // The resource is looked up through a system class; the leading slash makes
                    // the path count from the root of the application's resources.
                    final DataInputStream dataInputStream = new DataInputStream(Class.forName("javax.microedition.lcdui.Image").getResourceAsStream(string));
                    // File layout: the start tile x and y, the width and height in tiles, then 4
                    // bytes per tile in row order. The 4 bytes are an object code followed by the
                    // layer 2, layer 1 and layer 0 indices.
                    Fighter.tileMinX = (byte)dataInputStream.readUnsignedByte();
                    Fighter.tileMinY = (byte)dataInputStream.readUnsignedByte();
                    // The first view is a 12 by 14 tile window that starts at the header's tile,
                    // with the camera placed on the same spot.
                    Fighter.tileMaxX = (byte)(Fighter.tileMinX + 12 - 1);
                    Fighter.viewX = (short)(Fighter.tileMinX << 4);
                    Fighter.tileMaxY = (byte)(Fighter.tileMinY + 14 - 1);
                    Fighter.viewY = (short)(Fighter.tileMinY << 4);
                    // All ring offsets go back to 0, because the buffer is repainted from scratch
                    // with slot 0 at the window's corner.
                    Fighter.subY = (Fighter.subX = (Fighter.offsetY = (Fighter.offsetX = (Fighter.scrollCol = (Fighter.scrollRow = 0)))));
                    Fighter.mapTilesW = (short)dataInputStream.readUnsignedByte();
                    Fighter.mapTilesH = (short)dataInputStream.readUnsignedByte();
                    Fighter.mapPixelW = (short)(Fighter.mapTilesW << 4);
                    Fighter.mapPixelH = (short)(Fighter.mapTilesH << 4);
                    Fighter.tileData = new int[Fighter.mapTilesH + 1][Fighter.mapTilesW + 1];
                    for (byte b = 0; b < Fighter.mapTilesH; ++b) {
                        for (byte b2 = 0; b2 < Fighter.mapTilesW; ++b2) {
                            final short n = (short)dataInputStream.readUnsignedByte();
                            final short n2 = (short)dataInputStream.readUnsignedByte();
                            final short n3 = (short)dataInputStream.readUnsignedByte();
                            final short n4 = (short)dataInputStream.readUnsignedByte();
                            // The object code is not stored here. For example, layer bytes 3, 5
                            // and 7 pack into 0x030507, with 7 as layer 0.
                            Fighter.tileData[b][b2] = (n2 << 16) + (n3 << 8) + n4;
                            if (n != 0) {
                                // Object codes 186 to 189 mark the player's start, with the facing
                                // direction taken from the code.
                                if (n >= 186 && n <= 189) {
                                    final GamePlayer p3 = new GamePlayer(n, (short)b, (short)b2);
                                    // The first load creates the player. Later loads copy only
                                    // position, pose and screen coordinates into the existing
                                    // player, so hp, money, equipment and inventory carry over.
                                    if (Fighter.player == null) {
                                        Fighter.player = p3;
                                    }
                                    else {
                                        Fighter.player.worldX = p3.worldX;
                                        Fighter.player.worldY = p3.worldY;
                                        Fighter.player.drawX = p3.drawX;
                                        Fighter.player.drawY = p3.drawY;
                                        Fighter.player.direction = p3.direction;
                                        Fighter.player.active = p3.active;
                                        Fighter.player.facingRight = p3.facingRight;
                                        Fighter.player.frame = p3.frame;
                                        Fighter.player.screenX = p3.screenX;
                                        Fighter.player.screenY = p3.screenY;
                                    }
                                    vector.addElement(Fighter.player);
                                }
                                else {
                                    // Any other non-zero code becomes an actor whose stats come
                                    // from its type and the current stage.
                                    vector.addElement(new Fighter(n, (short)b, (short)b2));
                                }
                            }
                        }
                    }
                    dataInputStream.close();
                    // This count includes the player.
                    Fighter.enemyCount = (short)vector.size();
                    Fighter.actors = new Fighter[vector.size()];
                    for (short n5 = (short)(Fighter.actors.length - 1); n5 >= 0; --n5) {
                        Fighter.actors[n5] = (Fighter)vector.elementAt(n5);
                    }
                    final Image loadImage = ResourceLoader.loadImage("map");
                    // The three layers are drawn in the order 0, 1, 2 into the buffer, so each
                    // higher layer paints over the one below.
                    drawTiles(Fighter.offscreenGraphics, 255, 0, loadImage);
                    drawTiles(Fighter.offscreenGraphics, 65280, 8, loadImage);
                    drawTiles(Fighter.offscreenGraphics, 16711680, 16, loadImage);
                }
                catch (Exception ex) {}
            }
            else {
                // Each closing step covers 4 more px: the left half from the top and the right
                // half from the bottom.
                Fighter.fadeTop += 4;
                Fighter.fadeBottom += 4;
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(87, 0, 174);
                graphics.fillRect(0, 0, 88, Fighter.fadeTop);
                graphics.fillRect(88, 208 - Fighter.fadeBottom, 88, Fighter.fadeBottom);
            }
        }
        else if (Fighter.fadeState == 2) {
            // Both heights drop below 0 only after the curtain has fully opened, which then leaves
            // the transition for the map screen.
            if (Fighter.fadeTop < 0 && Fighter.fadeBottom < 0) {
                Fighter.fadeState = 1;
                loadImages((byte)2);
            }
            else {
                Fighter.fadeTop -= 4;
                Fighter.fadeBottom -= 4;
                // The left half is shown from the top down to 208 - fadeTop, and the right half
                // from fadeBottom down to the bottom, so the two halves open toward opposite ends.
                graphics.setClip(0, 0, 88, 208 - Fighter.fadeTop);
                graphics.drawImage(Fighter.bufferImage, 0, 0, 20);
                graphics.setClip(88, Fighter.fadeBottom, 88, 208 - Fighter.fadeBottom);
                graphics.drawImage(Fighter.bufferImage, 0, 0, 20);
            }
        }
    }
    
    /**
     * Swaps the player between frames 9 and 10, redraws the combat background and the player, then
     * the dialogue panel, and holds the frame for 100 ms. drawDialog clears the redraw flag set
     * here.
     */
    static void playHitFrame(final Graphics graphics) {
        Fighter.player.frame = (byte)((Fighter.player.frame == 9) ? 10 : 9);
        graphics.setClip(0, 0, 176, 208);
        graphics.drawImage(Fighter.images[0], 0, 0, 20);
        graphics.setClip(Fighter.player.screenX, Fighter.player.screenY, 48, 32);
        graphics.drawImage(Fighter.images[1], Fighter.player.screenX - Fighter.player.frame * 48, Fighter.player.screenY, 20);
        MessageTimer.redrawNeeded = true;
        drawDialog(graphics);
        MessageTimer.frameDelay = 100L;
    }
    
    /**
     * Draws the fixed confirmation screen shown after a save.
     */
    static void drawSaveResult(final Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Save succeed", 88, 50, 17);
        graphics.drawString("Press keys 5 to return", 88, 71, 17);
    }
    
    /**
     * Draws lines word-wrapped to about 145 px and positioned from textY, so that moving textY
     * scrolls the page. It sets scrollable from where the first and last lines fall, and shows
     * "Skip" on screen 11 and "Back" on any other screen.
     */
    static void drawTextPage(final Graphics graphics) {
        if (Fighter.lines != null) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setClip(8, 12, 160, 172);
            graphics.setColor(255, 255, 255);
            // textLine is 0 here, so this compares textY minus one font height with the top margin
            // at 12.
            if (Fighter.textY + Fighter.textLine * graphics.getFont().getHeight() - graphics.getFont().getHeight() > 12) {
                Fighter.scrollable = true;
                Fighter.textIndent = 8;
            }
            for (int i = 0; i < Fighter.lines.length; ++i) {
                int startIndex = 0;
                int j = 0;
                // Grows the substring one character at a time. When it gets too wide, the part
                // before j is drawn as one line and the next line starts at j; once the end of the
                // string is reached, the rest is drawn.
                while (j < Fighter.lines[i].length()) {
                    Fighter.currentLine = Fighter.lines[i].substring(startIndex, j + 1);
                    if (j + 1 >= Fighter.lines[i].length()) {
                        graphics.drawString(Fighter.currentLine, 8 + Fighter.textIndent, Fighter.textY + 12 + Fighter.textLine * graphics.getFont().getHeight(), 20);
                        break;
                    }
                    // The width counts every character but the last, so a line is cut only after
                    // it has passed 145 px by at least one more character.
                    if (graphics.getFont().charsWidth(Fighter.currentLine.toCharArray(), 0, Fighter.currentLine.toCharArray().length - 1) > 145) {
                        Fighter.currentLine = Fighter.lines[i].substring(startIndex, j);
                        graphics.drawString(Fighter.currentLine, 8 + Fighter.textIndent, Fighter.textY + 12 + Fighter.textLine * graphics.getFont().getHeight(), 20);
                        if (j + 1 < Fighter.lines[i].length()) {
                            startIndex = j;
                            ++Fighter.textLine;
                        }
                        else {
                            startIndex = j;
                        }
                    }
                    ++j;
                }
                // Each source string ends a line. An empty string draws nothing but still takes up
                // one blank line.
                ++Fighter.textLine;
            }
            // Once the bottom of the last line lies above y 184, the page stops counting as
            // scrollable, which makes scrollPageStep move on.
            if (Fighter.textY + Fighter.textLine * graphics.getFont().getHeight() + graphics.getFont().getHeight() < 184) {
                Fighter.scrollable = false;
                Fighter.textIndent = 8;
            }
            Fighter.textLine = 0;
            graphics.setClip(0, 0, 176, 208);
            if (Fighter.screen == 11) {
                graphics.drawString("Skip", 176, 208, 40);
            }
            else {
                graphics.drawString("Back", 176, 208, 40);
            }
        }
    }
    
    /**
     * Draws a 100 px bar at the screen centre, filled up to loadProgress with the fill capped at
     * 100 px, and a label just above it (anchor 33 is BOTTOM|HCENTER).
     */
    static void drawLoading(final Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(38, 104, 100, 10);
        graphics.setColor(0, 0, 255);
        graphics.fillRect(38, 104, (Fighter.loadProgress > 100) ? 100 : Fighter.loadProgress, 10);
        graphics.setColor(255, 255, 0);
        graphics.drawString("Loading...", 88, 103, 33);
    }
    
    /**
     * Clears the screen to white and draws moveImage on screen 20 or flyImage on screen 21,
     * centred (anchor 3 is HCENTER|VCENTER). loadImages(20) loads both images.
     */
    static void drawFlyingBird(final Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 176, 208);
        if (Fighter.screen == 20) {
            graphics.drawImage(Fighter.moveImage, 88, 104, 3);
        }
        else if (Fighter.screen == 21) {
            graphics.drawImage(Fighter.flyImage, 88, 104, 3);
        }
    }
    
    /**
     * Redraws only when a redraw was requested, and then clears the request, so the menu and its
     * pointer are painted once per change.
     */
    static void drawMenuCursor(final Graphics graphics) {
        if (MessageTimer.redrawNeeded) {
            graphics.setClip(0, 0, 176, 208);
            graphics.drawImage(Fighter.images[0], 0, 0, 20);
            // The pointer moves 14 px per cursor step. Cursor 2 gives a triangle from y 147
            // through 151 to 156.
            final short n = (short)(Fighter.cursor * 14 + 119);
            final short n2 = (short)(Fighter.cursor * 14 + 123);
            final short n3 = (short)(Fighter.cursor * 14 + 128);
            graphics.setColor(255, 64, 128);
            graphics.fillTriangle(7, n, 15, n2, 7, n3);
            MessageTimer.redrawNeeded = false;
        }
    }
    
    /**
     * The mask and the shift select one layer from tileData. A tile index of 0 means empty.
     */
    static void drawTiles(final Graphics graphics, final int mask, final int shift, final Image image) {
        for (short n3 = (short)Fighter.tileMinX; n3 <= Fighter.tileMaxX; ++n3) {
            for (short n4 = (short)Fighter.tileMinY; n4 <= Fighter.tileMaxY; ++n4) {
                try {
                    final short n5;
                    if ((n5 = (short)((Fighter.tileData[n4][n3] & mask) >> shift)) != 0) {
                        // The tile sheet is 20 tiles wide. Index 45 is column 5, row 2, so the
                        // sheet is drawn shifted by (-80, -32) to bring that cell into the 16 px
                        // clip.
                        final short n6 = (short)(n5 % 20);
                        final short n7 = (short)(n5 / 20);
                        // The screen position is the tile's place inside the window times 16, plus
                        // the sub-tile offset from scrollMap.
                        final short n8 = (short)(((n3 - Fighter.tileMinX << 4) + Fighter.offsetX));
                        final short n9 = (short)(((n4 - Fighter.tileMinY << 4) + Fighter.offsetY));
                        final short n10 = (short)(n8 - (n6 << 4));
                        final short n11 = (short)(n9 - (n7 << 4));
                        graphics.setClip(n8, n9, 16, 16);
                        if (image != null) {
                            graphics.drawImage(image, n10, n11, 20);
                        }
                        else {
                            graphics.drawImage(Fighter.images[0], n10, n11, 20);
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
        if (image == null) {
            graphics.setClip(0, 208, 176, 0);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 208, 176, 0);
        }
    }
    
    /**
     * Copies the ring buffer to the screen in four pieces. n and n2 are the screen coordinates
     * where the ring wraps. For scrollCol 3 and subX 4, n is 140: screen x 0 to 140 shows buffer x
     * 52 to 192, and x 140 onward shows buffer x 0 onward. Rows are split the same way.
     */
    static void drawScrollingMap(final Graphics graphics) {
        final int n = (12 - Fighter.scrollCol << 4) - Fighter.subX;
        final int n2 = (14 - Fighter.scrollRow << 4) - Fighter.subY;
        final int n3 = 0 - ((Fighter.scrollCol << 4) + Fighter.subX);
        final int n4 = 0 - ((Fighter.scrollRow << 4) + Fighter.subY);
        graphics.setClip(n, 0, 176 - n, n2);
        graphics.drawImage(Fighter.bufferImage, n, n4, 20);
        graphics.setClip(0, 0, n, n2);
        graphics.drawImage(Fighter.bufferImage, n3, n4, 20);
        graphics.setClip(0, n2, n, 208 - n2);
        graphics.drawImage(Fighter.bufferImage, n3, n2, 20);
        graphics.setClip(n, n2, 176 - n, 208 - n2);
        graphics.drawImage(Fighter.bufferImage, n, n2, 20);
    }
    
    /**
     * Draws three options and highlights the one matching cursor 0 to 2, the range
     * moveGameMenuCursor keeps. It runs only when a redraw was requested.
     */
    static void drawContinueMenu(final Graphics graphics) {
        if (MessageTimer.redrawNeeded) {
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            if (Fighter.cursor == 0) {
                graphics.setColor(255, 0, 128);
            }
            else {
                graphics.setColor(128, 64, 0);
            }
            graphics.drawString("Continue", 88, 70, 17);
            if (Fighter.cursor == 1) {
                graphics.setColor(255, 0, 128);
            }
            else {
                graphics.setColor(128, 64, 0);
            }
            graphics.drawString("Save", 88, 95, 17);
            if (Fighter.cursor == 2) {
                graphics.setColor(255, 0, 128);
            }
            else {
                graphics.setColor(128, 64, 0);
            }
            graphics.drawString("Main menu", 88, 125, 17);
            MessageTimer.redrawNeeded = false;
        }
    }
    
    /**
     * Draws the player's status page from the current slots and stats. It has its own bonus
     * tables: weapon bonuses indexed 0 to 8 and armour bonuses indexed up to 12. One name table
     * serves both weapon and armour slot ids.
     */
    static void drawStatus(final Graphics graphics) {
        if (MessageTimer.redrawNeeded) {
            final short[] array = { 0, 5, 6, 8, 10, 5, 10, 15, 20 };
            final short[] array2 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 15, 20 };
            final String[] array3 = { "Null", "Rubber baton", "Metal baton", "Electricity baton", "ASP Police baton", "Tear gas guns", "Netting guns", "Gum iterative guns", "squirt gun", "Null", "Stab-proof vests", "Bulletproof vest", "Bulletproof shield" };
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(255, 0, 0);
            graphics.drawString("State", 88, 2, 17);
            graphics.setClip(16, 30, 24, 24);
            graphics.drawImage(Fighter.images[16], 16, 30, 20);
            graphics.setClip(53, 30, 16, 16);
            graphics.drawImage(Fighter.images[17], 53 - (Fighter.player.weaponSlot << 4), 30, 20);
            graphics.setColor(255, 255, 255);
            graphics.setClip(0, 0, 176, 208);
            graphics.drawString(array3[Fighter.player.weaponSlot], 100, 30, 20);
            graphics.setClip(53, 50, 16, 16);
            graphics.drawImage(Fighter.images[17], 53 - (Fighter.player.armorSlot << 4), 50, 20);
            graphics.setClip(0, 0, 176, 208);
            graphics.drawString(array3[Fighter.player.armorSlot], 100, 50, 20);
            graphics.setColor(255, 255, 255);
            graphics.setClip(0, 0, 176, 208);
            graphics.drawString("Level:  " + Fighter.player.level, 5, 65, 20);
            // The denominator is 100 because drawAttribute takes off 100 points for each level.
            graphics.drawString("Experience:  " + Fighter.player.levelExperience + "/" + 100, 5, 81, 20);
            graphics.drawString("Life:  " + Fighter.player.hp + "/" + Fighter.player.maxHp, 5, 97, 20);
            graphics.drawString("Attack:  " + Fighter.player.attack + " + " + array[Fighter.player.weaponSlot], 5, 113, 20);
            graphics.drawString("Defence:  " + Fighter.player.defence + " + " + array2[Fighter.player.armorSlot], 5, 129, 20);
            graphics.drawString("Money:  " + Fighter.player.money, 5, 145, 20);
            graphics.drawString("Back", 176, 208, 40);
            MessageTimer.redrawNeeded = false;
        }
    }
    
    /**
     * outcome 1 shows the failure line and 2 the success line. Any other value shows only the
     * "Back" label.
     */
    static void drawResult(final Graphics graphics, final byte outcome) {
        if (MessageTimer.redrawNeeded) {
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(255, 255, 255);
            if (outcome == 1) {
                graphics.drawString("Fail\u2014-game over", 88, 104, 17);
            }
            else if (outcome == 2) {
                graphics.drawString("Pass-- game over", 88, 104, 17);
            }
            graphics.drawString("Back", 176, 208, 40);
            MessageTimer.redrawNeeded = false;
        }
    }
    
    /**
     * Draws the panel frame and as many wrapped lines from pageStart as fit, then the scroll
     * arrows. It always clears the redraw request.
     */
    static void drawDialog(final Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.drawImage(Fighter.images[19], Fighter.panelX - 16, Fighter.panelY - 6, 20);
        graphics.setColor(255, 255, 255);
        for (byte b = Fighter.pageStart; b < Fighter.pageLines.length; ++b) {
            final short n = (short)(Fighter.panelX + 10);
            final short n2;
            // Lines are 16 px apart and need 18 px with padding. With panelHeight 37, lines at
            // offsets 2 and 18 fit, and the one at 34 would end at 52, so each page shows two
            // lines.
            if ((n2 = (short)(Fighter.panelY + 2 + (b - Fighter.pageStart << 4))) + 16 + 2 > Fighter.panelY + Fighter.panelHeight) {
                break;
            }
            graphics.drawString(Fighter.pageLines[b], n, n2, 20);
        }
        // Arrow style 2 points up and style 1 points down. They sit side by side, 8 px apart,
        // around the panel's centre.
        if (Fighter.canScrollUp) {
            drawArrow(graphics, (short)(Fighter.panelX + Fighter.panelWidth / 2 - 4), (short)(Fighter.panelY + Fighter.panelHeight - 7 + 4 + 4), (byte)2);
        }
        if (Fighter.canScrollDown) {
            drawArrow(graphics, (short)(Fighter.panelX + Fighter.panelWidth / 2 + 4), (short)(Fighter.panelY + Fighter.panelHeight - 7), (byte)1);
        }
        MessageTimer.redrawNeeded = false;
    }
    
    /**
     * Like playHitFrame, but with a "Pass" label in the corner instead of the dialogue panel.
     */
    static void drawPassResult(final Graphics graphics) {
        Fighter.player.frame = (byte)((Fighter.player.frame == 9) ? 10 : 9);
        graphics.setClip(0, 0, 176, 208);
        graphics.drawImage(Fighter.images[0], 0, 0, 20);
        graphics.setClip(Fighter.player.screenX, Fighter.player.screenY, 48, 32);
        graphics.drawImage(Fighter.images[1], Fighter.player.screenX - Fighter.player.frame * 48, Fighter.player.screenY, 20);
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(255, 0, 0);
        graphics.drawString("Pass", 176, 208, 40);
        MessageTimer.frameDelay = 100L;
    }
    
    static void drawPause(final Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(255, 0, 0);
        graphics.drawString("Pause", 88, 104, 17);
        graphics.drawString("Back", 176, 208, 40);
        MessageTimer.redrawNeeded = false;
    }
    
    /**
     * The first call after a redraw request shows the rewards of the opponent just defeated
     * (updateCombat has already added them) and at most one level gained. A later call made while
     * redrawNeeded is false leaves the screen by loading the map sprites.
     */
    static void drawAttribute(final Graphics graphics) {
        if (MessageTimer.redrawNeeded) {
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(255, 0, 0);
            graphics.drawString("Goods", 50, 5, 20);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Money:" + Fighter.combatants[1].money, 50, 26, 20);
            graphics.drawString("Experience:" + Fighter.combatants[1].experience, 50, 47, 20);
            int n = 0;
            int n2 = 0;
            int n3 = 0;
            int n4 = 0;
            // Each 100 accumulated points shows level +1, force +1, defence +1 and life +2. This
            // draw also subtracts the 100 from levelExperience.
            if (Fighter.player.levelExperience >= 100) {
                n = 1;
                n2 = 1;
                n3 = 1;
                n4 = 2;
                Fighter.player.levelExperience -= 100;
            }
            graphics.setColor(255, 0, 0);
            graphics.drawString("Attribute", 50, 73, 20);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Level: +" + n, 50, 94, 20);
            graphics.drawString("Force: +" + n2, 50, 115, 20);
            graphics.drawString("Defence: +" + n3, 50, 136, 20);
            graphics.drawString("Life: +" + n4, 50, 157, 20);
            MessageTimer.redrawNeeded = false;
        }
        else {
            // This path runs only when the screen was not asked to redraw, so it is the second
            // call onward.
            loadImages((byte)2);
        }
    }
    
    /**
     * Draws on-screen living actors from the last index to the first. Because sortActors moves
     * larger drawY values toward index 0, actors lower on the screen are drawn later and so appear
     * on top.
     */
    static void drawActors(final Graphics graphics) {
        for (byte b = (byte)(Fighter.actors.length - 1); b >= 0; --b) {
            if (Fighter.actors[b].drawX + 16 > 0 && Fighter.actors[b].drawX < 176 && Fighter.actors[b].drawY + 32 > 0 && Fighter.actors[b].drawY < 208 && Fighter.actors[b].hp > 0 && (Fighter.actors[b].typeId != 15 || !Fighter.hideSpecial) && (Fighter.actors[b].typeId != 9 || !Fighter.hideSpecial)) {
                graphics.setClip(Fighter.actors[b].drawX, Fighter.actors[b].drawY, 16, 32);
                // The sheet for each type has 16 px columns per frame and 32 px rows per
                // direction. Frame 2 facing direction 3 is drawn from source offset (32, 96).
                graphics.drawImage(Fighter.images[Fighter.actors[b].typeId], Fighter.actors[b].drawX - (Fighter.actors[b].frame << 4), Fighter.actors[b].drawY - (Fighter.actors[b].direction << 5), 20);
            }
        }
    }
    
    /**
     * Shows the current sound setting read from GamePlayer.musicOff.
     */
    static void drawSoundMenu(final Graphics graphics) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(255, 255, 255);
        if (GamePlayer.musicOff) {
            graphics.drawString("Sound Off", 88, 104, 17);
        }
        else {
            graphics.drawString("Sound On", 88, 104, 17);
        }
        graphics.drawString("Back", 176, 208, 40);
    }
    
    /**
     * Draws the list screen for listKind: up to seven rows with icon, name and price or count, a
     * highlight on the selected row, and a footer. The bottom line shows either a result message
     * or, outside the redraw check and so on every call, a scrolling description of the selected
     * item.
     */
    static void drawShop(final Graphics graphics) {
        if (MessageTimer.redrawNeeded) {
            // Prices indexed by item id, the same ids that buildList uses; for example, item 13
            // costs 60.
            final short[] array = { 0, 100, 300, 500, 700, 150, 300, 500, 700, 0, 500, 700, 1000, 60, 150, 300 };
            final String[] array2 = { "", "Gum baton", "Metal baton", "Tip-and-run baton", "ASP baton", "Tear gas guns", "Netting guns", "Gum iterative guns", "squirt gun", "", "Stab-proof vests", "Bulletproof vest", "Bulletproof shield", "Williams Fast-food", "Effective meals", "Cop elixir" };
            final String[] array3 = { "", "+5 attack. The possibility to be armed with 120% of potential attacking power is 10%.", "Equipment level is 5. +6 attack. The possibility to be armed with 150% attacking power is 10%.", "Equipment level is 10. +8 attack. The possibility of reducing the 50% of the enemies\u2019 attacking power in the next round is 15%.", "Equipment level is 20. +10 attack. The possibility of defeating the enemy directly is 10%. Reduce 50% of the boss\u2019 defense.", "+5 attack . The possibility of reducing 20% of the enemies\u2019 defense in the next round is 50%. ", "Equipment level is 5. +10 attack. The possibility of making enemy not to act in the next round is 10%.", "Equipment level is 10. +15 attack. The possibility of the 120% of the equipment\u2019s attack is 30%.", "Equipment level is 20. +20 attack. The possibility of making the enemy not to use any stunts in the next round is 20%.", "", "+10 defense", "Equipment level is 10. +15 defense", "Equipment level is 20. +20 defend. The possibility of hurt rebound function is 20%.", "Increase the blood 50", "Increase the blood 100", "Increase the all blood" };
            graphics.setClip(0, 0, 176, 208);
            graphics.fillRect(0, 0, 176, 208);
            graphics.setColor(255, 0, 0);
            switch (Fighter.listKind) {
                case 1: {
                    graphics.drawString("Weapon equipment storeroom", 88, 2, 17);
                    break;
                }
                case 2: {
                    graphics.drawString("Williams FAST FOOD", 88, 2, 17);
                    break;
                }
                case 3: {
                    graphics.drawString("Items", 88, 2, 17);
                    break;
                }
            }
            graphics.setColor(0, 0, 0);
            // Seven rows 18 px apart, starting at y 33, counted from listTop.
            for (byte b2 = Fighter.listTop; b2 < Fighter.listTop + 7 && b2 < Fighter.listItems.length; ++b2) {
                final short n;
                graphics.setClip(10, n = (short)((b2 - Fighter.listTop) * 18 + 33), 16, 16);
                graphics.drawImage(Fighter.images[17], 10 - (Fighter.listItems[b2] << 4), n, 20);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(255, 255, 255);
                graphics.drawString(array2[Fighter.listItems[b2]], 30, n, 20);
                // The inventory shows how many of each item the player holds; the shops show
                // prices.
                if (Fighter.listKind == 3) {
                    graphics.drawString("x ", 140, n, 20);
                    drawNumber(graphics, Fighter.player.inventory[Fighter.listItems[b2]], 150, n + 5);
                }
                else {
                    graphics.drawString("$ ", 140, n, 20);
                    drawNumber(graphics, array[Fighter.listItems[b2]], 150, n + 5);
                }
            }
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(255, 255, 255);
            if (Fighter.listItems.length > 0) {
                switch (Fighter.toastMode) {
                    case 1: {
                        // Mode 1 only chooses the marquee text and restarts it at x 50; the
                        // marquee code at the end of this method draws it.
                        Fighter.toast = array3[Fighter.listItems[Fighter.listCursor]];
                        Fighter.toastX = 50;
                        break;
                    }
                    case 2: {
                        graphics.drawString("Lack of Money", 0, 192, 36);
                        break;
                    }
                    case 3: {
                        graphics.drawString("Buy successfully", 0, 192, 36);
                        break;
                    }
                    // Equipping from a fight sends the player straight back to the combat screen
                    // with the attack command selected.
                    case 4: {
                        graphics.drawString("Equipped successfully", 0, 192, 36);
                        if (Fighter.returnState == 3) {
                            Fighter.cursor = 1;
                            loadImages(Fighter.returnState);
                        }
                        break;
                    }
                    case 5: {
                        graphics.drawString("Level is inadequate", 0, 192, 36);
                        break;
                    }
                }
            }
            if (Fighter.listItems.length <= 0) {
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(255, 255, 255);
                graphics.drawString("No goods", 88, 104, 17);
            }
            if (Fighter.listItems.length > 0) {
                graphics.setColor(255, 255, 0);
                // The highlight box is aligned with the row at listCursor - listTop.
                graphics.drawRect(0, (Fighter.listCursor - Fighter.listTop) * 18 + 30, 175, 18);
            }
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(255, 255, 255);
            // The inventory opened on the map labels the left soft key "Throw away"; the shops
            // show the player's money there instead.
            if (Fighter.listKind == 3) {
                if (Fighter.returnState == 2 && Fighter.listItems.length > 0) {
                    graphics.drawString("Throw away", 0, 208, 36);
                }
            }
            else if (Fighter.listKind == 2 || Fighter.listKind == 1) {
                graphics.drawString("Money:" + Fighter.player.money, 0, 208, 36);
            }
            graphics.drawString("Back", 176, 208, 40);
            MessageTimer.redrawNeeded = false;
        }
        if (Fighter.toastMode == 1 && Fighter.toast != "") {
            graphics.setClip(0, 0, 176, 208);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 176, 176, 16);
            graphics.setColor(255, 255, 255);
            graphics.drawString(Fighter.toast, Fighter.toastX, 192, 36);
            // The text moves 2 px per call and restarts at 176 once toast.length() * 12 + toastX
            // drops to 10 or below. For 20 characters, that happens at toastX -230.
            Fighter.toastX -= 2;
            if (Fighter.toast.length() * 12 + Fighter.toastX <= 10) {
                Fighter.toastX = 176;
            }
        }
    }
    
    /**
     * Draws the current stage's title in the middle of the screen, over whatever is already there.
     */
    static void drawStageTitle(final Graphics graphics) {
        MessageTimer.redrawNeeded = true;
        final String[] array = { "", "The ninth block", "Fifth Avenue", "Madison Avenue", "Manhattan Area", "Amsterdam Avenue", "The eighth Chinatown" };
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(255, 255, 255);
        graphics.drawString(array[Fighter.stage], 88, 104, 33);
        MessageTimer.redrawNeeded = false;
    }
    
    /**
     * Draws a small red triangle at (x, y): style 1 points down, 2 up, 3 right and 4 left.
     */
    private static void drawArrow(final Graphics graphics, final short x, final short y, final byte style) {
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        int n6 = 0;
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(255, 0, 0);
        switch (style) {
            case 1: {
                n3 = 8;
                n4 = 0;
                n5 = 4;
                n6 = 8;
                break;
            }
            case 2: {
                n3 = 8;
                n4 = 0;
                n5 = 4;
                n6 = -8;
                break;
            }
            case 3: {
                n3 = 0;
                n4 = 8;
                n5 = 8;
                n6 = 4;
                break;
            }
            case 4: {
                n3 = 0;
                n4 = 8;
                n5 = -8;
                n6 = 4;
                break;
            }
        }
        graphics.fillTriangle(x, y, x + n3, y + n4, x + n5, y + n6);
    }
    
    /**
     * Splits the current script entry into chunks of panelWidth / 5 characters, without regard to
     * word boundaries, and resets paging to the first two lines.
     */
    private static void wrapScript() {
        Fighter.pageLines = null;
        final short n = (short)(Fighter.panelWidth / 5);
        // The line count is the length divided by the chunk size, rounded up. 50 characters at 24
        // per line make 3 lines: 0 to 24, 24 to 48 and 48 to 50.
        short n2 = (short)(Fighter.script[Fighter.scriptIndex].length() / n);
        if (Fighter.script[Fighter.scriptIndex].length() % n != 0) {
            ++n2;
        }
        Fighter.pageLines = new String[n2];
        for (byte b = 0; b < n2; ++b) {
            final short n3;
            short n4;
            if ((n4 = (short)((n3 = (short)(b * n)) + n)) > Fighter.script[Fighter.scriptIndex].length()) {
                n4 = (short)Fighter.script[Fighter.scriptIndex].length();
            }
            Fighter.pageLines[b] = Fighter.script[Fighter.scriptIndex].substring(n3, n4);
        }
        Fighter.pageStart = 0;
        Fighter.canScrollUp = false;
        // The down arrow appears only when there are more than two lines. An empty entry gives no
        // lines and no arrow.
        if (Fighter.pageStart < Fighter.pageLines.length - 2) {
            Fighter.canScrollDown = true;
        }
        else {
            Fighter.canScrollDown = false;
        }
    }
    
    /**
     * Key 2 moves the text up 16 px while it is still scrollable; key 8 moves it down 16 px only
     * once it is not.
     */
    static void scrollPage(final int key) {
        switch (key) {
            case 2: {
                if (Fighter.scrollable) {
                    Fighter.textY -= 16;
                    break;
                }
                break;
            }
            case 8: {
                if (!Fighter.scrollable) {
                    Fighter.textY += 16;
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Auto-scroll tick: moves the text up 2 px while it still reaches past the bottom. After that,
     * it switches to screen 13 with stage 1 and a closing curtain, so that the next fade loads the
     * first map.
     */
    static void scrollPageStep() {
        if (Fighter.scrollable) {
            Fighter.textY -= 2;
        }
        else {
            loadImages((byte)13);
            Fighter.fadeState = 1;
            Fighter.stage = 1;
            Fighter.textY += 2;
        }
    }
    
    /**
     * Direction 1 moves the cursor up and direction 2 down, within 0 to 5.
     */
    static void moveMenuCursor(final byte direction) {
        switch (direction) {
            case 1: {
                Fighter.cursor = (byte)((Fighter.cursor == 0) ? 0 : (Fighter.cursor - 1));
                break;
            }
            case 2: {
                Fighter.cursor = (byte)((Fighter.cursor == 5) ? 5 : (Fighter.cursor + 1));
                break;
            }
        }
    }
    
    /**
     * One step of an actor: 0 is down, 1 up, 2 right and 3 left. The step is either stopped,
     * turned into a camera scroll (player only) or applied to the world position.
     */
    public final void move(final int direction) {
        switch (direction) {
            case 1: {
                this.direction = 1;
                // The walking frame cycles 2, 1, 0, 2, and it changes even when the step is
                // blocked.
                this.frame = (byte)((this.frame == 0) ? 2 : (this.frame - 1));
                if (this.isBlocked(1)) {
                    if (this.typeId != 1) {
                        // A blocked non-player actor turns to one of the three other directions at
                        // random; blocked going up, it picks 0, 3 or 2.
                        this.direction = new byte[] { 0, 3, 2 }[Math.abs(Fighter.random.nextInt() % 3)];
                    }
                    return;
                }
                else if (Fighter.viewY != 0 && this.worldY - Fighter.viewY <= 80 && this.typeId == 1) {
                    this.scrollMap(0, -this.stepY);
                    return;
                }
                // Other actors, or a player whose view is already against the map edge, move in
                // world space only.
                this.worldY -= this.stepY;
                break;
            }
            case 0: {
                this.direction = 0;
                this.frame = (byte)((this.frame == 0) ? 2 : (this.frame - 1));
                if (this.isBlocked(0)) {
                    if (this.typeId != 1) {
                        this.direction = new byte[] { 3, 1, 2 }[Math.abs(Fighter.random.nextInt() % 3)];
                    }
                    return;
                }
                else if (Fighter.viewY + 208 != Fighter.mapPixelH && this.worldY - Fighter.viewY >= 80 && this.typeId == 1) {
                    this.scrollMap(0, this.stepY);
                    return;
                }
                this.worldY += this.stepY;
                break;
            }
            case 2: {
                this.direction = 2;
                this.frame = (byte)((this.frame == 0) ? 2 : (this.frame - 1));
                if (this.isBlocked(2)) {
                    if (this.typeId != 1) {
                        this.direction = new byte[] { 0, 1, 3 }[Math.abs(Fighter.random.nextInt() % 3)];
                    }
                    return;
                }
                else if (Fighter.viewX + 176 != Fighter.mapPixelW && this.worldX - Fighter.viewX >= 80 && this.typeId == 1) {
                    this.scrollMap(this.stepX, 0);
                    return;
                }
                this.worldX += this.stepX;
                break;
            }
            case 3: {
                this.direction = 3;
                this.frame = (byte)((this.frame == 0) ? 2 : (this.frame - 1));
                if (this.isBlocked(3)) {
                    if (this.typeId != 1) {
                        this.direction = new byte[] { 0, 1, 2 }[Math.abs(Fighter.random.nextInt() % 3)];
                    }
                    return;
                }
                else if (Fighter.viewX != 0 && this.worldX - Fighter.viewX <= 80 && this.typeId == 1) {
                    this.scrollMap(-this.stepX, 0);
                    return;
                }
                this.worldX -= this.stepX;
                break;
            }
        }
    }
    
    /**
     * Moves the player and the camera together by (n, n2), so the player's screen position does
     * not change. Each time the camera crosses a tile boundary, it repaints into the ring buffer
     * only the newly exposed row or column (layers 0 and 1). It then recomputes the tile window
     * and offsets for drawTiles. Any exception, such as an index past tileData, ends the update
     * early.
     */
    private void scrollMap(final int n, final int n2) {
        this.worldX += (short)n;
        this.worldY += (short)n2;
        try {
            // Scrolling up: the check happens while viewY is still on the old boundary. The row
            // above is painted into the ring slot just before scrollRow, and that slot becomes the
            // new top.
            if (n2 < 0) {
                Fighter.subY += (short)n2;
                if (Fighter.viewY % 16 == 0) {
                    Fighter.tileMinY = (byte)((Fighter.viewY + n2) / 16);
                    Fighter.tileMinX = (byte)(Fighter.viewX / 16);
                    Fighter.subY = (short)((Fighter.viewY + n2) % 16);
                    // Stepping back one slot with wraparound: slot 0 goes to 13.
                    Fighter.scrollRow = (byte)((13 + Fighter.scrollRow) % 14);
                    for (byte b = 0; b <= 11; ++b) {
                        final short n3;
                        // The tile at sheet index i comes from sheet column i % 20 and row i / 20,
                        // clipped into its 16 px ring slot. Layer 2 is not repainted while
                        // scrolling.
                        if ((n3 = (short)(Fighter.tileData[Fighter.tileMinY][Fighter.tileMinX + b] & 0xFF)) != 0) {
                            final short n4 = (short)(n3 % 20);
                            final short n5 = (short)(n3 / 20);
                            final short n6 = (short)((b + Fighter.scrollCol) % 12 << 4);
                            final short n7 = (short)(Fighter.scrollRow << 4);
                            final short n8 = (short)(n6 - (n4 << 4));
                            final short n9 = (short)(n7 - (n5 << 4));
                            Fighter.offscreenGraphics.setClip(n6, n7, 16, 16);
                            Fighter.offscreenGraphics.drawImage(Fighter.images[0], n8, n9, 20);
                        }
                        final short n10;
                        if ((n10 = (short)(Fighter.tileData[Fighter.tileMinY][Fighter.tileMinX + b] >> 8 & 0xFF)) != 0) {
                            final short n11 = (short)(n10 % 20);
                            final short n12 = (short)(n10 / 20);
                            final short n13 = (short)((b + Fighter.scrollCol) % 12 << 4);
                            final short n14 = (short)(Fighter.scrollRow << 4);
                            final short n15 = (short)(n13 - (n11 << 4));
                            final short n16 = (short)(n14 - (n12 << 4));
                            Fighter.offscreenGraphics.setClip(n13, n14, 16, 16);
                            Fighter.offscreenGraphics.drawImage(Fighter.images[0], n15, n16, 20);
                        }
                    }
                }
                // viewY moves only after the new row is painted, because that row is chosen from
                // the old value.
                Fighter.viewY += (short)n2;
            }
            else if (n2 > 0) {
                // Scrolling down: viewY moves first. When it lands on a boundary, the row just
                // below the view is painted into the slot of the old top row, which has gone off
                // the screen.
                Fighter.viewY += (short)n2;
                Fighter.subY += (short)n2;
                if (Fighter.viewY % 16 == 0) {
                    // From viewY 0 at 4 px a step, the boundary is reached at 16, and row (16 +
                    // 208) / 16 = 14 goes into slot 0. scrollRow then becomes 1.
                    Fighter.tileMaxY = (byte)((Fighter.viewY + 208) / 16);
                    Fighter.tileMinX = (byte)(Fighter.viewX / 16);
                    Fighter.subY = (short)(Fighter.viewY % 16);
                    for (byte b2 = 0; b2 <= 11; ++b2) {
                        final short n17;
                        if ((n17 = (short)(Fighter.tileData[Fighter.tileMaxY][Fighter.tileMinX + b2] & 0xFF)) != 0) {
                            final short n18 = (short)(n17 % 20);
                            final short n19 = (short)(n17 / 20);
                            final short n20 = (short)((b2 + Fighter.scrollCol) % 12 << 4);
                            final short n21 = (short)(Fighter.scrollRow << 4);
                            final short n22 = (short)(n20 - (n18 << 4));
                            final short n23 = (short)(n21 - (n19 << 4));
                            Fighter.offscreenGraphics.setClip(n20, n21, 16, 16);
                            Fighter.offscreenGraphics.drawImage(Fighter.images[0], n22, n23, 20);
                        }
                        final short n24;
                        if ((n24 = (short)(Fighter.tileData[Fighter.tileMaxY][Fighter.tileMinX + b2] >> 8 & 0xFF)) != 0) {
                            final short n25 = (short)(n24 % 20);
                            final short n26 = (short)(n24 / 20);
                            final short n27 = (short)((b2 + Fighter.scrollCol) % 12 << 4);
                            final short n28 = (short)(Fighter.scrollRow << 4);
                            final short n29 = (short)(n27 - (n25 << 4));
                            final short n30 = (short)(n28 - (n26 << 4));
                            Fighter.offscreenGraphics.setClip(n27, n28, 16, 16);
                            Fighter.offscreenGraphics.drawImage(Fighter.images[0], n29, n30, 20);
                        }
                    }
                    Fighter.scrollRow = (byte)((Fighter.scrollRow + 1) % 14);
                }
            }
            // Scrolling left mirrors scrolling up, on columns with a 12-slot ring.
            if (n < 0) {
                Fighter.subX += (short)n;
                if (Fighter.viewX % 16 == 0) {
                    Fighter.tileMinX = (byte)((Fighter.viewX + n) / 16);
                    Fighter.tileMinY = (byte)(Fighter.viewY / 16);
                    Fighter.subX = (short)((Fighter.viewX + n) % 16);
                    Fighter.scrollCol = (byte)((11 + Fighter.scrollCol) % 12);
                    for (byte b3 = 0; b3 <= 13; ++b3) {
                        final short n31;
                        if ((n31 = (short)(Fighter.tileData[Fighter.tileMinY + b3][Fighter.tileMinX] & 0xFF)) != 0) {
                            final short n32 = (short)(n31 % 20);
                            final short n33 = (short)(n31 / 20);
                            final short n34 = (short)(Fighter.scrollCol << 4);
                            final short n35 = (short)((b3 + Fighter.scrollRow) % 14 << 4);
                            final short n36 = (short)(n34 - (n32 << 4));
                            final short n37 = (short)(n35 - (n33 << 4));
                            Fighter.offscreenGraphics.setClip(n34, n35, 16, 16);
                            Fighter.offscreenGraphics.drawImage(Fighter.images[0], n36, n37, 20);
                        }
                        final short n38;
                        if ((n38 = (short)(Fighter.tileData[Fighter.tileMinY + b3][Fighter.tileMinX] >> 8 & 0xFF)) != 0) {
                            final short n39 = (short)(n38 % 20);
                            final short n40 = (short)(n38 / 20);
                            final short n41 = (short)(Fighter.scrollCol << 4);
                            final short n42 = (short)((b3 + Fighter.scrollRow) % 14 << 4);
                            final short n43 = (short)(n41 - (n39 << 4));
                            final short n44 = (short)(n42 - (n40 << 4));
                            Fighter.offscreenGraphics.setClip(n41, n42, 16, 16);
                            Fighter.offscreenGraphics.drawImage(Fighter.images[0], n43, n44, 20);
                        }
                    }
                }
                Fighter.viewX += (short)n;
            }
            else if (n > 0) {
                Fighter.viewX += (short)n;
                Fighter.subX += (short)n;
                if (Fighter.viewX % 16 == 0) {
                    Fighter.tileMaxX = (byte)((Fighter.viewX + 176) / 16);
                    Fighter.tileMinY = (byte)(Fighter.viewY / 16);
                    Fighter.subX = (short)(Fighter.viewX % 16);
                    for (byte b4 = 0; b4 <= 13; ++b4) {
                        final short n45;
                        if ((n45 = (short)(Fighter.tileData[Fighter.tileMinY + b4][Fighter.tileMaxX] & 0xFF)) != 0) {
                            final short n46 = (short)(n45 % 20);
                            final short n47 = (short)(n45 / 20);
                            final short n48 = (short)(Fighter.scrollCol << 4);
                            final short n49 = (short)((b4 + Fighter.scrollRow) % 14 << 4);
                            final short n50 = (short)(n48 - (n46 << 4));
                            final short n51 = (short)(n49 - (n47 << 4));
                            Fighter.offscreenGraphics.setClip(n48, n49, 16, 16);
                            Fighter.offscreenGraphics.drawImage(Fighter.images[0], n50, n51, 20);
                        }
                        final short n52;
                        if ((n52 = (short)(Fighter.tileData[Fighter.tileMinY + b4][Fighter.tileMaxX] >> 8 & 0xFF)) != 0) {
                            final short n53 = (short)(n52 % 20);
                            final short n54 = (short)(n52 / 20);
                            final short n55 = (short)(Fighter.scrollCol << 4);
                            final short n56 = (short)((b4 + Fighter.scrollRow) % 14 << 4);
                            final short n57 = (short)(n55 - (n53 << 4));
                            final short n58 = (short)(n56 - (n54 << 4));
                            Fighter.offscreenGraphics.setClip(n55, n56, 16, 16);
                            Fighter.offscreenGraphics.drawImage(Fighter.images[0], n57, n58, 20);
                        }
                    }
                    Fighter.scrollCol = (byte)((Fighter.scrollCol + 1) % 12);
                }
            }
            // When the view is not aligned, one extra column is included and the offset is
            // negative. For viewX 37: tileMinX 2, offsetX -5, tileMaxX 13.
            Fighter.tileMinX = (byte)(Fighter.viewX / 16);
            final short n59;
            if ((n59 = (short)(Fighter.viewX % 16)) == 0) {
                Fighter.tileMaxX = (byte)(Fighter.tileMinX + 11 - 1);
                Fighter.offsetX = n59;
            }
            else {
                Fighter.tileMaxX = (byte)(Fighter.tileMinX + 11);
                Fighter.offsetX = (short)-n59;
            }
            Fighter.tileMinY = (byte)(Fighter.viewY / 16);
            final short n60;
            if ((n60 = (short)(Fighter.viewY % 16)) == 0) {
                Fighter.tileMaxY = (byte)(Fighter.tileMinY + 13 - 1);
                Fighter.offsetY = n60;
            }
            else {
                Fighter.tileMaxY = (byte)(Fighter.tileMinY + 13);
                Fighter.offsetY = (short)-n60;
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Pages the dialogue two lines at a time: direction 1 goes back and stops at 0, and direction
     * 2 goes forward until pageStart reaches length - 2. With 5 lines, pageStart goes 0, 2, 4, and
     * at 4 only the up arrow stays on.
     */
    static void scrollDialog(final byte direction) {
        switch (direction) {
            case 1: {
                Fighter.pageStart = (byte)((Fighter.pageStart <= 0) ? 0 : (Fighter.pageStart - 2));
                if (Fighter.pageStart < 0) {
                    Fighter.pageStart = 0;
                    break;
                }
                break;
            }
            case 2: {
                Fighter.pageStart = (byte)((Fighter.pageStart >= Fighter.pageLines.length - 2) ? Fighter.pageStart : (Fighter.pageStart + 2));
                break;
            }
        }
        if (Fighter.pageStart >= 2) {
            Fighter.canScrollUp = true;
        }
        else {
            Fighter.canScrollUp = false;
        }
        if (Fighter.pageStart < Fighter.pageLines.length - 2) {
            Fighter.canScrollDown = true;
        }
        else {
            Fighter.canScrollDown = false;
        }
    }
    
    /**
     * Moves to the next stage. Past stage 6 it switches to screen 10; otherwise it resets firstRun
     * and switches to screen 13 to begin the next map.
     */
    static void advanceStage() {
        if (++Fighter.stage > 6) {
            loadImages((byte)10);
        }
        else {
            Fighter.firstRun = 1;
            loadImages((byte)13);
        }
    }
    
    /**
     * Direction 1 moves the cursor up and direction 2 down, within 0 to 2, the three options of
     * drawContinueMenu.
     */
    static void moveGameMenuCursor(final byte direction) {
        switch (direction) {
            case 1: {
                Fighter.cursor = (byte)((Fighter.cursor == 0) ? 0 : (Fighter.cursor - 1));
                break;
            }
            case 2: {
                Fighter.cursor = (byte)((Fighter.cursor == 2) ? 2 : (Fighter.cursor + 1));
                break;
            }
        }
    }
    
    /**
     * Map tick for every actor. Visible non-player actors wander, and those touching the player
     * open their dialogue or fight. Actors outside the view are made ready to meet the player
     * again. Every actor's screen position is then refreshed from the camera.
     */
    static void updateActors() {
        for (byte b = (byte)(Fighter.actors.length - 1); b >= 0; --b) {
            // An actor counts as visible when any part of its 16 by 32 box overlaps the 176 by 208
            // screen.
            if (Fighter.actors[b].drawX + 16 > 0 && Fighter.actors[b].drawX < 176 && Fighter.actors[b].drawY + 32 > 0 && Fighter.actors[b].drawY < 208) {
                if (Fighter.actors[b].typeId != 1 && Fighter.actors[b].hp > 0) {
                    if (Fighter.actors[b].typeId == 15 && Fighter.hideSpecial) {
                        continue;
                    }
                    if (Fighter.actors[b].typeId == 9 && Fighter.hideSpecial) {
                        continue;
                    }
                    // Each tick there is a 3 in 100 chance of a new random direction.
                    if (Math.abs(Fighter.random.nextInt() % 100) < 3) {
                        Fighter.actors[b].direction = (byte)Math.abs(Fighter.random.nextInt() % 4);
                    }
                    ++Fighter.actors[b].actionTimer;
                    if (Fighter.actors[b].actionTimer < 150) {
                        Fighter.actors[b].move(Fighter.actors[b].direction);
                    }
                    else if (Fighter.actors[b].actionTimer > 200) {
                        Fighter.actors[b].actionTimer = 0;
                    }
                    // The actors are in contact when they are within 16 px of the player on both
                    // axes. The opponent's hp is refilled on every contact, so a fight always
                    // starts at full hp.
                    if (Math.abs(Fighter.actors[b].worldX - Fighter.player.worldX) <= 16 && Math.abs(Fighter.actors[b].worldY - Fighter.player.worldY) <= 16) {
                        Fighter.actors[b].hp = Fighter.actors[b].maxHp;
                        switch (Fighter.actors[b].typeId) {
                            case 8: {
                                // A boss on its own stage opens its own dialogue once and sets
                                // resultFlag to 2, so advanceScript starts the fight when the
                                // dialogue ends. On any other stage it meets the player like an
                                // ordinary enemy.
                                if (Fighter.stage == 2) {
                                    if (Fighter.actors[b].active) {
                                        Fighter.script = GamePlayer.bugDialogue();
                                        openPanel((short)37);
                                        Fighter.combatants[1] = Fighter.actors[b];
                                        Fighter.actors[b].active = false;
                                        Fighter.resultFlag[0] = 2;
                                        Fighter.screen = 4;
                                    }
                                    break;
                                }
                                handleEncounter(Fighter.actors[b]);
                                break;
                            }
                            case 9: {
                                if (Fighter.stage == 5) {
                                    if (Fighter.actors[b].active) {
                                        Fighter.script = GamePlayer.rangDialogue();
                                        openPanel((short)37);
                                        Fighter.combatants[1] = Fighter.actors[b];
                                        Fighter.actors[b].active = false;
                                        Fighter.resultFlag[0] = 2;
                                        Fighter.screen = 4;
                                    }
                                    break;
                                }
                                handleEncounter(Fighter.actors[b]);
                                break;
                            }
                            case 10: {
                                if (Fighter.stage == 3) {
                                    if (Fighter.actors[b].active) {
                                        Fighter.script = GamePlayer.bigFatDialogue();
                                        openPanel((short)37);
                                        Fighter.combatants[1] = Fighter.actors[b];
                                        Fighter.actors[b].active = false;
                                        Fighter.resultFlag[0] = 2;
                                        Fighter.screen = 4;
                                    }
                                    break;
                                }
                                handleEncounter(Fighter.actors[b]);
                                break;
                            }
                            case 11: {
                                if (Fighter.stage == 4) {
                                    if (Fighter.actors[b].active) {
                                        Fighter.script = GamePlayer.stoutDialogue();
                                        openPanel((short)37);
                                        Fighter.combatants[1] = Fighter.actors[b];
                                        Fighter.actors[b].active = false;
                                        Fighter.resultFlag[0] = 2;
                                        Fighter.screen = 4;
                                    }
                                    break;
                                }
                                handleEncounter(Fighter.actors[b]);
                                break;
                            }
                            case 12: {
                                if (Fighter.stage == 6) {
                                    if (Fighter.actors[b].active) {
                                        Fighter.script = GamePlayer.duelDialogue();
                                        openPanel((short)37);
                                        Fighter.combatants[1] = Fighter.actors[b];
                                        Fighter.actors[b].active = false;
                                        Fighter.resultFlag[0] = 2;
                                        Fighter.screen = 4;
                                    }
                                    break;
                                }
                                handleEncounter(Fighter.actors[b]);
                                break;
                            }
                            case 13: {
                                if (Fighter.actors[b].active) {
                                    Fighter.script = GamePlayer.bullChallengeDialogue();
                                    openPanel((short)37);
                                    Fighter.combatants[1] = Fighter.actors[b];
                                    Fighter.actors[b].active = false;
                                    Fighter.resultFlag[0] = 2;
                                    Fighter.screen = 4;
                                }
                                break;
                            }
                            // Type 14 opens a stage-specific conversation, with no fight set up.
                            case 14: {
                                if (Fighter.actors[b].active) {
                                    switch (Fighter.stage) {
                                        case 1: {
                                            Fighter.script = GamePlayer.girlDisorderDialogue();
                                            break;
                                        }
                                        case 2: {
                                            Fighter.script = GamePlayer.girlFearDialogue();
                                            break;
                                        }
                                        case 3: {
                                            Fighter.script = GamePlayer.girlBugReformedDialogue();
                                            break;
                                        }
                                        case 4: {
                                            Fighter.script = GamePlayer.girlSaferCityDialogue();
                                            break;
                                        }
                                        case 5: {
                                            Fighter.script = GamePlayer.girlInvitationDialogue();
                                            break;
                                        }
                                        case 6: {
                                            Fighter.script = GamePlayer.girlAbductionDialogue();
                                            break;
                                        }
                                    }
                                    openPanel((short)37);
                                    Fighter.actors[b].active = false;
                                    Fighter.screen = 4;
                                }
                                break;
                            }
                            // Type 15 sets exitMode 1, so the end of its conversation switches to
                            // screen 5.
                            case 15: {
                                if (Fighter.actors[b].active) {
                                    Fighter.script = GamePlayer.uncleDialogue();
                                    openPanel((short)37);
                                    Fighter.exitMode = 1;
                                    Fighter.actors[b].active = false;
                                    Fighter.screen = 4;
                                }
                                break;
                            }
                            default: {
                                handleEncounter(Fighter.actors[b]);
                                break;
                            }
                        }
                    }
                }
            }
            else {
                // Leaving the view makes the actor able to talk or fight again. Once few enemies
                // remain, defeated actors outside the view are also revived.
                Fighter.actors[b].active = true;
                if (Fighter.enemyCount <= 5) {
                    if (Fighter.actors[b].hp <= 0) {
                        Fighter.actors[b].hp = Fighter.actors[b].maxHp;
                    }
                }
            }
            // Runs for every actor, the player included, so drawActors and sortActors use the
            // current camera.
            Fighter.actors[b].drawX = (short)(Fighter.actors[b].worldX - Fighter.viewX);
            Fighter.actors[b].drawY = (short)(Fighter.actors[b].worldY - Fighter.viewY);
        }
    }
    
    /**
     * Bubble sort that moves larger drawY values toward index 0. On each pass, the swaps happen
     * only while the actor at that pass's end index is on the screen.
     */
    static void sortActors() {
        for (byte b = (byte)(Fighter.actors.length - 1); b > 0; --b) {
            for (byte b2 = 0; b2 < b; ++b2) {
                if (Fighter.actors[b].drawX + 16 > 0 && Fighter.actors[b].drawX < 176 && Fighter.actors[b].drawY + 32 > 0 && Fighter.actors[b].drawY < 208 && Fighter.actors[b2].drawY < Fighter.actors[b2 + 1].drawY) {
                    final Fighter fighter = Fighter.actors[b2];
                    Fighter.actors[b2] = Fighter.actors[b2 + 1];
                    Fighter.actors[b2 + 1] = fighter;
                }
            }
        }
    }
    
    /**
     * One combat animation tick. It first checks for a defeat and then a win; otherwise it
     * advances both fighters' action states. Starting a strike calls battle or enemyAttack and
     * hands the turn to the other side.
     */
    static void updateCombat() {
        // Defeat: shows the defeat dialogue on screen 17, and exitMode 2 makes advanceScript clear
        // the player and switch to screen 8.
        if (Fighter.player.hp <= 0) {
            Fighter.player.frame = 1;
            Fighter.combatants[1].frame = 1;
            Fighter.awaitingChoice = true;
            Fighter.script = GamePlayer.defeatDialogue();
            openPanel((short)37);
            Fighter.exitMode = 2;
            Fighter.screen = 17;
            Fighter.player.screenX = 20;
            Fighter.combatants[1].screenX = 107;
        }
        else if (Fighter.combatants[1].hp <= 0) {
            Fighter.combatants[1].frame = 1;
            Fighter.player.frame = 1;
            Fighter.awaitingChoice = true;
            Fighter.enemyCount--;
            Fighter.player.levelExperience += Fighter.combatants[1].experience;
            Fighter.player.experience += Fighter.combatants[1].experience;
            Fighter.player.money += Fighter.combatants[1].money;
            Fighter.player.levelUp();
            boolean b = false;
            // A boss beaten on its own stage shows its closing dialogue, and exitMode 1 then
            // leaves the stage.
            switch (Fighter.combatants[1].typeId) {
                case 8: {
                    if (Fighter.stage == 2) {
                        Fighter.script = GamePlayer.bugApologyDialogue();
                        openPanel((short)37);
                        b = true;
                        Fighter.exitMode = 1;
                        Fighter.screen = 4;
                    }
                    break;
                }
                case 9: {
                    if (Fighter.stage == 5) {
                        Fighter.script = GamePlayer.rangPromotionDialogue();
                        openPanel((short)37);
                        b = true;
                        Fighter.exitMode = 1;
                        Fighter.screen = 4;
                    }
                    break;
                }
                case 10: {
                    if (Fighter.stage == 3) {
                        Fighter.script = GamePlayer.bigFatDefeatDialogue();
                        openPanel((short)37);
                        b = true;
                        Fighter.exitMode = 1;
                        Fighter.screen = 4;
                    }
                    break;
                }
                case 11: {
                    if (Fighter.stage == 4) {
                        Fighter.script = GamePlayer.stoutWarningDialogue();
                        openPanel((short)37);
                        b = true;
                        Fighter.exitMode = 1;
                        Fighter.screen = 4;
                    }
                    break;
                }
                case 12: {
                    if (Fighter.stage == 6) {
                        Fighter.script = GamePlayer.bullEndDialogue();
                        openPanel((short)37);
                        b = true;
                        Fighter.exitMode = 1;
                        Fighter.screen = 4;
                    }
                    break;
                }
            }
            // Any other win goes to screen 18 with both fighters back at their start positions.
            if (!b) {
                Fighter.screen = 18;
                Fighter.player.screenX = 20;
                Fighter.combatants[1].screenX = 107;
            }
        }
        else {
            // On the enemy's turn, statusEffect 2 costs the enemy that turn and clears the effect;
            // otherwise the enemy starts walking toward the player.
            if (Fighter.battleState == 1) {
                if (Fighter.combatants[1].statusEffect == 2) {
                    Fighter.battleState = 0;
                    Fighter.awaitingChoice = true;
                    Fighter.combatants[1].statusEffect = 0;
                }
                else {
                    Fighter.combatants[1].action = 2;
                }
            }
            switch (Fighter.player.action) {
                case 3: {
                    // The strike toggles between frames 5 and 6, and the blow lands on frame 6.
                    // The enemy then shows its hit frame and takes the turn.
                    Fighter.player.frame = (byte)((Fighter.player.frame == 5) ? 6 : 5);
                    if (Fighter.player.frame == 6) {
                        Fighter.player.battle(Fighter.random, Fighter.combatants[1]);
                        Fighter.player.action = 1;
                        Fighter.combatants[1].action = 4;
                        Fighter.combatants[1].frame = 6;
                        Fighter.battleState = 1;
                        // battle may change the frame; if it is 8 afterward, the next frame is
                        // held for 800 ms, otherwise for 350 ms.
                        if (Fighter.player.frame == 8) {
                            MessageTimer.frameDelay = 800L;
                        }
                        else {
                            MessageTimer.frameDelay = 350L;
                        }
                    }
                    break;
                }
                case 2: {
                    // The approach cycles frames 2 to 4 and moves 6 px per tick: from x 20 it
                    // reaches 80 after 10 ticks, then strikes.
                    Fighter.player.frame = (byte)((Fighter.player.frame == 4) ? 2 : (Fighter.player.frame + 1));
                    if (Fighter.player.screenX < 75) {
                        Fighter.player.screenX += 6;
                        break;
                    }
                    Fighter.player.action = 3;
                    Fighter.player.frame = 5;
                    break;
                }
                // The hit reaction lasts one tick, then the player goes back to idle at frame 0.
                case 4: {
                    Fighter.player.frame = 7;
                    Fighter.player.action = 1;
                    Fighter.player.frame = 0;
                    break;
                }
                case 1: {
                    Fighter.player.screenX = 20;
                    Fighter.player.frame = (byte)((Fighter.player.frame == 0) ? 1 : 0);
                    break;
                }
            }
            switch (Fighter.combatants[1].action) {
                case 1: {
                    Fighter.combatants[1].screenX = 107;
                    Fighter.combatants[1].frame = (byte)((Fighter.combatants[1].frame == 0) ? 1 : 0);
                    break;
                }
                case 2: {
                    Fighter.combatants[1].frame = (byte)((Fighter.combatants[1].frame == 2) ? 3 : 2);
                    // The enemy walks from x 107 in 6 px steps until it is at 50 or less, which
                    // takes 10 ticks to reach 47, then strikes.
                    if (Fighter.combatants[1].screenX > 50) {
                        Fighter.combatants[1].screenX -= 6;
                        break;
                    }
                    Fighter.combatants[1].action = 3;
                    Fighter.combatants[1].frame = 5;
                    Fighter.battleState = 4;
                    break;
                }
                case 3: {
                    // The enemy enters the strike on frame 5, toggles to 4, and attacks when it
                    // returns to 5. A special move leaves frame 7, which gets the longer 800 ms
                    // pause.
                    Fighter.combatants[1].frame = (byte)((Fighter.combatants[1].frame == 4) ? 5 : 4);
                    if (Fighter.combatants[1].frame == 5) {
                        Fighter.combatants[1].enemyAttack(Fighter.random, Fighter.player);
                        Fighter.combatants[1].action = 1;
                        Fighter.player.action = 4;
                        if (Fighter.combatants[1].frame == 7) {
                            MessageTimer.frameDelay = 800L;
                        }
                        else {
                            MessageTimer.frameDelay = 350L;
                        }
                        Fighter.player.frame = 7;
                        Fighter.battleState = 0;
                        Fighter.awaitingChoice = true;
                        break;
                    }
                    break;
                }
                case 4: {
                    Fighter.combatants[1].frame = 6;
                    Fighter.combatants[1].action = 1;
                    break;
                }
            }
        }
    }
    
    // This enemy strikes the player; each enemy type may trigger its own special move first.
    private void enemyAttack(final Random rnd, final GamePlayer target) {
        // Defence bonus by armour slot: only slots 10, 11 and 12 add 10, 15 and 20.
        final short[] array = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 15, 20 };
        // A single roll of 0 to 99 decides whether this enemy type's special move fires.
        final short roll = (short)Math.abs(rnd.nextInt() % 100);
        // A stunned enemy, statusEffect 2, does nothing at all.
        if (this.statusEffect != 2) {
            int damage;
            if (this.statusEffect == 1) {
                damage = this.attack / 2;
                this.statusEffect = 0;
            }
            else {
                damage = this.attack;
            }
            // The guard is the target's defence plus its armour bonus. It acts as a percentage cut
            // in the hit formula below.
            int guard = target.defence + array[target.armorSlot];
            switch (this.typeId) {
                case 2: {
                    this.frame = 5;
                    break;
                }
                case 3: {
                    // Type 3: a 10 in 100 chance to take one of item 13, 14 or 15 at random, if
                    // the player has any of it.
                    if (roll < 10 && this.statusEffect != 3) {
                        final short slot = (short)(Math.abs(rnd.nextInt() % 3) + 13);
                        if (target.inventory[slot] > 0) {
                            target.inventory[slot]--;
                        }
                        this.frame = 7;
                        Fighter.message = "Things were stolen";
                        break;
                    }
                    this.frame = 5;
                    break;
                }
                case 4: {
                    this.frame = 5;
                    break;
                }
                case 5: {
                    // Type 5: a 10 in 100 chance to take one twentieth of the player's money.
                    // Without the special, this type leaves frame as it was.
                    if (roll < 10 && this.statusEffect != 3) {
                        target.money -= target.money / 20;
                        this.frame = 7;
                        Fighter.message = "Robbing of the rich to help the poor, money was stolen";
                    }
                    break;
                }
                case 6: {
                    this.frame = 5;
                    break;
                }
                case 7: {
                    // Type 7 halves the guard half the time; type 8 adds half again to the damage
                    // 15 times in 100.
                    if (roll < 50 && this.statusEffect != 3) {
                        this.frame = 7;
                        guard = (short)(guard / 2);
                        Fighter.message = "Reduce equipment";
                        break;
                    }
                    this.frame = 5;
                    break;
                }
                case 8: {
                    if (roll < 15 && this.statusEffect != 3) {
                        this.frame = 7;
                        damage += damage / 2;
                        Fighter.message = "poisonous dart of devitalizing";
                        break;
                    }
                    this.frame = 5;
                    break;
                }
                case 9: {
                    this.frame = 5;
                    break;
                }
                case 10: {
                    // Types 10 and 11 mark the player with status 4 or 5 respectively, 15 times in
                    // 100.
                    if (roll < 15 && this.statusEffect != 3) {
                        this.frame = 7;
                        target.statusEffect = 4;
                        Fighter.message = "The force-out of equipment";
                        break;
                    }
                    this.frame = 5;
                    break;
                }
                case 11: {
                    if (roll < 15 && this.statusEffect != 3) {
                        this.frame = 7;
                        target.statusEffect = 5;
                        Fighter.message = "The force-out of gest";
                        break;
                    }
                    this.frame = 5;
                    break;
                }
                case 12: {
                    if (roll < 15 && this.statusEffect != 3) {
                        // Type 12 removes either the weapon (slot 0) or the armour (slot 9),
                        // picked at random, and only if one is equipped.
                        switch (Math.abs(rnd.nextInt() % 2)) {
                            case 0: {
                                if (target.weaponSlot >= 1 && target.weaponSlot <= 8) {
                                    target.weaponSlot = 0;
                                }
                                break;
                            }
                            case 1: {
                                if (target.armorSlot >= 10 && target.armorSlot <= 12) {
                                    target.armorSlot = 9;
                                }
                                break;
                            }
                        }
                        this.frame = 7;
                        Fighter.message = "The dark force destroy all equipment";
                        break;
                    }
                    this.frame = 5;
                    break;
                }
                case 13: {
                    if (roll < 10 && this.statusEffect != 3) {
                        // Type 13 drops the player to 5 hp if at least a third of max hp is left,
                        // or to 0 otherwise. The normal hit below still applies after that.
                        if (target.hp >= target.maxHp / 3) {
                            target.hp = 5;
                        }
                        else {
                            target.hp = 0;
                        }
                        this.frame = 7;
                        Fighter.message = "Fight to the death";
                        break;
                    }
                    this.frame = 5;
                    break;
                }
            }
            // Any status, including the special block 3, is used up by this attack.
            this.statusEffect = 0;
            final short variance = (short)(Math.abs(rnd.nextInt() % 11) + 15);
            // Hit = damage * (100 - guard) / 100 * variance / 100, doubled, with variance 15 to 25
            // and integer division at each step. With damage 30 and guard 20: 24, then 24 * 20 /
            // 100 = 4, doubled to 8.
            final short hit = (short)(damage * (100 - guard) / 100 * variance / 100 << 1);
            target.hp -= hit;
            // Armour slot 12 sends back a fifth of the hit, at least 3, half the time. A hit of 8
            // rebounds 3.
            if (target.armorSlot == 12 && Math.abs(rnd.nextInt() % 100) < 50) {
                short rebound;
                if ((rebound = (short)(hit / 5)) < 3) {
                    rebound = 3;
                }
                this.hp -= rebound;
            }
            if (target.hp < 0) {
                target.hp = 0;
            }
            if (this.hp < 0) {
                this.hp = 0;
            }
        }
    }
    
    /**
     * Fills listItems for listKind: the fixed shop lists for kinds 1 and 2, and for kind 3 every
     * item id the player holds at least one of, in id order. An empty inventory gives an empty
     * array, which drawShop reports.
     */
    private static void buildList() {
        Fighter.listItems = null;
        if (Fighter.listKind == 1) {
            Fighter.listItems = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12 };
        }
        else if (Fighter.listKind == 2) {
            Fighter.listItems = new byte[] { 13, 14, 15 };
        }
        else if (Fighter.listKind == 3) {
            final Vector vector = new Vector(1);
            for (byte b = 0; b < Fighter.player.inventory.length; ++b) {
                if (Fighter.player.inventory[b] > 0) {
                    vector.addElement(new Integer(b));
                }
            }
            Fighter.listItems = new byte[vector.size()];
            for (byte b2 = 0; b2 < Fighter.listItems.length; ++b2) {
                Fighter.listItems[b2] = ((Integer)vector.elementAt(b2)).byteValue();
            }
        }
    }
    
    /**
     * Clears all twenty sprite slots, loads the sheets that the given screen needs, and then
     * switches to that screen. If a load throws, the screen is not switched. Screens without a
     * case below, such as 8, 10 and 13, end with every slot empty.
     */
    static void loadImages(final byte screen) {
        Fighter.images[0] = null;
        Fighter.images[1] = null;
        Fighter.images[2] = null;
        Fighter.images[3] = null;
        Fighter.images[4] = null;
        Fighter.images[5] = null;
        Fighter.images[6] = null;
        Fighter.images[7] = null;
        Fighter.images[8] = null;
        Fighter.images[9] = null;
        Fighter.images[10] = null;
        Fighter.images[11] = null;
        Fighter.images[12] = null;
        Fighter.images[13] = null;
        Fighter.images[14] = null;
        Fighter.images[15] = null;
        Fighter.images[16] = null;
        Fighter.images[17] = null;
        Fighter.images[18] = null;
        Fighter.images[19] = null;
        try {
            switch (screen) {
                case 1: {
                    Fighter.images[0] = Image.createImage("/mainMenu.png");
                    break;
                }
                case 3: {
                    // The combat screen first switches to screen 19, the loading bar, and then
                    // updates it after each sheet.
                    Fighter.loadProgress = 0;
                    System.gc();
                    Fighter.screen = 19;
                    Fighter.images[0] = ResourceLoader.loadImage("combatsence1");
                    Fighter.loadProgress += 5;
                    // repaint followed by serviceRepaints paints the loading bar at once, before
                    // the next sheet loads.
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[16] = ResourceLoader.loadImage("head");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[17] = ResourceLoader.loadImage("prop");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[18] = ResourceLoader.loadImage("number");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[19] = ResourceLoader.loadImage("dialogframe");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[1] = ResourceLoader.loadImage("cniaofist");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[14] = ResourceLoader.loadImage("cniaowand");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[15] = ResourceLoader.loadImage("cniaogun");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[2] = ResourceLoader.loadImage("cruffian");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[3] = ResourceLoader.loadImage("ccateran");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[4] = ResourceLoader.loadImage("cringleader");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[5] = ResourceLoader.loadImage("crobber");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[6] = ResourceLoader.loadImage("clocalruffian");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[7] = ResourceLoader.loadImage("clocaltyrant");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[8] = ResourceLoader.loadImage("cboss1");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[9] = ResourceLoader.loadImage("cboss2");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[10] = ResourceLoader.loadImage("cboss3");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[11] = ResourceLoader.loadImage("cboss4");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[12] = ResourceLoader.loadImage("cboss5");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.images[13] = ResourceLoader.loadImage("cboss6");
                    Fighter.loadProgress += 5;
                    PoMIDlet.gameCanvas.repaint();
                    PoMIDlet.gameCanvas.serviceRepaints();
                    Fighter.screen = 3;
                    // Twenty sheets at 5 each fill the bar to 100; the extra 100 goes past what
                    // drawLoading draws.
                    Fighter.loadProgress += 100;
                    break;
                }
                case 2: {
                    System.gc();
                    Fighter.images[0] = ResourceLoader.loadImage("map");
                    Fighter.images[1] = ResourceLoader.loadImage("niao");
                    Fighter.images[2] = ResourceLoader.loadImage("ruffian");
                    Fighter.images[3] = ResourceLoader.loadImage("cateran");
                    // On the map, types 4 and 5 share one sprite sheet.
                    Fighter.images[4] = (Fighter.images[5] = ResourceLoader.loadImage("robber"));
                    Fighter.images[6] = ResourceLoader.loadImage("localruffian");
                    Fighter.images[7] = ResourceLoader.loadImage("localtyrant");
                    Fighter.images[8] = ResourceLoader.loadImage("boss1");
                    Fighter.images[9] = ResourceLoader.loadImage("boss2");
                    Fighter.images[10] = ResourceLoader.loadImage("boss3");
                    Fighter.images[11] = ResourceLoader.loadImage("boss4");
                    Fighter.images[12] = ResourceLoader.loadImage("boss5");
                    Fighter.images[13] = ResourceLoader.loadImage("boss6");
                    Fighter.images[14] = ResourceLoader.loadImage("girl");
                    Fighter.images[15] = ResourceLoader.loadImage("elder");
                    Fighter.images[16] = ResourceLoader.loadImage("head");
                    Fighter.images[17] = ResourceLoader.loadImage("prop");
                    Fighter.images[18] = ResourceLoader.loadImage("number");
                    Fighter.images[19] = ResourceLoader.loadImage("dialogframe");
                    break;
                }
                case 20: {
                    Fighter.moveImage = Image.createImage("/yidong.png");
                    Fighter.flyImage = Image.createImage("/huoniao.png");
                    break;
                }
                case 4: {
                    Fighter.images[18] = ResourceLoader.loadImage("dialogframe");
                    break;
                }
                case 5: {
                    Fighter.images[0] = ResourceLoader.loadImage("combatsence1");
                    Fighter.images[1] = ResourceLoader.loadImage("cniaowand");
                    break;
                }
                case 6: {
                    Fighter.images[17] = ResourceLoader.loadImage("prop");
                    Fighter.images[18] = ResourceLoader.loadImage("number");
                    break;
                }
                case 17: {
                    Fighter.images[0] = ResourceLoader.loadImage("combatsence1");
                    Fighter.images[19] = ResourceLoader.loadImage("dialogframe");
                    Fighter.images[1] = ResourceLoader.loadImage("cniaofist");
                    break;
                }
                case 7: {
                    Fighter.images[16] = ResourceLoader.loadImage("head");
                    Fighter.images[17] = Image.createImage("prop");
                    break;
                }
            }
            // Also reached by the combat case, so that the final screen id is 3.
            Fighter.screen = screen;
        }
        catch (Exception ex) {}
    }
    
    /**
     * Opens a random dialogue for an ordinary enemy. The builder depends on the stage (1, 5 or any
     * other) and gets resultFlag to report whether a fight follows. The actor is marked inactive,
     * so it cannot trigger again until it has left the view.
     */
    private static void handleEncounter(final Fighter fighter) {
        if (Fighter.stage == 1 && fighter.active) {
            Fighter.script = GamePlayer.encounterDialogue(Fighter.random, Fighter.resultFlag, fighter);
            openPanel((short)37);
            Fighter.screen = 4;
        }
        else if (Fighter.stage == 5 && fighter.active) {
            Fighter.script = GamePlayer.assistantDialogue(Fighter.random, Fighter.resultFlag, fighter);
            openPanel((short)37);
            Fighter.screen = 4;
        }
        else if (fighter.active) {
            Fighter.script = GamePlayer.hooliganDialogue(Fighter.random, Fighter.resultFlag, fighter);
            openPanel((short)37);
            Fighter.screen = 4;
        }
        // An outcome of 1 makes this actor the opponent that advanceScript will fight.
        if (Fighter.resultFlag[0] == 1) {
            Fighter.combatants[1] = fighter;
        }
        fighter.active = false;
    }
    
    /**
     * Direction 1 moves the selection up and direction 2 down, within the list. listTop follows so
     * that the selection stays among the seven visible rows: at row 7, listTop becomes 1.
     */
    static void scrollItemCursor(final byte direction) {
        if (Fighter.listItems.length > 0) {
            switch (direction) {
                case 1: {
                    Fighter.listCursor = (byte)((Fighter.listCursor == 0) ? 0 : (Fighter.listCursor - 1));
                    if (Fighter.listCursor <= Fighter.listTop) {
                        Fighter.listTop = Fighter.listCursor;
                        break;
                    }
                    break;
                }
                case 2: {
                    Fighter.listCursor = (byte)((Fighter.listCursor >= Fighter.listItems.length - 1) ? (Fighter.listItems.length - 1) : (Fighter.listCursor + 1));
                    if (Fighter.listCursor > Fighter.listTop + 6) {
                        Fighter.listTop = (byte)(Fighter.listCursor - 6);
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Key 1 buys from a shop or equips from inventory, and equipping during a battle ends the
     * player's turn. Key 2 throws away the selected item of the player's own list.
     */
    static void useListItem(final byte key) {
        if (key == 1) {
            if (Fighter.listKind != 3) {
                Fighter.player.buyItem(Fighter.listItems[Fighter.listCursor]);
            }
            else {
                if (Fighter.listItems.length > 0) {
                    Fighter.player.equipItem(Fighter.listItems[Fighter.listCursor]);
                }
                if (Fighter.screen == 3) {
                    Fighter.battleState = 1;
                }
            }
        }
        else if (key == 2 && Fighter.listKind == 3 && Fighter.listItems.length > 0) {
            Fighter.player.throwAwayItem(Fighter.listItems[Fighter.listCursor]);
        }
    }
    
    /**
     * Opens the player's inventory from the map; the list goes back to screen 2 when closed.
     */
    static void openItemList() {
        Fighter.listCursor = 0;
        Fighter.listTop = 0;
        Fighter.listKind = 3;
        buildList();
        Fighter.returnState = 2;
        Fighter.screen = 6;
    }
    
    /**
     * Moves to the next script entry, or, after the last one, decides what follows: the stage's
     * task text once after the intro, a stage exit for exitModes 1 and 2, a fight when resultFlag
     * is 1 or 2, or else the map.
     */
    static void advanceScript() {
        if (++Fighter.scriptIndex >= Fighter.script.length) {
            // loadDone is set only by loadStageText, so the task text follows the intro once per
            // map load.
            if (Fighter.stage == 1) {
                if (Fighter.loadDone) {
                    Fighter.script = GamePlayer.informerTaskText();
                    openPanel((short)37);
                    Fighter.loadDone = false;
                    Fighter.screen = 4;
                    return;
                }
            }
            else if (Fighter.stage == 2) {
                if (Fighter.loadDone) {
                    Fighter.script = GamePlayer.bugTaskText();
                    openPanel((short)37);
                    Fighter.loadDone = false;
                    Fighter.screen = 4;
                    return;
                }
            }
            else if (Fighter.stage == 3) {
                if (Fighter.loadDone) {
                    Fighter.script = GamePlayer.bigFatTaskText();
                    openPanel((short)37);
                    Fighter.loadDone = false;
                    Fighter.screen = 4;
                    return;
                }
            }
            else if (Fighter.stage == 4) {
                if (Fighter.loadDone) {
                    Fighter.script = GamePlayer.stoutTaskText();
                    openPanel((short)37);
                    Fighter.loadDone = false;
                    Fighter.screen = 4;
                    return;
                }
            }
            else if (Fighter.stage == 5) {
                if (Fighter.loadDone) {
                    Fighter.script = GamePlayer.rangTaskText();
                    openPanel((short)37);
                    Fighter.loadDone = false;
                    Fighter.screen = 4;
                    return;
                }
            }
            else if (Fighter.stage == 6 && Fighter.loadDone) {
                Fighter.script = GamePlayer.bullTaskText();
                openPanel((short)37);
                Fighter.loadDone = false;
                Fighter.screen = 4;
                return;
            }
            if (Fighter.exitMode == 1) {
                loadImages((byte)5);
            }
            else if (Fighter.exitMode == 2) {
                Fighter.player = null;
                loadImages((byte)8);
            }
            else if (Fighter.resultFlag[0] == 1 || Fighter.resultFlag[0] == 2) {
                Fighter.resultFlag[0] = 0;
                Fighter.combatants[1].action = 1;
                Fighter.player.action = 1;
                // Either side may take the first turn; the background is chosen at random as well.
                Fighter.battleState = (byte)Math.abs(Fighter.random.nextInt() % 2);
                Fighter.cursor = 1;
                Fighter.bgMode = (byte)(Math.abs(Fighter.random.nextInt() % 2) + 1);
                loadImages((byte)3);
            }
            else {
                // Nothing further to do, so the map screen comes back.
                Fighter.screen = 2;
            }
        }
        else {
            // Wrapping the next entry also resets its paging to the top.
            wrapScript();
        }
    }
    
    /**
     * Draws a number using a digit strip of 4 px cells, placing one digit every 5 px. At x 55,
     * "37" draws '3' clipped at 55 from strip offset 43, and '7' at 60 from offset 32.
     */
    private static void drawNumber(final Graphics graphics, final int number, final int x, final int y) {
        final String value = String.valueOf(number);
        for (byte b = 0; b < value.length(); ++b) {
            final int n4 = value.charAt(b) - 48;
            final int n5;
            final int n6 = (n5 = b * 5 + x) - (n4 << 2);
            graphics.setClip(n5, y, 4, 6);
            graphics.drawImage(Fighter.images[18], n6, y, 20);
        }
    }
}
