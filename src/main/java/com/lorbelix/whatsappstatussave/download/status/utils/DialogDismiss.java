/*
 * Dismisses dialogs without crashing. One method swallows any exception from dismiss; the other
 * first checks that the dialog is showing and that its owning Activity is neither finishing nor
 * destroyed.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class DialogDismiss {
    public static void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (final Exception e) {
            // do nothing
        }
    }

    @SuppressWarnings("deprecation")
    public static void dismissWithCheck(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // The dialog's context is a wrapper, so its base context is unwrapped to reach the
            // Activity.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();

            if (context instanceof Activity) {
                // isDestroyed only exists from API 17, so older devices check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismissWithTryCatch(dialog);
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {
                        dismissWithTryCatch(dialog);
                    }
                }
            } else
                dismissWithTryCatch(dialog);
        }
    }
}
