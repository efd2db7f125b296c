// Stand-in for SVGAPlayer's SVGAVideoEntity.
package com.opensource.svgaplayer;

/**
 * The stand-in does not decode the movie: every file that could be read plays as FRAMES frames at FPS frames a
 * second.
 */
public class SVGAVideoEntity {
    static final int FPS = 20;
    static final int FRAMES = 40;

    SVGAVideoEntity() {}
}
