/*
 * Robolectric tests of the message screens. They cover the system list's paging and
 * pull-to-refresh, the second list that only a logged-in user can open, and opening the system
 * list from a tapped push notification. openFromMessageTab starts MainActivity, switches to the
 * message tab and clicks a row. It returns the intent that click started, which the tests turn
 * into the target activity. pull fakes a drag gesture on the refresh view. AppConfig.bIsLogin and
 * sUserID are static, shared state: a test must set them before opening a screen, because both the
 * tab's row visibility and the user id sent to the server come from them.
 */
package com.welrevan.pangxie;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.model.message.MessageEntity;
import com.welrevan.pangxie.ui.loction.MainActivity;
import com.welrevan.pangxie.ui.message.ActivityMessageSystem;
import com.welrevan.pangxie.ui.message.FragmentMessage;
import com.welrevan.pangxie.ui.message.MessageLogoutActivity;
import com.welrevan.pangxie.ui.message.MessagesystemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {

    /** Drags a finger over the view by dy pixels (down when positive) and lets go. */
    private static void pull(View view, float dy) {
        // All three events share one down time t, with the move 10 ms and the release 20 ms later,
        // so the view sees one continuous gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // A negative dy moves the finger up, which at the list's end asks for the next page. A
        // positive dy at the top asks for a reload.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        idle(1000);
        settle();
    }

    private static String title(ListView list, int i) {
        // Rows are cast to MessageEntity, so an adapter holding another type would fail here with
        // ClassCastException.
        return ((MessageEntity) list.getItemAtPosition(i)).getTitle();
    }

    private static Intent openFromMessageTab(int row) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_message).performClick();
        idle(0);
        View tab = fragment(main, FragmentMessage.class).getView();
        // The second row must be visible exactly when AppConfig.bIsLogin is set, so callers must
        // set the login state before calling.
        assertEquals(AppConfig.bIsLogin ? View.VISIBLE : View.GONE, tab.findViewById(R.id.rl_fragment_message_unusual).getVisibility());
        tab.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void systemMessagesLoadByPagesReloadAndOpen() {
        MessagesystemActivity screen = Robolectric.buildActivity(MessagesystemActivity.class,
                openFromMessageTab(R.id.rl_fragment_message_system)).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.lv_message_system_list);
        // The first request fills one page of 20 rows. The server sorts the matching messages
        // newest first, so row 0 is the latest system message.
        assertEquals(20, list.getCount());
        assertEquals("系统通知 1", title(list, 0));

        // Selecting the last row places the list at its end, so the upward pull below counts as
        // loading more.
        list.setSelection(19);
        idle(0);
        pull(screen.findViewById(R.id.main_pull_refresh_view), -200);
        // Page 2 with size 20 makes the server loop run i from 20 up to min(25, 40) - 1, adding 5
        // rows, so 20 + 5 = 25.
        assertEquals(25, list.getCount());
        assertEquals("系统通知 25", title(list, 24));

        list.setSelection(0);
        idle(0);
        // Back at the top, the downward pull reloads page 1, which replaces the list rather than
        // appending to it, so the count drops back to 20.
        pull(screen.findViewById(R.id.main_pull_refresh_view), 200);
        assertEquals(20, list.getCount());

        // Tapping row 0 must open the detail screen with that message's title and content, taken
        // from the started intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityMessageSystem detail = Robolectric.buildActivity(ActivityMessageSystem.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("系统通知 1", text(detail.findViewById(R.id.tv_activity_system_title)));
        assertEquals("第 1 条系统消息：浮标数据已按时上传。", text(detail.findViewById(R.id.tv_activity_system_content)));
    }

    @Test
    public void theSecondListShowsOnlyWhenLoggedInAndBothListTheUsersOwn() {
        // Logging in as user 6 makes the server include messages addressed to that user id,
        // alongside those that have no userid.
        AppConfig.bIsLogin = true;
        AppConfig.sUserID = 6;
        MessageLogoutActivity screen = Robolectric.buildActivity(MessageLogoutActivity.class,
                openFromMessageTab(R.id.rl_fragment_message_unusual)).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.lv_message_logout_list);
        // Only one message of this list's type passes the server's filter for user 6.
        assertEquals(1, list.getCount());
        assertEquals("异常通知 4", title(list, 0));

        MessagesystemActivity system = Robolectric.buildActivity(MessagesystemActivity.class,
                openFromMessageTab(R.id.rl_fragment_message_system)).setup().get();
        settle();
        // With user 6 logged in, a message addressed to that user becomes the newest system row.
        // This shows the system list also carries the user's own messages.
        assertEquals("系统通知 26", title(system.findViewById(R.id.lv_message_system_list), 0));
    }

    @Test
    public void aPushedMessageClickOpensTheSystemListWithIt() {
        // The click handler reads the message from these extras; id, title, content and createtime
        // are the keys it is given.
        UMessage message = new UMessage();
        message.extra.put("id", "99");
        message.extra.put("title", "浮标离位");
        message.extra.put("content", "2号浮标偏离布放位置");
        message.extra.put("createtime", "2026-12-17 08:00");
        // Calls the app's registered notification click handler directly, as a tap on a
        // custom-action notification would.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), message);
        // The handler starts the screen from the application context, so the intent is taken from
        // the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessagesystemActivity screen = Robolectric.buildActivity(MessagesystemActivity.class, intent).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.lv_message_system_list);
        assertEquals("浮标离位", title(list, 0));
        // The 21 rows are the 20-row first page plus the pushed message placed at the top.
        assertEquals(21, list.getCount());
    }
}
