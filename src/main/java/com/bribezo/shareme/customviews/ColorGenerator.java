/*
 * Gives a random colour from a fixed list of 17 opaque colours. MATERIAL is the only instance, so
 * all callers share one list and one Random.
 */
package com.bribezo.shareme.customviews;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks avatar background colours from a fixed palette.
 */
public class ColorGenerator {

    /**
     * Material design 300/400 shades, light enough for white text.
     */
    public static ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

    private final List<Integer> mColors;
    private final Random mRandom = new Random();

    private ColorGenerator(List<Integer> colors) {
        mColors = colors;
    }

    /**
     * nextInt(size) returns 0 to size minus 1, here 0 to 16, so every index is in range. Repeats
     * between calls are possible.
     */
    public int getRandomColor() {
        return mColors.get(mRandom.nextInt(mColors.size()));
    }
}
