/*
 * Builds and shows a two-button NiftyDialogBuilder dialog in one call, wiring button 1 to the
 * cancel text and listener and button 2 to the confirm ones.
 */
package com.dalretix.logisticsteam.utils;

import android.content.Context;
import android.view.View;

import com.dalretix.logisticsteam.widget.alertdialog.Effectstype;
import com.dalretix.logisticsteam.widget.alertdialog.NiftyDialogBuilder;

/**
 * 带两个按钮的提示框
 */
public class AlertDialogUtils {

    public static NiftyDialogBuilder showDialog(Context context, Effectstype effect, String title, String message,
                                                String cancelText, String confirmText,
                                                View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        dialogBuilder.withTitle(title)
                .withMessage(message)
                .withEffect(effect)
                .withButton1Text(cancelText)
                .withButton2Text(confirmText);
        dialogBuilder.setButton1Click(cancelListener);
        dialogBuilder.setButton2Click(confirmListener);
        // Shown before returning, so the caller receives an already visible dialog and can keep
        // the builder to act on it later.
        dialogBuilder.show();
        return dialogBuilder;
    }
}
