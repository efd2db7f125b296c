// Stands in for the PictureSelector fork's ToastDialog (com.luck.picture.lib.widget.toast): shows a short message
// over the running application.
package com.luck.picture.lib.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastDialog {
    public static ToastDialog createToastConfig() {
        return new ToastDialog();
    }

    public void ToastShow(String message, int durationMillis) {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (context != null) {
            Toast.makeText(context, message, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
