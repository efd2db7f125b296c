// Stand-in for GiftNumJsonCache, a helper of the app's modified GiftSurfaceView module.
package com.king.view.giftsurfaceview.util;

import android.graphics.Point;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which point file draws a gift count, and the points parsed from each file so far.
 */
public class GiftNumJsonCache {
    private static final int[] COUNTS = {66, 188, 520, 1314, 9999};
    private static final Map<String, List<Point>> POINTS = new HashMap<>();

    /** The point file for a count that has a shape, or null. */
    public static String getJsonFileName(int giftNums) {
        for (int count : COUNTS) {
            if (count == giftNums) return "assets/json/v" + count + ".json";
        }
        return null;
    }

    public static synchronized List<Point> getCachedPoints(String fileName) {
        return POINTS.get(fileName);
    }

    static synchronized void put(String fileName, List<Point> points) {
        POINTS.put(fileName, points);
    }
}
