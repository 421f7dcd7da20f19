/*
 * A title-less Dialog whose content is inflated from R.layout.dialog_nifty in the constructor,
 * with the title, message and two buttons looked up once and kept in fields. Each with* or set*
 * call writes straight to those views and returns the same dialog, so they chain before or after
 * show. The effect is only stored; show first shows the window, then sets its width and then plays
 * the effect on the content view.
 */
package com.dalretix.logisticsteam.widget.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;

/**
 * 带标题, 内容和两个按钮的对话框 (按钮1 取消, 按钮2 确定), 按钮的监听由调用方给.
 * 用 withEffect 给出打开时的动画. 每个方法返回自身, 可以连着写.
 */
public class NiftyDialogBuilder extends Dialog {
    private View mDialogView;
    private TextView mTitle;
    private TextView mMessage;
    private Button mButton1;
    private Button mButton2;
    private Effectstype mEffect;

    /**
     * 每次给出一个新的对话框 (不留住界面的 Context).
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; the platform throws if a window
        // feature is requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_nifty, null);
        setContentView(mDialogView);
        // A transparent window background leaves only what the inflated layout itself draws
        // visible around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTitle = (TextView) mDialogView.findViewById(R.id.tv_nifty_title);
        mMessage = (TextView) mDialogView.findViewById(R.id.tv_nifty_message);
        mButton1 = (Button) mDialogView.findViewById(R.id.btn_nifty_1);
        mButton2 = (Button) mDialogView.findViewById(R.id.btn_nifty_2);
    }

    public NiftyDialogBuilder withTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public NiftyDialogBuilder withMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        mEffect = effect;
        return this;
    }

    public NiftyDialogBuilder withButton1Text(String text) {
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(String text) {
        mButton2.setText(text);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // 宽度为屏幕的六分之五
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: on a screen 1080 pixels wide, 1080 * 5 / 6 = 900; multiplying before the
        // integer division keeps the fraction from being cut to 0.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 5 / 6;
        getWindow().setAttributes(params);
        // With no effect given, the dialog simply appears without an opening animation.
        if (mEffect != null) {
            mEffect.start(mDialogView);
        }
    }
}
