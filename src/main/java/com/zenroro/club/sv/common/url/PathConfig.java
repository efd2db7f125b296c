/*
 * Holds display names and fixed storage paths. Each path hangs off a love_club folder on external
 * storage and is computed once when the class loads, without creating any folder.
 */
package com.zenroro.club.sv.common.url;

import android.os.Environment;

import java.io.File;

public class PathConfig {
    
    public static String appLabel = "酷直播";
    public static String appNick = "酷酷君";
    public static String extraLabel = "";
    
	public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "love_club" + File.separator;
	public static final String downloadDir = rootDir + "download" + File.separator;
	public static final String imageDir = rootDir + "image" + File.separator;
	public static final String photoDir = rootDir + "photo" + File.separator;
	public static final String videoDir = rootDir + "video" + File.separator;
    public static final String trimmedVideoPath = videoDir + "trimmed.mp4";
	public static final String transcodedVideoPath = videoDir + "transcoded.mp4";
    /**
     * cacheDirPath has no trailing separator, unlike the directory fields above.
     */
    public static final String cacheDirPath = videoDir + "cache";
	public static final String recodeVideoPath = videoDir + "recode.mp4";
}
