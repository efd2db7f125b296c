// Stands in for the PictureSelector fork's ToastCompat (com.luck.picture.lib.widget.toast): a Toast made with no text,
// whose view the caller sets.
package com.luck.picture.lib.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat extends Toast {
    private ToastCompat(Context context) {
        super(context);
    }

    public static ToastCompat makeText(Context context) {
        return new ToastCompat(context);
    }
}
