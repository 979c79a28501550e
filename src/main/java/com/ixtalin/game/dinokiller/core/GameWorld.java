package com.ixtalin.game.dinokiller.core;

import android.graphics.Point;

import java.util.Random;

/** 游戏世界状态：道具位置与模式、各类动画计时和得分 */
public final class GameWorld {

  /** 基础坐标偏移量 */
  public static int baseOffset = 0;

  public static int groundY = 0x33;

  public static int skyHeight = 0x2d;

  public static int dinoWidth = 0x2a;

  public static int obstacleHeight = 0x1e;

  public static int obstacleWidth = 32;
  public static int startX = 105;
  public static int startY = 3;
  public static int iconSize = 0x20;
  public static int barWidth = 127;
  public static int gapSize = 5;
  public static int marginSize = 3;
  public static int hudTop = 0x16;
  public static int hudRight = 0xdc;
  public static int textSize = 0x16;
  public static int lifeIconSize = 22;

  public static int pauseIconSize = 20;

  public static int scoreBoxWidth = 23;

  public static int bottomMargin = 40;
  public static int panelHeight = 160;
  public static int panelWidth = 160;

  public final int maxLives = 4;

  /**
   * The flashing toggle below only runs while elapsed is 50-300.
   */
  private int stageTick;
  private int stageInterval;
  private boolean stageToggle; // 闪烁切换状态
  public boolean running;
  private int runState; // 当前脚部动画帧
  private int runStateTick;
  private int runFrame;
  private int runFrameDelay; // 每脚部帧保持节拍数
  private int runTick; // 脚部帧内部计时
  private int moveState; // 当前拖拽动画模式
  private int stepIndex; // 拖拽移动分步索引（0..8）
  private int stepTick; // 拖拽移动节拍计时
  private int stepX; // 拖拽移动每步X变化量
  private int stepY; // 拖拽移动每步Y变化量
  private Point dragPoint; // 拖拽移动当前位置
  private Point standPoint;
  private Point kickPoint;
  private Point flyPoint;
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
  private int score;
  private int scoreStep; // 每帧得分增量
  private Random random;
  private int dinoX;
  private int dinoY;
  private int birdX;
  private int birdY;
  private int cactusX;
  private int cactusY;
  private int pterX;
  private int pterY;
  private int cloudX;
  private int cloudY;
  private int rockX;
  private int rockY;
  private int dinoMode; // 模式：1=普通，2=激活
  private int birdMode;
  private int cactusMode;
  private int pterMode;
  private int cloudMode;
  private int shakeStage; // 震动阶段（0=停，1-2=动画）
  private int shakeTick;
  private int rightLimit; // 右边界
  private int topLimit; // 上边界
  private int hitTick;
  private int levelStage; // 闪烁阶段计数
  private int alpha; // 透明度(0-255)
  private int blinkInterval;
  private boolean bonusActive; // 是否有道具出现中
  private int bonusStage; // 道具当前动画帧
  private int bonusTick; // 道具动画节拍计时
  private int bonusInterval; // 道具动画帧间隔
  private int bonusOffset; // 道具类型偏移量（0，1，2）
  private int bonusCount; // 已出道具数量
  private int lastBonusX; // 上个道具的位置

  private AnimatedSprite leftPlatform;
  private AnimatedSprite rightPlatform;
  private Floater enemy;
  private final int maxFrames;
  private final int frameDelay;
  private int hitFrames; // 剩余帧数
  private boolean hasHit;
  private int spawnCount;

  public GameWorld() {
    // The left panel starts one panelHeight off the left edge (x = -160).
    int panelFlag = -panelHeight;

    running = false;
    stageInterval = 3;
    maxFrames = 8;
    frameDelay = 3;
    messageInterval = 2;
    messageDuration = 5;
    hitFrames = 0;
    running = false;
    runStateTick = 0;
    startDelay = 0;
    startTick = 0;
    elapsed = 0;
    score = 0;
    scoreStep = 7;
    random = new Random();

    dinoX = ScreenScale.offsetX + 40;
    dinoY = 250;
    birdX = 469;
    birdY = 250;
    cactusX = ScreenScale.offsetX + 10;
    cactusY = ScreenScale.offsetY + 5;
    pterX = ScreenScale.offsetX + 80;
    pterY = ScreenScale.offsetY + 5;
    cloudX = 399;
    cloudY = 220;
    rockX = 184;
    rockY = 80;
    dinoMode = 1;
    birdMode = 1;
    cactusMode = 1;
    pterMode = 1;
    cloudMode = 1;
    shakeStage = 0;
    shakeTick = 0;
    // 0x239 is 569, the logical screen width. rightLimit = 569 - 127 - 3 = 439.
    rightLimit = 0x239 - barWidth - marginSize;
    topLimit = gapSize;
    moveState = 0;
    dragPoint = new Point();
    int standX = startX;
    int standY = startY;
    Point point = new Point(standX, standY);
    standPoint = point;
    // The kick target sits 3 + 23 pixels in from the right edge: x = 543, y = 40.
    int kickX = 0x239 - marginSize - scoreBoxWidth;
    int kickY = bottomMargin;
    kickPoint = new Point(kickX, kickY);
    flyPoint = new Point(200, 2);
    runFrame = 0;
    runFrameDelay = 3;
    runTick = 0;
    levelStage = 0;
    stageTick = 0;
    stageToggle = true;
    alpha = 255;
    blinkInterval = 2;
    bonusOffset = random.nextInt(3);
    bonusTick = 0;
    bonusInterval = 3;
    lastBonusX = 0;

    leftPlatform = new AnimatedSprite(panelFlag, 320 - panelWidth, panelHeight, panelWidth);
    leftPlatform.setDelay(8);
    leftPlatform.start(panelFlag, 0x0, 0x78, true);

    int rightPanelX = 0x239;
    int rightY = 320 - panelWidth;
    rightPlatform = new AnimatedSprite(rightPanelX, rightY, panelHeight, panelWidth);
    rightPlatform.setDelay(8);
    // The right panel starts at x = 569, just off screen, and moves to 569 - 160 = 409.
    rightPlatform.start(rightPanelX, 0x239 - panelHeight, 0x78, true);
    // The floater is placed at the rock item's Y (type 7), so rockY must be set before this line.
    int enemyY = getItemY(7);
    enemy = new Floater(enemyY);
    enemy.setDelay(0x1e);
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
    float fadeRate = 0.0f;
    messageTick++;
    if (messageTick >= messageInterval) {
      messageTick = 0;
      messageStep++;
      if (messageStep > messageDuration) {
        showMessage = false;
      } else {
        fadeRate = (float) (3 * (messageDuration - messageStep)) / 569f;
      }
    }
    return fadeRate;
  }

  /** 启动闪烁计时（8 帧） */
  public final void startHitFlash() {
    hitFrames = 8;
    hitTick = 0;
  }

  /** 开始倒计时，60 帧后开始累加得分 */
  public final void startCountdown() {
    started = true;
    startTick = 0;
    startDelay = 60;
  }

  public final int getScore() {
    return score;
  }

  public final boolean isCountingDown() {
    return started;
  }

  /**
   * At 7 points per frame, the goal is reached after 103 scoring frames (721 points).
   */
  public final boolean reachedScoreGoal() {
    return score >= 719;
  }

  public final AnimatedSprite getEnemy() {
    return enemy;
  }

  public final AnimatedSprite getLeftPlatform() {
    return leftPlatform;
  }

  public final AnimatedSprite getRightPlatform() {
    return rightPlatform;
  }

  /**
   * Unknown types fall back to the dino position; type 4 is one of them.
   */
  public final int getItemX(int itemType) {
    int offsetX;
    switch (itemType) {
      case 1:
        offsetX = dinoX;
        break;
      case 2:
        offsetX = birdX;
        break;
      case 3:
        offsetX = cactusX;
        break;
      case 5:
        offsetX = pterX;
        break;
      case 6:
        offsetX = cloudX;
        break;
      case 7:
        offsetX = rockX;
        break;
      default:
        offsetX = dinoX;
        break;
    }
    return offsetX;
  }

  /** 主游戏循环：推进所有动画计时、移动和得分 */
  public final void update() {
    elapsed++;
    // 第 50 到 300 次更新之间进行闪烁
    if (elapsed >= 50 && elapsed <= 300) {
      if (levelStage <= 3) {
        if (pterMode == 2) {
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

    // 拖拽移动推进
    int moveTotal = 8;
    // Steps every 3 frames. Indexes 0-7 each move one step; the ninth step, where the index equals
    // 8, ends the move.
    if (isMoving()) {
      if (isMoving()) {
        stepTick++;
        if (stepTick >= 3) {
          stepTick = 0;
          if (stepIndex++ == moveTotal) {
            moveState = 0;
          } else {
            dragPoint.y = dragPoint.y - stepY;
            dragPoint.x = dragPoint.x - stepX;
          }
        }
      }
    }

    // 运行状态推进
    if (running && runState != 0) {
      runStateTick++;
      // While running, the run phase cycles 1→2→3 every 3 frames.
      if (runStateTick >= 3) {
        runStateTick = 0;
        if (runState == 1) {
          runState = 2;
        } else if (runState == 2) {
          runState = 3;
        } else if (runState == 3) {
          runState = 1;
        }
      }
    }

    // 道具出现动画
    if (bonusActive) {
      bonusTick++;
      if (bonusTick >= bonusInterval) {
        bonusTick = 0;
        if (bonusStage == 1) {
          bonusStage = 2;
        } else if (bonusStage == 2) {
          bonusStage = 3;
        } else if (bonusStage == 3) {
          bonusStage = 4;
        } else if (bonusStage == 4) {
          bonusStage = 5;
        } else if (bonusStage == 5) {
          bonusInterval = 2;
          bonusStage = 6;
          bonusCount++; // 累计道具次数
        } else if (bonusStage == 6) {
          bonusStage = 7;
        } else if (bonusStage == 7) {
          bonusStage = 8;
        } else if (bonusStage == 8) {
          bonusStage = 9;
          bonusInterval = 3;
        } else if (bonusStage == 9) {
          bonusStage = 10;
        } else if (bonusStage == 10) {
          bonusStage = 11;
        } else if (bonusStage == 11) {
          bonusStage = 12;
        } else if (bonusStage == 12) {
          bonusStage = 0;
          bonusActive = false;
        }
      }
    }

    leftPlatform.tick();
    rightPlatform.tick();

    // 倒计时逻辑
    if (started) {
      startTick++;
      if (startTick < startDelay) {
        score = 0;
      } else {
        score = score + scoreStep;
      }

      if (reachedScoreGoal() && !enemy.isRunning()) {
        int targetX = getItemX(7);
        enemy.start(0xfffffe95, targetX, -1, false);
      }
      enemy.tick();
    }
  }

  /**
   * 开始拖拽移动，8 步内从给定位置移到模式对应的目标点
   *
   * @param targetMode 目标状态
   * @param fromX 起始X坐标
   * @param fromY 起始Y坐标
   */
  public final void beginMove(int targetMode, int fromX, int fromY) {
    moveState = targetMode;
    dragPoint.x = fromX;
    dragPoint.y = fromY;

    // 根据移动模式选择目标点
    int toX, toY;
    if (targetMode == 1) {
      toX = kickPoint.x;
      toY = kickPoint.y;
    } else if (targetMode == 6 || targetMode == 7) {
      toX = flyPoint.x;
      toY = flyPoint.y;
    } else {
      toX = standPoint.x;
      toY = standPoint.y;
    }

    stepX = (fromX - toX) / maxFrames;
    stepY = (fromY - toY) / maxFrames;
    stepTick = 0;
    stepIndex = 0;
  }

  public final int getPterMode() {
    return pterMode;
  }

  public final int getItemY(int itemType) {
    int offsetY;
    switch (itemType) {
      case 1:
        offsetY = dinoY;
        break;
      case 2:
        offsetY = birdY;
        break;
      case 3:
        offsetY = cactusY;
        break;
      case 5:
        offsetY = pterY;
        break;
      case 6:
        offsetY = cloudY;
        break;
      case 7:
        offsetY = rockY;
        break;
      default:
        offsetY = dinoY;
        break;
    }
    return offsetY;
  }

  public final int getItemRightX(int itemType) {
    int rightExtent;
    switch (itemType) {
      case 1:
        rightExtent = dinoX + 60;
        break;
      case 2:
        rightExtent = birdX + 60;
        break;
      case 3:
        rightExtent = cactusX + 30;
        break;
      case 5:
        rightExtent = pterX + 30;
        break;
      case 6:
        rightExtent = cloudX + 30;
        break;
      case 7:
        rightExtent = rockX + 200;
        break;
      default:
        rightExtent = dinoX + 60;
        break;
    }
    return rightExtent;
  }

  /** 启动震动动画 */
  public final void startShake() {
    shakeTick = 0;
    shakeStage = 1;
  }

  /**
   * 推进震动帧动画
   *
   * @return 当前震动阶段，0=不震动
   */
  public final int advanceShake() {
    if (shakeStage == 0) {
      return 0;
    }
    int i = shakeTick + 1;
    shakeTick = i;
    if (i == 4) {
      shakeTick = 0;
      int stage = shakeStage;
      if (stage == 1) {
        shakeStage = 2;
      } else if (stage == 2) {
        shakeStage = 0;
      } else {
        shakeStage = 0;
      }
    }
    return shakeStage;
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
    int i = hitTick + 1;
    hitTick = i;
    if (i >= frameDelay) {
      hitTick = 0;
      hitFrames--;
    }
    return frame;
  }

  public final int getItemBottomY(int itemType) {
    int bottomExtent;
    switch (itemType) {
      case 1:
        bottomExtent = dinoY + 60;
        break;
      case 2:
        bottomExtent = birdY + 60;
        break;
      case 3:
        bottomExtent = cactusY + 30;
        break;
      case 5:
        bottomExtent = pterY + 30;
        break;
      case 6:
        bottomExtent = cloudY + 30;
        break;
      case 7:
        bottomExtent = rockY + 45;
        break;
      default:
        bottomExtent = dinoY + 60;
        break;
    }
    return bottomExtent;
  }

  /** 将指定类型设为激活模式，并重置部分其他类型 */
  public final void setItemMode(int layerMode) {
    if (layerMode == 1) {
      dinoMode = 2;
      birdMode = 1;
      cloudMode = 1;
    } else if (layerMode == 2) {
      birdMode = 2;
      dinoMode = 1;
      cloudMode = 1;
    } else if (layerMode == 3) {
      cactusMode = 2;
      birdMode = 1;
      dinoMode = 1;
      cloudMode = 1;
    } else if (layerMode == 5) {
      pterMode = 2;
      birdMode = 1;
      dinoMode = 1;
      cloudMode = 1;
    } else if (layerMode == 6) {
      cloudMode = 2;
      birdMode = 1;
      dinoMode = 1;
    }
  }

  public final boolean isBonusActive() {
    return bonusActive;
  }

  public final int getBonusCount() {
    return bonusCount;
  }

  /** 将指定类型恢复为普通模式 */
  public final void clearItemMode(int layerMode) {
    if (layerMode == 1) {
      dinoMode = 1;
    } else if (layerMode == 2) {
      birdMode = 1;
    } else if (layerMode == 3) {
      cactusMode = 1;
    } else if (layerMode == 6) {
      cloudMode = 1;
    } else if (layerMode == 5) {
      pterMode = 1;
    }
  }

  /**
   * Cycles through types 1, 2 and 3 as bonusCount grows, starting at a random point.
   */
  public final int getSpawnType() {
    int spawnType;
    switch ((bonusCount + bonusOffset) % 3) {
      case 0:
        spawnType = 1;
        break;
      case 1:
        spawnType = 2;
        break;
      case 2:
        spawnType = 3;
        break;
      default:
        spawnType = 1;
        break;
    }
    return spawnType;
  }

  /**
   * 检查实体可用性
   *
   * @return 0=未知类型，否则按对应模式返回 1 或 2
   */
  public final int getItemAvailability(int itemType) {
    switch (itemType) {
      case 1:
        if (dinoMode != 1) {
          return 2;
        }
        break;

      case 2:
        if (birdMode != 1) {
          return 2;
        }
        break;

      case 5:
        if (pterMode != 1) {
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

  public final int getBonusStage() {
    return bonusStage;
  }

  /**
   * For the first five bonuses the required gap grows by 10 each time. Example: count 2 needs 70.
   * After that only spawnX >= 150 matters.
   */
  public final boolean canSpawnAt(int spawnX) {
    if (bonusCount <= 5) {
      return spawnX - lastBonusX >= bonusCount * 10 + 50;
    } else {
      return spawnX >= 150;
    }
  }

  public final int getRightLimit() {
    return rightLimit;
  }

  public final void startBonus(int triggerX) {
    bonusActive = true;
    bonusStage = 1;
    bonusTick = 0;
    lastBonusX = triggerX;
  }

  public final int getTopLimit() {
    return topLimit;
  }

  /**
   * 启动摆动动画
   *
   * @param type 1=衰减摆动，2=等幅左右摆动
   */
  public final void startSwing(int type) {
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

  public final Point getFlyPoint() {
    return flyPoint;
  }

  public final boolean isMoving() {
    return moveState != 0;
  }

  public final Point getDragPoint() {
    return dragPoint;
  }

  /**
   * Goes down from 240 when the move starts to 120 at step 8.
   */
  public final int getMoveProgress() {
    int remaining = 8 - stepIndex;
    return remaining * 15 + 120;
  }

  public final int getMoveState() {
    return moveState;
  }

  /**
   * 获取奔跑动画帧（4帧循环）
   *
   * @return 帧索引 1-4，0表示不在跑状态
   */
  public final int getRunFrame() {
    if (!running) {
      runFrame = 0;
    } else if (runFrame == 0) {
      runFrame = 1;
      runTick = 0;
    } else {
      int t = runTick + 1;
      runTick = t;
      if (t >= runFrameDelay) {
        runTick = 0;
        int f = runFrame;
        if (f == 1) {
          runFrame = 2;
        } else if (f == 2) {
          runFrame = 3;
        } else if (f == 3) {
          runFrame = 4;
        } else if (f == 4) {
          runFrame = 1;
        }
      }
    }
    return runFrame;
  }

  public final void startRunning() {
    runState = 1;
    runStateTick = 0;
    running = true;
  }

  public final void stopRunning() {
    runState = 0;
    running = false;
  }

  public final int getRunningPhase() {
    return runState;
  }

  public final boolean isRunning() {
    return running;
  }

  public final int getBirdHitX() {
    return birdX - 35;
  }

  public final int getBirdHitY() {
    return birdY - 35;
  }

  /**
   * The bird's hit box is 130x130, offset 35 up and left of its position.
   */
  public final int getBirdHitRight() {
    return birdX - 35 + 130;
  }

  public final int getBirdHitBottom() {
    return birdY - 35 + 130;
  }

  public final Point getStandPoint() {
    return standPoint;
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

    int i = swingTick + 1;
    swingTick = i;
    if (i >= swingPeriod) {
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
        // The steady swing flips sign each step for 89 steps, then stops at 0.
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
