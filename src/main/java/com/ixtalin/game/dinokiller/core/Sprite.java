/*
 * Base sprite: a rectangle at (posX, posY) with a width and height, a frame index, and a state in
 * which 0 means hidden. Collision uses a hit box, which is the drawn rectangle shrunk by four
 * insets. Resizing keeps the centre in place. Subclasses drive state and frame through update and
 * setState.
 */
package com.ixtalin.game.dinokiller.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class Sprite {
	private int insetLeft;
	private int insetRight;
	private int insetTop;
	private int insetBottom;
	protected int width;
	protected int height;
	protected int frame;				//当前帧
	protected int state;			//状态，0为不显示
	protected int posX;
	protected int posY;

	public Sprite() {
		super();
		this.insetLeft = 0;
		this.insetRight = 0;
		this.insetTop = 0;
		this.insetBottom = 0;
		this.posX = 0;
		this.posY = 0;
		this.width = 0;
		this.height = 0;
		this.state = 0;
		this.frame = 0;
	}

	private int getHitLeft() {
		return this.posX + this.insetLeft;
	}

	private int getHitRight() {
		return this.getRightEdge() - this.insetRight;
	}

	private int getHitTop() {
		return this.posY + this.insetTop;
	}

	private int getHitBottom() {
		return this.getBottomEdge() - this.insetBottom;
	}

	/**
	 * setWidth recentres horizontally first, then the height change is recentred vertically.
	 * Because of integer division, 178 to 141 moves posY down 18 and drops the half pixel.
	 */
	public final void resize(int width, int height) {
		this.setWidth(width);
		this.posY += (this.height - height) / 2;
		this.height = height;
	}

	public final void setInset(int left, int top, int right, int bottom) {
		this.insetLeft = left;
		this.insetTop = top;
		this.insetRight = right;
		this.insetBottom = bottom;
	}

	public void draw(Canvas canvas, Bitmap image, Paint paint) {
		if (this.state != 0 && canvas != null && image != null) {
			// A null source rectangle draws the whole bitmap, scaled into the current bounds.
			canvas.drawBitmap(image, (Rect)null, this.getBounds(), paint);
		}
	}

	/**
	 * Uses strict comparisons, so hit boxes that only touch along an edge do not collide. State is
	 * not checked, so a hidden sprite can still report a collision.
	 */
	public final boolean collidesWith(Sprite that_sprite) {		//判断碰撞
		return that_sprite.getHitLeft() < this.getHitRight() && that_sprite.getHitRight() > this.getHitLeft() && that_sprite.getHitTop() < this.getHitBottom() && that_sprite.getHitBottom() > this.getHitTop();
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	//判断是否与给定区域重叠
    public final boolean overlaps(int left, int top, int right, int bottom) {
		// Same test as collidesWith, but against a plain rectangle that has no insets of its own.
		return left < this.getHitRight() && right > this.getHitLeft() && top < this.getHitBottom() && bottom > this.getHitTop();
	}

	public final void setX(int x) {
		this.posX = x;
	}

	public void setY(int y) {
		this.posY = y;
	}

	public final int getX() {
		return this.posX;
	}

	/**
	 * Puts the bottom edge at the given y using the current height, so call it after any resize.
	 */
	public final void setBottom(int bottom) {
		this.posY = bottom - this.height;
	}

	public final int getRightEdge() {
		return this.posX + this.width;
	}

	public final void moveX(int dx) {
		this.posX += dx;
	}

	public final int getY() {
		return this.posY;
	}

	public final void moveY(int dy) {
		this.posY += dy;
	}

	public final int getBottomEdge() {
		return this.posY + this.height;
	}

	public void setState(int state) {		//设置状态
		this.state = state;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setWidth(int width) {
		// Keeps the centre fixed. Example: a change from 150 to 180 moves posX left by 15.
		this.posX += (this.width - width) / 2;
		this.width = width;
	}

	public final Rect getBounds() {		//获取所占的矩形区域
		return new Rect(this.posX, this.posY, this.getRightEdge(), this.getBottomEdge());
	}

	public int getState() {
		return this.state;
	}

	public void update() {
	}

	public int getFrame() {
		return this.frame;
	}

	public final Point getCenter() {
		int x = this.posX + this.width / 2;
		int y = this.posY + this.height / 2;
		return new Point(x, y);
	}
}
