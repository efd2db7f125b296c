// Stand-in for PointJsonParser, a helper of the app's modified GiftSurfaceView module.
package com.king.view.giftsurfaceview.util;

import android.content.Context;
import android.graphics.Point;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a point file (a JSON array of {"x":..,"y":..}) from the app's assets and keeps the points in
 * GiftNumJsonCache.
 */
public class PointJsonParser {
    private static final String ASSETS = "assets/";

    public static List<Point> parse(Context context, String path) throws IOException {
        List<Point> cached = GiftNumJsonCache.getCachedPoints(path);
        if (cached != null) return cached;
        InputStream in = context.getAssets().open(path.startsWith(ASSETS) ? path.substring(ASSETS.length()) : path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        List<Point> points = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                points.add(new Point(p.getInt("x"), p.getInt("y")));
            }
        } catch (JSONException e) {
            throw new IOException("bad point file " + path, e);
        }
        GiftNumJsonCache.put(path, points);
        return points;
    }
}
