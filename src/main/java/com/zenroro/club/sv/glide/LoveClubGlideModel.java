package com.zenroro.club.sv.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.c.b.b.f;
import com.bumptech.glide.c.b.b.g;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.v;

/**
 * Glide module: sets the cache sizes and sends network image loads through a configured OkHttp
 * client.
 */
public class LoveClubGlideModel implements com.bumptech.glide.d.c_2 {

    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.c_2 builder) {
        // One tenth of the heap limit, e.g. 25 MB for a 256 MB heap; the division happens after
        // the int cast.
        int max = (int)Runtime.getRuntime().maxMemory()/10;

        //设置Glide缓存大小,内存缓存
        builder.a(new g(max));

        //设置Glide硬盘缓存大小
        builder.a(new f(context, "image_cache", 80 * 1024 * 1024));
    }

    @Override
    public void a(Context context, Glide glide, com.bumptech.glide.g registry) {
        // 注册自己的 load 实现
        registry.b(com.bumptech.glide.c.c.g.class, InputStream.class,
                new OkHttpGlideLoader.OkHttpGlideLoaderFactory(
                        new v.a_2()
                                .a(true)
                                .a(15L, TimeUnit.SECONDS)
                                .b(60 * 1000L, TimeUnit.MILLISECONDS)
                                .a(HttpsConfig.createSslSocketFactory())
                                .a(new HttpsConfig.HostVerifier()).a()));
    }

    //清理一次内存
    public static void clearMemory2(Context context){
        Glide.get(context).clearMemory();
    }


}
