/*
 * Frees image memory across the Glide, Fresco and Universal Image Loader caches, and passes
 * memory-trim levels on to Glide.
 */
package com.zenroro.club.sv.glide;

import com.bumptech.glide.Glide;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.msg.NimSessionHolder;

public class GlideCacheHelper {
    public static void clearAllCaches() {
        Glide.get(NimSessionHolder.getContext()).clearMemory();
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        try {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    /**
     * A level of 20 first empties all three memory caches. Every level, that one included, is then
     * passed to Glide's own trim.
     */
    public static void trimCaches(int level) {
        if(level == 20){
            clearAllCaches();
        }
        Glide.get(NimSessionHolder.getContext()).trimMemory(level);
    }

}
