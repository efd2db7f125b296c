package com.zenroro.club.sv.newlike.manager;

/**
 * The discover lists' shared cache, released whenever a list screen stops. Nothing in this version
 * puts entries in it, so there is nothing to release yet.
 */
public class NewLikeCacheManager {
    /**
     * Built once when the class loads, so getInstance needs no lock.
     */
    private static final NewLikeCacheManager instance = new NewLikeCacheManager();

    public static NewLikeCacheManager getInstance() {
        return instance;
    }

    public void release() {
    }
}
