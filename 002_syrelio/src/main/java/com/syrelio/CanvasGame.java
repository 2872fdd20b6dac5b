/*
 * Runs one level of a sliding-brick puzzle on a full-screen canvas. A level string becomes an
 * array of bricks whose last entry is the key; keys and touches select or move bricks, and a
 * background thread drives the timer and the fly animations. The state field sets the order of
 * play: KEY_FLY_IN, where the key slides in from the right edge, then BRICK_FLY_IN, then GAMING
 * until a right move sets Brick.isWin, then KEY_FLY_OUT and BRICK_FLY_OUT, after which the next
 * level starts at KEY_FLY_IN or, after the last level, the menu is shown. PAUSE is entered from
 * GAMING and left through its three-item menu. paint and the input handlers branch on the same
 * state that run advances, and sleepTime switches between a fast animation tick and a slower play
 * tick.
 */
package com.syrelio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class CanvasGame extends Canvas implements Runnable {

	/**
	 * Cap for the shown timer, the largest value that fits the three digit slots drawTime
	 * reserves.
	 */
	public static final int MAX_TIME = 999;
	/**
	 * Tick length in milliseconds during play; run counts eleven such ticks per timer second, so a
	 * shown second lasts about 1100 ms.
	 */
	public static final long SECOND_TIME = 100;
	/**
	 * Tick length in milliseconds while bricks fly in or out.
	 */
	public static final long ANIMATION_TIME = 20;

	// song for background
	public static final String BG_PATH = "/res/music/start.amr";
	public static final String END_PATH = "/res/music/start.amr";
	
	// status
	public static final int GAMING = 0;
	public static final int PAUSE = 1;
	public static final int KEY_FLY_OUT = 2;
	public static final int BRICK_FLY_OUT = 3;
	public static final int KEY_FLY_IN = 4;
	public static final int BRICK_FLY_IN = 5;
	
	/**
	 * Pixels a flying brick, or its bound position, moves on each animation tick.
	 */
	public static int SPEED_FLY;
	
	public long sleepTime;
	public int state;
	boolean[][] isStuffed;
	Brick[] bricks; // list of all bricks in level
	Brick curBrick;
	String curLevelData;
	int curLevel;
	int yLevel;
	int curNumBricks; // length of bricks
	int maxLevelWidth;
	int halfMaxLevelWidth;
	int curTime;
	int yTime;
	boolean isRunning;
	Thread thread;
	/**
	 * Selected pause item: 0 resumes, 1 restarts the level, 2 returns to the menu.
	 */
	public int indexPop;
	/**
	 * Anchor of the current touch drag; 0 in either coordinate means no drag is active, as
	 * pointerDragged checks.
	 */
	public int xPoint;
	public int yPoint;
	public static MediaCenter hitMedia;
	public static MediaCenter endMedia;
	public static MediaCenter gameMedia;
	/**
	 * A quarter of the screen height, used as the spacing between pause items.
	 */
	public static int HALF_HALF_HEIGHT = Common.HALF_HEIGHT >>> 1;

	// time
	int widthNum, heightNum, widthTime, xUse;

	{
		// Runs before the constructor body, so the digit and label images in ResourceManager must
		// already be loaded when a CanvasGame is created.
		widthNum = ResourceManager.imgNums[0].getWidth();
		heightNum = ResourceManager.imgNums[0].getHeight();
		widthTime = ResourceManager.imgUse.getWidth()
		+ ResourceManager.imgTime.getWidth()
		+ ResourceManager.imgSecond.getWidth() 
		+ widthNum * 3;
		// widthTime is the full width of the time row, and since '-' binds tighter than '>>>' this
		// centres it: a 240-pixel screen and a 200-pixel row give xUse 20.
		xUse = Common.WIDTH - widthTime >>> 1;
	}
	
	public void showNotify() {
	}
	
	/**
	 * Losing the display during play forces the pause menu. The fly animations are left to finish,
	 * since resuming from the pause menu goes to play, not back into them.
	 */
	public void hideNotify() {
		ResourceManager.loadPause();
		if (state == GAMING) {
			state = PAUSE;
		}
	}

	/**
	 * The steps run in this order because setBrickBound needs the bricks built by initLevelData,
	 * and the thread reads curBrick, set there, as soon as it sees KEY_FLY_IN.
	 */
	public CanvasGame(int indexLevel) {
		setFullScreenMode(true);
		// init matrix for test brick, is stuffed or is not?
		Brick.resetStuffed();
		this.curLevel = indexLevel;
		initTextPosition();
		initLevelData();
		// Fast ticks for the opening fly-in; moveIn switches to SECOND_TIME once every brick has
		// landed.
		sleepTime = ANIMATION_TIME;
		setBrickBound();
		state = KEY_FLY_IN; // start game with state key fly in
		threadStart();
		if(CanvasMenu.hasMusic) {
			playBG();
		}
	}

	// reset the game
	final void resetGame() {
		// Rebuilds the current level with the timer at zero; the caller then sets the tick length
		// and the fly-in state.
		Brick.resetStuffed();
		curTime = 0;
		initTextPosition();
		initLevelData();
		setBrickBound();
	}

	// update level
	final void updateLevel() {
		// Like resetGame but advances curLevel first; moveOut calls it only when a further level
		// exists, since initLevelData indexes levelData by curLevel.
		Brick.resetStuffed();
		curLevel++;
		curTime = 0;
		initTextPosition();
		initLevelData();
		setBrickBound();
	}


	protected synchronized void paint(Graphics g) {
		// Each state draws the background first; GAMING and both fly-out states share one branch
		// through fall-through and draw bricks at their real x and y, while the fly-in states draw
		// them at their bound positions.
		g.setColor(0xffffff); // set white color
		g.fillRect(0, 0, Common.WIDTH, Common.HEIGHT); // draw white background
		g.setColor(0x000000); // set black color
		g.setFont(Common.largeFont);
		
		g.drawImage(ResourceManager.imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		switch (state) {
		case CanvasGame.GAMING:
		case CanvasGame.KEY_FLY_OUT:
			
		case CanvasGame.BRICK_FLY_OUT:
			
			g.drawImage(ResourceManager.imgBound, 
					Common.HALF_WIDTH, Common.HALF_HEIGHT, 
					Graphics.HCENTER | Graphics.VCENTER);
			drawLevel(g);
			drawTime(g);
			drawBricks(g);
			break;
		case CanvasGame.PAUSE:
			drawPause(g);
			break;
		case CanvasGame.KEY_FLY_IN:
			g.drawImage(ResourceManager.imgBound, 
					Common.HALF_WIDTH, Common.HALF_HEIGHT,
					Graphics.HCENTER | Graphics.VCENTER);
			drawLevel(g);
			drawTime(g);
			// Only the key is shown during KEY_FLY_IN, drawn at its bound position, which run
			// moves from the right screen edge towards its x.
			g.drawImage(bricks[curNumBricks-1].image, 
					bricks[curNumBricks-1].getBoundPosition(), 
					bricks[curNumBricks-1].y, 
					Graphics.TOP | Graphics.LEFT);
			break;
		case CanvasGame.BRICK_FLY_IN:
			g.drawImage(ResourceManager.imgBound, 
					Common.HALF_WIDTH, Common.HALF_HEIGHT,
					Graphics.HCENTER | Graphics.VCENTER);
			drawLevel(g);
			drawTime(g);
			drawFlyBricks(g);
			break;
		default:
			break;
		}
	}
	
	// draw pause cmd in game
	final void drawPause(Graphics g) {
		// Items are stacked a quarter of the screen height apart, starting a quarter of the way
		// down.
		for (int  i = 0;  i < ResourceManager.imgPop.length;  i++) {
			g.drawImage(ResourceManager.imgPop[i], 
					Common.HALF_WIDTH, HALF_HALF_HEIGHT + i * HALF_HALF_HEIGHT, 
					Graphics.HCENTER | Graphics.VCENTER);
		}
		// highlight the selected item
		g.drawImage(ResourceManager.imgPopSelect, 
				Common.HALF_WIDTH, HALF_HALF_HEIGHT + indexPop * HALF_HALF_HEIGHT, 
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public static final boolean pointArea(int pointX, int pointY, int x,
			int y, int width, int height) {
		boolean isIn = false;
		// Edges are inclusive, so the hit area is width + 1 by height + 1 pixels.
		if (pointX >= x && pointX <= (x + width) && pointY >= y
				&& pointY <= (y + height)) {
			isIn = true;
		}
		return isIn;
	}

	// run when user move a key
	protected void pointerDragged(int x, int y) {
		// move key automatic when drag
		if (xPoint == 0 || yPoint == 0) {
			return;
		}
		// Each event moves the brick at most one cell and resets the anchor to the current point,
		// so a drag must travel another full WIDTH_CELL before the next move; a fast drag spanning
		// three cells in one event still moves one cell. Moves go through keyReleased, so a drag
		// to the right can also finish the level.
		switch (curBrick.getType()) {
		case Brick.HORIZONTAL:
			if (xPoint > x) {
				// drag to left
				if (curBrick.getPositionX() > 0) {
					if ((xPoint - x) >= Brick.WIDTH_CELL) {
						xPoint = x;
						keyReleased(Common.KEY_LEFT);
					}
				}
			} else {
				// drag  to right
				if (curBrick.getPositionX() + curBrick.getSize() < Brick.COLS) {
					if ((x - xPoint) >= Brick.WIDTH_CELL) {
						xPoint = x;
						keyReleased(Common.KEY_RIGHT);
					}
				}
			}
			break;
		case Brick.VERTICAL:
			if (yPoint > y) {
				// drag to up
				if (curBrick.getPositionY() > 0) {
					if ((yPoint - y) >= Brick.WIDTH_CELL) {
						yPoint = y;
						keyReleased(Common.KEY_UP);
					}
				}
			} else {
				// drag to down
				if (curBrick.getPositionY() + curBrick.getSize() < Brick.ROWS) {
					if ((y - yPoint) >= Brick.WIDTH_CELL) {
						yPoint = y;
						keyReleased(Common.KEY_DOWN);
					}
				}
			}
			break;
		}
	}

	protected void pointerPressed(int x, int y) {
		switch (state) {
		case CanvasGame.GAMING:
			// Selects the first brick whose rectangle holds the touch by sending that brick's code
			// key, then anchors the drag at the touch point.
			for (int i = 0; i < bricks.length; i++) {
				if (pointArea(x, y, bricks[i].x, bricks[i].y, bricks[i]
				                                                     .getWidth(), bricks[i].getHeight())) {
					keyReleased(bricks[i].getCode());
					xPoint = x;
					yPoint = y;
					break;
				}
			}
			break;
		}
	}

	protected void pointerReleased(int x, int y) {
		switch (state) {
		case CanvasGame.GAMING:
			xPoint = 0;
			yPoint = 0;
			// A tap in the bottom 30 pixels acts as the left soft key and opens the pause menu.
			if (pointArea(x, y, 0, Common.HEIGHT - 30, Common.WIDTH, 30)) {
				keyReleased(Common.KEY_SOFT_LEFT);
			}
			break;
		case CanvasGame.PAUSE:
			// Splits the screen height evenly among the items: with a 320-pixel screen and three
			// items yItem is 106, and y 319 gives 3, which is clamped to item 2.
			int yItem = Common.HEIGHT / ResourceManager.imgPop.length;
			indexPop = y / yItem;
			// The last rows, below the rounded-down item heights, belong to the last item.
			if (indexPop >= ResourceManager.imgPop.length) {
				indexPop = ResourceManager.imgPop.length - 1;
			}
			repaint();
			// In pause a touch both selects and activates the item under the finger.
			keyReleased(Common.KEY_SOFT_LEFT);
			break;
		}
	}

	protected void keyReleased(int key) {
		// Touches and drags come through here as well as keys; each branch acts by state and then
		// repaints. Up and down wrap the pause selection around its ends.
		if (key == Common.KEY_UP) {
			switch (state) {
			case CanvasGame.GAMING:
				curBrick.moveUp();
				break;
			case CanvasGame.PAUSE:
				indexPop--;
				if (indexPop < 0) {
					indexPop = ResourceManager.imgPop.length - 1;
				}
				break;
			}
			repaint();
			return;
		} 
		if (key == Common.KEY_DOWN) {
			switch (state) {
			case CanvasGame.GAMING:
				curBrick.moveDown();
				break;
			case CanvasGame.PAUSE:
				indexPop++;
				if (indexPop >= ResourceManager.imgPop.length) {
					indexPop = 0;					
				}
				break;
			}
			repaint();
			return;
		}
		if (key == Common.KEY_LEFT) {
			switch (state) {
			case CanvasGame.GAMING:
				curBrick.moveLeft();
				break;
			}
			repaint();
			return;
		}
		if (key == Common.KEY_RIGHT) {
			switch (state) {
			case CanvasGame.GAMING:
				curBrick.moveRight();
				// Only a right move can win; the win switches to fast ticks, recomputes the fly
				// targets and clears the flag so the win is handled once.
				if (Brick.isWin) {
					CanvasMenu.passLevel(curLevel);
					sleepTime = ANIMATION_TIME;
					setBrickBound();
					state = KEY_FLY_OUT;
					Brick.isWin = false;
				}
				break;
			}
			repaint();
			return;
		}
		if (key == Common.KEY_SOFT_LEFT) {
			switch (state) {
			case CanvasGame.GAMING:
				ResourceManager.loadPause();
				state = CanvasGame.PAUSE;
				break;
			case CanvasGame.PAUSE:
				switch (indexPop) {
				case 0:
					state = GAMING;
					break;
				case 1:
					// Restart rebuilds the level and replays the fly-in at animation speed.
					resetGame();
					sleepTime = ANIMATION_TIME;
					state = CanvasGame.KEY_FLY_IN;
					if(CanvasMenu.hasMusic) {
						playBG();
					}
					break;
				case 2:
					// Ends the run loop after its current tick before the menu is shown.
					threadStop();
					MidletPuzzle.midlet.showCanvasMenu();
					break;
				}
				break;
			}
			repaint();
		} else if (key == Common.KEY_SOFT_RIGHT) {
			switch (state) {
			case CanvasGame.GAMING:
				ResourceManager.loadPause();
				state = CanvasGame.PAUSE;
				break;
			case CanvasGame.PAUSE:
				state = CanvasGame.GAMING;
				break;
			}
			repaint();
		} else if (key == Common.KEY_0 || key == Common.KEY_1 || key == Common.KEY_2 || key == Common.KEY_3
				|| key == Common.KEY_4 || key == Common.KEY_5 || key == Common.KEY_6 || key == Common.KEY_7
				|| key == Common.KEY_8 || key == Common.KEY_9 || key == Common.KEY_STAR || key == Common.KEY_POUND
						|| key == Common.KEY_FIRE) {
			switch (state) {
			case CanvasGame.GAMING:
				// Makes the brick whose code equals the key the active one; a key that matches no
				// brick changes nothing.
				for (int i = 0; i < bricks.length; i++) {
					if (bricks[i].getCode() == key) {
						curBrick.setIsActivity(false);
						bricks[i].setIsActivity(true);
						curBrick = bricks[i];
						repaint();
						break;
					}
				}
				break;
				
			case CanvasGame.PAUSE:
				// In pause, fire activates the selection and the 2 and 8 keys act as up and down.
				if (key == Common.KEY_FIRE) {
					keyReleased(Common.KEY_SOFT_LEFT);
				}
				else {
					switch (key) {
					case Canvas.KEY_NUM2:
						keyReleased(Common.KEY_UP);
						break;
					case Canvas.KEY_NUM8:
						keyReleased(Common.KEY_DOWN);
						break;
					}
				}
				break;
			}
		}
	}
	
	final void initTextPosition() {
		// yLevel centres the digit row in the band above the board; yTime is the middle of the
		// band below the board's bottom edge, Y_START + ROWS * WIDTH_CELL, so a 320-pixel screen
		// whose board ends at 280 gives 300.
		yLevel = (Brick.Y_START >>> 1) - (heightNum >>> 1);
		maxLevelWidth = widthNum * 3; // room for three digits
		halfMaxLevelWidth = maxLevelWidth >>> 1; 
		yTime = ((Common.HEIGHT - (Brick.Y_START + Brick.ROWS * Brick.WIDTH_CELL)) >>> 1)
				+ (Brick.Y_START + Brick.ROWS * Brick.WIDTH_CELL);
	}

	final void drawTime(Graphics g) {
		// Lays out, left to right from xUse, the use label, the time label, three digit slots and
		// the seconds label, all centred on yTime, matching the width summed into widthTime.
		g.drawImage(ResourceManager.imgUse, 
				xUse, yTime, 
				Graphics.VCENTER | Graphics.LEFT);
		g.drawImage(ResourceManager.imgTime, 
				xUse + ResourceManager.imgUse.getWidth(), yTime, 
				Graphics.VCENTER | Graphics.LEFT);
		// draw number
		
		drawNumber(g, curTime,xUse + ResourceManager.imgUse.getWidth()
				+ ResourceManager.imgTime.getWidth()
				// centre of the three digit slots
				+ (widthNum * 3 >>> 1),
				yTime - (heightNum >>> 1));

		g.drawImage(ResourceManager.imgSecond, 
				xUse + ResourceManager.imgUse.getWidth()
				+ ResourceManager.imgTime.getWidth()
				+ widthNum * 3, 
				yTime, 
				Graphics.VCENTER | Graphics.LEFT);
	}

	// draw current level
	final void drawLevel(Graphics g) {
		// imgPer is right-aligned to the left edge of a three-digit slot centred on the screen and
		// imgLevel left-aligned to its right edge, so the labels stay put for 1 to 3 digits; the
		// level is shown counting from 1.
		g.drawImage(ResourceManager.imgPer, 
				Common.HALF_WIDTH - halfMaxLevelWidth, 
				yLevel + (Common.largeFont.getHeight() >>> 1), 
				Graphics.VCENTER | Graphics.RIGHT);

		drawNumber(g, curLevel + 1, Common.HALF_WIDTH, yLevel);

		g.drawImage(ResourceManager.imgLevel, 
				Common.HALF_WIDTH + halfMaxLevelWidth, 
				yLevel + (Common.largeFont.getHeight() >>> 1),
				Graphics.VCENTER | Graphics.LEFT);

		// The completed mark follows the level label once that level has been passed.
		if (Common.PASS_LEVEL[curLevel]) {
			g.drawImage(ResourceManager.imgCompleted, 
					Common.HALF_WIDTH + halfMaxLevelWidth + ResourceManager.imgLevel.getWidth(),
					yLevel + (Common.largeFont.getHeight() >>> 1),
					Graphics.VCENTER | Graphics.LEFT);
		}
	}

	/*
	 * draw a number centred on xCenter using digit images;
	 * the start x depends on how many digits (1 to 3) the number has
	 */
	final void drawNumber(Graphics g, int num, int xCenter, int y) {
		int x = 0;
		String strNum = null;
		// With widthNum 10 and xCenter 120, 7 starts at 115, 42 at 110 and 123 at 105; from 1000
		// up x stays 0.
		if (num < 10) {
			x = xCenter - (widthNum >>> 1);
		} else if (num < 100) {
			x = xCenter - widthNum;
		} else if (num < 1000) {
			x = xCenter - widthNum - (widthNum >>> 1);
		}
		strNum = String.valueOf(num);
		for (int i = 0; i < strNum.length(); i++) {
			// Each character is one digit, used as the index into imgNums.
			int index = Integer.parseInt(strNum.substring(i, i + 1));
			g.drawImage(ResourceManager.imgNums[index], 
					x + i * widthNum, 
					y, 
					Graphics.TOP | Graphics.LEFT);
		}
	}
	
	// draw bricks while they fly in
	final void drawFlyBricks(Graphics g) {
		// Horizontal bricks fly along x and vertical ones along y, so the bound position replaces
		// only that coordinate; the key, already landed during KEY_FLY_IN, is drawn at its bound
		// too.
		for (int i = 0; i < curNumBricks; i++) {
			switch(bricks[i].getType()) {
			case Brick.HORIZONTAL:
				g.drawImage(bricks[i].image, 
						bricks[i].getBoundPosition(), 
						bricks[i].y, 
						Graphics.TOP | Graphics.LEFT);
				break;
			case Brick.VERTICAL:
				g.drawImage(bricks[i].image,
						bricks[i].x,
						bricks[i].getBoundPosition(), 
						Graphics.TOP | Graphics.LEFT);
				break;
			}
		}
	}

	final void drawBricks(Graphics g) {
		for (int i = 0; i < curNumBricks; i++) {
			g.drawImage(bricks[i].image, bricks[i].x, bricks[i].y, Graphics.TOP | Graphics.LEFT);
			// The code labels that tell which key selects a brick appear only on inactive bricks,
			// and only during play.
			if (state == CanvasGame.GAMING && !bricks[i].getIsActivity()) {
				g.drawImage(bricks[i].imgCode, bricks[i].xCode, bricks[i].yCode, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void run() {
		// cnt counts play ticks towards the next timer second and is cleared when the key finishes
		// flying out.
		int cnt = 0;
		while (isRunning) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The sleep comes before the state is read, so a state change made by input takes
			// effect on the next tick.
			switch (state) {
			// update value when play game
			case CanvasGame.GAMING:
				cnt++;
				// Every eleventh tick adds one second, stopping at MAX_TIME.
				if (cnt > 10) {
					cnt = 0;
					if (curTime < MAX_TIME) {
						curTime++;
						repaint();
					}
				}
				break;
			case CanvasGame.KEY_FLY_OUT:
				// The key moves right until its x reaches its bound, which setBrickBound set to
				// Common.WIDTH, putting it past the right edge.
				if (curBrick.x < curBrick.getBoundPosition()) {
					curBrick.x += SPEED_FLY;
					repaint();
				} else {
					state = CanvasGame.BRICK_FLY_OUT;
					cnt = 0;
				}
				break;
			case CanvasGame.BRICK_FLY_OUT:
				moveOut();
				repaint();
				break;
			case CanvasGame.KEY_FLY_IN:
				// The key's bound starts at Common.WIDTH and drops by SPEED_FLY each tick; any
				// overshoot is clamped to x before BRICK_FLY_IN begins.
				if (curBrick.getBoundPosition() > curBrick.x) {
					curBrick.setBoundPosition(curBrick.getBoundPosition()
							- SPEED_FLY);
					if (curBrick.getBoundPosition() <= curBrick.x) {
						curBrick.setBoundPosition(curBrick.x);
						state = CanvasGame.BRICK_FLY_IN;
					}
					repaint();
				}
				break;
			case CanvasGame.BRICK_FLY_IN:
				moveIn();
				repaint();
				break;
			}
		}
	}

	/*
	 * what happen when begin level, all bricks except the key fly in
	 * bricks divide two type:
	 * vertical
	 * horizontal
	 */
	public final void moveIn() {
		// Moves the bound position of each non-key brick one step towards its resting coordinate
		// and marks the brick reached on arrival, clamping any overshoot. Bricks whose column or
		// row index is 3 or more approach by decreasing the bound, the others by increasing it.
		// Once every non-key brick has arrived, play starts on the slower tick; with only the key,
		// play starts on the first call.
		boolean isFlying = true;
		for (int i = 0; i < curNumBricks - 1; i++) {
			if (!bricks[i].isReachBound()) {
				switch (bricks[i].getType()) {

				// horizontal brick: bound position moves towards x
				case Brick.HORIZONTAL:
					if (bricks[i].getPositionX() >= 3) {
						// brick comes from the right side
						if (bricks[i].getBoundPosition() > bricks[i].x) {
							bricks[i].setBoundPosition(bricks[i]
							                                  .getBoundPosition()
							                                  - SPEED_FLY);
							// run when finish animation in bricks :D
							if (bricks[i].getBoundPosition() <= bricks[i].x) {
								bricks[i].setBoundPosition(bricks[i].x);
								bricks[i].setReachBound(true);
							}
						}
					} else {
						// brick comes from the left side
						if (bricks[i].getBoundPosition() < bricks[i].x) {
							bricks[i].setBoundPosition(bricks[i]
							                                  .getBoundPosition()
							                                  + SPEED_FLY);
							if (bricks[i].getBoundPosition() >= bricks[i].x) {
								bricks[i].setBoundPosition(bricks[i].x);
								bricks[i].setReachBound(true);
							}
						}
					}
					break;

				// vertical brick: bound position moves towards y
				case Brick.VERTICAL:
					if (bricks[i].getPositionY() >= 3) {
						if (bricks[i].getBoundPosition() > bricks[i].y) {
							bricks[i].setBoundPosition(bricks[i]
							                                  .getBoundPosition()
							                                  - SPEED_FLY);
							if (bricks[i].getBoundPosition() <= bricks[i].y) {
								bricks[i].setBoundPosition(bricks[i].y);
								bricks[i].setReachBound(true);
							}
						}
					} else {
						if (bricks[i].getBoundPosition() < bricks[i].y) {
							bricks[i].setBoundPosition(bricks[i]
							                                  .getBoundPosition()
							                                  + SPEED_FLY);
							if (bricks[i].getBoundPosition() >= bricks[i].y) {
								bricks[i].setBoundPosition(bricks[i].y);
								bricks[i].setReachBound(true);
							}
						}
					}
					break;
				}
			}
		}
		for (int i = 0; i < curNumBricks - 1; i++) {
			if (!bricks[i].isReachBound()) {
				isFlying = false;
				break;
			}
		}
		if (isFlying) {
			sleepTime = SECOND_TIME;
			state = CanvasGame.GAMING;
		}
	}

	public final void moveOut() {
		// Works the other way from moveIn: each non-key brick's real x or y steps towards its
		// bound, decreasing when the bound is negative and increasing otherwise, until it reaches
		// or passes it. Once all have left, the last level returns to the menu and any other loads
		// the next level and replays the fly-in.
		boolean isFlying = true;
		for (int i = 0; i < curNumBricks - 1; i++) {
			if (!bricks[i].isReachBound()) {
				if (bricks[i].getBoundPosition() < 0) {
					switch (bricks[i].getType()) {
					case Brick.HORIZONTAL:
						if (bricks[i].x > bricks[i].getBoundPosition()) {
							bricks[i].x -= SPEED_FLY;
							if (bricks[i].x <= bricks[i].getBoundPosition()) {
								bricks[i].setReachBound(true);
							}
						}
						break;

					case Brick.VERTICAL:
						if (bricks[i].y > bricks[i].getBoundPosition()) {
							bricks[i].y -= SPEED_FLY;
							if (bricks[i].y <= bricks[i].getBoundPosition()) {
								bricks[i].setReachBound(true);
							}
						}
						break;

					}
				} else {
					switch (bricks[i].getType()) {
					case Brick.HORIZONTAL:
						if (bricks[i].x < bricks[i].getBoundPosition()) {
							bricks[i].x += SPEED_FLY;
							if (bricks[i].x >= bricks[i].getBoundPosition()) {
								bricks[i].setReachBound(true);
							}
						}
						break;

					case Brick.VERTICAL:
						if (bricks[i].y < bricks[i].getBoundPosition()) {
							bricks[i].y += SPEED_FLY;
							if (bricks[i].y >= bricks[i].getBoundPosition()) {
								bricks[i].setReachBound(true);
							}
						}
						break;

					}
				}
			}
		}
		for (int i = 0; i < curNumBricks - 1; i++) {
			if (!bricks[i].isReachBound()) {
				isFlying = false;
				break;
			}
		}
		if (isFlying) {
			if (curLevel >= Common.NUM_LEVELS - 1) {
				threadStop();
				MidletPuzzle.midlet.showCanvasMenu();
			} else {
				updateLevel();
				state = CanvasGame.KEY_FLY_IN;
				if(CanvasMenu.hasMusic) {
					playBG();
				}
			}
		}
	}
	
	// split block
	public final synchronized void initLevelData() {
		// Bricks are separated by '|' and their fields by ','. The last entry is the key, which
		// starts as the active brick. It holds the canvas lock, as paint does, so paint never
		// sees a half-built level.
		curLevelData = CanvasSelectLevel.levelData[curLevel]; // get data from levelData array from select level
		String[] data = Common.spliteString(curLevelData, '|'); // split from "|"
		// The brick count is the number of '|' entries; paint, moveIn and moveOut all treat index
		// curNumBricks - 1 apart as the key.
		curNumBricks = data.length;
		bricks = new Brick[curNumBricks];
		for (int i = 0; i < curNumBricks; i++) {
			int[] info = CanvasSelectLevel.getLevelData(data[i], ',');
			bricks[i] = new Brick(info, i); // set each field in brick
			// the last brick is the key
			if (i == curNumBricks - 1) {
				bricks[i].setIsKey(true);
				bricks[i].setIsActivity(true);
				curBrick = bricks[i];
			}
			bricks[i].setImage();
		}
	}

	/**
	 * SET POSITION BOUND FOR FLYING EFFECT.
	 */
	final void setBrickBound() {
		// Sets each brick's fly target and clears the reached flag that moveIn and moveOut test.
		// The key's bound is then overwritten with the screen width, so it enters and leaves past
		// the right edge. bricks must not be empty.
		for (int i = 0; i < bricks.length; i++) {
			bricks[i].setBoundPosition();
			bricks[i].setReachBound(false);
		}
		bricks[bricks.length - 1].setBoundPosition(Common.WIDTH);
	}

	
	public static final void playHit() {
		// Players are built on first use and reused afterwards; hitMedia and endMedia play the
		// same file.
		if (hitMedia == null) {
			hitMedia = new MediaCenter(END_PATH, MediaCenter.FORMAT_AUDIO_AMR);
		}
		hitMedia.startPlay();
	}
	
	public static final void playBG() {
		if (gameMedia == null) {
			gameMedia = new MediaCenter(BG_PATH, MediaCenter.FORMAT_AUDIO_AMR);
		}
		gameMedia.startPlay();
	}
	
	public static final void playEnd() {
		if (endMedia == null) {
			endMedia = new MediaCenter(END_PATH, MediaCenter.FORMAT_AUDIO_AMR);
		}
		endMedia.startPlay();
	}
	
	public final void releasePlayer() {
		// Closing and nulling lets the next playHit or playEnd build a fresh player.
		if (hitMedia != null) {
			hitMedia.closePlayer();
			hitMedia = null;
		}
		if (endMedia != null) {
			endMedia.closePlayer();
			endMedia = null;
		}
	}

	final void threadStop() {
		// Only clears the flag and drops the reference; run leaves its loop after its current
		// sleep and tick.
		isRunning = false;
		if (thread != null) {
			thread = null;
		}
	}

	final void threadStart() {
		// A kept Thread object is reused; threadStop nulls the reference so the next start builds
		// a new one.
		isRunning = true;
		if (thread == null) {
			thread = new Thread(this);
		}
		thread.start();
	}
}
