/*
 * Runs one play session of a sliding-block puzzle on a full-screen MIDP canvas, from loading a
 * level through play, the pause menu, the clear animation and story screens, back to the level
 * menu. A static gameState is shared with the background run loop, and it decides what paint
 * draws, what input does and which animation step each tick performs. Touch handlers turn hits
 * into key codes and call keyReleased, so all input ends up in one handler. loadLevel parses the
 * current level line into PuzzleBlock objects and resetBlockOffsets arms their slide animation.
 * The run loop slides blocks in (states 4 and 5), counts seconds during play (state 0), and slides
 * them out after a solve (states 2 and 3) before moving to the next level.
 */
package com.syrelio;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

import unnamed.ActivationDialog;

public final class PuzzleCanvas extends Canvas implements Runnable, CommandListener {
   /**
    * Pixels added or subtracted per tick in every slide animation of the run loop; targets may be
    * overshot by up to this amount where the code does not clamp.
    */
   private static int slideStep = 40;
   /**
    * Sleep in milliseconds between run loop ticks: 20 while blocks slide and 100 during play,
    * which sets both animation speed and the pace of the seconds counter.
    */
   private static long frameDelay = 0L;
   /**
    * Static and read by paint, every input handler and the run thread; paint and run handle the
    * values 0 through 7.
    */
   public static int gameState = 0;
   private Form aboutForm;
   private Command backCommand;
   private PuzzleBlock[] blocks;
   private PuzzleBlock selectedBlock;
   private String levelData;
   private int level;
   private int blockCount;
   private int digitsWidth;
   /**
    * Static play timer, reset on every level load and capped at 999 by the run loop, which matches
    * the three digits reserved in digitsWidth.
    */
   private static int elapsedSeconds = 0;
   private boolean running;
   private Thread gameThread;
   /**
    * Cursor in the pause menu, kept in 0 to popImages.length - 1 with wrap-around by the left and
    * right keys.
    */
   private int menuIndex;
   /**
    * Drag origin set by pointerPressed; zero on either axis means no drag, so a press at x 0 or y
    * 0 does not start one.
    */
   private int dragX;
   private int dragY;
   private static SoundPlayer musicPlayer = null;
   private int digitWidth;
   private int timeLabelWidth;
   /**
    * Vertical offset of the pause menu items: it starts at 402, and the run loop lowers it by 50
    * per tick in state 1, clamping at 0, so the items slide up into place.
    */
   private int menuOffset;
   private int menuItemWidth;
   private int menuItemHeight;
   /**
    * Result of saveStore.readProgress, read each time a level is cleared and checked at level
    * index 7.
    */
   public static int lastResult;
   /**
    * Created in the constructor and stays null if the ProgressStore constructor throws.
    */
   public static ProgressStore saveStore = null;
   public static boolean activationPending = true;
   private String[] storyLines;
   private String storyText;
   /**
    * Sub-page of state 1: 0 is the pop-up item row, 2 the sound setting, 3 the about form and 4
    * the quit prompt.
    */
   private int menuPage;

   /**
    * Image sizes are read from AssetLoader, so its images must be loaded before construction. The
    * order matters: clear the grid, load blocks, arm the offsets, set state 4 and only then start
    * the thread, so the first tick sees a built level.
    */
   public PuzzleCanvas(int startLevel) {
      super();
      this.digitWidth = AssetLoader.numberImages[0].getWidth();
      // Width of the time label: three label images plus room for three digits, enough for values
      // up to 999.
      this.timeLabelWidth = AssetLoader.useImage.getWidth() + AssetLoader.timeImage.getWidth() + AssetLoader.secondImage.getWidth() + this.digitWidth * 3;
      this.menuOffset = 402;
      this.menuItemWidth = AssetLoader.menuImages[0].getWidth();
      this.menuItemHeight = AssetLoader.menuImages[0].getHeight();
      this.setFullScreenMode(true);

      try {
         saveStore = new ProgressStore();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // Clears PuzzleBlock's shared occupancy before any new block of this level is built.
      PuzzleBlock.clearOccupancy();
      this.level = startLevel;
      elapsedSeconds = 0;
      this.updateDigitsWidth();
      this.loadLevel();
      frameDelay = 20L;
      // Needs the blocks array from loadLevel and gives the main piece its start at the right
      // screen edge for the state 4 slide-in.
      this.resetBlockOffsets();
      gameState = 4;
      this.startGameThread();
   }

   /**
    * Repaints when the canvas is shown again, for example after commandAction returns from the
    * about form.
    */
   public final void showNotify() {
      this.repaint();
   }

   /**
    * When the canvas is hidden during play it switches to the pause menu, so the timer stops
    * counting. In other states the animation keeps running. The pop images are loaded because
    * drawPauseMenu needs them.
    */
   public final void hideNotify() {
      if(gameState == 0) {
         gameState = 1;
      }

      AssetLoader.loadPopImages();
   }

   /**
    * Repeats the constructor's load sequence for the following level but leaves gameState to the
    * caller; the run loop then picks state 4 or 6.
    */
   final void nextLevel() {
      PuzzleBlock.clearOccupancy();
      ++this.level;
      elapsedSeconds = 0;
      this.updateDigitsWidth();
      this.loadLevel();
      this.resetBlockOffsets();
   }

   /**
    * Synchronized with loadLevel, so a repaint never draws a half-built blocks array. It clears to
    * white, draws the background, and then draws the layers for the current state.
    */
   protected final synchronized void paint(Graphics graphics) {
      graphics.setColor(0xFFFFFF);
      graphics.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
      graphics.setColor(0);
      graphics.setFont(AppConfig.largeFont);
      graphics.drawImage(AssetLoader.backgroundImage, 0, 0, 0);
      int index = 0;

      // The inner menuPage switch leaves through this label; a plain break would only leave the
      // inner switch and fall into case 4's drawing.
      paintState:
      switch(gameState) {
      case 0:
      case 2:
      case 3:
         graphics.drawImage(AssetLoader.mainImage, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
         graphics.setFont(AppConfig.smallFont);
         // The level is shown 1-based: index 0 is drawn as level 1.
         graphics.drawString("第 " + (this.level + 1) + " 关", 70, 20, 0);
         graphics.drawString("用时 " + elapsedSeconds + " 秒", 70, AppConfig.screenHeight - 40, 0);
         this.drawBlocks(graphics);
         // Back image anchored at the bottom right, 13 px above the edge; pointerReleased in state
         // 0 treats the 50 by 30 box there as the soft right key.
         graphics.drawImage(AssetLoader.backImage, AppConfig.screenWidth, AppConfig.screenHeight - 13, Graphics.RIGHT | Graphics.BOTTOM);
         break;
      case 1:
         switch(this.menuPage) {
         case 0:
            this.drawPauseMenu(graphics);
            // Cursor drawn above the current item, on the same 36 px step as the pop images in
            // drawPauseMenu.
            graphics.drawImage(AssetLoader.right0Image, (MenuCanvas.baseX << 1) + 36 * this.menuIndex, MenuCanvas.baseY - AssetLoader.right0Image.getHeight(), 0);
            break paintState;
         case 1:
         case 5:
         default:
            break paintState;
         case 2:
            graphics.drawImage(AssetLoader.backgroundAlt, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(AssetLoader.titleImage, AppConfig.centerX, 35, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(AssetLoader.titleHighlightImage, AppConfig.centerX, AppConfig.screenHeight - 35, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(AssetLoader.backImage, AppConfig.screenWidth, AppConfig.screenHeight - 13, Graphics.RIGHT | Graphics.BOTTOM);
            if(MenuCanvas.soundOn) {
               graphics.drawImage(AssetLoader.setImages[0], 102, 106, 0);
            } else {
               graphics.drawImage(AssetLoader.setImages[1], 102, 106, 0);
            }
            break paintState;
         case 3:
            // The form is built once and reused; its back command brings control back here through
            // commandAction.
            if(this.aboutForm == null) {
               this.aboutForm = new Form("关于");
               if(this.backCommand == null) {
                  this.backCommand = new Command("返回", Command.BACK, 1);
               }

               this.aboutForm.append(AssetLoader.aboutText);
               this.aboutForm.append(AssetLoader.helpText);
               this.aboutForm.addCommand(this.backCommand);
               this.aboutForm.setCommandListener(this);
            }

            // Switches the display away from this canvas from inside paint; the form stays up
            // until its back command runs.
            MidletPuzzle.display.setCurrent(this.aboutForm);
            break paintState;
         case 4:
            graphics.setColor(0);
            graphics.setFont(AppConfig.largeFont);
            graphics.drawString("是否返回选关菜单", AppConfig.screenWidth / 6, AppConfig.screenHeight / 3, 0);
            graphics.drawString("是", 20, AppConfig.screenHeight - 35, 0);
            graphics.drawString("否", AppConfig.screenWidth - 40, AppConfig.screenHeight - 35, 0);
            break paintState;
         }
      // During the slide-in only the main piece, the last block, is drawn; its x comes from the
      // scroll offset that run state 4 lowers toward pixelX.
      case 4:
         graphics.drawImage(AssetLoader.mainImage, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
         graphics.setFont(AppConfig.smallFont);
         graphics.drawString("第 " + (this.level + 1) + " 关", 70, 20, 0);
         graphics.drawString("用时 " + elapsedSeconds + " 秒", 70, AppConfig.screenHeight - 40, 0);
         graphics.drawImage(this.blocks[this.blockCount - 1].currentImage, this.blocks[this.blockCount - 1].getScrollOffset(), this.blocks[this.blockCount - 1].pixelY, Graphics.TOP | Graphics.LEFT);
         break;
      // Each block is drawn at its scroll offset along its own axis: orientation 0 uses the offset
      // as x and orientation 1 uses it as y.
      case 5:
         graphics.drawImage(AssetLoader.mainImage, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
         graphics.setFont(AppConfig.smallFont);
         graphics.drawString("第 " + (this.level + 1) + " 关", 70, 20, 0);
         graphics.drawString("用时 " + elapsedSeconds + " 秒", 70, AppConfig.screenHeight - 40, 0);

         for(index = 0; index < this.blockCount; ++index) {
            switch(this.blocks[index].getOrientation()) {
            case 0:
               graphics.drawImage(this.blocks[index].currentImage, this.blocks[index].getScrollOffset(), this.blocks[index].pixelY, Graphics.TOP | Graphics.LEFT);
               break;
            case 1:
               graphics.drawImage(this.blocks[index].currentImage, this.blocks[index].pixelX, this.blocks[index].getScrollOffset(), Graphics.TOP | Graphics.LEFT);
            }
         }
         break;
      case 6:
         // The story text is picked once per story screen; the run loop sets storyText to null
         // before it enters state 6, so the next story is rebuilt.
         if(this.storyText == null) {
            if(this.level == 0) {
               this.storyText = "关公一行人等来到东岭关，守关将领姓孔，名秀，率领五百军兵在岭上把守。孔秀以关公没有曹丞相的手谕为由，拒让关公通行。关公怕耽误行程，只得提刀直逼孔秀，孔秀举枪相迎，只一回合，便将孔秀斩于马下。";
            } else if(this.level == 18) {
               this.storyText = "关公领着车队过了东岭关，来到了洛阳城下。洛阳太守名叫韩福，韩福的牙将孟坦向韩福献计，自己佯败引诱关公追赶，韩福伺机于城墙放暗箭射杀关公。不想孟坦引诱不成反倒被关公砍为两段，被激怒后的关公奔向放暗箭的韩福，将他连头带肩斩于马下";
            } else if(this.level == 36) {
               this.storyText = "关公割怕路上遭人暗算，不敢久留，于是连夜赶往汜水关。守关将领姓卞名喜，在镇国寺埋伏二百多刀斧手，引诱关公到镇国寺。此阴谋被寺中一法号为普净的僧人告知关羽。关羽大怒，一刀把卞喜砍成两段。 ";
            } else if(this.level == 54) {
               this.storyText = "关公杀死卞喜后，便往荥阳出发。荥阳太守王植与韩福是两亲家，听说关公杀害了韩福，于是决定派从事胡班暗害关公。关羽给胡班一封父亲的信使胡班放弃了暗害关公的念头，并把此事告知了关公。关公急忙出城，王植从后追赶上来，关公勒马，王植拍马挺枪，径奔关公，被关公拦腰一刀，砍为两段。";
            } else if(this.level == 72) {
               this.storyText = "关公等人行至滑州界内，太守刘延到城外迎接。关公为过黄河渡口向刘延借船只，刘延因惧怕夏敦侯拒借船只。夏敦侯部将秦琪于黄河渡口把守关隘，以关公无曹丞相手谕为由拒绝借渡，纵马提刀，直取关公，二马相合，只一个回合，关公刀起，秦琪头落。";
            }

            // Wrapped once and cached; each cached line is drawn 20 px below the last, starting at
            // y 30.
            this.storyLines = IntroCanvas.wrapText(this.storyText, 320, 30);
            System.out.println("LOADSTORY IS OK");
         }

         graphics.setColor(0, 0, 0);
         graphics.setFont(AppConfig.largeFont);

         for(index = 0; index < this.storyLines.length; ++index) {
            graphics.drawString(this.storyLines[index], 5, index * 20 + 30, 0);
         }

         // Confirm at the bottom left and back at the bottom right, matching the 50 by 50 touch
         // boxes that pointerReleased checks in state 6.
         graphics.drawImage(AssetLoader.confirmImage, 0, AppConfig.screenHeight - AssetLoader.confirmImage.getHeight() - 13, 0);
         graphics.drawImage(AssetLoader.backImage, AppConfig.screenWidth - AssetLoader.backImage.getWidth(), AppConfig.screenHeight - AssetLoader.backImage.getHeight() - 13, 0);
         break;
      // Shown behind the activation dialog; the bottom-left touch box sends the soft left key,
      // which returns to the level menu.
      case 7:
         graphics.setColor(255, 255, 255);
         graphics.setFont(AppConfig.largeFont);
         graphics.drawString("返回游戏", 80, AppConfig.centerY, Graphics.TOP | Graphics.LEFT);
         graphics.drawString("确定", 0, AppConfig.screenHeight - 30, 0);
      }

   }

   /**
    * Draws the pop images in a row 36 px apart, starting at twice baseX and pushed down by
    * menuOffset while they slide in.
    */
   private void drawPauseMenu(Graphics graphics) {
      graphics.drawImage(AssetLoader.stageBackground, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
      graphics.drawImage(AssetLoader.mainImage, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
      graphics.drawImage(AssetLoader.titleImage, AppConfig.centerX, 35, Graphics.HCENTER | Graphics.VCENTER);
      graphics.drawImage(AssetLoader.titleHighlightImage, AppConfig.centerX, AppConfig.screenHeight - 35, Graphics.HCENTER | Graphics.VCENTER);

      for(int index = 0; index < AssetLoader.popImages.length; ++index) {
         graphics.drawImage(AssetLoader.popImages[index], (MenuCanvas.baseX << 1) + index * 36, MenuCanvas.baseY + this.menuOffset, 0);
      }

   }

   /**
    * Both edges count as inside, so a box at x 10 with width 50 accepts x from 10 to 60, which is
    * 51 pixels.
    */
   public static final boolean pointInRect(int px, int py, int x, int y, int width, int height) {
      boolean inside = false;
      if(px >= x && px <= x + width && py >= y && py <= y + height) {
         inside = true;
      }

      return inside;
   }

   /**
    * Turns a drag into one-cell moves. Once the finger has gone at least cellSize past the origin
    * along the selected block's axis, the origin moves to the finger and one move key is sent, so
    * a long drag moves the block again on later calls. A move is sent only while the block has
    * room: gridX + length < 6, so a block of length 2 can go right from gridX 3 (5 < 6) but not
    * from gridX 4.
    */
   protected final void pointerDragged(int x, int y) {
      if(this.dragX != 0 && this.dragY != 0) {
         switch(this.selectedBlock.getOrientation()) {
         case 0:
            if(this.dragX > x) {
               if(this.selectedBlock.getGridX() > 0 && this.dragX - x >= PuzzleBlock.cellSize) {
                  this.dragX = x;
                  this.keyReleased(AppConfig.keyLeft);
                  return;
               }
            } else if(this.selectedBlock.getGridX() + this.selectedBlock.getLength() < 6 && x - this.dragX >= PuzzleBlock.cellSize) {
               this.dragX = x;
               this.keyReleased(AppConfig.keyRight);
               return;
            }
            break;
         case 1:
            if(this.dragY > y) {
               if(this.selectedBlock.getGridY() > 0 && this.dragY - y >= PuzzleBlock.cellSize) {
                  this.dragY = y;
                  this.keyReleased(AppConfig.keyUp);
                  return;
               }
            } else if(this.selectedBlock.getGridY() + this.selectedBlock.getLength() < 6 && y - this.dragY >= PuzzleBlock.cellSize) {
               this.dragY = y;
               this.keyReleased(AppConfig.keyDown);
               return;
            }
         }
      }

   }

   /**
    * Touch selection reuses the key path by passing the block's key code. A block is
    * selected only if its code matches a keypad key or the select code. The press point is also kept
    * as the drag origin.
    */
   protected final void pointerPressed(int x, int y) {
      switch(gameState) {
      case 0:
         // The first block whose pixel rectangle contains the press wins; the drag origin is set
         // only when a block is hit.
         for(int index = 0; index < this.blocks.length; ++index) {
            if(pointInRect(x, y, this.blocks[index].pixelX, this.blocks[index].pixelY, this.blocks[index].getWidthPx(), this.blocks[index].getHeightPx())) {
               System.out.println(" keyReleased(bricks[i].getCode()) = " + this.blocks[index].getKeyCode());
               this.keyReleased(this.blocks[index].getKeyCode());
               this.dragX = x;
               this.dragY = y;
               return;
            }
         }
      default:
      }
   }

   /**
    * Maps release points to key codes for the current state and menu page, and then lets
    * keyReleased do the work.
    */
   protected final void pointerReleased(int x, int y) {
      switch(gameState) {
      case 0:
         // Ends any drag before checking the pause button box.
         this.dragX = 0;
         this.dragY = 0;
         if(pointInRect(x, y, AppConfig.screenWidth - 50, AppConfig.screenHeight - 30, 50, 30)) {
            this.keyReleased(AppConfig.keySoftRight);
         }
         break;
      case 1:
         switch(this.menuPage) {
         case 0:
            // The boxes use baseY without menuOffset, so they match where the items rest after
            // sliding in. Each hit sets menuIndex and then sends the fire key, so keyReleased acts
            // on that item. Items 3 and 4 use the size of popImages[2].
            if(pointInRect(x, y, MenuCanvas.baseX << 1, MenuCanvas.baseY, AssetLoader.popImages[0].getWidth(), AssetLoader.popImages[0].getHeight())) {
               this.menuIndex = 0;
               this.repaint();
               this.keyReleased(AppConfig.keyFire);
            } else if(pointInRect(x, y, (MenuCanvas.baseX << 1) + 36 * 1, MenuCanvas.baseY, AssetLoader.popImages[1].getWidth(), AssetLoader.popImages[1].getHeight())) {
               this.menuIndex = 1;
               this.repaint();
               this.keyReleased(AppConfig.keyFire);
            } else if(pointInRect(x, y, (MenuCanvas.baseX << 1) + 36 * 2, MenuCanvas.baseY, AssetLoader.popImages[2].getWidth(), AssetLoader.popImages[2].getHeight())) {
               this.menuIndex = 2;
               this.repaint();
               this.keyReleased(AppConfig.keyFire);
            } else if(pointInRect(x, y, (MenuCanvas.baseX << 1) + 36 * 3, MenuCanvas.baseY, AssetLoader.popImages[2].getWidth(), AssetLoader.popImages[2].getHeight())) {
               this.menuIndex = 3;
               this.repaint();
               this.keyReleased(AppConfig.keyFire);
            } else if(pointInRect(x, y, (MenuCanvas.baseX << 1) + 36 * 4, MenuCanvas.baseY, AssetLoader.popImages[2].getWidth(), AssetLoader.popImages[2].getHeight())) {
               this.menuIndex = 4;
               this.repaint();
               this.keyReleased(AppConfig.keyFire);
            }
         case 1:
         case 5:
         default:
            break;
         case 2:
            if(pointInRect(x, y, AppConfig.screenWidth - 50, AppConfig.screenHeight - 50, 50, 50)) {
               this.keyReleased(AppConfig.keySoftRight);
            } else if(pointInRect(x, y, 110, 120, this.menuItemWidth, this.menuItemHeight)) {
               MenuCanvas.puzzleShift = 0;
               this.keyReleased(AppConfig.keyFire);
            }
            break;
         case 3:
            // Any release on page 3 sends back, which resets menuPage to 0.
            this.keyReleased(AppConfig.keySoftRight);
            break;
         case 4:
            // The two checks are independent: the right box answers no (back to page 0) and the
            // left box answers yes (quit to the level menu).
            if(pointInRect(x, y, AppConfig.screenWidth - 40, AppConfig.screenHeight - 35, 50, 50)) {
               this.keyReleased(AppConfig.keySoftRight);
            }

            if(pointInRect(x, y, 20, AppConfig.screenHeight - 35, 50, 50)) {
               this.keyReleased(AppConfig.keySoftLeft);
            }
         }
         break;
      case 6:
         if(pointInRect(x, y, 0, AppConfig.screenHeight - 50, 50, 50)) {
            this.keyReleased(AppConfig.keySoftLeft);
         }

         if(pointInRect(x, y, AppConfig.screenWidth - 50, AppConfig.screenHeight - 50, 50, 50)) {
            this.keyReleased(AppConfig.keySoftRight);
         }
         break;
      case 7:
         if(pointInRect(x, y, 0, AppConfig.screenHeight - 50, 50, 50)) {
            this.keyReleased(AppConfig.keySoftLeft);
         }
      }

   }

   /**
    * Central input handler, shared by the key and touch paths. From the code: keyUp, keyDown,
    * keyLeft and keyRight move the selected block up, down, left and right, but only while
    * playing. In the pause menu, keyLeft and keyRight move the cursor with wrap-around. keyFire
    * confirms, keySoftRight backs out, and keySoftLeft answers yes.
    */
   protected final void keyReleased(int keyCode) {
      int index;
      // Up and down move only in state 0, but they repaint in every state.
      if(keyCode == AppConfig.keyUp) {
         switch(gameState) {
         case 0:
            this.selectedBlock.moveUp();
         }

         this.repaint();
      } else if(keyCode == AppConfig.keyDown) {
         switch(gameState) {
         case 0:
            this.selectedBlock.moveDown();
         }

         this.repaint();
      } else if(keyCode == AppConfig.keyLeft) {
         switch(gameState) {
         case 0:
            this.selectedBlock.moveLeft();
            break;
         case 1:
            switch(this.menuPage) {
            case 0:
               --this.menuIndex;
               if(this.menuIndex < 0) {
                  this.menuIndex = AssetLoader.popImages.length - 1;
               }

               this.repaint();
               return;
            }
         }

         this.repaint();
      } else if(keyCode == AppConfig.keyRight) {
         // The solved flag is checked only after a right move. On a solve the level is unlocked,
         // ticks drop to 20 ms, offsets are re-armed for the slide-out and state 2 starts. The
         // flag is cleared so the next level does not start already solved.
         switch(gameState) {
         case 0:
            this.selectedBlock.moveRight();
            if(PuzzleBlock.solved) {
               MenuCanvas.unlockLevel(this.level);
               frameDelay = 20L;
               this.resetBlockOffsets();
               gameState = 2;
               PuzzleBlock.solved = false;
            }
            break;
         case 1:
            switch(this.menuPage) {
            case 0:
               ++this.menuIndex;
               if(this.menuIndex >= AssetLoader.popImages.length) {
                  this.menuIndex = 0;
               }

               this.repaint();
               return;
            }
         }

         this.repaint();
      } else if(keyCode == AppConfig.keyFire) {
         switch(gameState) {
         case 0:
            // In play, the fire key selects the block whose key code equals the fire code, if one
            // exists; otherwise the selection stays the same.
            for(index = 0; index < this.blocks.length; ++index) {
               if(this.blocks[index].getKeyCode() == keyCode) {
                  this.selectedBlock.setSelected(false);
                  this.blocks[index].setSelected(true);
                  this.selectedBlock = this.blocks[index];
                  this.repaint();
                  break;
               }
            }
            break;
         case 1:
            switch(this.menuPage) {
            case 0:
               switch(this.menuIndex) {
               case 0:
                  if(MenuCanvas.soundOn) {
                     playMusic();
                  }

                  // Resume only returns to play; the timer and blocks are left as they were.
                  gameState = 0;
                  break;
               case 1:
                  // Restart reloads the same level with the constructor's sequence and runs the
                  // slide-in again from state 4.
                  PuzzleBlock.clearOccupancy();
                  elapsedSeconds = 0;
                  this.updateDigitsWidth();
                  this.loadLevel();
                  this.resetBlockOffsets();
                  frameDelay = 20L;
                  gameState = 4;
                  if(MenuCanvas.soundOn) {
                     playMusic();
                  }
                  break;
               case 2:
                  if(MenuCanvas.soundOn) {
                     playMusic();
                  }

                  this.menuPage = 2;
                  break;
               case 3:
                  if(MenuCanvas.soundOn) {
                     playMusic();
                  }

                  this.menuPage = 3;
                  break;
               case 4:
                  if(MenuCanvas.soundOn) {
                     playMusic();
                  }

                  this.menuPage = 4;
               }
               break;
            case 2:
               // Page 2 toggles sound on every fire; page 3 toggles it only when puzzleShift is 0.
               MenuCanvas.soundOn = !MenuCanvas.soundOn;
               break;
            case 3:
               if(MenuCanvas.puzzleShift == 0) {
                  MenuCanvas.soundOn = !MenuCanvas.soundOn;
               }
            }
         }

         this.repaint();
      } else if(keyCode == AppConfig.keySoftRight) {
         switch(gameState) {
         case 0:
            // The pop images are loaded before state 1 because drawPauseMenu reads them on the
            // next paint.
            AssetLoader.loadPopImages();
            gameState = 1;
            break;
         case 1:
            // Each sub-page returns to page 0; on page 0 itself the back key only repaints.
            switch(this.menuPage) {
            case 2:
               this.menuPage = 0;
               this.repaint();
               return;
            case 3:
               this.menuPage = 0;
               this.repaint();
               return;
            case 4:
               this.menuPage = 0;
               this.repaint();
               return;
            default:
               this.repaint();
               return;
            }
         case 2:
         case 3:
         case 4:
         case 5:
         default:
            break;
         case 6:
            // Back from the story stops the game thread and returns to the level menu at slide
            // offset 402. Yes on the quit prompt uses 280.
            this.stopGameThread();
            MidletPuzzle.midlet.showCanvasMenu();
            MenuCanvas.chapterSlideOffset = 402;
            if(MenuCanvas.soundOn) {
               playMusic();
            }
         }

         this.repaint();
      } else if(keyCode == AppConfig.keySoftLeft) {
         switch(gameState) {
         case 1:
            switch(this.menuPage) {
            // After quitting, control falls into default, which repaints and returns.
            case 4:
               this.stopGameThread();
               MidletPuzzle.midlet.showCanvasMenu();
               MenuCanvas.chapterSlideOffset = 280;
               if(MenuCanvas.soundOn) {
                  playMusic();
               }
            default:
               this.repaint();
               return;
            }
         case 2:
         case 3:
         case 4:
         case 5:
         default:
            break;
         case 6:
            // Confirming the story goes straight to play and skips the slide-in states, so it sets
            // the play speed that the end of the slide-in would have set.
            frameDelay = 100L;
            gameState = 0;
            System.out.println("QQQQQQQQQQQQQQQQQQQQQ");
            break;
         // Yes on the state 7 screen stops the loop and returns to the level menu at slide offset
         // 280, the same as the quit prompt.
         case 7:
            this.stopGameThread();
            MidletPuzzle.midlet.showCanvasMenu();
            MenuCanvas.chapterSlideOffset = 280;
            if(MenuCanvas.soundOn) {
               playMusic();
            }
         }

         this.repaint();
      } else if(keyCode == KEY_NUM0 || keyCode == KEY_NUM1 || keyCode == KEY_NUM2 || keyCode == KEY_NUM3 || keyCode == KEY_NUM4 || keyCode == KEY_NUM5 || keyCode == KEY_NUM6 || keyCode == KEY_NUM7 || keyCode == KEY_NUM8 || keyCode == KEY_NUM9 || keyCode == KEY_STAR || keyCode == KEY_POUND) {
         // keypad keys select the block bound to them, or move through the pause menu with 4 and 6
         switch(gameState) {
         case 0:
            // Same selection loop as the fire key: it moves the highlight to the block bound to
            // this keypad key.
            for(index = 0; index < this.blocks.length; ++index) {
               if(this.blocks[index].getKeyCode() == keyCode) {
                  this.selectedBlock.setSelected(false);
                  this.blocks[index].setSelected(true);
                  this.selectedBlock = this.blocks[index];
                  this.repaint();
                  break;
               }
            }
            break;
         case 1:
            // In the pause menu only 4 and 6 act; they are sent again as left and right so the
            // cursor wrap applies.
            switch(keyCode) {
            case KEY_NUM4:
               this.keyReleased(AppConfig.keyLeft);
               break;
            case KEY_NUM6:
               this.keyReleased(AppConfig.keyRight);
            }
         }
      }

   }

   /**
    * Three digit widths, enough for the 999 cap on elapsedSeconds.
    */
   private void updateDigitsWidth() {
      this.digitsWidth = this.digitWidth * 3;
   }

   /**
    * Draws every block at its pixel position. During play each unselected block also gets its
    * baseImage drawn at drawX and drawY, so the selected block is the one drawn without it.
    */
   private void drawBlocks(Graphics graphics) {
      for(int index = 0; index < this.blockCount; ++index) {
         graphics.drawImage(this.blocks[index].currentImage, this.blocks[index].pixelX, this.blocks[index].pixelY, Graphics.TOP | Graphics.LEFT);
         if(gameState == 0 && !this.blocks[index].isSelected()) {
            graphics.drawImage(this.blocks[index].baseImage, this.blocks[index].drawX, this.blocks[index].drawY, Graphics.TOP | Graphics.LEFT);
         }
      }

   }

   /**
    * One state step per tick of frameDelay. The loop checks running only between ticks, so after
    * stopGameThread the current sleep and step still finish.
    */
   public final void run() {
      int tick = 0;

      while(this.running) {
         try {
            Thread.sleep(frameDelay);
         } catch (InterruptedException ex) {
            ex.printStackTrace();
         }

         switch(gameState) {
         case 0:
            ++tick;
            // Counts ticks, and every 11th tick in play adds one second; at 100 ms that is about
            // 1.1 s of sleep per counted second. The counter stops at 999.
            if(tick > 10) {
               tick = 0;
               if(elapsedSeconds < 999) {
                  ++elapsedSeconds;
                  this.repaint();
               }
            }
            break;
         case 1:
            this.menuOffset -= 50;
            if(this.menuOffset <= 0) {
               this.menuOffset = 0;
            }

            this.repaint();
            break;
         case 2:
            // The main piece moves right by slideStep until pixelX reaches its scroll offset,
            // which is the screen width. For example, from x 120 toward 240 it goes 160, 200, 240,
            // and the next tick enters state 3.
            if(this.selectedBlock.pixelX < this.selectedBlock.getScrollOffset()) {
               this.selectedBlock.pixelX += slideStep;
               this.repaint();
            } else {
               gameState = 3;
               // Resets the tick count so the timer starts fresh for the next play phase.
               tick = 0;
            }
            break;
         case 3:
            // Every block except the main piece moves toward its scroll offset: down for a
            // negative offset and up otherwise. It is locked once it reaches or passes the offset,
            // and it is not clamped.
            boolean allLocked = true;

            for(int index = 0; index < this.blockCount - 1; ++index) {
               if(!this.blocks[index].isLocked()) {
                  if(this.blocks[index].getScrollOffset() < 0) {
                     switch(this.blocks[index].getOrientation()) {
                     case 0:
                        if(this.blocks[index].pixelX > this.blocks[index].getScrollOffset()) {
                           this.blocks[index].pixelX -= slideStep;
                           if(this.blocks[index].pixelX <= this.blocks[index].getScrollOffset()) {
                              this.blocks[index].setLocked(true);
                           }
                        }
                        break;
                     case 1:
                        if(this.blocks[index].pixelY > this.blocks[index].getScrollOffset()) {
                           this.blocks[index].pixelY -= slideStep;
                           if(this.blocks[index].pixelY <= this.blocks[index].getScrollOffset()) {
                              this.blocks[index].setLocked(true);
                           }
                        }
                     }
                  } else {
                     switch(this.blocks[index].getOrientation()) {
                     case 0:
                        if(this.blocks[index].pixelX < this.blocks[index].getScrollOffset()) {
                           this.blocks[index].pixelX += slideStep;
                           if(this.blocks[index].pixelX >= this.blocks[index].getScrollOffset()) {
                              this.blocks[index].setLocked(true);
                           }
                        }
                        break;
                     case 1:
                        if(this.blocks[index].pixelY < this.blocks[index].getScrollOffset()) {
                           this.blocks[index].pixelY += slideStep;
                           if(this.blocks[index].pixelY >= this.blocks[index].getScrollOffset()) {
                              this.blocks[index].setLocked(true);
                           }
                        }
                     }
                  }
               }
            }

            // A second pass, because the first one may lock blocks during this tick; the main
            // piece is left out of the check.
            for(int index = 0; index < this.blockCount - 1; ++index) {
               if(!this.blocks[index].isLocked()) {
                  allLocked = false;
                  break;
               }
            }

            if(allLocked) {
               // Level index 89 and above ends the session and returns to the menu without
               // advancing.
               if(this.level >= 89) {
                  this.stopGameThread();
                  MidletPuzzle.midlet.showCanvasMenu();
               } else {
                  // At level index 7, while activation is pending and the stored result is 0,
                  // state 7 and an ActivationDialog are shown instead of the next level. A
                  // SaveCallback receives this canvas.
                  lastResult = saveStore.readProgress();
                  if(this.level == 7 && activationPending && lastResult == 0) {
                     gameState = 7;
                     ActivationDialog dialog = new ActivationDialog(MidletPuzzle.midlet, this, "171", "002", "00", "000", 2, "激活关卡", "忠于君，善与友，正义，武力，智慧，勇气，毅力，大志于一身，这便是武圣人关羽。与关公一起过五关斩六将，成为三国一代名将。开启全部关卡.", "13900000000");
                     MidletPuzzle.display.setCurrent(dialog);
                     dialog.setCallback(new SaveCallback(this));
                  } else {
                     // Level indexes 0, 18, 36, 54 and 72 show a story first; the other levels go
                     // straight to the state 4 slide-in. frameDelay stays at the 20 ms set at the
                     // solve.
                     this.nextLevel();
                     if(this.level != 0 && this.level != 18 && this.level != 36 && this.level != 54 && this.level != 72) {
                        gameState = 4;
                     } else {
                        this.storyText = null;
                        gameState = 6;
                     }
                  }

                  if(MenuCanvas.soundOn) {
                     playMusic();
                  }
               }
            }

            this.repaint();
            break;
         case 4:
            // The main piece's scroll offset falls from the screen width toward pixelX and is
            // clamped on arrival. With width 240, pixelX 180 and step 40, it goes 200, then 160,
            // which clamps to 180, and state 5 starts.
            if(this.selectedBlock.getScrollOffset() > this.selectedBlock.pixelX) {
               this.selectedBlock.setScrollOffset(this.selectedBlock.getScrollOffset() - slideStep);
               if(this.selectedBlock.getScrollOffset() <= this.selectedBlock.pixelX) {
                  this.selectedBlock.setScrollOffset(this.selectedBlock.pixelX);
                  gameState = 5;
               }

               this.repaint();
            }
            break;
         case 5:
            // Every block except the main piece moves its scroll offset toward its pixel position.
            // Blocks in the first three columns or rows count up and the rest count down, and each
            // is clamped and locked on arrival.
            boolean allPlaced = true;

            for(int index = 0; index < this.blockCount - 1; ++index) {
               if(!this.blocks[index].isLocked()) {
                  switch(this.blocks[index].getOrientation()) {
                  case 0:
                     if(this.blocks[index].getGridX() < 3) {
                        if(this.blocks[index].getScrollOffset() < this.blocks[index].pixelX) {
                           this.blocks[index].setScrollOffset(this.blocks[index].getScrollOffset() + slideStep);
                           if(this.blocks[index].getScrollOffset() >= this.blocks[index].pixelX) {
                              this.blocks[index].setScrollOffset(this.blocks[index].pixelX);
                              this.blocks[index].setLocked(true);
                           }
                        }
                     } else if(this.blocks[index].getScrollOffset() > this.blocks[index].pixelX) {
                        this.blocks[index].setScrollOffset(this.blocks[index].getScrollOffset() - slideStep);
                        if(this.blocks[index].getScrollOffset() <= this.blocks[index].pixelX) {
                           this.blocks[index].setScrollOffset(this.blocks[index].pixelX);
                           this.blocks[index].setLocked(true);
                        }
                     }
                     break;
                  case 1:
                     if(this.blocks[index].getGridY() < 3) {
                        if(this.blocks[index].getScrollOffset() < this.blocks[index].pixelY) {
                           this.blocks[index].setScrollOffset(this.blocks[index].getScrollOffset() + slideStep);
                           if(this.blocks[index].getScrollOffset() >= this.blocks[index].pixelY) {
                              this.blocks[index].setScrollOffset(this.blocks[index].pixelY);
                              this.blocks[index].setLocked(true);
                           }
                        }
                     } else if(this.blocks[index].getScrollOffset() > this.blocks[index].pixelY) {
                        this.blocks[index].setScrollOffset(this.blocks[index].getScrollOffset() - slideStep);
                        if(this.blocks[index].getScrollOffset() <= this.blocks[index].pixelY) {
                           this.blocks[index].setScrollOffset(this.blocks[index].pixelY);
                           this.blocks[index].setLocked(true);
                        }
                     }
                  }
               }
            }

            for(int index = 0; index < this.blockCount - 1; ++index) {
               if(!this.blocks[index].isLocked()) {
                  allPlaced = false;
                  break;
               }
            }

            // Once all are placed, ticks slow to 100 ms and play starts.
            if(allPlaced) {
               frameDelay = 100L;
               gameState = 0;
            }

            this.repaint();
         }
      }

   }

   /**
    * Builds the blocks from the level line. Each '|' part is one block, given as comma-separated
    * integers. The last part is always the main piece, and it starts out
    * selected. It holds the canvas lock, as paint does, so paint never sees a half-built level.
    */
   private synchronized void loadLevel() {
      // The level index picks the line directly, so an index outside levelLines throws.
      this.levelData = LevelSelectCanvas.levelLines[this.level];
      String[] parts = AppConfig.split(this.levelData, '|');
      this.blockCount = parts.length;
      this.blocks = new PuzzleBlock[this.blockCount];
      int index = 0;

      while(true) {
         if(index >= this.blockCount) {
            return;
         }

         String text = parts[index];
         // convert the comma-separated text into an int array
         int[] values;
         // Splits on commas. The last token is taken when the final character is not a comma, so
         // "3,0,2" gives [3,0,2], "3,0," gives [3,0] and an empty string gives an empty array. An
         // empty token such as in "3,,4" makes parseInt throw.
         if(text != null) {
            Vector tokens = new Vector();
            int start = 0;
            String token = null;

            for(int pos = 0; pos < text.length(); ++pos) {
               char ch = text.charAt(pos);
               if(ch == ',') {
                  token = text.substring(start, pos);
                  tokens.addElement(token);
                  start = pos + 1;
               } else if(pos == text.length() - 1) {
                  token = text.substring(start);
                  tokens.addElement(token);
                  break;
               }
            }

            values = new int[tokens.size()];

            for(int n = 0; n < values.length; ++n) {
               values[n] = Integer.parseInt((String)tokens.elementAt(n));
            }
         } else {
            values = null;
         }

         // The block's array index goes to the PuzzleBlock constructor.
         this.blocks[index] = new PuzzleBlock(values, index);
         if(index == this.blockCount - 1) {
            this.blocks[index].makeMainPiece(true);
            this.blocks[index].setSelected(true);
            this.selectedBlock = this.blocks[index];
         }

         // Called after the main piece flag and the selection are set, so the image can reflect
         // them.
         this.blocks[index].updateImage();
         ++index;
      }
   }

   /**
    * Recomputes every block's scroll offset and unlocks all blocks for the next slide. It then
    * places the main piece's offset at the screen width, which is where state 4 slides it in from
    * and where state 2 slides it out to.
    */
   private void resetBlockOffsets() {
      for(int index = 0; index < this.blocks.length; ++index) {
         this.blocks[index].updateScrollOffset();
         this.blocks[index].setLocked(false);
      }

      this.blocks[this.blocks.length - 1].setScrollOffset(AppConfig.screenWidth);
   }

   /**
    * Creates the shared player on the first call and starts it on every call; if the player is
    * null nothing plays, and a MediaException is only logged.
    */
   public static final void playMusic() {
      if(musicPlayer == null) {
         musicPlayer = new SoundPlayer("/res/music/end.mp3", "audio/mp3");
      }

      if(musicPlayer.player != null) {
         try {
            musicPlayer.player.start();
         } catch (MediaException ex) {
            System.out.println("***Start Player Error!");
         }
      }

   }

   /**
    * Closes and drops both the player and its wrapper, so the next playMusic builds a new one.
    */
   public static void stopMusic() {
      if(musicPlayer != null) {
         if(musicPlayer.player != null) {
            musicPlayer.player.close();
            musicPlayer.player = null;
         }

         musicPlayer = null;
      }

   }

   /**
    * Clearing running ends the run loop after its current tick. The thread reference is dropped
    * because a Java Thread cannot be started twice, so startGameThread must make a new one.
    */
   final void stopGameThread() {
      this.running = false;
      if(this.gameThread != null) {
         this.gameThread = null;
      }

   }

   final void startGameThread() {
      this.running = true;
      if(this.gameThread == null) {
         this.gameThread = new Thread(this);
      }

      this.gameThread.start();
   }

   /**
    * Back from the about form: it returns to page 0 of the pause menu and restores full screen
    * before showing the canvas again.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.backCommand) {
         this.menuPage = 0;
         this.setFullScreenMode(true);
         MidletPuzzle.display.setCurrent(this);
      }

   }
}
