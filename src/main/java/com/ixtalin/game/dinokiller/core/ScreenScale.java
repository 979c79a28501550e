/*
 * Maps between the fixed 569 by 320 logical game space and the real screen size stored by
 * setScreenSize. The scale factors are recomputed from the static sizes on each call. scaleRect
 * writes into one shared Rect, so each call overwrites the previous result.
 */
package com.ixtalin.game.dinokiller.core;

import android.graphics.Point;
import android.graphics.Rect;

/** 屏幕缩放级别 */
public abstract class ScreenScale {
  public static int screenWidth; // 实际屏幕宽度
  public static int screenHeight; // 实际屏幕高度
  public static int offsetX; // X偏移量
  public static int offsetY; // Y偏移量
  private static Point scratchPoint = new Point();
  private static Rect scratchRect = new Rect();
  private static Point cachedPoint = new Point();

  public static float getScaleX() {
    return screenWidth / 569f;
  }

  /**
   * The cast truncates. On a 1138-pixel-wide screen the scale is 2, so pixel 301 maps to 150.
   */
  public static int toLogicalX(int pixel) {
    return (int) ((pixel * 1.0f) / getScaleX());
  }

  public static Rect scaleRect(Rect rect) {
    int left = (int) (rect.left * getScaleX());
    int top = (int) (rect.top * getScaleY());
    int right = (int) (rect.right * getScaleX());
    int bottom = (int) (rect.bottom * getScaleY());
    scratchRect.set(left, top, right, bottom);
    return scratchRect;
  }

  public static void setScreenSize(int width, int height) {
    offsetX = 0;
    offsetY = 0;
    screenWidth = width;
    screenHeight = height;
  }

  public static float getScaleY() {
    return screenHeight / 320f;
  }

  public static int toLogicalY(int pixel) {
    return (int) ((pixel * 1.0f) / getScaleY());
  }
}
