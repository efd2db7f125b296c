/*
 * Configures Glide at startup. It sets a memory cache of a tenth of the heap limit, an 80 MiB disk
 * cache named image_cache in the app's internal cache, and an OkHttp client that fetches GlideUrl
 * models as streams.
 */
package com.zenroro.club.sv.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class LoveClubGlideModel implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        // The cast applies before the division. With a 256 MiB heap limit, 268435456 / 10 gives a
        // memory cache of 26843545 bytes.
        int max = (int)Runtime.getRuntime().maxMemory()/10;

        //设置Glide缓存大小,内存缓存
        builder.setMemoryCache(new LruResourceCache(max));

        //设置Glide硬盘缓存大小
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", 80 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, com.bumptech.glide.Registry registry) {
        // 注册自己的 load 实现
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new OkHttpGlideLoader.OkHttpGlideLoaderFactory(
                        new OkHttpClient.Builder()
                                .retryOnConnectionFailure(true)
                                .connectTimeout(15L, TimeUnit.SECONDS)
                                .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                                .sslSocketFactory(HttpsConfig.createSslSocketFactory(), HttpsConfig.trustManager())
                                .hostnameVerifier(new HttpsConfig.HostVerifier()).build()));
    }

    //清理一次内存
    public static void clearMemory2(Context context){
        Glide.get(context).clearMemory();
    }


}
