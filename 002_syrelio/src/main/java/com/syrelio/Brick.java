/*
 * Models one sliding brick on a 6 by 6 board. Each brick lies horizontally or vertically over two
 * or three cells, and carries a key code and a number image drawn at its centre. A static
 * occupancy grid, indexed by column then row, is shared by all bricks. The constructor marks the
 * cells a brick covers, and each successful move changes only the cell it enters and the cell it
 * leaves, so resetStuffed must run before a new set of bricks is built. Bricks move one cell at a
 * time and play a hit sound on touching a wall or another brick; a key brick that reaches the
 * right edge sets the shared win flag.
 */
package com.syrelio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class Brick {

    public static final int ROWS = 6;
    public static final int COLS = ROWS;
    /**
     * Occupancy grid shared by all bricks, indexed [column][row] as setStuffed and the move
     * methods use it; true means some brick covers that cell.
     */
    public static final boolean STUFFED_BRICK[][] = new boolean[ROWS][COLS];
    /**
     * One cell's side in pixels: half the width of the first brick image, which setImage uses for
     * the two-cell horizontal key brick. This static initializer reads ResourceManager.imgBricks
     * when Brick is first used, so those images must be loaded by then.
     */
    public static int WIDTH_CELL = ResourceManager.imgBricks[0].getWidth() >>> 1;
    /**
     * Centres the board horizontally: with a 240 pixel screen and 30 pixel cells, (240 - 180) >>>
     * 1 gives 30.
     */
    public static final int X_START = (Common.WIDTH - WIDTH_CELL * COLS) >>> 1;//canh trai cua bang
    public static final int Y_START = (Common.HEIGHT - WIDTH_CELL * ROWS) >>> 1;//canh tren cua bang
    /**
     * Pixel midlines of the board, which setBoundPosition compares the brick's x or y against.
     */
    public static final int X_HALF = X_START + (WIDTH_CELL * COLS >>> 1);//trung diem cua bang
    public static final int Y_HALF = Y_START + (WIDTH_CELL * ROWS >>> 1);//trung diem cua bang
    /**
     * The constructor's index picks both the key code here and the matching number image in
     * setCode, so it must be below 13.
     */
    public static final int CODES_BRICK[] = {Canvas.KEY_NUM0, Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9, Canvas.KEY_STAR, Canvas.KEY_POUND, Common.KEY_FIRE}; // 13 code
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Size values double as cell counts: SHORTTER spans 2 cells and LONGER 3, and both are used
     * directly as multipliers and loop lengths.
     */
    public static final int SHORTTER = 2;
    public static final int LONGER = 3;
    private boolean isKey;
    private boolean isActivity;
    private int positionX;
    private int positionY;
    public int x;
    public int y;
    private int type;
    private int size;
    private int width;
    private int height;
    private int code;
    public Image image;
    public Image imgCode;
    public int xCode;
    public int yCode;
    public int index;//index trong danh sach
    /**
     * Static, so shared by every brick; only moveRight sets it and nothing here clears it.
     */
    public static boolean isWin; // trang thai thang
    private int boundPosition;
    private boolean reachBound;

    /**
     * data holds column, row, orientation and size in that order. setDimention must run before
     * setCode, because setCodePosition centres the number image using width and height. No image
     * is chosen here; setImage must be called separately.
     */
    public Brick(int data[], int index) {
        this.index = index;
        setPositionX(data[0]);
        setPositionY(data[1]);
        x = X_START + getPositionX() * WIDTH_CELL; // toa do x theo cot
        y = Y_START + getPositionY() * WIDTH_CELL; // toa do y theo dong
        setType(data[2]);
        setSize(data[3]);
        setDimention();
        setCode(); // lay ma code
        setStuffed(); // xac dinh Brick da chiem vi tri nao
    }

    // reset la Brick rong
    public static final void resetStuffed() {
        for (int i = 0; i < ROWS; i++) {
            for (int j = 0; j < COLS; j++) {
                STUFFED_BRICK[i][j] = false;
            }
        }
    }
    // xac dinh Brick da chiem vi tri nao

    final void setStuffed() {
        // A vertical LONGER brick at column 4, row 1 marks [4][1] through [4][3]. There is no
        // bounds check, so the data must keep every brick inside the board.
        switch (type) {
            case HORIZONTAL: { // ngang
                for (int i = positionX; i < positionX + size; i++) {
                    STUFFED_BRICK[i][positionY] = true;
                }
                break;
            }
            case VERTICAL: { // doc
                for (int i = positionY; i < positionY + size; i++) {
                    STUFFED_BRICK[positionX][i] = true;
                }
                break;
            }
        }
    }
    // lay ma cua Brick chinh va hien thi ma
    public final void setKeyBrickCode() {
        // Uses the last entry, the fire key, together with the last number image.
        setCode(CODES_BRICK[CODES_BRICK.length - 1]);
        imgCode = ResourceManager.imgNums[CODES_BRICK.length - 1];
        setCodePosition();
    }
    // lay ma cua Brick va hien thi ma

    public final void setCode() {
        setCode(CODES_BRICK[index]);
        imgCode = ResourceManager.imgNums[index];
        setCodePosition();
    }
    // dat ma vao giua Brick

    final void setCodePosition() {
        // The >>> binds looser than the minus, so this halves the spare space: a 60 pixel wide
        // brick with a 10 pixel image gives xCode = x + 25.
        xCode = x + (width - imgCode.getWidth() >>> 1);
        yCode = y + (height - imgCode.getHeight() >>> 1);
    }
    //di chuyen len tren

    public final void moveUp() {
        if (type == Brick.VERTICAL) {
            // Plays the hit sound when the brick is already blocked, even though no move then
            // happens.
            if (getPositionY() == 0 || STUFFED_BRICK[positionX][positionY - 1]) {
                if (CanvasMenu.hasMusic) {
                    CanvasGame.playHit();
                }
            }
            if (getPositionY() > 0 && !STUFFED_BRICK[positionX][positionY - 1]) {
                // Only the entered top cell and the vacated bottom cell change: a 2-cell brick on
                // rows 2 and 3 sets row 1, clears row 3, and then has positionY 1.
                STUFFED_BRICK[positionX][positionY - 1] = true;
                STUFFED_BRICK[positionX][positionY + size - 1] = false;
                setPositionY(getPositionY() - 1);
                // Checks again after moving, so a move that brings the brick into contact sounds
                // at once; the positionY > 0 test keeps the index in range.
                if (getPositionY() == 0 || getPositionY() > 0 && STUFFED_BRICK[positionX][positionY - 1]) {
                    if (CanvasMenu.hasMusic) {
                        CanvasGame.playHit();
                    }
                }
                // The pixel position follows the grid position by one cell, and the number image
                // is recentred to match.
                y -= WIDTH_CELL;
                setCodePosition();
            }
        }
    }
    //di chuyen xuong duoi

    public final void moveDown() {
        if (type == Brick.VERTICAL) {  // doc
            if (getPositionY() + size == ROWS || STUFFED_BRICK[positionX][positionY + size]) {
                if (CanvasMenu.hasMusic) {
                    CanvasGame.playHit();
                }
            }
            if (getPositionY() + size < ROWS && !STUFFED_BRICK[positionX][positionY + size]) {
                // Mirror of moveUp: the row just below the brick is taken and its old top row
                // positionY is freed.
                STUFFED_BRICK[positionX][positionY + size] = true;
                STUFFED_BRICK[positionX][positionY] = false;
                setPositionY(getPositionY() + 1);
                // The short-circuit on positionY + size < ROWS keeps the lookup inside the grid
                // once the brick touches the bottom.
                if (getPositionY() + size == ROWS || getPositionY() + size < ROWS && STUFFED_BRICK[positionX][positionY + size]) {
                    if (CanvasMenu.hasMusic) {
                        CanvasGame.playHit();
                    }
                }
                y += WIDTH_CELL;
                setCodePosition();
            }
        }
    }
    //di chuyen ve ben trai

    public final void moveLeft() {
        if (type == Brick.HORIZONTAL) {
            if (getPositionX() == 0 || STUFFED_BRICK[positionX - 1][positionY]) {
                if (CanvasMenu.hasMusic) {
                    CanvasGame.playHit();
                }
            }
            if (getPositionX() > 0 && !STUFFED_BRICK[positionX - 1][positionY]) {
                STUFFED_BRICK[positionX - 1][positionY] = true;
                STUFFED_BRICK[positionX + size - 1][positionY] = false;
                setPositionX(getPositionX() - 1);

                if (getPositionX() == 0 || getPositionX() > 0 && STUFFED_BRICK[positionX - 1][positionY]) {
                    if (CanvasMenu.hasMusic) {
                        CanvasGame.playHit();
                    }
                }
                x -= WIDTH_CELL;
                setCodePosition();
            }
        }

    }
    //di chuyen ve ben phai

    public final void moveRight() {
        if (type == Brick.HORIZONTAL) {
            // ROWS serves as the column count here, which equals COLS.
            if (getPositionX() + size == ROWS || STUFFED_BRICK[positionX + size][positionY]) {
                if (CanvasMenu.hasMusic) {
                    CanvasGame.playHit();
                }
            }
            if (getPositionX() + size < ROWS && !STUFFED_BRICK[positionX + size][positionY]) {
                STUFFED_BRICK[positionX + size][positionY] = true;
                STUFFED_BRICK[positionX][positionY] = false;
                setPositionX(getPositionX() + 1);
                x += WIDTH_CELL;
                setCodePosition();

                // A key brick whose right end reaches the edge sets the win flag instead of
                // playing the hit sound: a 2-cell key brick moving to column 4 gives 4 + 2 = 6.
                if (getIsKey() && positionX + size >= ROWS) {
                    isWin = true;
                } else if (getPositionX() + size == ROWS || getPositionX() + size < ROWS && STUFFED_BRICK[positionX + size][positionY]) {
                    if (CanvasMenu.hasMusic) {
                        CanvasGame.playHit();
                    }
                }
            }
        }
    }

    /**
     * Chooses by orientation and size; the key image is used only for a short horizontal brick
     * flagged as key. Other type or size values leave image unchanged.
     */
    public void setImage() {
        switch (type) {
            case HORIZONTAL: // ngang
                switch (size) {
                    case SHORTTER: // 2 object
                        if (getIsKey()) {
                            image = ResourceManager.imgBricks[0];
                        } else {
                            image = ResourceManager.imgBricks[1];
                        }
                        break;
                    case LONGER: // 3 object
                        image = ResourceManager.imgBricks[2];
                        break;
                }
                break;
            case VERTICAL: // doc
                switch (size) {
                    case SHORTTER:
                        image = ResourceManager.imgBricks[3];
                        break;
                    case LONGER:
                        image = ResourceManager.imgBricks[4];
                        break;
                }
                break;
        }
    }

    /**
     * Gives the pixel box from the cell count: with 30 pixel cells, a vertical LONGER brick is 30
     * wide and 90 high. Other type or size values leave width and height unchanged.
     */
    public void setDimention() {
        switch (type) {
            case HORIZONTAL:
                switch (size) {
                    case SHORTTER: {
                        setWidth(SHORTTER * WIDTH_CELL);
                        setHeight(WIDTH_CELL);
                        break;
                    }
                    case LONGER: {
                        setWidth(LONGER * WIDTH_CELL);
                        setHeight(WIDTH_CELL);
                        break;
                    }
                }
                break;
            case VERTICAL:
                switch (size) {
                    case SHORTTER: {
                        setWidth(WIDTH_CELL);
                        setHeight(SHORTTER * WIDTH_CELL);
                        break;
                    }
                    case LONGER: {
                        setWidth(WIDTH_CELL);
                        setHeight(LONGER * WIDTH_CELL);
                        break;
                    }
                }
                break;
        }
    }

    public boolean getIsKey() {
        return isKey;
    }

    /**
     * Marking a brick as key forces a short horizontal shape, and it then takes the last code and
     * number image. Width, height and occupancy keep the values the constructor set.
     */
    public void setIsKey(boolean pisKey) {
        isKey = pisKey;
        if (isKey) {
            setType(Brick.HORIZONTAL);
            setSize(Brick.SHORTTER);
        }
        setKeyBrickCode();
    }

    public boolean getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(boolean pisActivity) {
        isActivity = pisActivity;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int pPositionX) {
        positionX = pPositionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int pPositionY) {
        positionY = pPositionY;
    }

    public int getType() {
        return type;
    }

    public void setType(int pType) {
        type = pType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int psize) {
        size = psize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int pWidth) {
        width = pWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int pHeight) {
        height = pHeight;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int pCode) {
        code = pCode;
    }

    public int getBoundPosition() {
        return boundPosition;
    }

    public void setBoundPosition(int x) {
        boundPosition = x;
    }

    /**
     * Derives a pixel value from the grid position, chosen by which half of the board the brick's
     * top-left pixel lies in. With 30 pixel cells, a horizontal brick at column 1 left of X_HALF
     * gets (1 - 6 + 1) * 30 = -120; at column 4 right of it, the value is 120 + Common.WIDTH.
     * Vertical bricks do the same with y, Y_HALF and Common.HEIGHT.
     */
    public void setBoundPosition() {
        switch (type) {
            case HORIZONTAL: {
                if (x < Brick.X_HALF) {
                    boundPosition = (positionX - Brick.ROWS + 1) * Brick.WIDTH_CELL;
                } else {
                    boundPosition = positionX * Brick.WIDTH_CELL + Common.WIDTH;
                }
                break;
            }
            case VERTICAL: {
                if (y < Brick.Y_HALF) {
                    boundPosition = (positionY - Brick.ROWS + 1) * Brick.WIDTH_CELL;
                } else {
                    boundPosition = positionY * Brick.WIDTH_CELL + Common.HEIGHT;
                }
                break;
            }
        }
    }

    public boolean isReachBound() {
        return reachBound;
    }

    /**
     * The flag is only stored here; isReachBound returns it.
     */
    public void setReachBound(boolean pReachBound) {
        reachBound = pReachBound;
    }
}
