package com.zenroro.club.sv.gift.manager;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Where the big gift effects live: animated WebP gifts ship in the app's assets (gift/<id>.webp),
 * SVGA gifts are files downloaded into the app's files (gift_svga/<id>.svga).
 */
public class GiftLoader {
    private static final int[] WEBP_GIFTS = {46, 48, 50, 84};
    /** Gifts whose effect plays twice in a row. */
    private static final int[] REPEATED_GIFTS = {48, 50};

    public static boolean isWebpGift(int giftId) {
        return contains(WEBP_GIFTS, giftId);
    }

    public static boolean shouldRepeat(int giftId) {
        return contains(REPEATED_GIFTS, giftId);
    }

    /** The WebP asset of the gift, or null when the app does not ship it. */
    public static Uri getWebpUri(int giftId, Context context) {
        String name = giftId + ".webp";
        try {
            String[] files = context.getAssets().list("gift");
            if (files != null && Arrays.asList(files).contains(name)) {
                return Uri.parse("asset:///gift/" + name);
            }
        } catch (IOException e) {
            // no gift assets
        }
        return null;
    }

    /** How long the gift's WebP effect plays, in milliseconds. */
    public static long getDuration(int giftId) {
        return giftId == 46 ? 13500 : 5000;
    }

    /** The downloaded SVGA file of the gift, or null when it is not on the device. */
    public static String getSvgaPath(int giftId, Context context) {
        File file = new File(new File(context.getFilesDir(), "gift_svga"), giftId + ".svga");
        return file.exists() ? file.getAbsolutePath() : null;
    }

    private static boolean contains(int[] ids, int giftId) {
        for (int id : ids) {
            if (id == giftId) {
                return true;
            }
        }
        return false;
    }
}
