/*
 * Stand-in for Motorola's full-screen canvas library (com.hellomoto.fullscreen.FullCn), which no
 * registry serves. It is a plain Canvas that hands every key the handset releases to KEYRELEASED,
 * which the canvases built on it override.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {

    protected void keyReleased(int keyCode) {
        KEYRELEASED(keyCode);
    }

    protected void KEYRELEASED(int keyCode) {
    }
}
