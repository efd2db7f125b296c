/*
 * Resolves, downloads and caches chat background images. A background is identified by a key that
 * Glide loads directly, and the bitmap is written as a JPEG under the app's chat_bg folder. The
 * "vip_file_name" store maps that key to the file path, and a second entry per chat and user
 * records which key that chat uses. getBackground walks these records and falls back to
 * currentBgPath. Downloads finish asynchronously, so a first lookup often returns the fallback,
 * and DownloadCallback reports when the file is ready.
 */
package com.zenroro.club.sv.common.banner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenroro.club.sv.common.account.UserState;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PrefsStore;
import com.zenroro.club.sv.msg.NimSessionHolder;
import com.zenroro.club.sv.utils.CommonUtils;
import com.mi.xiong.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ChatBackground {
    /**
     * Evaluated when the class loads, so the NimSessionHolder context must already be available
     * then.
     */
    private static final String bgDir = NimSessionHolder.getContext().getFilesDir() + "/chat_bg/";
    private static String currentBgKey = "";
    /**
     * Fallback path that getBackground returns when a chat has no usable background of its own. It
     * is set by applyBackground and by downloads made with isSelf true, and blanked when
     * applyBackground gets an empty key.
     */
    private static String currentBgPath = "";

    /**
     * A cached key whose file still exists becomes the fallback at once. Otherwise an isSelf
     * download starts, and the fallback keeps its old value until that download saves the new
     * file.
     */
    public static void applyBackground(String bgKey) {
        if (TextUtils.isEmpty(bgKey)) {
            currentBgPath = "";
            return;
        }
        currentBgKey = bgKey;
        PrefsStore prefs = PrefsStore.open(NimSessionHolder.getContext(), "vip_file_name");
        String cachedPath = (String) prefs.get(bgKey, "");
        if (TextUtils.isEmpty(cachedPath)) {
            downloadBackground(bgKey, null, null, true);
            return;
        }
        if (!new File(cachedPath).exists()) {
            downloadBackground(bgKey, null, null, true);
            return;
        }
        currentBgPath = cachedPath;
    }
    
    /**
     * Shows the resolved image with the chat background colour as placeholder. It returns the key
     * recorded for this chat, which is "" when the path came from the fallback. When nothing
     * resolves, the view is reset and null is returned.
     */
    public static String loadBackground(ImageView target, String key, String bgKey, boolean isGroup, DownloadCallback cb) {
        String bgPath = getBackground(key, bgKey, isGroup, cb);
        if (!TextUtils.isEmpty(bgPath)) {
            CommonUtils.loadImageWithPlaceholderOnly(NimSessionHolder.getContext(), bgPath, R.color.message_chat_bg, target);
            return (String)PrefsStore.open(NimSessionHolder.getContext(),
                    "vip_file_name").get(getChatBgPrefKey(key), "");
        }
        resetBackground(isGroup, target, key);
        return null;
    }

    // 按当前用户等级与会话区分的背景记录键
    private static String getChatBgPrefKey(String chatKey) {
        // Example: uid 42 and chat "abc" give "chat_bg_42abc", so each account keeps its own
        // record for the same chat.
        return "chat_bg_" + UserState.getInstance().getUid() + chatKey;
    }

    private static void resetBackground(boolean isGroup, ImageView target, String characterId) {
        // Only group chats lose their record here; other chats keep it and only the view is reset.
        if (isGroup) {
            PrefsStore.open(NimSessionHolder.getContext(), "vip_file_name").put(getChatBgPrefKey(characterId), "");
        }
        target.setImageResource(R.color.message_chat_bg);
    }

    /**
     * For groups the caller's bgKey decides: an empty key clears the chat record, a cached key
     * with an existing file is recorded and returned, and any other key starts a download. For
     * other chats the stored record decides, and bgKey is only the download source when the
     * recorded file is missing.
     */
    private static String getBackground(String chatKey, String bgKey, boolean isGroup, DownloadCallback cb) {
        if (chatKey == null) {
            return null;
        }

        PrefsStore prefs = PrefsStore.open(NimSessionHolder.getContext(), "vip_file_name");
        if (isGroup) {
            String changed = (String) prefs.get(getChatBgPrefKey(chatKey), "");
            if (TextUtils.isEmpty(bgKey)) {
                if (!TextUtils.isEmpty(changed)) {
                    saveBgKey(chatKey, "");
                }
            } else {
                String cachedPath = (String) prefs.get(bgKey, "");
                if (!TextUtils.isEmpty(cachedPath)) {
                    if (new File(cachedPath).exists()) {
                        // The record holds the key itself, so this check normally just avoids
                        // rewriting an unchanged entry.
                        if (TextUtils.isEmpty(changed) || !changed.endsWith(bgKey)) {
                            saveBgKey(chatKey, bgKey);
                        }
                        return cachedPath;
                    }
                    downloadBackground(bgKey, cb, chatKey, false);
                } else {
                    downloadBackground(bgKey, cb, chatKey, false);
                }
            }
        } else {
            String cachedKey = (String) prefs.get(getChatBgPrefKey(chatKey), "");
            if (!TextUtils.isEmpty(cachedKey)) {
                String cachedPath = (String) prefs.get(cachedKey, "");
                if (!TextUtils.isEmpty(cachedPath)) {
                    if (new File(cachedPath).exists()) {
                        return cachedPath;
                    }
                    if (!TextUtils.isEmpty(bgKey)) {
                        // On success the download records bgKey for this chat, replacing the old
                        // key whose file is missing.
                        downloadBackground(bgKey, cb, chatKey, false);
                    }
                } else if (!TextUtils.isEmpty(bgKey)) {
                    downloadBackground(bgKey, cb, chatKey, false);
                }
            }
        }

        // Reached after a cleared record, a started download or no record at all. The value may be
        // "", which makes loadBackground reset the view.
        return currentBgPath;
    }

    /**
     * Assigns bgKey to the chat. If the image is not cached, the record is written only once the
     * download succeeds, since saveBitmap records it for a non-empty chatKey. An empty bgKey
     * clears the record at once.
     */
    public static void bindBackground(String chatKey, String bgKey) {
        PrefsStore prefs = PrefsStore.open(NimSessionHolder.getContext(), "vip_file_name");
        if (!TextUtils.isEmpty(bgKey)) {
            String cachedPath = (String) prefs.get(bgKey, "");
            if (TextUtils.isEmpty(cachedPath)) {
                downloadBackground(bgKey, null, chatKey, false);
                return;
            }
            if (!new File(cachedPath).exists()) {
                downloadBackground(bgKey, null, chatKey, false);
                return;
            }
            String changed = (String) prefs.get(getChatBgPrefKey(chatKey), "");
            if (changed == null || !changed.endsWith(bgKey)) {
                saveBgKey(chatKey, bgKey);
            }
        } else {
            prefs.put(getChatBgPrefKey(chatKey), "");
        }
    }

    /**
     * Returns the path only while the file it names exists, otherwise null.
     */
    public static String getCachedBackgroundPath(String bgKey) {
        PrefsStore prefs = PrefsStore.open(NimSessionHolder.getContext(), "vip_file_name");
        String cachedPath = (String) prefs.get(bgKey, "");
        if (new File(cachedPath).exists()) {
            return cachedPath;
        }
        return null;
    }

    private static void savePref(String key, String value) {
        PrefsStore.open(NimSessionHolder.getContext(), "vip_file_name").put(key, value);
    }

    private static void saveBgKey(String chatKey, String bgKey) {
        PrefsStore.open(NimSessionHolder.getContext(), "vip_file_name").put(getChatBgPrefKey(chatKey), bgKey);
    }
    
    /**
     * Loads the bitmap with Glide's RESOURCE disk cache, writes it as a full-quality JPEG and
     * records key to path. With isSelf the file becomes the fallback; otherwise a non-empty
     * chatKey gets this key recorded. Load failures and save exceptions both report false and show
     * the network error toast.
     */
    public static void downloadBackground(final String bgKey, final DownloadCallback cb, final String chatKey, final boolean isSelf) {
        Glide.with(NimSessionHolder.getContext()).asBitmap().load(bgKey)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, com.bumptech.glide.request.transition.Transition transition) {
                        saveBitmap((Bitmap) resource, transition);
                    }

                    public void saveBitmap(@NonNull Bitmap bitmap, com.bumptech.glide.request.transition.Transition transition) {
                        // File names come from the current millisecond, so a second save in the
                        // same millisecond reuses the name and deletes the older file first.
                        String bgPath = bgDir + TimeUtil.currentTimeMillis() + ".jpg";
                        try {
                            File file = new File(bgDir);
                            if(!file.exists()){
                                file.mkdir();
                            }
                            File bgFile = new File(bgPath);
                            if (bgFile.exists()) {
                                bgFile.delete();
                            }
                            FileOutputStream fso = new FileOutputStream(bgFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fso);
                            if (isSelf) {
                                currentBgPath = bgPath;
                            } else {
                                if (!TextUtils.isEmpty(chatKey)) {
                                    saveBgKey(chatKey, bgKey);
                                }
                            }
                            // Both records are written before the callback runs, so a callback
                            // that reloads the background finds them.
                            savePref(bgKey, bgPath);
                            if (cb != null) {
                                cb.onDownloadEnd(true);
                            }
                        } catch (Exception e) {
                            if (cb != null) {
                                cb.onDownloadEnd(false);
                            }
                            CommonUtils.showToast(NimSessionHolder.getContext().getResources().getString(R.string.fail_to_net));
                            AppLogger.getInstance().logException(e);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (cb != null) {
                            cb.onDownloadEnd(false);
                        }
                        CommonUtils.showToast(NimSessionHolder.getContext().getResources().getString(R.string.fail_to_net));
                    }
                });
    }

    /**
     * Receives true once the file and its records are saved, and false when loading or saving
     * fails.
     */
    public interface DownloadCallback {
        void onDownloadEnd(boolean isSuccess);
    }
}
