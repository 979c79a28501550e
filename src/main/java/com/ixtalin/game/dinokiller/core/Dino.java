/*
 * The boss sprite and its numbered state machine. enter places it in state 1 with lives scaled by
 * how many times it has appeared. changeLives applies damage and moves it to state 4, 5 or 9.
 * dashTo starts state 8, which followTarget moves each tick. update advances the frame on every
 * third call and returns finished one-shot animations to state 1. setState sets frame, size and
 * hit insets per state before storing it.
 */
package com.ixtalin.game.dinokiller.core;

import android.graphics.Point;

/**
 * The boss sprite. Its state field is a state code, and frame is the frame within that state.
 */
public final class Dino extends Sprite {
	private int appearanceCount;
	private int jumpLevel;
	private int exitDirection;
	private int frameCounter;
	private int frameLimit;
	private int maxLives;
	private int lives;
	private int entrySide;
	private Point target;
	private int dashStep;
	private int dashStepY;
	private int dashTicks;

	public Dino() {
		this.posX = 0;
		this.posY = 0;
		this.width = 150;
		this.height = 178;
		this.frameCounter = 0;
		this.frameLimit = 3;
		this.maxLives = 0;
		this.lives = 0;
		this.appearanceCount = 0;
		this.jumpLevel = 2;
		this.entrySide = 1;
		this.exitDirection = 1;
	}

	public final int getLives() {
		return this.lives;
	}

	/**
	 * Ignored in state 0 and state 5. Lives are clamped at 0, and only a negative amount changes
	 * state: reaching 0 gives state 5. In state 8 a hit switches to state 9 only while posX is
	 * under 350, and otherwise the dash continues. Any other case requests state 4, which setState
	 * refuses in states 2, 3 and 6. Example: 10 lives and amount -15 leave 0 lives and state 5.
	 */
	public final void changeLives(int amount) {
		if (this.state != 0 && this.state != 5) {
			this.lives += amount;
			if (this.lives < 0) {
				this.lives = 0;
			}

			if (amount < 0) {
				if (this.lives == 0 && this.state != 5) {
					this.setState(5);
				} else if (this.state == 8) { // 攻击
					if (this.posX < 350) {
						this.setState(9);
					}
				} else { // 受伤
					this.setState(4);
				}
			}
		}
	}

	public final int getMaxLives() {
		return this.maxLives;
	}

	/**
	 * Refused while already in state 8. Each followTarget call moves 18 horizontally, and the
	 * vertical step divides the vertical gap by the number of horizontal steps, truncated.
	 * Example: from (500, 100) to (140, 200), totalSteps = 360 / 18 = 20 and dashStepY = -100 / 20
	 * = -5, so followTarget moves down 5 per step. When the horizontal gap is under 18, totalSteps
	 * is 0 and dashStepY keeps its previous value.
	 */
	public final boolean dashTo(int targetX, int targetY) {
		boolean ret = false;
		if (this.state != 8) {
			this.target = new Point(targetX, targetY);
			this.dashStep = 18;
			int totalSteps = (int) (1.0F * (this.posX - targetX) / this.dashStep);
			if (totalSteps != 0) {
				this.dashStepY = (this.posY - targetY) / totalSteps;
			}

			// When the target is lower and the division truncated to 0, a step of -1 still lets
			// followTarget move down 1 per call.
			if(this.posY<targetY && this.dashStepY==0){
				this.dashStepY = -1;
			}
			this.setState(8);
			this.dashTicks = 0;
			ret = true;
		}
		return ret;
	}

	public final int getAnchorY() {
		return this.posY + 30;
	}

	/**
	 * Only starts from state 0. The lives climb with appearanceCount: 60, 80, 100, then 140 from the
	 * ninth appearance on.
	 */
	public final boolean enter(int x, int y, int entrySide, int exitDirection) {
		boolean entered;
		// A sprite not in state 0 is left untouched and false is returned.
		if (this.getState() != 0) {
			entered = false;
		} else {
			this.setX(x);
			this.setY(y);
			this.setState(1);
			int fullLives;
			// The counter is incremented before the switch, so the first call uses case 1. For
			// example, the fifth call gives 100 lives and jumpLevel 4.
			switch(++this.appearanceCount) {
			case 1:
			case 2:
				fullLives = 60;
				this.jumpLevel = 2;
				break;
			case 3:
			case 4:
				fullLives = 80;
				this.jumpLevel = 3;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				fullLives = 100;
				this.jumpLevel = 4;
				break;
			default:
				fullLives = 140;
				this.jumpLevel = 5;
			}

			this.maxLives = fullLives;
			// lives is set to the full amount.
			this.lives = fullLives;
			this.entrySide = entrySide;
			this.exitDirection = exitDirection;
			entered = true;
		}

		return entered;
	}

	public final int getAnchorX() {
		return this.posX + 10;
	}

	/**
	 * resize keeps the centre fixed, so a size change shifts posX and posY by half the difference.
	 * Example: going from 150x178 to 180x141 moves posX left 15 and posY down 18. States that do
	 * not call setInset keep the previous insets.
	 */
	public final void setState(int state) {
		if (state == 1) {
			this.frame = 1;
			this.resize(150, 178);
			this.setInset(20, 0, 20, 60);
		} else if (state == 2) {
			this.frame = 1;
			this.resize(180, 141);
			this.setInset(70, 20, 20, 40);
		} else if (state == 3) {
			this.frame = 1;
			this.resize(167, 180);
		} else if (state == 4) {//受伤
			// A request for state 4 is dropped in states 2, 3 and 6 before super.setState runs, so
			// those animations finish undisturbed.
			if(this.state == 2 || this.state == 3 || this.state == 6) {
				return;
			}
			this.resize(150, 178);
			this.setInset(20, 20, 20, 30);
			this.frame = 7;
		} else if (state == 0) {
			this.frame = 0;
		} else if (state == 5) {
			// Entering state 5 from state 1 keeps the current frame, size and insets. From any
			// other state it resets them to the state-1 layout.
			if (this.getState() != 1) {
				this.frame = 1;
				this.resize(150, 178);
				this.setInset(20, 0, 20, 60);
			}
		} else if (state == 8) {
			this.frame = 1;
			this.resize(165, 138);
		} else if (state == 6) {
			this.frame = 4;
		} else if (state == 9) {
			this.frame = 1;
			this.resize(126, 180);
		}

		super.setState(state);
	}

	/**
	 * Acts only on every third call. States 1 and 5 loop frames 1 to 5. States 2, 3, 4, 6, 8 and 9
	 * play once and return to state 1. States 2, 3, 4 and 6 assign state directly without
	 * setState, so size is not reset. States 8 and 9 go through setState(1).
	 */
	public final void update() { //控制图片切换，按序号循环播放
		++this.frameCounter;
		if (this.frameCounter >= this.frameLimit) {
			this.frameCounter = 0;
			if (this.state != 1 && this.state != 5) {
				if (this.state == 2) {
					if (this.frame == 1) {
						this.frame = 2;
						this.setInset(40, 20, 20, 40);
					} else if (this.frame == 2) {
						this.frame = 3;
						this.setInset(40, 20, 20, 50);
					} else if (this.frame == 3) {
						this.frame = 4;
						this.setInset(40, 30, 20, 40);
					} else if (this.frame == 4) {
						this.state = 1;
						this.frame = 1;
						this.setInset(70, 20, 20, 40);
					}
				} else if (this.state == 3) {
					if (this.frame == 1) {
						this.frame = 2;
					} else if (this.frame == 2) {
						this.frame = 3;
					} else if (this.frame == 3) {
						this.frame = 4;
					} else if (this.frame == 4) {
						this.frame = 5;
					} else if (this.frame == 5) {
						this.state = 1;
						this.frame = 1;
					}
				} else if (this.state == 4) {
					if (this.frame == 7) {
						this.frame = 8;
						this.setInset(20, 20, 20, 30);
					} else if (this.frame == 8) {
						this.frame = 9;
						this.setInset(20, 20, 20, 30);
					} else if (this.frame == 9) {
						this.state = 1;
						this.frame = 1;
						this.setInset(20, 20, 20, 30);
					}
				} else if (this.state == 6) {
					if (this.frame == 4) {
						this.frame = 5;
					} else if (this.frame == 5) {
						this.frame = 6;
					} else if (this.frame == 6) {
						this.state = 1;
						this.frame = 1;
					}
				} else if (this.state == 8) {
					if (this.frame == 1) {
						this.frame = 2;
					} else if (this.frame == 2) {
						this.frame = 3;
					} else if (this.frame == 3) {
						this.frame = 4;
					} else if (this.frame == 4) {
						this.frame = 5;
					} else if (this.frame == 5) {
						this.frame = 6;
					} else if (this.frame == 6) {
						this.frame = 7;
					} else if (this.frame == 7) {
						this.frame = 8;
					} else if (this.frame == 8) {
						this.frame = 6;
					}

					// Frame 9 comes only from followTarget, since the chain above cycles frames 6
					// to 8. Frames 9, 10 and 11 then play and setState(1) ends the dash.
					if (this.frame == 9) {
						this.frame = 10;
					} else if (this.frame == 10) {
						this.frame = 11;
					} else if (this.frame == 11) {
						this.setState(1);
					}
				} else if (this.state == 9) {
					if (this.frame == 1) {
						this.frame = 2;
					} else if (this.frame == 2) {
						this.frame = 3;
					} else if (this.frame == 3) {
						this.frame = 4;
					} else if (this.frame == 4) {
						this.setState(1);
					}
				}
			} else {
				if (this.frame == 1) {
					this.frame = 2;
					this.setInset(20, 0, 20, 60);
				} else if (this.frame == 2) {
					this.frame = 3;
					this.setInset(20, 0, 20, 60);
				} else if (this.frame == 3) {
					this.frame = 4;
					this.setInset(20, 40, 20, 40);
				} else if (this.frame == 4) {
					this.frame = 5;
					this.setInset(30, 15, 30, 20);
				} else if (this.frame == 5) {
					this.frame = 1;
					this.setInset(20, 0, 20, 60);
				}
			}
		}
	}

	/**
	 * Moves only in state 8. It moves left by dashStep while the target is to the left, and it
	 * moves vertically only while the target is below, by subtracting dashStepY. Once posX reaches
	 * or passes target.x, the frame jumps to 9 so update plays the closing frames.
	 */
	public final void followTarget() {		//攻击状态下向目标移动
		if (this.state == 8) {
			if(this.target.x < this.posX) {
				this.posX -= this.dashStep;
			}

			if(this.target.y > this.posY) {
                this.posY -= this.dashStepY;
			}
			if(this.target.x >= this.posX && this.frame < 9) {
				this.frame = 9;
			}
		}
	}

	public final int getAppearanceCount() {
		return this.appearanceCount;
	}

	public final int getExitDirection() {
		return this.exitDirection;
	}

}
