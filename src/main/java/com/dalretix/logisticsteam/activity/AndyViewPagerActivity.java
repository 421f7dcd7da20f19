/*
 * Shows the first-run guide as a swipeable set of pages built from parallel image and text
 * resource arrays. setView inflates one page per image, adds a start button to the last page, and
 * hands the prebuilt views to GuidePagerAdapter. The button records that the guide was seen and
 * opens the login screen.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;

import java.util.ArrayList;

/**
 * 引导页
 * 文 件 名:  AndyViewPagerActivity
 * 第一次使用时显示，最后一页的按钮记下已看过并进入登录。
 */
public class AndyViewPagerActivity extends BaseActivity {

    private Context mContext;
    private ViewPager vp_guide;
    private ArrayList<View> guideViews = new ArrayList<>();
    private int[] images = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};
    /**
     * Must have the same length as images, since setView indexes both arrays with the same
     * counter.
     */
    private int[] texts = {R.string.guide_text_1, R.string.guide_text_2, R.string.guide_text_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mContext = this;
        setView();
    }

    private void setView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < images.length; i++) {
            // Each page is inflated without a parent; the adapter attaches it to the pager later.
            View page = inflater.inflate(R.layout.item_guide_page, null);
            ((ImageView) page.findViewById(R.id.iv_guide)).setImageResource(images[i]);
            ((TextView) page.findViewById(R.id.tv_guide)).setText(texts[i]);
            // 只有最后一页显示进入按钮
            if (i == images.length - 1) {
                Button bt_guide_start = (Button) page.findViewById(R.id.bt_guide_start);
                bt_guide_start.setVisibility(View.VISIBLE);
                bt_guide_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goLogin();
                    }
                });
            }
            guideViews.add(page);
        }
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        vp_guide.setAdapter(new GuidePagerAdapter());
    }

    private void goLogin() {
        // 记下已经看过引导页，下次启动不再显示
        BaseApplication.mSpfProxy.putBoolean(IConstants.mSpre_Constants.WELCOME, true).commit();
        Intent intent = new Intent(mContext, LoginActivity.class);
        // These flags start login in a fresh task and drop this activity and everything beneath
        // it, so pressing back cannot return to the guide.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Serves the views prepared in setView. Pages are never recreated, only added to and removed
     * from the container.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view does not drop it from guideViews, so the same view is reattached
            // when the page comes back.
            container.removeView((View) object);
        }
    }
}
