/*
 * Holds one integer per decimal digit 0 to 9 plus a digit height and answers sums over those
 * values. getNumberWidth walks a number's digits from most to least significant and adds the value
 * stored for each.
 */
package com.ixtalin.game.dinokiller.core;

public final class DigitTable {
    private int digitHeight;
    private int[] digitValues;

    public DigitTable(int digitHeight, int d0, int d1, int d2, int d3, int d4, int d5, int d6, int d7, int d8, int d9) {
        this.digitValues = new int[10];
        this.digitHeight = digitHeight;
        this.digitValues[0] = d0;
        this.digitValues[1] = d1;
        this.digitValues[2] = d2;
        this.digitValues[3] = d3;
        this.digitValues[4] = d4;
        this.digitValues[5] = d5;
        this.digitValues[6] = d6;
        this.digitValues[7] = d7;
        this.digitValues[8] = d8;
        this.digitValues[9] = d9;
    }

    public final int getDigitHeight() {
        return this.digitHeight;
    }

    /**
     * Adds the entries for digits below the argument; digit 3 sums entries 0, 1 and 2, digit 0 or
     * less gives 0, and 10 or more sums all ten.
     */
    public final int sumBelow(int digit) {
        int sum = 0;

        for (int i = 0; i < 10; ++i) {
            if (digit > i) {
                sum += this.digitValues[i];
            }
        }

        return sum;
    }

    /**
     * Like sumBelow but includes the digit itself; digit 3 sums entries 0 to 3, and a negative
     * digit gives 0.
     */
    public final int sumUpTo(int digit) {
        int sum = 0;

        for (int i = 0; i < 10; ++i) {
            if (digit >= i) {
                sum += this.digitValues[i];
            }
        }

        return sum;
    }

    /**
     * Any index outside 0 to 9 yields 0 instead of throwing.
     */
    public final int valueAt(int i) {
        int result = 0;

        for (int idx = 0; idx < 10; ++idx) {
            if (i == idx) {
                result = this.digitValues[idx];
                break;
            }
        }

        return result;
    }

    // Sums the table values of the up to eight decimal digits of n, skipping leading zeros.
    public final int getNumberWidth(int n) {
        int leading = 1;

        // Index 0 holds the ones digit, so the loop below runs from the highest place down; digits
        // beyond the eighth are dropped.
        int[] digits = new int[]{n % 10, n / 10 % 10, n / 100 % 10, n / 1000 % 10, n / 10000 % 10, n / 100000 % 10, n
                / 1000000 % 10, n / 10000000 % 10};
        int total = 0;

        for (int i = digits.length - 1; i >= 0; --i) {
            // After the first non-zero digit, leading stays 0 so inner and trailing zeros count; n
            // = 105 adds entries 1, 0 and 5, while n = 0 adds nothing and returns 0.
            if (digits[i] != 0 || leading == 0) {
                leading = 0;
                total += this.valueAt(digits[i]);
            }
        }

        return total;
    }
}
