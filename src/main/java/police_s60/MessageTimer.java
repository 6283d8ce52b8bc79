/*
 * Runs the game loop on its own thread and draws the game as a full-screen canvas. All game state
 * lives in static fields of Fighter and GamePlayer. keyPressed stores one code in
 * Fighter.pendingKey. Each loop pass reads that code, acts on it according to Fighter.screen, then
 * repaints and sleeps out the rest of the frame. paint picks its drawing routine by the same
 * screen number, so the loop and the painter must agree on what each number means. hideNotify and
 * screen 15 pause and resume through returnState and lastAction, and the MIDlet is destroyed once
 * the loop ends.
 */
package police_s60;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageTimer extends Canvas implements Runnable {
  
  /**
   * Set false only by entry 5 of the screen 1 menu. The loop still finishes that pass, including
   * the repaint and the sleep, before shutting down.
   */
  private static boolean running = true;

  static boolean redrawNeeded = true;
  
  /**
   * Small plain system font, set on the Graphics at the start of every paint call.
   */
  private static Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
  /**
   * Frame counter for the timed screens 20 and 21. Each screen counts 15 frames, which is 1.5
   * seconds at the default 100 ms frame, then moves on and resets the count to 0.
   */
  private static long stateTicks;

  /**
   * Wall-clock times taken around each loop pass; their difference is the work time that is
   * subtracted from frameDelay.
   */
  private static long frameEndTime;
  /**
   * Target frame length in milliseconds. Other code can raise it for a slower frame. After any
   * frame that finishes early, the loop sleeps out the remainder and sets it back to 100, so a
   * raised value lasts only until one frame ends under it.
   */
  static long frameDelay = 100;

  private static long frameStartTime;

  public MessageTimer(){
    // Hides the title and command areas so the canvas gets the whole display.
    setFullScreenMode(true);
  }
  
  /**
   * Moves to the pause screen 15. The previous screen goes to returnState and the old returnState
   * goes to lastAction, so screen 15 can restore both on resume. Music is stopped only while it is
   * on.
   */
  protected final void hideNotify(){
    if(!GamePlayer.musicOff){
      GamePlayer.stopMusic(0);
    }
    
    // Without this guard, a second hide while paused would copy 15 into returnState. Resuming
    // would then lead back to the pause screen itself, and lastAction would lose the saved exit
    // target.
    if(Fighter.screen == 15){
      return;
    }

    Fighter.lastAction = Fighter.returnState;
    
    Fighter.returnState = Fighter.screen;

    Fighter.screen = 15;
  }
  
  /**
   * Only one pending key is kept in pendingKey, so a second press before the loop reads it replaces
   * the first. Screens treat codes 6 and 7 as confirm and leave.
   */
  public final void keyPressed(int key){
    redrawNeeded = true;

    // raw codes 1 to 5 are folded onto their number key equivalents
    switch(Math.abs(key)){
      // Math.abs lets a negative code take the same case: a press that reports -2 becomes 2 and is
      // stored as KEY_NUM8.
      case 1:
      case KEY_NUM2:
        Fighter.pendingKey = KEY_NUM2;
        return;
      case 2:
      case KEY_NUM8:
        Fighter.pendingKey = KEY_NUM8;
        return;
      case 3:
      case KEY_NUM4:
        Fighter.pendingKey = KEY_NUM4;
        return;
      case 4:
      case KEY_NUM6:
        Fighter.pendingKey = KEY_NUM6;
        return;
      case 5:
      case KEY_NUM5:
        Fighter.pendingKey = KEY_NUM5;
        return;
      // Codes 6 and 7 are stored raw; the KEY_NUM constants are the character codes 48 to 57, so
      // the two never collide.
      case 6:
        Fighter.pendingKey = 6;
        return;
      case 7:
        Fighter.pendingKey = 7;
        return;
      case KEY_NUM1:
        Fighter.pendingKey = KEY_NUM1;
        return;
      case KEY_NUM3:
        Fighter.pendingKey = KEY_NUM3;
        break;
      // Codes with no case, such as KEY_NUM0, KEY_NUM7 or KEY_NUM9, leave the earlier pendingKey
      // in place.
      default:
        break;
    }
  }
  
  /**
     * A callback method indicating that a key has been released on the keypad.
     */
  public final void keyReleased(int key){
    // Clearing on any release stops the repeat on screens that keep pendingKey between frames,
    // such as movement on screen 2.
    Fighter.pendingKey = 0;

    // Set to 1 on every release, whichever key it was.
    Fighter.toastMode = 1;
  }

  protected final void paint(Graphics g){
    // Any exception while drawing ends this paint early, and the green bands below are skipped for
    // that frame too.
    try{
      g.setFont(font);

      // Screens 11 and 16 share drawTextPage, and screens 20 and 21 share drawFlyingBird. A screen
      // number with no case here gets only the bands.
      switch(Fighter.screen){
        case 1:
          Fighter.drawMenuCursor(g);
          break;
        case 2:
          // Sorting runs before drawActors, so the actors are drawn in sorted order.
          Fighter.sortActors();
          Fighter.drawScrollingMap(g);
          Fighter.drawActors(g);
          Fighter.drawTiles(g,0xFF0000,16,null);
          Fighter.loadStageText();
          break;
        case 3:
          Fighter.drawHud(g);
          break;
        case 4:
          Fighter.drawScrollingMap(g);
          Fighter.drawActors(g);
          Fighter.drawTiles(g,0xFF0000,16,null);
          Fighter.drawDialog(g);
          break;
        case 5:
          Fighter.drawPassResult(g);
          break;
        case 6:
          Fighter.drawShop(g);
          break;
        case 7:
          Fighter.drawStatus(g);
          break;
        case 8:
          // Screens 8 and 10 share drawResult and are told apart by the byte argument 1 or 2.
          Fighter.drawResult(g,(byte)1);
          break;
        case 9:
          Fighter.drawTextLines(g);
          break;
        case 10:
          Fighter.drawResult(g,(byte)2);
          break;
        case 11:
          Fighter.drawTextPage(g);
          break;
        case 12:
          Fighter.drawStageTitle(g);
          break;
        case 13:
          Fighter.updateFade(g);
          break;
        case 14:
          Fighter.drawContinueMenu(g);
          break;
        case 15:
          Fighter.drawPause(g);
          break;
        case 16:
          Fighter.drawTextPage(g);
          break;
        case 17:
          Fighter.playHitFrame(g);
          break;
        case 18:
          Fighter.drawAttribute(g);
          break;
        case 19:
          Fighter.drawLoading(g);
          break;
        case 20:
        case 21:
          Fighter.drawFlyingBird(g);
          break;
        case 22:
          Fighter.drawSoundMenu(g);
          break;
        case 23:
          Fighter.drawSaveResult(g);
      }

      // The clip is reset to the full 192 by 224 area so that no clip left by a screen routine can
      // cut the bands.
      g.setClip(0,0,192,224);

      g.setColor(0,255,0);

      // The right band covers x 176 to 191 down to y 207, and the bottom band covers y 208 to 223
      // across the full width. Together they leave a 176 by 208 area for the screens.
      g.fillRect(176,0,16,208);
      g.fillRect(0,208,192,16);
      
    }catch(Exception e){
      return;
    }
    
  }
  
  public final void run(){
    try{
      stateTicks = 0;

      Fighter.loadImages((byte)20);

      GamePlayer.loadMusic();

      while(running){

        // Taken before the input is handled, so the measured time covers both the update and the
        // repaint.
        frameStartTime = System.currentTimeMillis();

        // Screens 12, 13, 18 and 19 have no case, so for them this loop neither reads keys nor
        // changes any state.
        switch(Fighter.screen){
          case 1:
            // Key 6 and KEY_NUM5 both confirm the entry under Fighter.cursor. KEY_NUM2 and
            // KEY_NUM8 move the cursor with direction codes 1 and 2.
            switch(Fighter.pendingKey){
              case 6:
              case KEY_NUM5:
                switch(Fighter.cursor){
                  case 0:
                    Fighter.firstRun = 1;
                    Fighter.textY = 88;
                    Fighter.lines = GamePlayer.storyIntroText();
                    Fighter.loadImages((byte)11);
                    break;
                  case 1:
                    GamePlayer.loadGame();
                    break;
                  case 2:
                    Fighter.screen = 22;
                    break;
                  case 3:
                    Fighter.lines = null;
                    Fighter.loadImages((byte)9);
                    break;
                  case 4:
                    Fighter.textY = 88;
                    Fighter.lines = GamePlayer.helpText();
                    Fighter.loadImages((byte)16);
                    break;
                  case 5:
                    // Stops the music and clears running; the loop still repaints and sleeps once
                    // more before it ends.
                    GamePlayer.stopMusic(0);
                    running = false;
                }
                break;
              case KEY_NUM2:
                Fighter.moveMenuCursor((byte)1);
                break;
              case KEY_NUM8:
                Fighter.moveMenuCursor((byte)2);
                break;
            }
            // Reset after every pass, so one press triggers at most one menu action.
            Fighter.pendingKey = 0;
            break;
          case 2:
            switch(Fighter.pendingKey){
              case 6:
                Fighter.cursor = 0;
                Fighter.screen = 14;
                // Cleared at once because screen 14 treats key 6 as confirm. Left set, it would
                // pick entry 0 on the next frame and go straight back to the map.
                Fighter.pendingKey = 0;
                break;
              case KEY_NUM1:
                Fighter.openItemList();
                break;
              case KEY_NUM2:
                // Direction codes passed to move are 1 for KEY_NUM2, 3 for KEY_NUM4, 2 for
                // KEY_NUM6 and 0 for KEY_NUM8.
                Fighter.player.move(1);
                break;
              case KEY_NUM3:
                // returnState 2 lets the leave key on screen 7 bring play back to this map screen.
                Fighter.returnState = 2;
                Fighter.screen = 7;
                break;
              case KEY_NUM4:
                Fighter.player.move(3);
                break;
              case KEY_NUM6:
                Fighter.player.move(2);
                break;
              case KEY_NUM8:
                Fighter.player.move(0);
                break;
            }

            // pendingKey is not reset here, so movement keeps repeating every frame until
            // keyReleased clears it.
            Fighter.updateActors();
            break;
          case 3:
            switch(Fighter.pendingKey){
              case KEY_NUM3:
                // The status screen opens from battle only while battleState is 0.
                if(Fighter.battleState == 0){
                  Fighter.returnState = 3;

                  Fighter.screen = 7;
                }
                break;
              case KEY_NUM4:
                Fighter.handleBattleKey((byte)1);
                break;
              case KEY_NUM5:
                Fighter.handleBattleKey((byte)3);
                break;
              case KEY_NUM6:
                Fighter.handleBattleKey((byte)2);
                break;
            }
            // updateCombat runs every frame, with or without a key. pendingKey is cleared after
            // it, so each battle key acts once per press.
            Fighter.updateCombat();
            Fighter.pendingKey = 0;
            break;
          case 4:
            switch(Fighter.pendingKey){
              case KEY_NUM2:
                Fighter.scrollDialog((byte)1);
                break;
              case KEY_NUM5:
                Fighter.advanceScript();
                break;
              case KEY_NUM8:
                Fighter.scrollDialog((byte)2);
                break;
            }
            Fighter.pendingKey = 0;
            break;
          case 5:
            switch(Fighter.pendingKey){
              case 7:
                Fighter.advanceStage();
                // Screen 10, which follows stage 6, would take the same press as its own.
                Fighter.pendingKey = 0;
                break;
            }
            // Screens 9, 10, 11 and 16 leave pendingKey set, so their key action repeats each
            // frame until release.
            break;
          case 6:
            switch(Fighter.pendingKey){
              case 6:
                Fighter.useListItem((byte)2);
                break;
              case 7:
                // Leaving clears the toast text and returns to whatever screen returnState holds.
                Fighter.toast = "";

                Fighter.screen = Fighter.returnState;
                break;
              case KEY_NUM2:
                Fighter.scrollItemCursor((byte)1);
                break;
              case KEY_NUM5:
                Fighter.useListItem((byte)1);
                break;
              case KEY_NUM8:
                Fighter.scrollItemCursor((byte)2);
                break;
            }
            Fighter.pendingKey = 0;
            break;
          case 7:
            switch(Fighter.pendingKey){
              case 7:
                // In this loop, screen 7 is opened from screens 2 and 3, and each of them first
                // sets returnState to its own number.
                Fighter.screen = Fighter.returnState;
            }
            Fighter.pendingKey = 0;
            break;
          case 8:
            switch(Fighter.pendingKey){
              case 7:
                // Screens 8 and 10 both leave through loadImages with id 1, but first set cursor
                // to 0 and 4 respectively.
                Fighter.cursor = 0;
                Fighter.loadImages((byte)1);
            }
            Fighter.pendingKey = 0;
            break;
          case 9:
            switch(Fighter.pendingKey){
              case 7:
                Fighter.loadImages((byte)1);
                break;
              case KEY_NUM2:
                Fighter.adjustPage((byte)1);
                break;
              case KEY_NUM8:
                Fighter.adjustPage((byte)2);
                break;
            }
            break;
          case 10:
            switch(Fighter.pendingKey){
              case 7:
                Fighter.cursor = 4;
                Fighter.loadImages((byte)1);
            }
            break;
          case 11:
            switch(Fighter.pendingKey){
              case 7:
                // Key 7 only clears scrollable; scrollPageStep still runs on every frame, with or
                // without a key.
                Fighter.scrollable = false;
                break;
            }
            Fighter.scrollPageStep();
            break;
          case 14:
            switch(Fighter.pendingKey){
              case 6:
              case KEY_NUM5:
                // Entry 0 resumes the map and entry 1 saves. Entry 2 sets player to null and
                // leaves through loadImages id 1 with cursor 5.
                switch(Fighter.cursor){
                  case 0:
                    Fighter.screen = 2;
                    break;
                  case 1:
                    GamePlayer.saveGame();
                    break;
                  case 2:
                    Fighter.player = null;
                    Fighter.cursor = 5;
                    Fighter.loadImages((byte)1);
                }
                break;
              case KEY_NUM2:
                Fighter.moveGameMenuCursor((byte)1);
                break;
              case KEY_NUM8:
                Fighter.moveGameMenuCursor((byte)2);
                break;
            }
            Fighter.pendingKey = 0;
            break;
          case 15:
            switch(Fighter.pendingKey){
              case 7:
                if(!GamePlayer.musicOff){
                  // Music restarts on resume only when musicOff is false, the same condition under
                  // which hideNotify stopped it.
                  GamePlayer.playMusic(0,-1);
                }

                Fighter.screen = Fighter.returnState;
                // hideNotify moved the old returnState into lastAction: restoring it gives the
                // resumed screen its exit target back, such as the map for the shop or the status.
                Fighter.returnState = Fighter.lastAction;
            }
            Fighter.pendingKey = 0;
            break;
          case 16:
            switch(Fighter.pendingKey){
              case 7:
                Fighter.loadImages((byte)1);
                // Cleared so the leave key is not seen again on the next frame, since screen 16
                // otherwise keeps pendingKey set.
                Fighter.pendingKey = 0;
                Fighter.lines = null;
                break;
              case KEY_NUM2:
                // scrollPage takes 8 for KEY_NUM2 and 2 for KEY_NUM8, unlike the direction codes 1
                // and 2 used by the other screens.
                Fighter.scrollPage(8);
                break;
              case KEY_NUM8:
                Fighter.scrollPage(2);
                break;
            }
            break;
          case 17:
            switch(Fighter.pendingKey){
              case KEY_NUM2:
                Fighter.scrollDialog((byte)1);
                break;
              case KEY_NUM5:
                Fighter.advanceScript();
                break;
              case KEY_NUM8:
                Fighter.scrollDialog((byte)2);
                break;
            }
            Fighter.pendingKey = 0;
            break;
          case 20:
            stateTicks++;
            if(stateTicks >= 15){
              Fighter.screen = 21;
              stateTicks = 0;
            }
            break;
          case 21:
            stateTicks++;
            if(stateTicks >= 15){
              // After its 15 frames, screen 21 calls loadImages with id 1, starts the music and
              // sets musicOff false, so music is on afterwards whatever the earlier setting was.
              Fighter.loadImages((byte)1);
              stateTicks = 0;
              GamePlayer.playMusic(0, -1);
              GamePlayer.musicOff = false;
            }
            break;
          case 22:
            switch(Fighter.pendingKey){
              case 6:
                // Key 6 toggles the music and keeps musicOff in step with it; key 7 returns to
                // screen 1.
                if(GamePlayer.musicOff){
                  GamePlayer.playMusic(0,-1);
                  GamePlayer.musicOff = false;

                }else{
                  GamePlayer.stopMusic(0);
                  GamePlayer.musicOff = true;
                }
                break;
              case 7:
                Fighter.screen = 1;
                break;
            }
            Fighter.pendingKey = 0;
            break;
          case 23:
            switch(Fighter.pendingKey){
              // Only KEY_NUM5 leaves, going back to the in-game menu 14.
              case KEY_NUM5:
                Fighter.screen = 14;
                break;
            }
            Fighter.pendingKey = 0;
            break;
        }

        // serviceRepaints waits until paint has run, so drawing is done before the frame time is
        // measured and no paint overlaps the next update.
        repaint();

        serviceRepaints();

        frameEndTime = System.currentTimeMillis();

        // Sleeps only the rest of the frame: a 30 ms pass with frameDelay 100 sleeps 70 ms. A pass
        // of 100 ms or more skips the sleep, and then frameDelay and Fighter.message are left as
        // they are.
        if(frameEndTime - frameStartTime < frameDelay){
          Thread.sleep(frameDelay - (frameEndTime - frameStartTime));
          frameDelay = 100;
          // Cleared only after a frame that slept, so a message set during an update is drawn by
          // that frame's paint and then dropped.
          Fighter.message = "";
        }
      }
    }catch(Exception e){
    }

    // Reached when running is cleared or when any exception escapes the loop. Either way the
    // MIDlet is destroyed and the static reference is dropped.
    PoMIDlet.midlet.destroyApp(true);
    PoMIDlet.midlet.notifyDestroyed();

    PoMIDlet.midlet = null;
  }
  
  /**
   * A callback invoked when a game canvas is made visible again.
   */
  protected final void showNotify(){
  }
}
