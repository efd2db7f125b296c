/*
 * Callback that receives a captured snapshot as a Bitmap.
 */
package com.zenroro.club.sv.agora.avchat.call;

import android.graphics.Bitmap;

public interface SnapshotListener {
    void onSnapshot(Bitmap bitmap);
}
