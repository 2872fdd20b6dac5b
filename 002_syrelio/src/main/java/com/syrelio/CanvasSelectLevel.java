/*
 * Shows the levels of the current mode as a grid of COLS by ROWS cells and starts a game on the
 * picked level. Cells are kept as one index, with index % COLS as the column and index / COLS as
 * the row; keys move it with wrap-around and taps map a point to it. The first start in a run
 * shows the help page once, through the static isFirst flag. Confirming from the help page goes
 * back to the start path. showGame then loads the level text once, works out the overall level
 * number and hands the display to a new CanvasGame.
 */
package com.syrelio;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class CanvasSelectLevel extends Canvas {

	int state;
	public final static int LEVEL = 0;
	public final static int PROMPT = 1;

	/**
	 * Level text read by setLevelData and split by Common.spliteString.
	 */
	public static final String dataPath = "/res/data/level.txt";
	public static final int COLS = 4;
	public static final int ROWS = 5;

	int indexSelect;
	int rectX, rectY, widthRect, heightRect;
	int completedX;
	int completeY;

	int heightLargeFont = Common.largeFont.getHeight();

	public CanvasGame canvasGame;
	public static String[] levelData;

	int curLevel;
	int yMenu;
	int yInfo;

	static boolean isFirst = true;

	public CanvasSelectLevel() {
		super();
		setFullScreenMode(true);

		widthRect = ResourceManager.imgSelectLevel.getWidth();
		heightRect = ResourceManager.imgSelectLevel.getHeight();
		// Centres the grid, e.g. width 240 and cells 50 wide give (240-200)/2 = 20.
		rectX = ((Common.WIDTH - widthRect * COLS) >>> 1);
		rectY = ((Common.HEIGHT - heightRect * ROWS) >>> 1);
		completedX = (((widthRect - ResourceManager.imgCompleted.getWidth()) >>> 1) + rectX);
		completeY = (((heightRect - ResourceManager.imgCompleted.getHeight()) >>> 1) + rectY);

		// Centres the mode title in the band above the grid.
		yMenu = (rectY - Common.largeFont.getHeight()) >>> 1;
	}

	public final void setLevelData() {

		if (levelData == null) {
			String content = Common.getInstance().loadText(dataPath);
			levelData = Common.spliteString(content);
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, Common.WIDTH, Common.HEIGHT);

		try {
			g.setFont(Common.largeFont);
			g.drawImage(ResourceManager.imgBackground, 0, 0,
					Graphics.LEFT | Graphics.TOP);

			switch (state) {
			case LEVEL:
				g.drawImage(ResourceManager.imgStage, Common.HALF_WIDTH,
						Common.HALF_HEIGHT, Graphics.HCENTER
								| Graphics.VCENTER);

				g.drawImage(ResourceManager.imgGameMenuFocus[CanvasMenu.curMode],
						Common.HALF_WIDTH, yMenu, Graphics.HCENTER
								| Graphics.TOP);
				if (CanvasMenu.completeMode[CanvasMenu.curMode]) {
					g.drawImage(ResourceManager.imgCompleted, Common.HALF_WIDTH
							+ ResourceManager.imgGameMenuFocus[CanvasMenu.curMode]
									.getWidth()
							/ 2, yMenu, Graphics.LEFT | Graphics.TOP);
				}

				// Highlight cell for indexSelect, e.g. 6 is column 2, row 1.
				g.drawImage(ResourceManager.imgSelectLevel, rectX + widthRect
						* (indexSelect % COLS), rectY + heightRect
						* (indexSelect / COLS), Graphics.LEFT
						| Graphics.TOP);

					for (int i = 0; i < Common.PER_MODES; i++) {
						if (Common.PASS_LEVEL[CanvasMenu.curMode * Common.PER_MODES + i]) {
							g.drawImage(ResourceManager.imgCompleted, completedX
									+ widthRect * (i % COLS), completeY
									+ heightRect * (i / COLS), Graphics.LEFT
									| Graphics.TOP);
						}
						}
					g.setColor(0x000000);
					for (int i = 0; i < Common.PER_MODES; i++) {
						// Numbers are shown across all modes starting at 1, e.g. mode 1 with 20
						// levels per mode labels its first cell 21.
						String num = (CanvasMenu.curMode * Common.PER_MODES + i + 1) + "";
						int widthNum = Common.largeFont.stringWidth(num);
						int x = rectX
								+ (((widthRect - widthNum) >>> 1));
						int y = rectY
								+ (((heightRect - heightLargeFont) >>> 1));
						g.drawString(num, x + widthRect * (i % COLS), y
								+ heightRect * (i / COLS), Graphics.LEFT
								| Graphics.TOP);
					}

				g.drawImage(ResourceManager.imgEnter, 0, Common.HEIGHT,
						Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(ResourceManager.imgBack, Common.WIDTH, Common.HEIGHT,
						Graphics.RIGHT | Graphics.BOTTOM);
				break;

			case PROMPT:
				g.drawImage(ResourceManager.imgHelp, Common.HALF_WIDTH,
						Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(ResourceManager.imgOK, 0, Common.HEIGHT,
						Graphics.LEFT | Graphics.BOTTOM);
				break;
			}

		} catch (Exception e) {

		}
	}

	protected void pointerReleased(int x, int y) {
		switch (state) {
		case LEVEL:
			if (CanvasGame.pointArea(x, y, 0, (Common.HEIGHT - 50), 50, 50)) {
				keyReleased(Common.KEY_SOFT_LEFT);
			} else if (CanvasGame.pointArea(x, y, (Common.WIDTH - 50),
					(Common.HEIGHT - 50), 50, 50)) {
				keyReleased(Common.KEY_SOFT_RIGHT);
			} else if (CanvasGame.pointArea(x, y, rectX, rectY, widthRect * COLS,
					heightRect * ROWS)) {
				// Row times COLS plus column, e.g. a tap 130 right of and 60 below the grid corner
				// with 50-pixel cells gives 1*4+2 = 6. The tap then starts that level at once.
				indexSelect = (y - rectY) / heightRect * COLS + (x - rectX)
						/ widthRect;
				repaint();
				keyReleased(Common.KEY_SOFT_LEFT);
			}
			break;

		case PROMPT:
			keyReleased(Common.KEY_FIRE);
			break;

		}
	}

	protected void keyReleased(int key) {

		if (state == PROMPT) {
			if (key == Common.KEY_SOFT_LEFT || key == Common.KEY_FIRE
					|| key == KEY_NUM5) {
				state = LEVEL;
				// Sends the start key again; isFirst is now false, so this reaches showGame.
				this.keyReleased(Common.KEY_FIRE);
			}
		} else if (key == Common.KEY_UP || key == KEY_NUM2) {
			indexSelect -= COLS;
			if (indexSelect < 0) {
				// Wraps to the same column counted from the end, e.g. with 20 levels index 1
				// becomes -3 and then 17.
				indexSelect = Common.PER_MODES + indexSelect;
			}
			repaint();
		} else if (key == Common.KEY_DOWN || key == KEY_NUM8) {
			indexSelect += COLS;
			if (indexSelect >= Common.PER_MODES) {
				indexSelect -= Common.PER_MODES;
			}
			repaint();
		} else if (key == Common.KEY_LEFT || key == KEY_NUM4) {
			indexSelect--;
			if (indexSelect < 0) {
				indexSelect = Common.PER_MODES - 1;
			}
			repaint();
		} else if (key == Common.KEY_RIGHT || key == KEY_NUM6) {
			indexSelect++;
			if (indexSelect >= Common.PER_MODES) {
				indexSelect = 0;
			}
			repaint();
		} else if (key == Common.KEY_FIRE || key == KEY_NUM5
				|| key == Common.KEY_SOFT_LEFT) {
			if (isFirst) {
				isFirst = false;
				ResourceManager.loadHelp();
				state = PROMPT;
				repaint();
			} else {
				showGame();
			}
		} else if (key == Common.KEY_SOFT_RIGHT) {
			MidletPuzzle.midlet.showCanvasMenu();
		}
	}

	/**
	 * Splits on ch and parses each piece as an int, e.g. "3,5,7" with ',' gives {3, 5, 7}: pieces
	 * are added at each separator, and the last piece is added on reaching the final character. An
	 * empty string gives an empty array and null gives null.
	 */
	public final static int[] getLevelData(String source, char ch) {
		if (source == null) {
			return null;
		}

		int[] result = null;
		Vector vector = new Vector();
		int startIndex = 0;
		String element = null;
		for (int i = 0; i < source.length(); i++) {
			if (source.charAt(i) == ch) {
				element = source.substring(startIndex, i);
				vector.addElement(element);
				startIndex = i + 1;
			} else if (i == source.length() - 1) {
				element = source.substring(startIndex);
				vector.addElement(element);
				break;
			}
		}

		result = new int[vector.size()];
		for (int i = 0; i < result.length; i++) {
			String num = (String) vector.elementAt(i);
			result[i] = Integer.parseInt(num);
		}
		return result;
	}

	public final void showGame() {
		setLevelData();
		ResourceManager.loadGame();
		// Overall level index across all modes, matching the layout of Common.PASS_LEVEL.
		curLevel = indexSelect + CanvasMenu.curMode * Common.PER_MODES;

		canvasGame = new CanvasGame(curLevel);
	
		MidletPuzzle.display.setCurrent(canvasGame);
	}
}
