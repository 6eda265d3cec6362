package com.telvevia.dispatch1.customControl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.telvevia.dispatch1.R;

/**
 * Wraps a modal dialog. Each showProgress call dismisses the dialog it showed before, then builds
 * a new Dialog and replaces the previous reference.
 */
public class ProgressBar {
    private Context context;
    private Dialog popDialog;

    public ProgressBar(Context context) {
        this.context = context;
    }

    // To initialize the Progres Bar Dialog
    public void showProgress() {
        hideProgress();
        popDialog = new Dialog(context);
        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(R.layout.progressbar);
        // A transparent window background, so only the progressbar layout is visible.
        popDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside taps cannot close it. Only hideProgress does.
        popDialog.setCancelable(false);
        popDialog.show();

    }

    public void hideProgress() {
        // Does nothing if showProgress was never called.
        if (popDialog != null) {
            popDialog.dismiss();
        }
    }
}
