/*
 * Shows a full-screen intro whose fixed text is wrapped into lines once, in the constructor, and
 * then scrolled upward by a background thread until the player leaves. The constructor loads the
 * back images, splits the text into lines and starts the thread. run() moves the static scrollY
 * one pixel per frame and calls repaint(). paint() draws the background images and then each line
 * shifted by scrollY. Releasing the right soft key or tapping the bottom-right 50-pixel square
 * clears running so the thread ends, drops the midlet's reference to this canvas and returns to
 * the menu, restarting music when sound is on.
 */
package com.syrelio;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class IntroCanvas extends Canvas implements Runnable {
    private String text;
    private String[] lines;
    /**
     * Milliseconds the thread sleeps between scroll steps; 40 gives about 25 one-pixel steps per
     * second.
     */
    private long frameDelay;
    private boolean running;
    private Thread thread;
    /**
     * Static, so it is shared across instances and the constructor never resets it; a new intro
     * resumes at the previous offset. run() lowers it by one each frame and paint() adds it to
     * every line's y.
     */
    public static int scrollY;

    public IntroCanvas() {
        frameDelay = 40L;
        setFullScreenMode(true);
        text = "背景\n\u5218\u5907\u519b\u88ab\u66f9\u64cd\u51fb\u8d25,\u5218\u3001\u5173\u3001\u5f20\u5931\u6563\u3002\u5176\u4e2d\u5173\u7fbd\u88ab\u66f9\u64cd\u519b\u5305\u56f4\u3002\u66f9\u64cd\u975e\u5e38\u6b23\u8d4f"
              + "\u5173\u7fbd\u624d\u534e\u82f1\u6b66\uff08\u864e\u7262\u5173\u6218\u5f79\uff0c\u5173\u7fbd\u6e29\u9152\u65a9\u534e\u96c4\uff0c\u4e09\u82f1\u6218\u5415\u5e03\uff0c\u5173\u7fbd"
              + "\u7ed9\u66f9\u64cd\u7559\u4e0b\u4e86\u6df1\u523b\u7684\u5370\u8c61\uff09\uff0c\u66f9\u64cd\u5e0c\u671b\u62db\u964d\u5173\u7fbd\uff0c\u9042\u6d3e\u5f20\u8fbd\uff0c\u5f20\u6587\u8fdc"
              + "\u6e38\u8bf4\u5173\u7fbd\uff0c\u5173\u7fbd\u51fa\u4e8e\u5bf9\u5144\u957f\u5218\u5907\u7684\u7ed3\u62dc\u8a93\u8a00\uff0c\u4ee5\u53ca\u4fdd\u62a4\u5144\u5ac2\u4e0d\u88ab\u4fb5"
              + "\u72af\u548c\u4e0e\u5f20\u8fbd\u7684\u60c5\u8c0a\uff0c\u540c\u610f\u6682\u65f6\u5f52\u964d\u66f9\u64cd\uff0c\u4f46\u63d0\u51fa\u4e86\u51e0\u70b9\u8981\u6c42\uff1a\u4e00\u662f"
              + "\u964d\u6c49\u4e0d\u964d\u66f9\uff1b\u4e8c\u662f\u8981\u786e\u4fdd\u5144\u5ac2\u5b89\u5168\uff1b\u4e09\u662f\u5982\u6709\u5218\u5907\u6d88\u606f\u8981\u7acb\u5373"
              + "\u79bb\u53bb\uff0c\u66f9\u64cd\u4e0d\u80fd\u963b\u62e6\u3002 \u66f9\u64cd\u7231\u624d\u5fc3\u5207\uff0c\u53ea\u5f97\u540c\u610f\uff0c\u5e0c\u671b\u901a\u8fc7"
              + "\u81ea\u5df1\u7684\u52aa\u529b\u5f71\u54cd\u5173\u7fbd\u771f\u5fc3\u5f52\u964d\u3002\u5728\u5173\u7fbd\u201c\u5f52\u964d\u201d\u66f9\u64cd\u7684\u65e5\u5b50\u91cc\uff0c\u5173"
              + "\u7fbd\u53d7\u5230\u4e86\u6781\u9ad8\u7684\u5f85\u9047\uff0c\u88ab\u5c01\u4e3a\u6c49\u5bff\u4ead\u4faf\uff0c\u4e0a\u9a6c\u91d1\uff0c\u4e0b\u9a6c\u94f6\uff0c\u8d50\u4e88"
              + "\u201c\u8d64\u5154\u9a6c\u201d\u3002\u5173\u7fbd\u4e5f\u975e\u6beb\u65e0\u62a5\u7b54\uff0c\u65a9\u989c\u826f\u4f8f\u6587\u4e11\uff0c\u7acb\u4e0b\u5927\u529f\u3002\n"
              + "\u5178\u6545\n\u8fc7\u4e1c\u5cad\u5173\u65f6\u6740\u5b54\u79c0\uff1b\u8fc7\u6d1b\u9633\u57ce\u65f6\u6740\u97e9\u798f\u3001\u5b5f\u5766\uff1b\u8fc7\u6c5c\u6c34\u5173\u65f6\u6740"
              + "\u535e\u559c\uff1b\u8fc7\u8365\u9633\u65f6\u6740\u592a\u5b88\u738b\u690d\uff1b\u8fc7\u9ec4\u6cb3\u6e21\u53e3\u65f6\u6740\u79e6\u742a\uff0c\u201c\u8fc7\u4e94\u5173\u65a9\u516d\u5c06"
              + "\u201d\u56e0\u6b64\u5f97\u540d\u3002";
        AssetLoader.loadBackImages();
        // Each character counts as 26 pixels against screenWidth + 40. On a 240-pixel screen that
        // limit is 280, so a line holds 10 characters, because the 11th would reach 286.
        lines = wrapText(text, AppConfig.screenWidth + 40, 26);
        if (thread == null) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    protected final void paint(final Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
        graphics.drawImage(AssetLoader.titleImage, AppConfig.centerX, AppConfig.screenHeight / 7, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(AssetLoader.stageBackground, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
        // Anchor 0 means top-left, so the image sits flush with the right edge and ends 13 pixels
        // above the bottom.
        graphics.drawImage(AssetLoader.backImage, AppConfig.screenWidth - AssetLoader.backImage.getWidth(), AppConfig.screenHeight - AssetLoader.backImage.getHeight() - 13, 0);
        graphics.setColor(0, 0, 0);
        // The clip keeps the scrolling text out of the top 10 pixel rows. It is set after the
        // images are drawn, so it only limits the text.
        graphics.setClip(0, 10, AppConfig.screenWidth, AppConfig.screenHeight);
        for (int i = 0; i < lines.length; ++i) {
            graphics.setFont(AppConfig.smallFont);
            graphics.drawString(lines[i], 5, AppConfig.screenHeight / 2 + i * 25 + IntroCanvas.scrollY, 0);
        }
    }

    /**
     * Breaks the text into lines, counting each character as charWidth wide against
     * the limit maxWidth and also breaking at newlines.
     */
    public static String[] wrapText(final String s, final int maxWidth, final int charWidth) {
        // With maxWidth 50 and charWidth 20, "ab\ncd" adds "ab" at the newline and leaves
        // lastBreak at 2; the tail step below then skips the newline and adds "cd". An empty
        // string yields an empty array, and a trailing newline yields a final empty line.
        int lineStart = 0;
        int lastBreak = 0;
        int lineWidth = 0;
        final Vector vector = new Vector(90);
        for (int i = 0; i < s.length(); ++i) {
            lineWidth += charWidth;
            // A line ends before an overflowing character or before a newline. The newline is
            // skipped and the next line starts at width 0, while an overflowing character begins
            // the next line at width charWidth.
            if (lineWidth > maxWidth || s.charAt(i) == '\n') {
                lastBreak = i;
                vector.addElement(s.substring(lineStart, lastBreak));
                lineStart = i;
                if (s.charAt(i) == '\n') {
                    ++lineStart;
                }
                lineWidth = (s.charAt(i) == '\n') ? 0 : charWidth;
            }
        }
        // The text after the last break is added here. lastBreak points at the break character, so
        // a newline there is skipped, while an overflowing character starts the tail. If no break
        // occurred, lastBreak is 0 and the whole string becomes one line.
        if (lastBreak < s.length()) {
            if (s.charAt(lastBreak) == '\n') {
                ++lastBreak;
            }
            vector.addElement(s.substring(lastBreak, s.length()));
        }
        final String[] array = new String[vector.size()];
        for (int j = 0; j < vector.size(); ++j) {
            array[j] = (String) vector.elementAt(j);
        }
        return array;
    }

    protected final void pointerReleased(final int x, final int y) {
        final int left = AppConfig.screenWidth - 50;
        final int top = AppConfig.screenHeight - 50;
        // The hit area is the 50 by 50 square in the bottom-right corner, edges included, for
        // example x 190 to 240 on a 240-pixel-wide screen.
        if (x >= left && x <= left + 50 && y >= top && y <= top + 50) {
            // Leaving ends the scrolling thread and drops this intro, so the next visit builds a
            // new one with a thread of its own.
            running = false;
            MidletPuzzle.midlet.canvasIntro = null;
            // showCanvasMenu clears canvasIntro only when it builds a new menu, so the explicit
            // null above also covers the case where the menu already exists.
            MidletPuzzle.midlet.showCanvasMenu();
            MenuCanvas.menuSlideOffset = 402;
            if (MenuCanvas.soundOn) {
                PuzzleCanvas.playMusic();
            }
        }
    }

    protected final void keyReleased(final int keyCode) {
        // This is the same exit as a tap on the corner square, except that music is restarted
        // before the menu is shown.
        if (keyCode == AppConfig.keySoftRight) {
            running = false;
            MidletPuzzle.midlet.canvasIntro = null;
            if (MenuCanvas.soundOn) {
                PuzzleCanvas.playMusic();
            }
            MidletPuzzle.midlet.showCanvasMenu();
            MenuCanvas.menuSlideOffset = 402;
        }
    }

    public final void run() {
        while (running) {
            try {
                // The text scrolls until scrollY is lines.length * 25 + 200 below zero, then jumps
                // back to 0. With 20 lines that is 700 one-pixel steps, about 28 seconds at 40 ms
                // each.
                if (Math.abs(IntroCanvas.scrollY) < lines.length * 25 + 200) {
                    --IntroCanvas.scrollY;
                } else {
                    IntroCanvas.scrollY = 0;
                }
                Thread.sleep(frameDelay);
                repaint();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
