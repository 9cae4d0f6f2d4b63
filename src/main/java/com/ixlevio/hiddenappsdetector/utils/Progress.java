/*
 * ShowProgress replaces the shared reference each time. CloseProgress dismisses whichever dialog
 * was current when it was called, on the main thread.
 */
package com.ixlevio.hiddenappsdetector.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One modal progress dialog at a time. CloseProgress may be called from any thread.
 */
public class Progress {
    private static ProgressDialog progressDialog;

    public static void ShowProgress(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void CloseProgress() {
        // Captured before posting, so a ShowProgress that runs in between is not the one closed.
        final ProgressDialog dialog = progressDialog;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Guards against a close with no dialog yet, and against one already dismissed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
