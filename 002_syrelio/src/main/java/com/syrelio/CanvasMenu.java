/*
 * Draws and drives the start screens of the puzzle game: the main list, the mode list, help, about
 * and a settings page, switched by the state field that paint, pointerReleased and keyReleased all
 * check. Taps are turned into row indices or hit boxes and then passed on as key codes to
 * keyReleased, so key handling is the one place where screens change. The static part keeps the
 * shared progress: loadData and saveData move the music flag, theme and per-level pass flags to
 * and from a record store, and setMode works out from those flags which modes are open and which
 * are fully completed.
 */
package com.syrelio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

class CanvasMenu extends Canvas {

	/**
	 * Screen now shown, one of MENU, HELP, ABOUT, SETTING or MODE; paint and both input handlers
	 * switch on it.
	 */
	public int state;
	public final static int MENU = 0;
	public final static int HELP = 1;
	public final static int ABOUT = 2;
	public final static int SETTING = 3;
	public final static int MODE = 4;

	public final static String NAME_GAME = "puzzle";

	public int numMenu;
	public int numGameMenu;
	public int indexMenu;
	public int indexMode;
	public int widthFocus;
	public int heightFocus;
	public int heightTitle;
	public int titleX;
	public int menuX;
	public int menuY;

	public int completeX;
	public int completeY;

	public static boolean isPassLevel;
	/**
	 * Mode picked in the mode list; the level-select screen reads it to choose which block of
	 * levels to show.
	 */
	public static int curMode;
	/**
	 * One flag per mode, true when every level of that mode is passed; rebuilt by setMode.
	 */
	public static boolean[] completeMode;

	public static boolean hasMusic;// 音乐
	public static int typeTheme; // 类型主题 0 默认

	public int indexSelectSetting;
	/**
	 * Count of setting boxes: music first, then one box per theme.
	 */
	int numSetting = 4;
	int widthSelectSetting;
	int distanceMenu;

	public CanvasMenu() {
		super();
		setFullScreenMode(true);
		setMode();
		numMenu = ResourceManager.imgMenu.length;
		numGameMenu = ResourceManager.imgGameMenu.length;
		// Splits the height into numMenu+1 equal gaps so row i is centred at (i+1)*gap, e.g.
		// height 320 and five items give gap 53 and rows at 53, 106, 159, 212 and 265. The mode
		// list uses the same gap.
		distanceMenu = Common.HEIGHT / (numMenu + 1);

		widthFocus = ResourceManager.imgFocus.getWidth();
		heightFocus = ResourceManager.imgFocus.getHeight();
		heightTitle = ResourceManager.imgGameTitle.getHeight();
		menuX = Common.HALF_WIDTH;
		menuY = distanceMenu;
		// With the completed image anchored at its centre, this puts its left edge on the right
		// edge of the centred focus image, e.g. width 240, focus 160 and mark 40 give 220, so the
		// mark spans 200 to 240.
		completeX = ((Common.WIDTH + widthFocus + ResourceManager.imgCompleted
				.getWidth()) >>> 1);
		completeY = menuY;
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, Common.WIDTH, Common.HEIGHT);
		try {
			g.drawImage(ResourceManager.imgBackground, 0, 0,
					Graphics.LEFT | Graphics.TOP);

			switch (state) {
			case MODE:
				for (int i = 0; i < numGameMenu; i++) {
					// Open modes are drawn with the focus image and a light overlay, plus the
					// completed mark when all their levels are passed; locked modes get the plain
					// image under a shade.
					if (Common.PASS_MODE[i]) {
						if (completeMode[i]) {
							g.drawImage(ResourceManager.imgCompleted, completeX,
									(completeY + i * distanceMenu),
									Graphics.HCENTER | Graphics.VCENTER);
						}
						g
								.drawImage(ResourceManager.imgGameMenuFocus[i],
										menuX, (menuY + i * distanceMenu),
										Graphics.HCENTER | Graphics.VCENTER);
						g.drawImage(ResourceManager.imgLight, menuX,
								(menuY + i * distanceMenu), Graphics.HCENTER
										| Graphics.VCENTER);
					} else {
						g.drawImage(ResourceManager.imgGameMenu[i], menuX,
								(menuY + i * distanceMenu), Graphics.HCENTER
										| Graphics.VCENTER);
						g.drawImage(ResourceManager.imgShade, menuX,
								(menuY + i * distanceMenu), Graphics.HCENTER
										| Graphics.VCENTER);
					}
				}
				g.drawImage(ResourceManager.imgFocus, menuX,
						(menuY + indexMode * distanceMenu), Graphics.HCENTER
								| Graphics.VCENTER);
				g.drawImage(ResourceManager.imgBack, Common.WIDTH, Common.HEIGHT,
						Graphics.RIGHT | Graphics.BOTTOM);
				break;

			case MENU:
				for (int i = 0; i < numMenu; i++) {
					g.drawImage(ResourceManager.imgMenu[i], menuX,
							(menuY + i * distanceMenu), Graphics.HCENTER
									| Graphics.VCENTER);
				}

				g.drawImage(ResourceManager.imgFocus, menuX, (menuY
						+ indexMenu * distanceMenu), Graphics.HCENTER
						| Graphics.VCENTER);
				break;

			case HELP:
				g.drawImage(ResourceManager.imgHelp, Common.HALF_WIDTH,
						Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(ResourceManager.imgBack, Common.WIDTH, Common.HEIGHT,
						Graphics.RIGHT | Graphics.BOTTOM);
				break;

			case ABOUT:
				g.drawImage(ResourceManager.imgAbout, Common.HALF_WIDTH,
						Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(ResourceManager.imgBack, Common.WIDTH, Common.HEIGHT,
						Graphics.RIGHT | Graphics.BOTTOM);
				break;

			case SETTING:
				g.drawImage(ResourceManager.imgSetting, Common.HALF_WIDTH,
						Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(ResourceManager.imgOK, 0, Common.HEIGHT,
						Graphics.LEFT | Graphics.BOTTOM);
				g.drawImage(ResourceManager.imgBack, Common.WIDTH, Common.HEIGHT,
						Graphics.RIGHT | Graphics.BOTTOM);
				g.drawImage(ResourceManager.imgFocusSetting,
						Common.X_SETTING[indexSelectSetting],
						Common.Y_SETTING[indexSelectSetting], Graphics.TOP
								| Graphics.LEFT);
				// The music slot shows a check mark while music is on, and the slot of the theme in
				// use always shows one.
				if (hasMusic) {
					g.drawImage(ResourceManager.imgSelectSetting,
							Common.X_SETTING[0], Common.Y_SETTING[0],
							Graphics.TOP | Graphics.LEFT);
				}
				g.drawImage(ResourceManager.imgSelectSetting,
						Common.X_SETTING[typeTheme + 1], Common.Y_SETTING[typeTheme + 1],
						Graphics.TOP | Graphics.LEFT);
				break;
			}
		} catch (Exception e) {

		}
	}

	// 判断指针是否在指定区域
	public final static boolean pointArea(int pointX, int pointY, int x, int y,
			int width, int height) {
		boolean flag = false;
		if (pointX >= x && pointX <= x + width && pointY >= y
				&& pointY <= y + height) {
			flag = true;
		}
		return flag;
	}

	protected void pointerReleased(int x, int y) {
		switch (state) {
		case MENU:
			// Rounds the tap to the nearest row centre, e.g. gap 53 and y 80 give (80+26)/53-1 =
			// 1. Taps below the last row pick the last row.
			indexMenu = (y + distanceMenu / 2) / distanceMenu - 1;
			if (indexMenu < 0) {
				indexMenu = 0;
			}
			if (indexMenu >= numMenu) {
				indexMenu = numMenu - 1;
			}

			repaint();
			keyReleased(Common.KEY_FIRE);
			break;

		case HELP:
		case ABOUT:

			// Any tap on help or about acts as the back key.
			keyReleased(Common.KEY_SOFT_RIGHT);
			break;

		case SETTING:
			if (pointArea(x, y, (Common.WIDTH - 50), (Common.HEIGHT - 50), 50,
					50)) {
				keyReleased(Common.KEY_SOFT_RIGHT);
			} else if (pointArea(x, y, 0, (Common.HEIGHT - 50), 50, 50)) {
				keyReleased(Common.KEY_SOFT_LEFT);
			} else if (pointArea(x, y, Common.X_SETTING[0], Common.Y_SETTING[0],
					widthSelectSetting, widthSelectSetting)) {
				indexSelectSetting = 0;
				keyReleased(Common.KEY_FIRE);
			} else if (pointArea(x, y, Common.X_SETTING[1], Common.Y_SETTING[1],
					widthSelectSetting, widthSelectSetting)) {
				indexSelectSetting = 1;
				keyReleased(Common.KEY_FIRE);
			} else if (pointArea(x, y, Common.X_SETTING[2], Common.Y_SETTING[2],
					widthSelectSetting, widthSelectSetting)) {
				indexSelectSetting = 2;
				keyReleased(Common.KEY_FIRE);
			} else if (pointArea(x, y, Common.X_SETTING[3], Common.Y_SETTING[3],
					widthSelectSetting, widthSelectSetting)) {
				indexSelectSetting = 3;
				keyReleased(Common.KEY_FIRE);
			}
			break;

		case MODE:
			if (pointArea(x, y, (Common.WIDTH - 50), (Common.HEIGHT - 50), 50,
					50)) {
				keyReleased(Common.KEY_SOFT_RIGHT);
			} else {
				int index = (y + distanceMenu / 2) / distanceMenu - 1;
				if (index < 0) {
					index = 0;
				}
				// Taps below the last mode select the last one.
				if (index >= numGameMenu) {
					index = numGameMenu - 1;
				}
				// Taps on a locked mode are ignored.
				if (Common.PASS_MODE[index]) {
					indexMode = index;
					repaint();
					keyReleased(Common.KEY_FIRE);
				}
			}
			break;
		}
	}

	protected void keyReleased(int key) {

		if (key == Common.KEY_UP || key == KEY_NUM2) {
			switch (state) {
			case MENU:
				indexMenu--;
				if (indexMenu < 0) {
					indexMenu = numMenu - 1;
				}
				repaint();
				break;
			case SETTING:
				// Up and down step through the four setting boxes and wrap, as the main list does.
				indexSelectSetting--;
				if (indexSelectSetting < 0) {
					indexSelectSetting = numSetting - 1;
				}
				repaint();
				break;
			case MODE:
				// The mode list does not wrap, unlike the main list, and moving down only steps
				// onto the next mode if it is open.
				if (indexMode > 0) {
					indexMode--;
				}
				repaint();
				break;
			}

		} else if (key == Common.KEY_DOWN || key == KEY_NUM8) {
			switch (state) {
			case MENU:
				indexMenu++;
				if (indexMenu >= numMenu) {
					indexMenu = 0;
				}
				repaint();
				break;
			case SETTING:
				indexSelectSetting++;
				if (indexSelectSetting >= numSetting) {
					indexSelectSetting = 0;
				}
				repaint();
				break;
			case MODE:
				if (indexMode < numGameMenu - 1) {
					if (Common.PASS_MODE[indexMode + 1]) {
						indexMode++;
						repaint();
					}
				}
				break;
			}
		} else if (key == Common.KEY_FIRE || key == KEY_NUM5) {
			switch (state) {
			case MENU:

				if (hasMusic) {
					CanvasGame.playHit();
				}
				// Main list rows in order: modes, settings, help, about, quit. Each screen loads
				// its own images before it is shown.
				switch (indexMenu) {
				case 0:
					state = MODE;
					repaint();
					break;

				case 1:
					ResourceManager.loadSetting();
					widthSelectSetting = ResourceManager.imgSelectSetting
							.getWidth();
					state = SETTING;
					repaint();
					break;

				case 2:
					ResourceManager.loadHelp();
					state = HELP;
					repaint();
					break;

				case 3:
					ResourceManager.loadAbout();
					state = ABOUT;
					repaint();
					break;

				case 4:
					MidletPuzzle.midlet.quitApp();
					break;
				}
				break;

			case SETTING:
				if (indexSelectSetting == 0) {
					hasMusic = !hasMusic;
				} else {
					// Boxes 1 to 3 pick themes 0 to 2.
					typeTheme = indexSelectSetting - 1;
				}
				repaint();
				break;
			case MODE:
				if (hasMusic) {
					CanvasGame.playHit();
				}
				curMode = indexMode;
				ResourceManager.loadSelectLevel();
				MidletPuzzle.midlet.showSelectLevel();
				break;
			}

		} else if (key == Common.KEY_SOFT_LEFT) {
			switch (state) {
			case SETTING:
				state = MENU;
				// Only this OK path stores the settings; the back key leaves the changed values in
				// the static fields without saving them.
				saveData(NAME_GAME);
				// Reloads the themed images when the theme differs from the one they were loaded
				// in.
				if (ResourceManager.themeMainMenu != typeTheme) {
					ResourceManager.resetIsOK();
					ResourceManager.loadMainMenu();
				}
				repaint();
				break;

			}
		} else if (key == Common.KEY_SOFT_RIGHT) {
			switch (state) {
			case HELP:
			case ABOUT:
			case SETTING:
			case MODE:
				state = MENU;
				repaint();
				break;
			}
		}
	}

	public final static void passLevel(int index) {
		// Only the first pass of a level saves and recomputes the open modes; passing it again
		// changes nothing.
		if (!Common.PASS_LEVEL[index]) {
			Common.PASS_LEVEL[index] = true;
			saveData(NAME_GAME);
			setMode();

		}
	}

	/**
	 * Needs Common.PASS_LEVEL to hold at least NUM_MODES*PER_MODES flags, so loadData must have
	 * run first; the constructor calls this too. Modes start open, and mode i+1 is then locked
	 * whenever any level of mode i is unpassed.
	 */
	public final static void setMode() {
		if (Common.PASS_MODE == null) {
			Common.PASS_MODE = new boolean[Common.NUM_MODES];
		}
		for (int i = 0; i < Common.NUM_MODES; i++) {
			Common.PASS_MODE[i] = true;
		}
		completeMode = new boolean[Common.NUM_MODES];
		// 判断是否完成
		for (int i = 0; i < Common.NUM_MODES; i++) {
			completeMode[i] = true;
			for (int j = 0; j < Common.PER_MODES; j++) {
				if (!Common.PASS_LEVEL[i * Common.PER_MODES + j]) {
					completeMode[i] = false;
					break;
				}
			}
		}

		for (int i = 0; i < Common.NUM_MODES - 1; i++) {
			for (int j = 0; j < Common.PER_MODES; j++) {
				if (!Common.PASS_LEVEL[i * Common.PER_MODES + j]) {
					Common.PASS_MODE[i + 1] = false;
					break;
				}
			}
		}

	}

	/**
	 * Record layout is the music flag, the theme as an int, then NUM_LEVELS pass flags; loadData
	 * reads the same order, so both must change together. Record 1 is overwritten once it exists.
	 */
	public final static void saveData(String name) {
		try {
			RecordStore _Record = RecordStore.openRecordStore(name, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			dos.writeBoolean(hasMusic);
			dos.writeInt(typeTheme);

			for (int i = 0; i < Common.NUM_LEVELS; i++) {
				dos.writeBoolean(Common.PASS_LEVEL[i]);
			}

			byte[] data = bos.toByteArray();
			if (_Record.getNumRecords() > 0) {
				_Record.setRecord(1, data, 0, data.length);
			} else {
				_Record.addRecord(data, 0, data.length);
			}
			data = null;
			dos.close();
			bos.close();
			dos = null;
			bos = null;
			_Record.closeRecordStore();
			_Record = null;
		}

		catch (Exception e) {
			// Failures are only printed, so the stored data is left as it was.
			System.out.println("Save Record Error!");
		}
	}

	public final static void loadData(String name) {
		try {
			RecordStore _Record = RecordStore.openRecordStore(name, true);
			if (_Record.getNumRecords() > 0) {
				byte[] data = _Record.getRecord(1);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				Common.PASS_LEVEL = new boolean[Common.NUM_LEVELS];
				hasMusic = dis.readBoolean();
				typeTheme = dis.readInt();
				for (int i = 0; i < Common.NUM_LEVELS; i++) {
					Common.PASS_LEVEL[i] = dis.readBoolean();
				}
				data = null;
				dis.close();
				bis.close();
				dis = null;
				bis = null;
			} else {
				Common.PASS_LEVEL = new boolean[Common.NUM_LEVELS];
				hasMusic = true;
				typeTheme = 0;
			}
			_Record.closeRecordStore();
			_Record = null;
		}

		catch (Exception e) {
			System.out.println("Load Record Error!");
		}
	}
}
