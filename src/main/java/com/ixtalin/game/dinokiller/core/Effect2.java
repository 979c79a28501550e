package com.ixtalin.game.dinokiller.core;

/** 逐渐淡出并向右移动的特效 */
public final class Effect2 {
  /**
   * Starts with alpha 225; isFinished is true only once alpha is exactly 0.
   */
  public Effect2(int x, int y) {
    posX = x;
    posY = y;
    tick = 0;
    alpha = 225;
  }

  public final void advance() {
    if (isFinished()) {
      return;
    }
    // Integer division makes tick / 10 zero for ticks 1-9, so nothing changes before tick 10. Alpha
    // stops at 0, which it reaches on tick 15; tick 20 forces it to 0 in any case.
    tick++;
    if (tick >= 20) {
      alpha = 0;
    } else {
      alpha = Math.max(0, alpha - (tick / 10) * 40);
      posX += (tick / 10) * 5;
    }
  }

  public final boolean isFinished() {
    return alpha == 0;
  }

  public final int getAlpha() {
    return alpha;
  }

  // X坐标
  public int posX;
  // Y坐标
  public int posY;
  // 当前帧计时
  private int tick;
  // 剩余透明度值，为 0 时结束
  private int alpha;
}
