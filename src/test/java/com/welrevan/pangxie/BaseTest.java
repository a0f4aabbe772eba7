/*
 * Checks the base layer the screens build on. CrashHandler must write an uncaught exception to a
 * crash- file and then pass it on. The request helpers of the base activity, fragment activity and
 * fragment must each deliver a reply to ParseData with its request code. DiscoveryAdapter and
 * DialogWaiting must build their views. Each probe subclass records replies as "code json"
 * strings, which the request test polls through waitFor because the replies arrive asynchronously.
 */
package com.welrevan.pangxie;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.welrevan.pangxie.adapter.DiscoveryAdapter;
import com.welrevan.pangxie.base.AppConfig;
import com.welrevan.pangxie.base.BaseActivity;
import com.welrevan.pangxie.base.BaseFragment;
import com.welrevan.pangxie.base.BaseFragmentActivity;
import com.welrevan.pangxie.base.DialogWaiting;
import com.welrevan.pangxie.utils.CrashHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The parts every screen rests on: crash capture, the request helpers, the adapters and the waiting dialog. */
public class BaseTest extends AppTestBase {

    @Test
    public void anUncaughtExceptionIsWrittenToACrashFileThenHandedOn() throws Exception {
        // The application is expected to have installed CrashHandler as the default handler before
        // any test runs.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        List<Throwable> handedOn = new ArrayList<>();
        // A recording handler replaces it, and init is called after that, so the test expects the
        // exception to reach the recorder once the crash file is written.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("浮标数据异常");
        });
        crashing.start();
        // join waits until the thread has died, so the handler has finished before the assertions
        // read its output.
        crashing.join();
        assertEquals("浮标数据异常", handedOn.get(0).getMessage());
        // Only names starting with crash- are counted, and exactly one such file is expected.
        File[] crashes = RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, crashes.length);
        String written = new String(Files.readAllBytes(crashes[0].toPath()), "UTF-8");
        assertTrue(written.contains("IllegalStateException: 浮标数据异常"));
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    public static class ProbeActivity extends BaseActivity {
        List<String> replies = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The waiting dialog is created after super.onCreate, so it exists before any request
            // helper is called.
            dlgWaiting = DialogWaiting.createDialogWaiting(this, "加载中......");
        }

        @Override
        public void ParseData(int nRequestCode, String sJsonData) {
            replies.add(nRequestCode + " " + sJsonData);
        }
    }

    public static class ProbeFragmentActivity extends BaseFragmentActivity {
        List<String> replies = new ArrayList<>();

        @Override
        public void ParseData(int nRequestCode, String sJsonData) {
            replies.add(nRequestCode + " " + sJsonData);
        }
    }

    public static class ProbeFragment extends BaseFragment {
        List<String> replies = new ArrayList<>();

        @Override
        public void ParseData(int nRequestCode, String sJsonData) {
            replies.add(nRequestCode + " " + sJsonData);
        }
    }

    /**
     * Builds the body that both post requests send to getData.ashx: a JSON object naming field AT,
     * unit day and point 89.
     */
    private static RequestParams dataRequest() {
        RequestParams params = new RequestParams(backend.base + "getData.ashx");
        params.setAsJsonContent(true);
        params.setBodyContent("{\"type\":\"AT\",\"unit\":\"day\",\"point\":89}");
        return params;
    }

    @Test
    public void requestHelpersHandTheReplyToParseData() {
        // The cookie is a static field of AppConfig, so it is set only for the activity's two
        // requests and restored in finally even when an assertion fails.
        AppConfig.sCurrentCookie = "_instafilk_un_=admin";
        try {
            ProbeActivity activity = Robolectric.setupActivity(ProbeActivity.class);
            activity.requestDataGet(1, activity, new RequestParams(backend.base + "getBuoy.ashx"));
            activity.requestDataPost(2, activity, dataRequest());
            // Replies come back asynchronously and in any order, so the test polls until both are
            // recorded and then searches the list rather than indexing it.
            waitFor("the activity's replies", () -> activity.replies.size() == 2);
            // The reply to code 1 must equal the raw body of getBuoy.ashx fetched directly, so
            // ParseData receives that body unchanged after the code and a space.
            assertTrue(activity.replies.contains("1 " + new String(get("getBuoy.ashx"))));
            assertTrue(activity.replies.stream().anyMatch(r -> r.startsWith("2 {\"IsError\":false") && r.contains("\"AT\"")));
        } finally {
            AppConfig.sCurrentCookie = "";
        }

        ProbeFragmentActivity host = Robolectric.setupActivity(ProbeFragmentActivity.class);
        host.dlgWaiting = DialogWaiting.createDialogWaiting(host, "加载中......");
        host.requestDataGet(3, host, new RequestParams(backend.base + "getPoints.ashx"));
        ProbeFragment fragment = new ProbeFragment();
        // commitNow attaches the fragment at once, so it is attached before its request is sent.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "probe").commitNow();
        fragment.dlgWaiting = DialogWaiting.createDialogWaiting(host, "加载中......");
        // The fragment posts with the host as context, yet the reply must land in the fragment's
        // own ParseData; the host's list holding only the code 3 reply checks that.
        fragment.requestDataPost(4, host, dataRequest());
        waitFor("the fragment's replies", () -> host.replies.size() == 1 && fragment.replies.size() == 1);
        assertTrue(host.replies.get(0).startsWith("3 {\"IsError\":false"));
        assertTrue(fragment.replies.get(0).startsWith("4 {\"IsError\":false"));
    }

    /**
     * Reads a handler's body straight from the backend and turns an IOException into an
     * AssertionError, so a failed read fails the test.
     */
    private static byte[] get(String handler) {
        try (java.io.InputStream in = new java.net.URL(backend.base + handler).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void discoveryShowsThreeFixedBlocksAndTheWaitingDialogShows() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ListView list = new ListView(activity);
        DiscoveryAdapter adapter = new DiscoveryAdapter(activity, 0);
        // The adapter shows three blocks, and each position has its own view type, equal to its
        // index.
        assertEquals(3, adapter.getCount());
        View[] blocks = new View[3];
        for (int i = 0; i < 3; i++) {
            blocks[i] = adapter.getView(i, null, list);
            assertEquals(i, adapter.getItemViewType(i));
        }
        assertNotSame(blocks[0].getBackground(), blocks[1].getBackground());
        // Passing block 2 back as the convert view must return that same view rather than a new
        // one.
        assertSame(blocks[2], adapter.getView(2, blocks[2], list));

        Dialog waiting = DialogWaiting.createDialogWaiting(activity, "加载中......");
        waiting.show();
        assertTrue(waiting.isShowing());
        assertEquals("加载中......", text(waiting.findViewById(R.id.txt_name)));
        assertFalse(waiting.findViewById(R.id.img_waiting).getAnimation() == null);
    }
}
