/*
 * Tracks the player sprite's numbered state (1 to 6), its animation frame and its hitbox. A
 * day/night flag chooses between two frame sets and two sets of box sizes. setState picks the
 * first frame, the frame delay and the box for a state. animate is called once per game frame. It
 * advances the roll sequence, the state's frame cycle, the mood timer and the effect stage. In
 * state 2 it hands over to state 3 through setState after the last frame. startRoll switches to
 * the standing box, and animate puts back the state's box when the roll ends.
 */
package com.ixtalin.game.dinokiller.core;

import java.util.ArrayList;

/** 玩家 Dino 精灵：状态切换、帧动画、滚翻与特效计时 */
public final class DinoPlayer extends Sprite {
  /**
   * Counts frames up to frameDelay; animate then advances the animation frame and resets this to
   * 0.
   */
  private int frameTick; // 帧动画节拍计时
  /**
   * Number of animate calls each frame is held. setState sets it per state, and animate changes it
   * between jump frames (7, then 5, then 4 calls).
   */
  private int frameDelay; // 帧动画延迟
  private int scoreBonus;

  private int effectTick; // 特效节拍计时
  private java.util.ArrayList events;
  /**
   * Any mood other than 1 counts moodTimer up and falls back to 1 after moodDuration + 1
   * frames.
   */
  private int mood; // 头像心情：1 为默认，其他心情经过一段时间后恢复为 1
  private int moodDuration; // 心情持续帧数
  private int moodTimer; // 心情已计帧数
  private boolean nightMode; // 是否处于夜间模式

  // 滚翻动画状态
  private int rollFrame; // 当前动画阶段：0=无，9-12 与 13-15 为两种滚翻序列
  private int phaseTimer; // 动画计时器
  private int phaseDuration; // 当前阶段持续帧数
  private int jumpCount; // 已跳次数
  private int shakeOffset; // 震动偏移量
  private int effectDelay = 3; // 特效节拍延迟
  private int effectStage = 0; // 特效当前阶段
  private boolean shaking = false; // 是否正在震动
  private int shakeTicks = 0; // 震动计时器
  private int hitCount = 0;

  /**
   * Starts at mood 1 with no effect running; reset() sets the position and state.
   */
  public DinoPlayer() {
    frameTick = 0;
    frameDelay = 0;
    scoreBonus = 0;
    events = new ArrayList();
    mood = 1;
    // 心情计时阈值，setMood 中按心情改为 50 或 300 帧
    moodDuration = 100;
    moodTimer = 0;
    effectTick = 0;
    effectStage = 0;
    effectDelay = 3;
  }

  /**
   * The y value is 20 pixels below posY.
   */
  public final int getDartY() {
    return posY + 20;
  }

  /**
   * By night, states 1 to 3 get 107x97 and state 4 gets 110x100. By day, state 1 gets 72x81,
   * states 2 and 3 get 60x80, and state 4 gets 65x50. Any other state keeps its current size.
   */
  private void updateHitbox() {
    if (nightMode) {
      if (state == 1 || state == 2 || state == 3) {
        width = 107;
        height = 97;
      } else if (state == 4) {
        width = 110;
        height = 100;
      }
    } else {
      if (state == 1) {
        width = 72;
        height = 81;
      } else if (state == 2 || state == 3) {
        width = 60;
        height = 80;
      } else if (state == 4) {
        width = 65;
        height = 50;
      }
    }
  }

  /** 设置动画帧 */
  public final void setFrame(int frame) {
    this.frame = frame;
  }

  public final int getRollFrame() {
    return rollFrame;
  }

  @Override
  public final void setY(int y) {
    // Keeps y from going below -15, so setY(-40) stores -15; larger values pass through unchanged.
    int clamped = y < -15 ? -15 : y;
    super.setY(clamped);
  }

  /**
   * 触发滚翻动画（仅昼间有效）
   *
   * @param backward 为 true 时使用 13-15 序列，否则使用 9-12 序列
   */
  public final void startRoll(boolean backward) {
    // At night the call changes nothing.
    if (nightMode) {
      return;
    }
    rollFrame = backward ? 13 : 9;
    phaseTimer = 0;
    // Each roll frame lasts two animate calls, so the 9 to 12 sequence takes 8 calls and 13 to 15
    // takes 6 before rollFrame is back at 0.
    phaseDuration = 2;
    // In state 2, frames 1 and 2 step forward by one, so starting a roll mid-jump also moves the
    // jump animation ahead.
    if (state == 2) {
      if (frame == 1) {
        frame = 2;
      } else if (frame == 2) {
        frame = 3;
      }
    }
    // Uses the standing box for the whole roll. animate restores the state's box when the phase
    // returns to 0.
    if (state == 2 || state == 3 || state == 4) {
      width = 72;
      height = 81;
    }
  }

  /** 设置状态，并调整动画帧与碰撞尺寸 */
  @Override
  public final void setState(int state) {
    // Any state change cancels a roll in progress. animate then sees no roll end and will not
    // restore the box, so the branches below set it themselves.
    rollFrame = 0;
    int prevState = this.state;

    if (state == 1) {
      frameDelay = 2;
      jumpCount = 0;
      frame = 1;
      // The one-pixel move up matches the one-pixel move down that state 2 makes when it is
      // entered from state 1.
      if (prevState == 2 || prevState == 3) {
        if (!nightMode) {
          posY -= 1;
          width = 72;
          height = 81;
        } else {
          width = 107;
          height = 97;
        }
      }
    } else if (state == 2) {
      // jumpCount counts entries into state 2 and is cleared only by setState(1) and reset.
      jumpCount++;
      frameDelay = 7;
      if (!nightMode) {
        if (prevState == 1) {
          posY += 1;
        }
        frame = 1;
        width = 60;
        height = 80;
      } else {
        frame = 5;
        width = 107;
        height = 97;
      }
    } else if (state == 3) {
      frameDelay = 4;
      if (!nightMode) {
        frame = 4;
        width = 60;
        height = 80;
      } else {
        frame = 8;
        width = 107;
        height = 97;
      }
    } else if (state == 5) {
      // Only the flag is cleared here, so the frame is not remapped the way disableNight remaps
      // it.
      nightMode = false;
      frameDelay = 4;
      frame = 1;
      width = 90;
      height = 320;
    } else if (state == 4) {
      frameDelay = 4;
      frame = 1;
      if (!nightMode) {
        resize(65, 50);
      } else {
        resize(110, 100);
      }
    } else if (state == 6) {
      // disableNight runs while this.state still holds the old state. If that was state 2, it sets
      // state 3, and the assignment at the end replaces it.
      disableNight();
      frameDelay = 6;
      frame = 16;
      resize(72, 81);
    }
    // state is written last, so the branches above can still read the previous state through
    // prevState.
    this.state = state;
    frameTick = 0;
  }

  /** 设置头像心情 */
  public final void setMood(int mood) {
    // moodTimer restarts. Moods 2 and 4 last 50 frames and mood 3 lasts 300; any other value keeps
    // the previous duration. Mood 1 never times out, because animate only counts other moods.
    this.mood = mood;
    moodTimer = 0;
    if (mood == 2) {
      moodDuration = 50;
    } else if (mood == 3) {
      moodDuration = 300;
    } else if (mood == 4) {
      moodDuration = 50;
    }
  }

  /** 每帧推进动画与各类计时 */
  public final void animate() {
    // 滚翻动画推进
    if (rollFrame != 0) {
      phaseTimer++;
      if (phaseTimer >= phaseDuration) {
        phaseTimer = 0;
        if (rollFrame == 13) {
          rollFrame = 14;
        } else if (rollFrame == 14) {
          rollFrame = 15;
        } else if (rollFrame == 15) {
          rollFrame = 0;
        } else if (rollFrame == 9) {
          rollFrame = 10;
        } else if (rollFrame == 10) {
          rollFrame = 11;
        } else if (rollFrame == 11) {
          rollFrame = 12;
        } else if (rollFrame == 12) {
          rollFrame = 0;
        }

        if (rollFrame == 0) {
          // Restore box after roll
          if (state == 2 || state == 3) {
            width = 60;
            height = 80;
          } else if (state == 1) {
            width = 72;
            height = 81;
          } else if (state == 4) {
            width = 65;
            height = 50;
          }
        }
      }
    }

    // 帧动画更新
    frameTick++;
    // State 1 loops frames 1 to 8 by day and 1 to 4 by night, one step every 2 calls.
    if (frameTick >= frameDelay) {
      frameTick = 0;
      if (state == 1) {
        frameDelay = 2;
        if (!nightMode) {
          if (frame == 1) frame = 2;
          else if (frame == 2) frame = 3;
          else if (frame == 3) frame = 4;
          else if (frame == 4) frame = 5;
          else if (frame == 5) frame = 6;
          else if (frame == 6) frame = 7;
          else if (frame == 7) frame = 8;
          else if (frame == 8) frame = 1;
        } else {
          if (frame == 1) frame = 2;
          else if (frame == 2) frame = 3;
          else if (frame == 3) frame = 4;
          else if (frame == 4) frame = 1;
        }
      } else if (state == 2) {
        // By day, state 2 shows frames 1, 2 and 3 for 7, 5 and 4 calls and then calls setState(3).
        // By night, frames 5, 6 and 7 follow the same timing.
        if (!nightMode) {
          if (frame == 1) {
            frame = 2;
            frameDelay = 5;
          } else if (frame == 2) {
            frame = 3;
            frameDelay = 4;
          } else if (frame == 3) setState(3);
        } else {
          if (frame == 5) {
            frame = 6;
            frameDelay = 5;
          } else if (frame == 6) {
            frame = 7;
            frameDelay = 4;
          } else if (frame == 7) setState(3);
        }
      } else if (state == 3) {
        // State 3 moves from its first frame (4 by day, 8 by night) to the next after 4 calls and
        // then holds that frame until the state changes.
        if (!nightMode) {
          if (frame == 4) {
            frame = 5;
            frameDelay = 5;
          }
        } else {
          if (frame == 8) {
            frame = 9;
            frameDelay = 5;
          } else if (frame == 9) {

          }
        }
      } else if (state == 5) {

      } else if (state == 4) {
        if (frame == 1) frame = 1;
        else if (frame == 1) frame = 1;
        else if (frame == 1) frame = 1;
        else frame = 1;
      } else if (state == 6) {
        // Frames 16, 17 and 18 each last 6 calls. After that, state and frame are set to 0
        // directly, without going through setState.
        if (frame == 16) frame = 17;
        else if (frame == 17) frame = 18;
        else {
          state = 0;
          frame = 0;
        }
      }
    }

    // 心情计时
    if (mood != 1) {
      moodTimer++;
      // The test is strict, so a 50-frame mood still shows on the 50th call and is cleared on the
      // 51st.
      if (moodTimer > moodDuration) {
        mood = 1;
      }
    }

    // 特效阶段循环
    if (effectStage != 0) {
      // A nonzero stage moves up one step every effectDelay (3) calls, and stage 12 wraps to 0.
      // From stage 1 that is 36 calls in all.
      effectTick++;
      if (effectTick >= effectDelay) {
        effectTick = 0;
        if (effectStage == 1) effectStage = 2;
        else if (effectStage == 2) effectStage = 3;
        else if (effectStage == 3) effectStage = 4;
        else if (effectStage == 4) effectStage = 5;
        else if (effectStage == 5) effectStage = 6;
        else if (effectStage == 6) effectStage = 7;
        else if (effectStage == 7) effectStage = 8;
        else if (effectStage == 8) effectStage = 9;
        else if (effectStage == 9) effectStage = 10;
        else if (effectStage == 10) effectStage = 11;
        else if (effectStage == 11) effectStage = 12;
        else if (effectStage == 12) effectStage = 0;
      }
    }

    // 震动更新
    if (shaking) {
      shakeOffset -= 2;
      shakeTicks++;
      if (shakeTicks >= 35) shaking = false;
    }
  }

  /** 重置为默认状态 */
  public final void reset() {
    // Places the sprite at 63, 70 with insets 5, 4, 5, 13. State, frame and frameDelay are written
    // directly instead of through setState(3), but they match its daytime values.
    posX = 69 - 6;
    posY = 74 - 4;
    width = 60;
    height = 80;
    setInset(5, 4, 5, 13);
    frameDelay = 4;
    state = 3;
    frame = 4;
    jumpCount = 0;
    nightMode = false;
  }

  public final int getJumpCount() {
    return jumpCount;
  }

  public final boolean isNightMode() {
    return nightMode;
  }

  /**
   * Remaps to the night frame set. State 2 becomes state 3 at night frame 8, and state 1 restarts
   * at frame 1. updateHitbox then applies the night box.
   */
  public final void enableNight() {
    nightMode = true;
    if (state == 1) {
      frame = 1;
    } else if (state == 2) {
      state = 3;
      frame = 8;
    } else if (state == 3) {
      frame = 8;
    }
    updateHitbox();
  }

  /**
   * The reverse of enableNight: state 2 becomes state 3 at day frame 4, and updateHitbox applies
   * the day box.
   */
  public final void disableNight() {
    nightMode = false;
    if (state == 1) {
      frame = 1;
    } else if (state == 2) {
      frame = 4;
      state = 3;
    } else if (state == 3) {
      frame = 4;
    }
    updateHitbox();
  }

  public final int getMood() {
    return mood;
  }

  public final int getEffectStage() {
    return effectStage;
  }

  public final boolean isEffectActive() {
    return effectStage != 0;
  }
}
