/*
 * Models one sliding block on a 6 by 6 board and keeps a static occupancy grid shared by every
 * block, so each move is checked against all the others. The static initializer takes the cell
 * size from half the width of the first rect image, centres the board on the screen and records
 * the board's midpoints, which updateScrollOffset compares against. The constructor places a block
 * from its {x, y, orientation, length} data and marks its cells. Only the constructor marks whole
 * blocks, so clearOccupancy has to run before a new set of blocks is built. The move methods slide
 * a block one cell along its own axis, and moveRight sets the static solved flag when the main
 * piece reaches the right edge.
 */
package com.syrelio;

import javax.microedition.lcdui.Image;

/**
 * Puzzle block with x/y grid and pixel positions.
 * Orientation: 0=horizontal, 1=vertical.
 */
public final class PuzzleBlock {
    /**
     * Indexed [column][row]; a cell is true when any block covers it. The move methods keep it
     * current by claiming the cell a block enters and freeing the cell it leaves.
     */
    private static boolean[][] occupied = new boolean[6][6];
    /**
     * Half the width of rectImages[0]; for example, an 80-pixel-wide image gives 40-pixel cells
     * and a 240-pixel board.
     */
    public static int cellSize;
    private static int originX;
    public static final int originY;
    private static int limitX;
    private static int limitY;

    private static int[] keyCodes;

    // Block state
    private boolean isMainBlock;
    private boolean selected;
    private int gridX;
    private int gridY;
    public int pixelX;
    public int pixelY;
    private int orientation;
    /**
     * The length as given in the level data, kept for choosing the image; length holds the same
     * value except that 4 is stored as 3.
     */
    private int originalLength;
    private int length;
    private int widthPx;
    private int heightPx;
    private int keyCode;
    public Image currentImage;
    public Image baseImage;
    /**
     * Top-left point where baseImage is drawn so it sits centred in the block; updatePosition
     * recomputes it after each move.
     */
    public int drawX;
    public int drawY;
    private int typeIndex;
    public static boolean solved;
    /**
     * A pixel offset that is computed by updateScrollOffset or set through setScrollOffset; this
     * class only stores it.
     */
    private int scrollOffset;
    private boolean locked;

    static {
        cellSize = AssetLoader.rectImages[0].getWidth() >>> 1;
        // Centres six cells across the screen: a 320-pixel screen with 40-pixel cells gives (320 -
        // 240) >>> 1 = 40.
        originX = (AppConfig.screenWidth - PuzzleBlock.cellSize * 6) >>> 1;
        originY = (AppConfig.screenHeight - PuzzleBlock.cellSize * 6) >>> 1;
        // limitX and limitY are the board's horizontal and vertical midpoints in pixels; with
        // originX 40 and 40-pixel cells, limitX is 40 + 120 = 160.
        limitX = PuzzleBlock.originX + ((PuzzleBlock.cellSize * 6) >>> 1);
        limitY = PuzzleBlock.originY + ((PuzzleBlock.cellSize * 6) >>> 1);
        // Thirteen codes: the keypad digits, '*', '#', and the fire key last, which makeMainPiece
        // takes for the main piece; typeIndex picks one of them.
        PuzzleBlock.keyCodes = new int[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '#', AppConfig.keyFire};
    }

    /**
     * Builds a block from {x, y, orientation, length} data and its type index.
     */
    public PuzzleBlock(final int[] data, final int typeIndex) {
        // data holds {gridX, gridY, orientation, length}. Orientation 0 or 1 and length 2 to 4 are
        // expected, and other values leave widthPx and heightPx at 0. typeIndex must index both keyCodes
        // and AssetLoader.numberImages.
        this.typeIndex = typeIndex;
        this.gridX = data[0];
        this.gridY = data[1];
        this.pixelX = PuzzleBlock.originX + this.gridX * PuzzleBlock.cellSize;
        this.pixelY = PuzzleBlock.originY + this.gridY * PuzzleBlock.cellSize;
        this.orientation = data[2];
        // setLength stores a length of 4 as 3, so a 4-long block is sized, marked and moved as 3
        // cells below, and only updateImage sees the 4.
        this.setLength(data[3]);
        switch (this.orientation) {
            case 0: {
                switch (this.length) {
                    case 2: {
                        this.widthPx = 2 * PuzzleBlock.cellSize;
                        this.heightPx = PuzzleBlock.cellSize;
                        break;
                    }
                    case 3: {
                        this.widthPx = 3 * PuzzleBlock.cellSize;
                        this.heightPx = PuzzleBlock.cellSize;
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (this.length) {
                    case 2: {
                        this.widthPx = PuzzleBlock.cellSize;
                        this.heightPx = 2 * PuzzleBlock.cellSize;
                        break;
                    }
                    case 3: {
                        this.widthPx = PuzzleBlock.cellSize;
                        this.heightPx = 3 * PuzzleBlock.cellSize;
                        break;
                    }
                }
                break;
            }
        }
        this.keyCode = PuzzleBlock.keyCodes[this.typeIndex];
        this.baseImage = AssetLoader.numberImages[this.typeIndex];
        // updatePosition reads widthPx, heightPx and baseImage, so it must come after they are
        // set.
        this.updatePosition();
        // Cells are marked without checking other blocks: overlapping level data just marks the
        // shared cells again, and a block reaching past column or row 5 throws
        // ArrayIndexOutOfBoundsException.
        this.markOccupied();
    }

    /**
     * Clears the board occupancy map.
     */
    public static final void clearOccupancy() {
        // Frees all 36 cells. Blocks already built keep their positions but no longer count as
        // occupying anything, so this belongs before building a new set of blocks.
        for (int i = 0; i < 6; ++i) {
            for (int j = 0; j < 6; ++j) {
                PuzzleBlock.occupied[i][j] = false;
            }
        }
    }

    /**
     * Marks all grid cells occupied by this block.
     */
    private void markOccupied() {
        switch (this.orientation) {
            case 0: {
                // A horizontal block covers columns gridX to gridX + length - 1 in its row; for
                // example, gridX 1 with length 3 marks columns 1, 2 and 3. A vertical block does
                // the same down its column.
                for (int i = this.gridX; i < this.gridX + this.length; ++i) {
                    PuzzleBlock.occupied[i][this.gridY] = true;
                }
                break;
            }
            case 1: {
                for (int j = this.gridY; j < this.gridY + this.length; ++j) {
                    PuzzleBlock.occupied[this.gridX][j] = true;
                }
                break;
            }
        }
    }

    /**
     * Centres the base image within the block's pixel area.
     */
    private void updatePosition() {
        // Subtraction binds tighter than >>>, so this is half of (widthPx - image width); an
        // 80-pixel block with a 30-pixel image draws 25 pixels in.
        this.drawX = this.pixelX + (this.widthPx - this.baseImage.getWidth() >>> 1);
        this.drawY = this.pixelY + (this.heightPx - this.baseImage.getHeight() >>> 1);
    }

    /**
     * Moves up by one cell.
     */
    public final void moveUp() {
        // Only vertical blocks move up, and the cell above must be on the board and free. The
        // block then claims that cell and frees its old bottom one, so rows 2 to 4 become rows 1
        // to 3.
        if (this.orientation == 1 && this.gridY > 0 && !PuzzleBlock.occupied[this.gridX][this.gridY - 1]) {
            PuzzleBlock.occupied[this.gridX][this.gridY - 1] = true;
            PuzzleBlock.occupied[this.gridX][this.gridY + this.length - 1] = false;
            --this.gridY;
            this.pixelY -= PuzzleBlock.cellSize;
            this.updatePosition();
        }
    }

    /**
     * Moves down by one cell.
     */
    public final void moveDown() {
        // gridY + length is the row just below the block, which must exist and be free; rows 2 to
        // 4 become 3 to 5, claiming row 5 and freeing row 2.
        if (this.orientation == 1 && this.gridY + this.length < 6 && !PuzzleBlock.occupied[this.gridX][this.gridY + this.length]) {
            PuzzleBlock.occupied[this.gridX][this.gridY + this.length] = true;
            PuzzleBlock.occupied[this.gridX][this.gridY] = false;
            ++this.gridY;
            this.pixelY += PuzzleBlock.cellSize;
            this.updatePosition();
        }
    }

    /**
     * Moves left by one cell.
     */
    public final void moveLeft() {
        // Horizontal blocks only. The block claims the column to its left and frees its old
        // rightmost column, so columns 2 and 3 become 1 and 2.
        if (this.orientation == 0 && this.gridX > 0 && !PuzzleBlock.occupied[this.gridX - 1][this.gridY]) {
            PuzzleBlock.occupied[this.gridX - 1][this.gridY] = true;
            PuzzleBlock.occupied[this.gridX + this.length - 1][this.gridY] = false;
            --this.gridX;
            this.pixelX -= PuzzleBlock.cellSize;
            this.updatePosition();
        }
    }

    /**
     * Moves right by one cell and marks the level complete at the exit.
     */
    public final void moveRight() {
        // The target column gridX + length must be below 6, so a block never leaves the board;
        // after the move its right end may sit on column 5.
        if (this.orientation == 0 && this.gridX + this.length < 6 && !PuzzleBlock.occupied[this.gridX + this.length][this.gridY]) {
            PuzzleBlock.occupied[this.gridX + this.length][this.gridY] = true;
            PuzzleBlock.occupied[this.gridX][this.gridY] = false;
            ++this.gridX;
            this.pixelX += PuzzleBlock.cellSize;
            this.updatePosition();
            // A main piece of length 2 is solved once gridX reaches 4, which puts its right cell
            // in the last column. Other blocks never set the flag, and nothing in this class
            // clears it.
            if (this.isMainBlock && this.gridX + this.length >= 6) {
                PuzzleBlock.solved = true;
            }
        }
    }

    /**
     * Picks the block image from the selected chapter, the orientation and the
     * original length.
     */
    public final void updateImage() {
        // The five chapter styles differ only in the image for vertical length-4 blocks. A chapter
        // outside 0..4, or an unmatched orientation or length, leaves currentImage unchanged.
        switch (MenuCanvas.selectedChapter) {
            // Horizontal blocks use rectImages[0] for the main piece, [1] for other length-2
            // blocks and [2] for lengths 3 and 4; vertical blocks use [3] and [4] for lengths 2
            // and 3. Vertical length 4 takes [5], [6], [8], [9] or [10] for chapters 0 to 4. The
            // test is on originalLength, so a 4-long block keeps its own image though it occupies
            // 3 cells.
            case 0: {
                switch (this.orientation) {
                    case 0: {
                        switch (this.originalLength) {
                            case 2: {
                                if (this.isMainBlock) {
                                    this.currentImage = AssetLoader.rectImages[0];
                                    break;
                                }
                                this.currentImage = AssetLoader.rectImages[1];
                                break;
                            }
                            case 3:
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[2];
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (this.originalLength) {
                            case 2: {
                                this.currentImage = AssetLoader.rectImages[3];
                                break;
                            }
                            case 3: {
                                this.currentImage = AssetLoader.rectImages[4];
                                break;
                            }
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[5];
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (this.orientation) {
                    case 0: {
                        switch (this.originalLength) {
                            case 2: {
                                if (this.isMainBlock) {
                                    this.currentImage = AssetLoader.rectImages[0];
                                    break;
                                }
                                this.currentImage = AssetLoader.rectImages[1];
                                break;
                            }
                            case 3:
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[2];
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (this.originalLength) {
                            case 2: {
                                this.currentImage = AssetLoader.rectImages[3];
                                break;
                            }
                            case 3: {
                                this.currentImage = AssetLoader.rectImages[4];
                                break;
                            }
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[6];
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (this.orientation) {
                    case 0: {
                        switch (this.originalLength) {
                            case 2: {
                                if (this.isMainBlock) {
                                    this.currentImage = AssetLoader.rectImages[0];
                                    break;
                                }
                                this.currentImage = AssetLoader.rectImages[1];
                                break;
                            }
                            case 3:
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[2];
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (this.originalLength) {
                            case 2: {
                                this.currentImage = AssetLoader.rectImages[3];
                                break;
                            }
                            case 3: {
                                this.currentImage = AssetLoader.rectImages[4];
                                break;
                            }
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[8];
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (this.orientation) {
                    case 0: {
                        switch (this.originalLength) {
                            case 2: {
                                if (this.isMainBlock) {
                                    this.currentImage = AssetLoader.rectImages[0];
                                    break;
                                }
                                this.currentImage = AssetLoader.rectImages[1];
                                break;
                            }
                            case 3:
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[2];
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (this.originalLength) {
                            case 2: {
                                this.currentImage = AssetLoader.rectImages[3];
                                break;
                            }
                            case 3: {
                                this.currentImage = AssetLoader.rectImages[4];
                                break;
                            }
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[9];
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (this.orientation) {
                    case 0: {
                        switch (this.originalLength) {
                            case 2: {
                                if (this.isMainBlock) {
                                    this.currentImage = AssetLoader.rectImages[0];
                                    break;
                                }
                                this.currentImage = AssetLoader.rectImages[1];
                                break;
                            }
                            case 3:
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[2];
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {
                        switch (this.originalLength) {
                            case 2: {
                                this.currentImage = AssetLoader.rectImages[3];
                                break;
                            }
                            case 3: {
                                this.currentImage = AssetLoader.rectImages[4];
                                break;
                            }
                            case 4: {
                                this.currentImage = AssetLoader.rectImages[10];
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Turns this block into the horizontal main piece of length 2.
     */
    public final void makeMainPiece(final boolean b) {
        // Only the flags, length, code, image and draw position change here. widthPx, heightPx,
        // grid position and the occupied cells stay as the constructor set them, so the block is
        // expected to be horizontal and 2 cells long already.
        this.isMainBlock = true;
        this.orientation = 0;
        this.setLength(2);
        // Uses the last entry, index 12, for both the key code (the fire key) and the number
        // image.
        this.keyCode = PuzzleBlock.keyCodes[PuzzleBlock.keyCodes.length - 1];
        this.baseImage = AssetLoader.numberImages[PuzzleBlock.keyCodes.length - 1];
        this.updatePosition();
    }

    /**
     * Returns the selected state.
     */
    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Sets the selected state.
     */
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the x coordinate used by the game code.
     */
    public final int getGridX() {
        return this.gridX;
    }

    /**
     * Returns the y coordinate used by the game code.
     */
    public final int getGridY() {
        return this.gridY;
    }

    /**
     * Returns the orientation value used by game code.
     */
    public final int getOrientation() {
        return this.orientation;
    }

    /**
     * Returns the length used by game code.
     */
    public final int getLength() {
        return this.length;
    }

    /**
     * Stores both original and clamped lengths.
     */
    private void setLength(final int length) {
        // For example, a data length of 4 leaves originalLength at 4 and length at 3, while
        // lengths 2 and 3 are stored unchanged in both.
        this.length = length;
        this.originalLength = length;
        if (length == 4) {
            this.length = 3;
        }
    }

    /**
     * Returns the block's width in pixels.
     */
    public final int getWidthPx() {
        return this.widthPx;
    }

    /**
     * Returns the block's height in pixels.
     */
    public final int getHeightPx() {
        return this.heightPx;
    }

    /**
     * Returns the code assigned to this block's type.
     */
    public final int getKeyCode() {
        return this.keyCode;
    }

    /**
     * Returns the stored scroll offset.
     */
    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    /**
     * Stores the scroll offset.
     */
    public final void setScrollOffset(final int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    /**
     * Computes the scroll offset from the block's position on the board.
     */
    public final void updateScrollOffset() {
        switch (this.orientation) {
            case 0: {
                // A horizontal block starting left of the board's midpoint gets an offset of zero
                // or less: with 40-pixel cells, gridX 1 gives (1 - 5) * 40 = -160. A block
                // starting at or past the midpoint gets a positive offset beyond the screen width;
                // for example, gridX 4 gives 160 + screenWidth.
                if (this.pixelX < PuzzleBlock.limitX) {
                    this.scrollOffset = (this.gridX - 6 + 1) * PuzzleBlock.cellSize;
                    break;
                }
                this.scrollOffset = this.gridX * PuzzleBlock.cellSize + AppConfig.screenWidth;
                break;
            }
            case 1: {
                // Vertical blocks follow the same rule, using limitY, gridY and the screen height.
                // Any other orientation leaves scrollOffset unchanged.
                if (this.pixelY < PuzzleBlock.limitY) {
                    this.scrollOffset = (this.gridY - 6 + 1) * PuzzleBlock.cellSize;
                    break;
                }
                this.scrollOffset = this.gridY * PuzzleBlock.cellSize + AppConfig.screenHeight;
                break;
            }
        }
    }

    /**
     * Returns the locked state.
     */
    public final boolean isLocked() {
        return this.locked;
    }

    /**
     * Sets the locked state.
     */
    public final void setLocked(final boolean locked) {
        this.locked = locked;
    }
}
