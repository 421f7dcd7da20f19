/*
 * Drives the guide activity under Robolectric by paging the ViewPager to its last page, idling the
 * main looper after each move so the pager lays out the new page. It then finds the page that
 * shows guide_text_3 and checks that this page alone has a visible start button. Clicking that
 * button must set WELCOME in the preferences proxy, start LoginActivity and finish the guide.
 */
package com.dalretix.logisticsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalretix.logisticsteam.activity.AndyViewPagerActivity;
import com.dalretix.logisticsteam.activity.LoginActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide pages through to its last page, whose button stores WELCOME and opens login. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void lastPageButtonStoresWelcomeAndOpensLogin() {
        AndyViewPagerActivity guide = Robolectric.buildActivity(AndyViewPagerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // last is the highest page index, and the assert requires at least two pages so that the
        // loop really moves the pager.
        int last = pager.getAdapter().getCount() - 1;
        assertTrue(last > 0);
        for (int i = 1; i <= last; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A ViewPager keeps only the current page and its neighbours as children, so the last page
        // is found by its text rather than by position. Every other child present must keep its
        // start button GONE; if no child shows guide_text_3, page stays null and the lookup below
        // fails.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (guide.getString(R.string.guide_text_3).equals(((TextView) child.findViewById(R.id.tv_guide)).getText().toString())) page = child;
            else assertEquals(View.GONE, child.findViewById(R.id.bt_guide_start).getVisibility());
        }
        View start = page.findViewById(R.id.bt_guide_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        assertTrue(BaseApplication.mSpfProxy.getBoolean(IConstants.mSpre_Constants.WELCOME, false));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
