/*
 * Shows a centred splash image while the main menu resources load on a second thread, then
 * switches to the menu. The constructor copies the real screen size into the static sizes, loads
 * logo 0, which also starts the loading thread, and starts the polling thread. run leaves only
 * once the display time has passed and ResourceManager.isOKMainMenu is set.
 */
package com.syrelio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CanvasLogo extends Canvas implements Runnable {
	
	public static int WIDTH = 240;
	public static int HEIGHT = 320;
	public static int HALF_WIDTH = WIDTH >>> 1;
	public static int HALF_HEIGHT = HEIGHT >>> 1;

	public static int numLogo = 1;	
	public static long sleepTime = 1500;
	
	int indexLogo;	
	Image imgLogo;
	Thread thread;
	boolean isRunning;
	
	public CanvasLogo() {
		setFullScreenMode(true);
		int widthLCD = getWidth();
		int heightLCD = getHeight();
		if (widthLCD > 0) {
			WIDTH = widthLCD;
			HALF_WIDTH = WIDTH >>> 1;
		}
		if (heightLCD > 0) {
			HEIGHT = heightLCD;
			HALF_HEIGHT = HEIGHT >>> 1;
		}
		loadLogo(0);
		threadStart();
	}
	
	protected void paint(Graphics g) {		
		g.setColor(0xffffff);
		g.fillRect(0, 0, Common.WIDTH, Common.HEIGHT);
		if (imgLogo != null) {
			g.drawImage(imgLogo, HALF_WIDTH, HALF_HEIGHT, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public void run() {
		while(isRunning) {
			indexLogo++;
			// go to the menu once the logo time is over and the menu resources are loaded
			if (indexLogo > numLogo && ResourceManager.isOKMainMenu) {
				threadStop();
				imgLogo = null;
				MidletPuzzle.midlet.showCanvasMenu();
			} else {
				repaint();
			}
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
	}
	
	final void threadStart() {
		if (thread == null) {
			isRunning = true;
			thread = new Thread(this);
			thread.start();
		}
	}
	
	final void threadStop() {
		isRunning = false;
		thread = null;
	}
	
	final void loadLogo(final int i) {
		try {
			imgLogo = null;
			imgLogo = Image.createImage("/res/logo" + i + ".png");
			// Only logo 0 starts the menu loading, so the load starts once.
			if (i == 0) {
				new Thread(new Runnable() {
					public void run() {
						ResourceManager.loadMainMenu();
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
