/*
 * Covers MainActivity and the settings screen. The bottom tabs each show one fragment and colour
 * their button, and Back must be pressed twice to exit. A newer version on the backend is offered
 * in a dialog, downloaded with a progress notification and handed to the installer. updateDialog
 * is shared by the start-up and settings tests; backend.data's version entry is also shared, so
 * the settings test puts back versionCode 1.1 in finally.
 */
package com.welrevan.pangxie;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrevan.pangxie.ui.chart.FragmentChart;
import com.welrevan.pangxie.ui.loction.FragmentLoction;
import com.welrevan.pangxie.ui.loction.MainActivity;
import com.welrevan.pangxie.ui.me.FragmentMe;
import com.welrevan.pangxie.ui.me.IntercalateActivity;
import com.welrevan.pangxie.ui.message.FragmentMessage;
import com.welrevan.pangxie.ui.track.FragmentTrack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTestBase {

    @Test
    public void tabsSwitchFragmentsAndTheCheckedTabTurnsRed() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // On start the historical route tab is checked and red, and its fragment is the one not
        // hidden.
        assertFalse(fragment(main, FragmentTrack.class).isHidden());
        RadioButton track = main.findViewById(R.id.rb_historical_route);
        assertTrue(track.isChecked());
        assertEquals(Color.RED, track.getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) main.findViewById(R.id.rb_location)).getCurrentTextColor());
        int[] tabs = {R.id.rb_location, R.id.rb_chart, R.id.rb_message, R.id.rb_mine, R.id.rb_historical_route};
        Class<?>[] shown = {FragmentLoction.class, FragmentChart.class, FragmentMessage.class, FragmentMe.class, FragmentTrack.class};
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = main.findViewById(tabs[i]);
            tab.performClick();
            idle(0);
            assertFalse(fragment(main, shown[i].asSubclass(android.support.v4.app.Fragment.class)).isHidden());
            assertEquals(Color.RED, tab.getCurrentTextColor());
            // The previously checked tab wraps around: for i = 0 it is index 4, the route tab
            // checked at start.
            int previous = (i + tabs.length - 1) % tabs.length;
            assertEquals(Color.BLACK, ((TextView) main.findViewById(tabs[previous])).getCurrentTextColor());
            assertTrue(fragment(main, shown[previous].asSubclass(android.support.v4.app.Fragment.class)).isHidden());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first Back only shows the toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The second Back calls System.exit, so a SecurityManager whose checkExit throws turns the
        // exit into an exception carrying the status and keeps the test JVM alive. checkPermission
        // allows everything else, and the old manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second Back exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    private AlertDialog updateDialog() {
        // The version check replies asynchronously, so this waits until the latest dialog is an
        // AlertDialog before checking that it shows and has its title.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("版本更新", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void aNewerVersionIsOfferedOnStartAndDownloadedWithProgressThenInstalled() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        updateDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(ShadowToast.showedToast("开始下载"));
        waitFor("the install intent", () -> {
            // peek leaves the intent queued, so the later getNextStartedActivity returns it.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries the APK MIME type and points at the downloaded file, whose
        // length must be 256 * 1024 bytes.
        assertEquals(256 * 1024, new File(install.getData().getPath()).length());
        // The notification with id 0 ends on the 100% progress text.
        Notification progress = shadowOf(main.getSystemService(android.app.NotificationManager.class)).getNotification(0);
        assertEquals("下载完成：100%", shadowOf(progress).getContentText().toString());
    }

    @Test
    public void settingsCheckToastsWhenTheVersionIsTheSame() {
        // With versionCode 1.0 the check toasts that the app is current and shows no dialog;
        // raising it to 1.1 makes the same click offer the update.
        backend.data.getAsJsonObject("version").addProperty("versionCode", "1.0");
        try {
            IntercalateActivity settings = Robolectric.setupActivity(IntercalateActivity.class);
            settings.findViewById(R.id.rl_check_version).performClick();
            waitFor("the toast", () -> ShadowToast.showedToast("已是最新版本"));
            assertNull(ShadowDialog.getLatestDialog());
            backend.data.getAsJsonObject("version").addProperty("versionCode", "1.1");
            settings.findViewById(R.id.rl_check_version).performClick();
            updateDialog();
        } finally {
            backend.data.getAsJsonObject("version").addProperty("versionCode", "1.1");
        }
    }
}
