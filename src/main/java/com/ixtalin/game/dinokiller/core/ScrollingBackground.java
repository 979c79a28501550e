/*
 * Scrolls a background by cutting one bitmap into slices that tile across the screen. scroll adds
 * speed to fOffset and calls computeTiles, which derives tileCount and wrapOffset. draw copies
 * slices onto the canvas: first from fOffset to the bitmap's right edge, then any full tiles, then
 * a wrapped slice from the bitmap's left edge. Screen and image are both 569x320, so normally one
 * slice plus one wrapped slice fill the width.
 */
package com.ixtalin.game.dinokiller.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ScrollingBackground {
    float wrapOffset;
    private int tileCount;
    private float speed = 0.0F;
    private int screenWidth = 569;
    private int screenHeight = 320;
    private int imageWidth = 569;
    private int imageHeight = 320;
    float scrollLimit = 0.0F;
    /**
     * Field initializers run in order, so this is 0 + 320 = 320.
     */
    float scrollDivision = this.scrollLimit + this.imageHeight;
    private float scrollAccum = 0.0F;
    float fOffset = 0.0F;
    private int drawTop = 0;
    private int drawHeight;

    public ScrollingBackground() {
        this.drawHeight = this.imageHeight;
        this.computeTiles();
    }

    /**
     * Skips the draw when canvas, bitmap or destination is null; a null source Rect would make
     * Canvas.drawBitmap use the whole bitmap.
     */
    private static void drawRegion(Canvas canvas, Bitmap bitmap, Rect srcRect, Rect dstRect) {
        if (canvas != null && bitmap != null && dstRect != null) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }

    }

    // Works out how many extra tiles are needed past the first one and where the last one ends.
    private void computeTiles() {
        // Wraps fOffset back by one screen width once it passes the edge; 572.5 becomes 3.5.
        if (this.fOffset >= this.screenWidth) {
            this.fOffset -= this.screenWidth;
        }

        // With equal 569 widths this case holds only while (int) fOffset is 0, and wrapOffset then
        // marks the right end of the single slice in the bitmap.
        if (this.screenWidth - (int) this.fOffset >= this.imageWidth) {
            this.wrapOffset = this.fOffset + this.imageWidth;
            this.tileCount = 0;
        } else {
            // overflow is how far the image reaches past the right edge; fOffset 100 gives 569 -
            // 469 = 100, fullTiles 0, wrapOffset 100 and tileCount 1.
            int overflow = this.imageWidth - (this.screenWidth - (int) this.fOffset);
            int fullTiles = overflow / this.screenWidth;
            this.wrapOffset = overflow - this.screenWidth * fullTiles;
            // A leftover partial slice adds one tile on top of the full ones, while an exact fit
            // keeps only the full tiles.
            if ((int) this.wrapOffset > 0) {
                this.tileCount = fullTiles + 1;
            } else if ((int) this.wrapOffset == 0) {
                this.tileCount = fullTiles;
            }
        }

    }

    public final void scroll() {
        this.fOffset += this.speed;
        this.scrollAccum += this.speed;
        this.computeTiles();
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final void draw(Canvas canvas, Bitmap bitmap) {
        Rect srcRect = new Rect();
        Rect dstRect = new Rect();
        int destX;
        if (this.tileCount != 0) {
            // With fOffset 100, bitmap columns 100 to 569 fill screen x 0 to 469 here, and the
            // wrapped columns 0 to 100 fill x 469 to 569 below.
            srcRect.set((int) this.fOffset, 0, this.screenWidth, this.screenHeight);
            destX = this.screenWidth - (int) this.fOffset;
            // drawTop is the top edge and drawHeight the height, so rows 0 to 320 are covered.
            dstRect.set(0, this.drawTop, destX, this.drawTop + this.drawHeight);
            drawRegion(canvas, bitmap, srcRect, dstRect);

            // tileCount includes the final partial slice, hence the minus one.
            for (int tile = 0; tile < this.tileCount - 1; ++tile) {
                srcRect.set(0, 0, this.screenWidth, this.screenHeight);
                dstRect.set(destX, this.drawTop, this.screenWidth + destX, this.drawTop + this.drawHeight);
                drawRegion(canvas, bitmap, srcRect, dstRect);
                destX += this.screenWidth;
            }

            if ((int) this.wrapOffset > 0) {
                srcRect.set(0, 0, (int) this.wrapOffset, this.screenHeight);
                dstRect.set(destX, this.drawTop, this.imageWidth, this.drawTop + this.drawHeight);
                drawRegion(canvas, bitmap, srcRect, dstRect);
            }

        } else {
            // Here wrapOffset is fOffset plus the image width, so one image-wide slice starting at
            // fOffset fills the screen.
            if (this.wrapOffset > this.fOffset) {
                srcRect.set((int) this.fOffset, 0, (int) this.wrapOffset, this.screenHeight);
                dstRect.set(0, this.drawTop, this.imageWidth, this.drawTop + this.drawHeight);
                drawRegion(canvas, bitmap, srcRect, dstRect);
            }

        }
    }
}
