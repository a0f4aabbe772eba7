package com.welrevan.pangxie;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.welrevan.pangxie.base.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against the backend stand-in, which the settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("pangxie.service", backend.base);
            System.setProperty("pangxie.tracker", backend.base);
        }
        backend.down.clear();
        JsonArray buoys = backend.data.getAsJsonArray("buoys");
        while (buoys.size() > 2) {
            buoys.remove(2);
        }
        AppConfig.bIsLogin = false;
        AppConfig.sUserName = AppConfig.sname = AppConfig.sdeptname = "";
        AppConfig.sUserID = -1;
        AppConfig.pointEntityList = null;
        AppConfig.datetype = -1;
        AppConfig.mchart = 0;
    }

    /** Adds copies of buoy 2 with ids from 100 on, each 0.01° further north; the next test starts without them. */
    protected static void addBuoys(int count) {
        JsonArray buoys = backend.data.getAsJsonArray("buoys");
        for (int i = 0; i < count; i++) {
            JsonObject buoy = buoys.get(1).getAsJsonObject().deepCopy();
            buoy.addProperty("id", 100 + i);
            buoy.addProperty("lat", buoy.get("lat").getAsDouble() + 0.01 * (i + 1));
            buoys.add(buoy);
        }
    }

    /** Destroys and rebuilds the views of the parent's pages, as a pager does, while the pages stay. */
    protected static void recreatePageViews(Fragment parent) {
        FragmentManager pages = parent.getChildFragmentManager();
        for (Fragment page : pages.getFragments()) {
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
    }

    /** Screens of earlier tests stay registered on the default bus: give each test a new one. */
    @After
    public void newEventBus() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The fragment of the given type that the activity holds, at any depth. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the main thread run, as time passes, until the condition holds (the backend answers on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until both HTTP clients have no call running and the main thread has handled every reply. */
    protected static void settle() {
        waitFor("the backend's replies", () -> com.lzy.okhttputils.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The views that show the map's markers, in the order they were added (the last on top). */
    protected static List<View> markers(MapView map) {
        List<View> views = new ArrayList<>();
        for (View view : find(map, View.class)) {
            if (view.getTag() instanceof Marker) {
                views.add(view);
            }
        }
        return views;
    }

    /** Taps row i of the drop-down menu that shows now. */
    protected static void chooseFromMenu(int i) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.performItemClick(list.getChildAt(i), i, i);
        idle(0);
    }

    /** Lets the given time pass on the main thread. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Every view below root of the given type, in order. */
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
