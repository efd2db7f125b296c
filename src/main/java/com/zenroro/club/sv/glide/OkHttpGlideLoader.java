package com.zenroro.club.sv.glide;

import com.bumptech.glide.c.c.g;
import com.bumptech.glide.c.c.n;
import com.bumptech.glide.c.c.o;
import com.bumptech.glide.c.c.r;
import com.bumptech.glide.c.k;

import java.io.InputStream;

import okhttp3.e_2;
import okhttp3.v;

/**
 * Lets Glide fetch URL models over a given OkHttp call factory.
 */
public class OkHttpGlideLoader implements n<g, InputStream> {

    private final e_2.a_2 client;

    public OkHttpGlideLoader(e_2.a_2 client) {
        this.client = client;
    }

    @Override
    public n.a_2<InputStream> a(g model, int width, int height, k options) {
        return new n.a_2<>(model, new com.bumptech.glide.integration.okhttp3.a_2(client, model));
    }

    @Override
    public boolean a(g model) {
        return true;
    }

    /**
     * The default factory for {@link OkHttpGlideLoader}s.
     */
    public static class OkHttpGlideLoaderFactory implements o<g, InputStream> {

        /**
         * Volatile together with the double check in getInternalClient means the shared client is
         * built only once, even with threads racing for it.
         */
        private static volatile e_2.a_2 internalClient;
        private e_2.a_2 client;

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
        public OkHttpGlideLoaderFactory(e_2.a_2 client) {
            this.client = client;
        }

        private static e_2.a_2 getInternalClient() {
            if (internalClient == null) {
                synchronized (OkHttpGlideLoaderFactory.class) {
                    if (internalClient == null) {
                        internalClient = new v();
                    }
                }
            }
            return internalClient;
        }

        @Override
        public void a() {

        }

        /**
         * Every loader from this factory shares the same client, so they share its connection pool
         * and settings.
         */
        @Override
        public n<g, InputStream> a(r multiFactory) {
            return new OkHttpGlideLoader(client);
        }


    }

}
