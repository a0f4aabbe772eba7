/*
 * Drives the real login, me tab and change-password screens against the test backend and checks
 * the shared AppConfig state they leave. login types the credentials, taps the button, waits for
 * the backend's reply and reports which screen was started. Each test uses that result to tell
 * success from refusal.
 */
package com.welrevan.pangxie;

import android.view.View;
import android.widget.EditText;

import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.ui.login.LoginActivity;
import com.welrevan.pangxie.ui.loction.MainActivity;
import com.welrevan.pangxie.ui.me.FragmentMe;
import com.welrevan.pangxie.ui.me.FragmentMePassword;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the me tab and the change of password. */
public class AccountTest extends AppTestBase {

    /** Logs in with the login screen; returns the class name of the screen it opens. */
    private static String login(String name, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_et_user_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        // settle waits until both HTTP clients are idle, so the toast and AppConfig reflect the
        // reply before they are read.
        settle();
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginRefusesEmptyAndWrongInputAndKeepsTheUser() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_btn_login).performClick();
        // Empty fields are refused: first the name, then the password once a name is filled in.
        assertEquals("请输入用户名！", toast());
        ((EditText) login.findViewById(R.id.login_et_user_name)).setText("admin");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals("请输入密码！", toast());

        // A wrong password starts the login screen again and leaves the user logged out.
        assertEquals(LoginActivity.class.getName(), login("admin", "wrong"));
        assertEquals("用户名或密码错误", toast());
        assertFalse(AppConfig.bIsLogin);

        // The correct password for admin opens the main screen and fills AppConfig with the user's
        // name, department and id 5 from the backend.
        assertEquals(MainActivity.class.getName(), login("admin", "123456"));
        assertTrue(AppConfig.bIsLogin);
        assertEquals("张海", AppConfig.sname);
        assertEquals("海洋监测站", AppConfig.sdeptname);
        assertEquals(5, AppConfig.sUserID);

        login = Robolectric.setupActivity(LoginActivity.class);
        // The top-left button skips login: it opens the main screen and finishes the login screen.
        login.findViewById(R.id.iv_common_left).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    private static View meTab(MainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        // idle(0) runs the pending fragment transaction, so the me fragment has its view.
        idle(0);
        return fragment(main, FragmentMe.class).getView();
    }

    @Test
    public void meTabShowsTheUserOrOffersLoginAndItsButtonLogsOut() {
        View me = meTab(Robolectric.setupActivity(MainActivity.class));
        // When logged out, the tab shows the prompt and its button offers login.
        assertEquals("未登入:", text(me.findViewById(R.id.me_fragment_text_username)));
        assertEquals("登录", text(me.findViewById(R.id.btn_me_fragment_zhuxiao)));

        login("admin", "123456");
        // A new main screen is built after login so that the tab reads the updated AppConfig.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        me = meTab(main);
        assertEquals("用户名：admin", text(me.findViewById(R.id.me_fragment_text_username)));
        assertEquals("部门:海洋监测站", text(me.findViewById(R.id.me_fragment_text_dept)));
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_fragment_text_dept).getVisibility());
        // The same button now logs out, returns to the login screen and closes the main screen.
        me.findViewById(R.id.btn_me_fragment_zhuxiao).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppConfig.bIsLogin);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aChangedPasswordIsTheOneTheNextLoginNeeds() {
        login("admin", "123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        meTab(main).findViewById(R.id.rl_mine_password).performClick();
        idle(0);
        View page = fragment(main, FragmentMePassword.class).getView();
        assertTrue(page.isShown());
        page.findViewById(R.id.btn_me_password_tijiao).performClick();
        // Submitting with empty fields shows the password prompt.
        assertEquals("请输入密码！", toast());
        try {
            ((EditText) page.findViewById(R.id.et_fragment_intercalate_password)).setText("123456");
            ((EditText) page.findViewById(R.id.et_fragment_intercalate_newpassword)).setText("654321");
            page.findViewById(R.id.btn_me_password_tijiao).performClick();
            settle();
            // After the change, the old password is refused and the new one is accepted.
            assertEquals(LoginActivity.class.getName(), login("admin", "123456"));
            assertEquals(MainActivity.class.getName(), login("admin", "654321"));
        } finally {
            // The finally block puts the first user's password back in the shared backend data, so
            // later tests can still log in with it.
            backend.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "123456");
        }
    }
}
