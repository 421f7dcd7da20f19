/*
 * Shared base for the app's screens, providing typed view lookups, setup of a common title bar,
 * and a blocking loading dialog. Subclasses open and close the dialog around network calls.
 */
package com.dalretix.logisticsteam.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.utils.UISafeUtils;

/**
 * 界面基类: 查找控件、公共标题栏、加载框
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Holds only the dialog created by the latest showDiaLogLoading call.
     */
    private Dialog updataDig;
    private ProgressBar pb_loading;

    /**
     * Each finder casts the result of findViewById. It returns null when the id is absent and
     * throws ClassCastException if the view is of another type.
     */
    public TextView findTextViewById(int id) {
        return (TextView) findViewById(id);
    }

    public Button findButtonById(int id) {
        return (Button) findViewById(id);
    }

    public EditText findEditTextById(int id) {
        return (EditText) findViewById(id);
    }

    public ImageView findImageViewById(int id) {
        return (ImageView) findViewById(id);
    }

    public LinearLayout findLinearLayoutById(int id) {
        return (LinearLayout) findViewById(id);
    }

    public RelativeLayout findRelativeLayoutById(int id) {
        return (RelativeLayout) findViewById(id);
    }

    public ListView findListViewById(int id) {
        return (ListView) findViewById(id);
    }

    public GridView findGridViewById(int id) {
        return (GridView) findViewById(id);
    }

    /**
     * 公共标题栏(common_title): 返回键、标题、右侧菜单按钮
     */
    public void setTitle(boolean showBack, String title, boolean showMenu, Drawable menuIcon) {
        // Every title-bar view is null-checked, so layouts without the common title can still call
        // this method.
        LinearLayout backIv = findLinearLayoutById(R.id.backIv);
        if (backIv != null) {
            if (showBack) {
                backIv.setVisibility(View.VISIBLE);
                backIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                // INVISIBLE keeps the back area's space in the layout, while the menu button below
                // uses GONE and gives its space up.
                backIv.setVisibility(View.INVISIBLE);
            }
        }
        TextView headTitleTv = findTextViewById(R.id.headTitleTv);
        if (headTitleTv != null) {
            headTitleTv.setText(title);
        }
        Button bt_menu = findButtonById(R.id.bt_menu);
        if (bt_menu != null) {
            if (showMenu) {
                bt_menu.setVisibility(View.VISIBLE);
                // A null icon keeps the button's current background.
                if (menuIcon != null) {
                    bt_menu.setBackground(menuIcon);
                }
            } else {
                bt_menu.setVisibility(View.GONE);
            }
        }
    }

    public void showDiaLogLoading(boolean cancelable) {
        // Each call builds a new dialog and replaces the stored reference, so HideDiaLogLoading
        // closes only the most recent one. Calls should therefore come in pairs.
        updataDig = new Dialog(this, R.style.loading_dialog);
        View view = UISafeUtils.inflate(R.layout.loading_dialog);
        updataDig.setContentView(view);
        updataDig.setCancelable(cancelable); // 是否可以用“返回键”取消
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        updataDig.show();
    }

    public void HideDiaLogLoading() {
        // Works even if no dialog was ever shown, because both references are null-checked.
        if (pb_loading != null) {
            pb_loading.clearAnimation();
            pb_loading.setVisibility(View.GONE);
        }
        if (updataDig != null) {
            updataDig.dismiss();
        }
    }

    /**
     * Starts cls from the given activity, which need not be this one.
     */
    public void startActivity(Context context, Class<?> cls, Activity activity) {
        Intent intent = new Intent(context, cls);
        activity.startActivity(intent);
    }
}
