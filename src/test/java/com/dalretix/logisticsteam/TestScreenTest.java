/*
 * Checks two paths to the user/info call. The MainActivity button must show a reply identical to a
 * direct call. SearchUserPresenter must report to a recording JokeView in order, for a user that
 * exists and for one that does not.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dalretix.logisticsteam.Presenter.SearchUserPresenter;
import com.dalretix.logisticsteam.activity.MainActivity;
import com.dalretix.logisticsteam.view.JokeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The test screen's button and SearchUserPresenter fetch the user info and hand the reply to their JokeView. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    @Test
    public void buttonShowsTheUserInfoReplyAndSearchUserReportsToItsView() {
        TestSupport.login();
        // Fetched first with the stored auth, so the screen's text can be compared with the exact
        // reply.
        String reply = TestSupport.call("GET", "user/info/" + TestSupport.UID, null);

        MainActivity screen = TestSupport.start(MainActivity.class, new Intent());
        TextView shown = screen.findViewById(R.id.tv_test);
        screen.findViewById(R.id.bt_login).performClick();
        await("reply", () -> shown.getText().length() > 0);
        assertEquals(reply, shown.getText().toString());

        final List<String> calls = new ArrayList<>();
        // The view records each callback as a string, so both order and arguments are checked with
        // one list comparison.
        JokeView view = new JokeView() {
            public void Success(String text, int code) {
                calls.add(code + " " + text);
            }

            public void showError(String error) {
                calls.add("error " + error);
            }

            public void showLoading() {
                calls.add("loading");
            }

            public void hideLoading() {
                calls.add("loaded");
            }
        };
        SearchUserPresenter presenter = new SearchUserPresenter(view, RuntimeEnvironment.getApplication());
        presenter.getSearchUser(TestSupport.UID);
        // The wait ends when hideLoading is recorded. The list must then show loading first, then
        // Success with code 0 and the raw reply, then loaded.
        await("user", () -> calls.contains("loaded"));
        assertEquals(List.of("loading", "0 " + reply, "loaded"), calls);

        calls.clear();
        // For id 1 the expected result still comes through Success, with code 1 and the server's
        // message, not through showError.
        presenter.getSearchUser(1);
        await("no user", () -> calls.contains("loaded"));
        assertEquals(List.of("loading", "1 用户不存在", "loaded"), calls);
    }
}
