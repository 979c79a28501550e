/*
 * Holds HUD timers and on-screen button geometry in a 569 by 320 logical space. update runs once
 * per call and advances several things: a blink between updates 50 and 300, the icon flying to its
 * HUD slot and the charge phase. It also advances the scene-change sequence, both touch hint
 * panels and, after startCountdown, the widening end overlay that finally starts the tap floater.
 * The hurt flash, hit flash, charge frame, swing and message fade advance only when their own
 * methods are called. Buttons are addressed by number: 1 jump, 2 fire, 3 pause, 5 speed, 6 dragon,
 * 7 tap.
 */
package com.ixtalin.game.dinokiller.core;

import android.graphics.Point;

import java.util.Random;

/** HUD 状态：按钮位置与状态、各类动画计时和结束遮罩 */
public final class GameWorld {

  /** 头像 Y 坐标 */
  public static int portraitY = 0;

  public static int portraitX = 51;

  public static int portraitWidth = 45;

  public static int portraitHeight = 42;

  public static int obstacleHeight = 30;

  public static int obstacleWidth = 32;
  public static int ammoIconX = 105;
  public static int ammoIconY = 3;
  public static int scoreFrameHeight = 32;
  public static int scoreFrameWidth = 127;
  public static int scoreFrameTop = 5;
  public static int marginSize = 3;
  public static int hudTop = 22;
  public static int hudRight = 220;
  public static int scoreDigitWidth = 22;
  public static int scoreDigitHeight = 22;

  public static int lifeIconHeight = 20;

  public static int lifeIconWidth = 23;

  public static int lifeIconY = 40;
  public static int touchHintWidth = 160;
  public static int touchHintHeight = 160;

  public final int maxLives = 4;

  private int stageTick;
  private int stageInterval;
  private boolean stageToggle; // 闪烁切换状态
  public boolean charging;
  private int chargePhase; // charge effect phase 1-3, 0 when not charging
  private int chargePhaseTick;
  private int chargeFrame;
  private int chargeFrameDelay; // ticks each charge frame is held
  private int chargeTick; // ticks within the current charge frame
  private int flyingIconType; // pickup type of the icon flying to the HUD, 0 when none
  private int stepIndex; // flying icon step index (0..8)
  private int stepTick; // flying icon step tick
  private int stepX; // flying icon x change per step
  private int stepY; // flying icon y change per step
  private Point flyingIconPos; // current flying icon position
  private Point ammoIconPoint;
  private Point livesIconPoint;
  private Point powerBarPoint;
  private boolean swinging;
  private int swingType; // 摆动类型（1=衰减摆动，2=等幅摆动）
  private float swingAngle; // 当前摆动角度
  private int swingTick; // 摆动节拍计时
  private int swingPeriod; // 节拍数达到该值后开始执行摆动阶段
  private int swingTotal; // 等幅摆动剩余次数
  private boolean showMessage;
  private int messageTick; // 消息闪烁节拍计时
  private int messageInterval; // 消息闪烁间隔
  private int messageDuration; // 消息闪烁总次数
  private int messageStep; // 消息闪烁当前步进
  private boolean started; // 是否已开始倒计时
  private int startTick;
  private int startDelay;
  private long elapsed;
  private int overlayWidth;
  private int overlayStep; // overlay width added per frame
  private Random random;
  private int jumpButtonX;
  private int jumpButtonY;
  private int fireButtonX;
  private int fireButtonY;
  private int pauseButtonX;
  private int pauseButtonY;
  private int speedButtonX;
  private int speedButtonY;
  private int dragonButtonX;
  private int dragonButtonY;
  private int tapButtonX;
  private int tapButtonY;
  private int jumpButtonMode; // 1 = up, 2 = pressed
  private int fireButtonMode;
  private int pauseButtonMode;
  private int speedButtonMode;
  private int dragonButtonMode;
  private int hurtFlashFrame; // 0 = off, 1-2 = flash frames
  private int hurtFlashTick;
  private int scoreFrameX;
  private int scoreFrameY;
  private int hitTick;
  private int levelStage; // 闪烁阶段计数
  private int alpha; // 透明度(0-255)
  private int blinkInterval;
  private boolean sceneChanging; // a scene change is running
  private int sceneChangeFrame; // current scene change frame
  private int sceneChangeTick; // scene change frame tick
  private int sceneChangeInterval; // ticks per scene change frame
  private int sceneOffset; // random start of the scene cycle (0, 1, 2)
  private int sceneCount; // scene changes so far
  private int lastSceneKills; // kills at the last scene change

  private AnimatedSprite leftTouchHint;
  private AnimatedSprite rightTouchHint;
  private Floater tapButton;
  /**
   * Shared by startIconFly, which splits the distance into 8 steps, and getPlayerEffectFrame,
   * which counts 8 flash frames.
   */
  private final int maxFrames;
  /**
   * Number of getPlayerEffectFrame calls each flash frame is held.
   */
  private final int frameDelay;
  private int hitFrames; // 剩余帧数
  private boolean hasHit;
  private int spawnCount;

  public GameWorld() {
    // The left panel starts one touchHintWidth off the left edge (x = -160).
    int leftHintStartX = -touchHintWidth;

    charging = false;
    stageInterval = 3;
    maxFrames = 8;
    frameDelay = 3;
    messageInterval = 2;
    messageDuration = 5;
    hitFrames = 0;
    charging = false;
    chargePhaseTick = 0;
    startDelay = 0;
    startTick = 0;
    elapsed = 0;
    overlayWidth = 0;
    overlayStep = 7;
    random = new Random();

    // The jump, pause and speed buttons add ScreenScale's offsets, which are read once here, so
    // later offset changes do not move them. The fire, dragon and tap buttons use fixed logical
    // positions.
    jumpButtonX = ScreenScale.offsetX + 40;
    jumpButtonY = 250;
    fireButtonX = 469;
    fireButtonY = 250;
    pauseButtonX = ScreenScale.offsetX + 10;
    pauseButtonY = ScreenScale.offsetY + 5;
    speedButtonX = ScreenScale.offsetX + 80;
    speedButtonY = ScreenScale.offsetY + 5;
    dragonButtonX = 399;
    dragonButtonY = 220;
    tapButtonX = 184;
    tapButtonY = 80;
    jumpButtonMode = 1;
    fireButtonMode = 1;
    pauseButtonMode = 1;
    speedButtonMode = 1;
    dragonButtonMode = 1;
    hurtFlashFrame = 0;
    hurtFlashTick = 0;
    // 569 is the logical screen width. scoreFrameX = 569 - 127 - 3 = 439.
    scoreFrameX = 569 - scoreFrameWidth - marginSize;
    scoreFrameY = scoreFrameTop;
    flyingIconType = 0;
    flyingIconPos = new Point();
    ammoIconPoint = new Point(ammoIconX, ammoIconY);
    // The lives icon sits 3 + 23 pixels in from the right edge: x = 543, y = 40.
    livesIconPoint = new Point(569 - marginSize - lifeIconWidth, lifeIconY);
    powerBarPoint = new Point(200, 2);
    chargeFrame = 0;
    chargeFrameDelay = 3;
    chargeTick = 0;
    levelStage = 0;
    stageTick = 0;
    stageToggle = true;
    alpha = 255;
    blinkInterval = 2;
    // Chooses once per world where the scene type cycle starts.
    sceneOffset = random.nextInt(3);
    sceneChangeTick = 0;
    sceneChangeInterval = 3;
    lastSceneKills = 0;

    // Both hint panels are 160x160 and sit on the bottom edge at y = 160. The left one starts
    // fully off screen at x = -160, and the right one at x = 569, just past the right edge. The
    // second start arguments, 0 and 409, are the x values where each panel lies fully on screen.
    leftTouchHint = new AnimatedSprite(leftHintStartX, 320 - touchHintHeight, touchHintWidth, touchHintHeight);
    leftTouchHint.setDelay(8);
    leftTouchHint.start(leftHintStartX, 0, 120, true);

    int rightPanelX = 569;
    int rightY = 320 - touchHintHeight;
    rightTouchHint = new AnimatedSprite(rightPanelX, rightY, touchHintWidth, touchHintHeight);
    rightTouchHint.setDelay(8);
    rightTouchHint.start(rightPanelX, 569 - touchHintWidth, 120, true);
    // The floater is placed at the tap button's Y (button 7), so tapButtonY must be set before this line.
    tapButton = new Floater(getButtonY(7));
    tapButton.setDelay(30);
  }

  public final boolean isSwinging() {
    return swinging;
  }

  public final boolean isMessageVisible() {
    return showMessage;
  }

  /**
   * 推进消息闪烁动画，步进超过总次数后隐藏消息
   *
   * @return 本次的偏移量，未到步进节拍时为 0
   */
  public final float tickMessageFade() {
    // messageStep grows every messageInterval (2) calls. For steps 1 to 5 the result is 3 * (5 -
    // step) / 569, so step 1 gives 12/569 and step 5 gives 0. Step 6 hides the message.
    float fadeRate = 0.0f;
    messageTick++;
    if (messageTick >= messageInterval) {
      messageTick = 0;
      messageStep++;
      if (messageStep > messageDuration) {
        showMessage = false;
      } else {
        fadeRate = 3 * (messageDuration - messageStep) / 569f;
      }
    }
    return fadeRate;
  }

  /** 启动闪烁计时（8 帧） */
  public final void startHitFlash() {
    // getPlayerEffectFrame then returns frames 1 to 8, each for 3 calls, which is 24 calls before
    // it returns 0.
    hitFrames = 8;
    hitTick = 0;
  }

  /** 开始倒计时，60 帧后遮罩开始变宽 */
  public final void startCountdown() {
    started = true;
    startTick = 0;
    startDelay = 60;
  }

  public final int getOverlayWidth() {
    return overlayWidth;
  }

  public final boolean isCountingDown() {
    return started;
  }

  /**
   * At 7 px per frame, the overlay is complete after 103 growing frames (721 px).
   */
  public final boolean isOverlayComplete() {
    return overlayWidth >= 719;
  }

  public final AnimatedSprite getTapButton() {
    return tapButton;
  }

  public final AnimatedSprite getLeftTouchHint() {
    return leftTouchHint;
  }

  public final AnimatedSprite getRightTouchHint() {
    return rightTouchHint;
  }

  /**
   * Unknown buttons fall back to the jump button position; button 4 is one of them.
   */
  public final int getButtonX(int button) {
    int x;
    switch (button) {
      case 1:
        x = jumpButtonX;
        break;
      case 2:
        x = fireButtonX;
        break;
      case 3:
        x = pauseButtonX;
        break;
      case 5:
        x = speedButtonX;
        break;
      case 6:
        x = dragonButtonX;
        break;
      case 7:
        x = tapButtonX;
        break;
      default:
        x = jumpButtonX;
        break;
    }
    return x;
  }

  /** 主循环：推进所有动画计时、移动和遮罩宽度 */
  public final void update() {
    // Counts update calls since construction. The blink window below is measured in these.
    elapsed++;
    // 第 50 到 300 次更新之间进行闪烁
    if (elapsed >= 50 && elapsed <= 300) {
      // Each time stageToggle turns on, levelStage grows and the on phase lasts 25 updates; off
      // phases last 5. Once levelStage passes 3, the toggle is forced off. While the speed button
      // is held, levelStage is pinned to 3 with the toggle off. After release, the next switch-on
      // raises levelStage to 4, and the following update turns the toggle off.
      if (levelStage <= 3) {
        if (speedButtonMode == 2) {
          levelStage = 3;
          stageToggle = false;
        } else {
          stageTick++;
          if (stageTick >= stageInterval) {
            stageTick = 0;
            stageToggle = !stageToggle;
            if (stageToggle) {
              stageInterval = 25;
              levelStage++;
            } else {
              stageInterval = 5;
            }
          }
        }
      } else {
        stageToggle = false;
      }
    }

    // 飞向 HUD 的图标推进
    int moveTotal = 8;
    if (isIconFlying()) {
      if (isIconFlying()) {
        stepTick++;
        if (stepTick >= 3) {
          stepTick = 0;
          if (stepIndex++ == moveTotal) {
            flyingIconType = 0;
          } else {
            // Subtracting (from - to) / 8 moves the icon toward the target. Integer division can
            // leave it up to 7 pixels short.
            flyingIconPos.y = flyingIconPos.y - stepY;
            flyingIconPos.x = flyingIconPos.x - stepX;
          }
        }
      }
    }

    // 蓄力阶段推进
    if (charging && chargePhase != 0) {
      chargePhaseTick++;
      // While charging, the charge phase cycles 1→2→3 every 3 frames.
      if (chargePhaseTick >= 3) {
        chargePhaseTick = 0;
        if (chargePhase == 1) {
          chargePhase = 2;
        } else if (chargePhase == 2) {
          chargePhase = 3;
        } else if (chargePhase == 3) {
          chargePhase = 1;
        }
      }
    }

    // 场景切换动画
    if (sceneChanging) {
      // Frames 1 to 5 last 3 updates each, 6 to 8 last 2 and 9 to 12 last 3, which is 33 updates
      // in all. sceneCount rises on entering frame 6, so getSceneType already returns the new type
      // halfway through.
      sceneChangeTick++;
      if (sceneChangeTick >= sceneChangeInterval) {
        sceneChangeTick = 0;
        if (sceneChangeFrame == 1) {
          sceneChangeFrame = 2;
        } else if (sceneChangeFrame == 2) {
          sceneChangeFrame = 3;
        } else if (sceneChangeFrame == 3) {
          sceneChangeFrame = 4;
        } else if (sceneChangeFrame == 4) {
          sceneChangeFrame = 5;
        } else if (sceneChangeFrame == 5) {
          sceneChangeInterval = 2;
          sceneChangeFrame = 6;
          sceneCount++; // 累计场景切换次数
        } else if (sceneChangeFrame == 6) {
          sceneChangeFrame = 7;
        } else if (sceneChangeFrame == 7) {
          sceneChangeFrame = 8;
        } else if (sceneChangeFrame == 8) {
          sceneChangeFrame = 9;
          sceneChangeInterval = 3;
        } else if (sceneChangeFrame == 9) {
          sceneChangeFrame = 10;
        } else if (sceneChangeFrame == 10) {
          sceneChangeFrame = 11;
        } else if (sceneChangeFrame == 11) {
          sceneChangeFrame = 12;
        } else if (sceneChangeFrame == 12) {
          sceneChangeFrame = 0;
          sceneChanging = false;
        }
      }
    }

    // The hint panels advance on every update, whether or not the countdown has started.
    leftTouchHint.tick();
    rightTouchHint.tick();

    // 倒计时逻辑
    if (started) {
      startTick++;
      // startTick values 1 to 59 keep the overlay at 0. From startTick 60 it grows 7 per update
      // and reaches the 719 threshold at startTick 162.
      if (startTick < startDelay) {
        overlayWidth = 0;
      } else {
        overlayWidth = overlayWidth + overlayStep;
      }

      // The isRunning check keeps the floater from being restarted on every update once the
      // overlay is full.
      if (isOverlayComplete() && !tapButton.isRunning()) {
        tapButton.start(-363, getButtonX(7), -1, false);
      }
      tapButton.tick();
    }
  }

  /**
   * 开始图标飞行，8 步内从给定位置移到道具类型对应的 HUD 目标点
   *
   * @param pickupType 道具类型
   * @param fromX 起始X坐标
   * @param fromY 起始Y坐标
   */
  public final void startIconFly(int pickupType, int fromX, int fromY) {
    // Calling again mid-flight replaces the current flight and restarts it from the new position.
    flyingIconType = pickupType;
    flyingIconPos.x = fromX;
    flyingIconPos.y = fromY;

    // 根据道具类型选择目标点
    int toX, toY;
    // The lives icon is the target for type 1, the power bar for types 6 and 7, and the ammo icon
    // for any other type. A type of 0 leaves isIconFlying false, so no flight runs.
    if (pickupType == 1) {
      toX = livesIconPoint.x;
      toY = livesIconPoint.y;
    } else if (pickupType == 6 || pickupType == 7) {
      toX = powerBarPoint.x;
      toY = powerBarPoint.y;
    } else {
      toX = ammoIconPoint.x;
      toY = ammoIconPoint.y;
    }

    // Example: from x 400 to the lives icon at 543 gives (400 - 543) / 8 = -17 after truncation.
    // Eight moves reach 536.
    stepX = (fromX - toX) / maxFrames;
    stepY = (fromY - toY) / maxFrames;
    stepTick = 0;
    stepIndex = 0;
  }

  public final int getSpeedButtonMode() {
    return speedButtonMode;
  }

  public final int getButtonY(int button) {
    int y;
    switch (button) {
      case 1:
        y = jumpButtonY;
        break;
      case 2:
        y = fireButtonY;
        break;
      case 3:
        y = pauseButtonY;
        break;
      case 5:
        y = speedButtonY;
        break;
      case 6:
        y = dragonButtonY;
        break;
      case 7:
        y = tapButtonY;
        break;
      default:
        y = jumpButtonY;
        break;
    }
    return y;
  }

  /**
   * Buttons 1 and 2 are 60 wide, buttons 3, 5 and 6 are 30 wide and button 7 is 200 wide.
   * getButtonBottom uses heights of 60, 30 and 45 in the same way.
   */
  public final int getButtonRight(int button) {
    int right;
    switch (button) {
      case 1:
        right = jumpButtonX + 60;
        break;
      case 2:
        right = fireButtonX + 60;
        break;
      case 3:
        right = pauseButtonX + 30;
        break;
      case 5:
        right = speedButtonX + 30;
        break;
      case 6:
        right = dragonButtonX + 30;
        break;
      case 7:
        right = tapButtonX + 200;
        break;
      default:
        right = jumpButtonX + 60;
        break;
    }
    return right;
  }

  /** 启动受伤闪光 */
  public final void startHurtFlash() {
    hurtFlashTick = 0;
    hurtFlashFrame = 1;
  }

  /**
   * 推进受伤闪光帧
   *
   * @return 当前闪光帧，0=无闪光
   */
  public final int advanceHurtFlash() {
    if (hurtFlashFrame == 0) {
      return 0;
    }
    // Frame 1 is returned on calls 1 to 3 and frame 2 on calls 4 to 7. From call 8 the result is
    // 0.
    if (++hurtFlashTick == 4) {
      hurtFlashTick = 0;
      if (hurtFlashFrame == 1) {
        hurtFlashFrame = 2;
      } else if (hurtFlashFrame == 2) {
        hurtFlashFrame = 0;
      } else {
        hurtFlashFrame = 0;
      }
    }
    return hurtFlashFrame;
  }

  /**
   * 推进闪烁帧动画（startHitFlash 启动，每帧保持 frameDelay 拍）
   *
   * @return 当前闪烁帧 1-8，0=无闪烁
   */
  public final int getPlayerEffectFrame() {
    if (hitFrames == 0) {
      return 0;
    }
    int frame = maxFrames - hitFrames + 1;
    if (++hitTick >= frameDelay) {
      hitTick = 0;
      hitFrames--;
    }
    return frame;
  }

  public final int getButtonBottom(int button) {
    int bottom;
    switch (button) {
      case 1:
        bottom = jumpButtonY + 60;
        break;
      case 2:
        bottom = fireButtonY + 60;
        break;
      case 3:
        bottom = pauseButtonY + 30;
        break;
      case 5:
        bottom = speedButtonY + 30;
        break;
      case 6:
        bottom = dragonButtonY + 30;
        break;
      case 7:
        bottom = tapButtonY + 45;
        break;
      default:
        bottom = jumpButtonY + 60;
        break;
    }
    return bottom;
  }

  /** 按下指定按钮，并松开部分其他按钮 */
  public final void pressButton(int button) {
    // Pressing 1, 2, 3, 5 or 6 releases whichever of jump, fire and dragon was not pressed. Pause
    // and speed return to mode 1 only through releaseButton. Button 7 and unknown numbers change
    // nothing.
    if (button == 1) {
      jumpButtonMode = 2;
      fireButtonMode = 1;
      dragonButtonMode = 1;
    } else if (button == 2) {
      fireButtonMode = 2;
      jumpButtonMode = 1;
      dragonButtonMode = 1;
    } else if (button == 3) {
      pauseButtonMode = 2;
      fireButtonMode = 1;
      jumpButtonMode = 1;
      dragonButtonMode = 1;
    } else if (button == 5) {
      speedButtonMode = 2;
      fireButtonMode = 1;
      jumpButtonMode = 1;
      dragonButtonMode = 1;
    } else if (button == 6) {
      dragonButtonMode = 2;
      fireButtonMode = 1;
      jumpButtonMode = 1;
    }
  }

  public final boolean isSceneChanging() {
    return sceneChanging;
  }

  public final int getSceneCount() {
    return sceneCount;
  }

  /** 松开指定按钮 */
  public final void releaseButton(int button) {
    if (button == 1) {
      jumpButtonMode = 1;
    } else if (button == 2) {
      fireButtonMode = 1;
    } else if (button == 3) {
      pauseButtonMode = 1;
    } else if (button == 6) {
      dragonButtonMode = 1;
    } else if (button == 5) {
      speedButtonMode = 1;
    }
  }

  /**
   * Cycles through types 1, 2 and 3 as sceneCount grows, starting at a random point.
   */
  public final int getSceneType() {
    int sceneType;
    // Example: with sceneOffset 2, count 0 gives type 3, count 1 gives type 1 and count 2 gives
    // type 2.
    switch ((sceneCount + sceneOffset) % 3) {
      case 0:
        sceneType = 1;
        break;
      case 1:
        sceneType = 2;
        break;
      case 2:
        sceneType = 3;
        break;
      default:
        sceneType = 1;
        break;
    }
    return sceneType;
  }

  /**
   * 按钮贴图帧
   *
   * @return 0=未知按钮，否则松开为 1、按下为 2
   */
  public final int getButtonFrame(int button) {
    // Pause (3) and dragon (6) report 1 even while pressed. Tap (7) and unknown buttons report 0.
    switch (button) {
      case 1:
        if (jumpButtonMode != 1) {
          return 2;
        }
        break;

      case 2:
        if (fireButtonMode != 1) {
          return 2;
        }
        break;

      case 5:
        if (speedButtonMode != 1) {
          return 2;
        }
        break;

      case 3:
      case 6:
        break;

      default:
        return 0;
    }
    return 1;
  }

  public final int getSceneChangeFrame() {
    return sceneChangeFrame;
  }

  /**
   * For the first five scene changes the required kills grow by 10 each time. Example: count 2
   * needs 70. After that only kills >= 150 matters.
   */
  public final boolean canChangeScene(int kills) {
    // The gain is measured from lastSceneKills, which startSceneChange records. Count 0 needs 50
    // more kills and count 5 needs 100.
    if (sceneCount <= 5) {
      return kills - lastSceneKills >= sceneCount * 10 + 50;
    } else {
      return kills >= 150;
    }
  }

  public final int getScoreFrameX() {
    return scoreFrameX;
  }

  public final void startSceneChange(int kills) {
    // Calling again while a change is running restarts the sequence at frame 1.
    sceneChanging = true;
    sceneChangeFrame = 1;
    sceneChangeTick = 0;
    lastSceneKills = kills;
  }

  public final int getScoreFrameY() {
    return scoreFrameY;
  }

  /**
   * 启动摆动动画
   *
   * @param type 1=衰减摆动，2=等幅左右摆动
   */
  public final void startSwing(int type) {
    // Type 2 swaps between 0.8 and -0.8 for 90 steps. Any other type runs the decaying 2.5
    // sequence.
    swinging = true;
    swingTick = 0;
    swingType = type;
    if (type == 2) {
      swingAngle = 0.8f;
      swingPeriod = 3;
      swingTotal = 90;
    } else {
      swingAngle = 2.5f;
      swingPeriod = 2;
      swingTotal = 0;
    }
  }

  public final Point getPowerBarPoint() {
    return powerBarPoint;
  }

  public final boolean isIconFlying() {
    return flyingIconType != 0;
  }

  public final Point getFlyingIconPos() {
    return flyingIconPos;
  }

  public final int getFlyingIconAlpha() {
    // The icon fades by 15 per step, from 240 at step 0 to 120 at step 8.
    int remaining = 8 - stepIndex;
    return remaining * 15 + 120;
  }

  public final int getFlyingIconType() {
    return flyingIconType;
  }

  /**
   * 推进蓄力动画帧（4帧循环）
   *
   * @return 帧索引 1-4，0表示未蓄力
   */
  public final int advanceChargeFrame() {
    // The first call while charging shows frame 1, and frames then cycle 1 to 4 every
    // chargeFrameDelay (3) calls. When charging stops, the next call resets to 0, so a new charge
    // starts again at frame 1.
    if (!charging) {
      chargeFrame = 0;
    } else if (chargeFrame == 0) {
      chargeFrame = 1;
      chargeTick = 0;
    } else {
      if (++chargeTick >= chargeFrameDelay) {
        chargeTick = 0;
        if (chargeFrame == 1) {
          chargeFrame = 2;
        } else if (chargeFrame == 2) {
          chargeFrame = 3;
        } else if (chargeFrame == 3) {
          chargeFrame = 4;
        } else if (chargeFrame == 4) {
          chargeFrame = 1;
        }
      }
    }
    return chargeFrame;
  }

  /**
   * update cycles chargePhase only while charging is true and the phase is nonzero, so both are
   * set together here.
   */
  public final void startCharging() {
    chargePhase = 1;
    chargePhaseTick = 0;
    charging = true;
  }

  public final void stopCharging() {
    chargePhase = 0;
    charging = false;
  }

  public final int getChargePhase() {
    return chargePhase;
  }

  public final boolean isCharging() {
    return charging;
  }

  public final int getChargeEffectLeft() {
    return fireButtonX - 35;
  }

  public final int getChargeEffectTop() {
    return fireButtonY - 35;
  }

  /**
   * The charge effect is 130x130, offset 35 up and left of the fire button.
   */
  public final int getChargeEffectRight() {
    return fireButtonX - 35 + 130;
  }

  public final int getChargeEffectBottom() {
    return fireButtonY - 35 + 130;
  }

  public final Point getAmmoIconPoint() {
    return ammoIconPoint;
  }

  /**
   * 推进摆动动画
   *
   * @return 当前摆动角度
   */
  public final float updateSwing() {
    if (!swinging) {
      swingAngle = 0.0f;
      return swingAngle;
    }

    // swingTick is never reset, so after the first swingPeriod calls the angle steps on every
    // call. Type 1 takes 10 steps and stops on call 11. Type 2 swaps 89 times and stops on call
    // 92.
    if (++swingTick >= swingPeriod) {
      if (swingType == 1) {
        // 衰减摆动：幅度逐步减小直至停止
        if (swingAngle == 2.5f) {
          swingAngle = -2.4f;
        } else if (swingAngle == -2.4f) {
          swingAngle = 2.3f;
        } else if (swingAngle == 2.3f) {
          swingAngle = -2.2f;
        } else if (swingAngle == -2.2f) {
          swingAngle = 2.0f;
        } else if (swingAngle == 2.0f) {
          swingAngle = -1.8f;
        } else if (swingAngle == -1.8f) {
          swingAngle = 1.5f;
        } else if (swingAngle == 1.5f) {
          swingAngle = -1.2f;
        } else if (swingAngle == -1.2f) {
          swingAngle = 1.0f;
        } else if (swingAngle == 1.0f) {
          swingAngle = -0.5f;
        } else if (swingAngle == -0.5f) {
          swingAngle = 0.0f;
          swinging = false;
        } else if (swingAngle == 0.0f) {
          swinging = false;
        }
      } else {
        swingTotal--;
        if (swingTotal > 0) {
          if (swingAngle == 0.8f) {
            swingAngle = -0.8f;
          } else if (swingAngle == -0.8f) {
            swingAngle = 0.8f;
          }
        } else {
          swingAngle = 0.0f;
          swinging = false;
        }
      }
    }
    return swingAngle;
  }
}
