/*
 * Connects an OkHttp Call.Factory to Glide's model-loader API, so GlideUrl requests are fetched as
 * input streams. The factory holds one client: either the one passed in or a shared default
 * created on first use. Each loader it builds sends its fetches through that client.
 */
package com.zenroro.club.sv.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpGlideLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory client;

    public OkHttpGlideLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key. The fetcher opens the stream only when Glide runs
        // the load, so width, height and options do not change the request.
        return new ModelLoader.LoadData<>(model, new com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl without inspecting it.
        return true;
    }

    /**
     * The default factory for {@link OkHttpGlideLoader}s.
     */
    public static class OkHttpGlideLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * volatile so that the double-checked locking in getInternalClient hands a fully built
         * client to other threads.
         */
        private static volatile Call.Factory internalClient;
        private Call.Factory client;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public OkHttpGlideLoaderFactory() {
            this(getInternalClient());
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public OkHttpGlideLoaderFactory(Call.Factory client) {
            this.client = client;
        }

        /**
         * Checks once without the lock and again inside it. Concurrent first callers therefore
         * create just one OkHttpClient, and later calls skip the lock.
         */
        private static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (OkHttpGlideLoaderFactory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        @Override
        public void teardown() {

        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Builds a new loader on each call, all sharing this factory's client.
            return new OkHttpGlideLoader(client);
        }


    }

}
