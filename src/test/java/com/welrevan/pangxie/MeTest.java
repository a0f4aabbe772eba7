/*
 * Robolectric tests of the "me" screens. One test covers the settings screen: its push switch, the
 * saved "isStartPush" preference and PushAgent must agree, even across a fresh activity. The same
 * test checks the version label, the agreement link and the back row. Another test covers
 * feedback, which is checked locally for length and emptiness and then on the server side. The
 * last covers the about screen's back bar. Screens opened by a click are built from the intent the
 * previous activity started, so each test follows the app's own navigation.
 */
package com.welrevan.pangxie;

import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.umeng.message.PushAgent;
import com.welrevan.pangxie.ui.me.IntercalateActivity;
import com.welrevan.pangxie.ui.me.MeAboutActivity;
import com.welrevan.pangxie.ui.me.MeFeedback;
import com.welrevan.pangxie.ui.me.UserAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback and about. */
public class MeTest extends AppTestBase {

    @Test
    public void settingsKeepThePushSwitchShowTheVersionAndTheAgreement() {
        // A fresh settings screen must show push on: the saved flag is read with a default of
        // true, so no stored value means enabled.
        IntercalateActivity settings = Robolectric.setupActivity(IntercalateActivity.class);
        Switch push = settings.findViewById(R.id.me_intercalate_switch);
        assertTrue(push.isChecked());
        // Turning the switch off must both disable PushAgent and write "isChecked" false, because
        // the next block relies on that stored value.
        push.performClick();
        assertFalse(PushAgent.getInstance(settings).isEnabled());
        assertFalse(settings.getSharedPreferences("isStartPush", Context.MODE_PRIVATE).getBoolean("isChecked", true));
        // A new instance has no in-memory state, so showing the switch off here proves the choice
        // was persisted in the preference file.
        settings = Robolectric.setupActivity(IntercalateActivity.class);
        assertFalse(((Switch) settings.findViewById(R.id.me_intercalate_switch)).isChecked());
        ((Switch) settings.findViewById(R.id.me_intercalate_switch)).performClick();
        // Clicking again must turn PushAgent back on, so the switch works in both directions and
        // is not a one-way disable.
        assertTrue(PushAgent.getInstance(settings).isEnabled());

        assertEquals("V1.0", text(settings.findViewById(R.id.tv_version_code)));
        settings.findViewById(R.id.user_agreement).performClick();
        // The agreement screen is built from the exact intent settings started, so any extras the
        // real flow passes reach it unchanged.
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView page = agreement.findViewById(R.id.webview_user_agreement);
        // The page must come from the bundled assets rather than the network; the WebView shadow
        // reports the last URL handed to it.
        assertEquals("file:///android_asset/fuwuxieyi.html", shadowOf(page).getLastLoadedUrl());
        // This row works as the back button: clicking it must finish settings.
        settings.findViewById(R.id.me_intercalate_wode).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndLongTextsAndIsStored() {
        MeFeedback screen = Robolectric.setupActivity(MeFeedback.class);
        EditText text = screen.findViewById(R.id.edt_feedback);
        // Submitting with an empty field must be stopped locally, before any request.
        screen.findViewById(R.id.btn_me_fragment_tijiao).performClick();
        assertEquals("反馈意见不能为空", toast());
        // A 301-element char array is all '\0', so the replace yields 301 copies of one character,
        // one more than the 300 allowed.
        text.setText(new String(new char[301]).replace('\0', '字'));
        screen.findViewById(R.id.btn_me_fragment_tijiao).performClick();
        assertEquals("反馈意见不超过300字", toast());

        // Three spaces have length 3 and pass the local check, but the server trims the content
        // and answers with an error. That error text differs from the local one, and the screen
        // has to stay open.
        text.setText("   ");
        screen.findViewById(R.id.btn_me_fragment_tijiao).performClick();
        settle();
        assertEquals("反馈内容不能为空", toast());
        assertFalse(screen.isFinishing());

        // Exactly 300 characters is the largest accepted length, so this request must go through
        // and close the screen.
        text.setText(new String(new char[300]).replace('\0', '好'));
        screen.findViewById(R.id.btn_me_fragment_tijiao).performClick();
        settle();
        assertEquals("提交成功", toast());
        assertTrue(screen.isFinishing());
        // The field still holds the submitted text, and the server must have recorded exactly that
        // string.
        assertTrue(backend.feedback.contains(text.getText().toString()));
    }

    @Test
    public void aboutClosesFromItsBackBar() {
        MeAboutActivity about = Robolectric.setupActivity(MeAboutActivity.class);
        about.findViewById(R.id.message_ll_but).performClick();
        assertTrue(about.isFinishing());
    }
}
