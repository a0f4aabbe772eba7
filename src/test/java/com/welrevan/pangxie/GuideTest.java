/*
 * Checks GuideActivity. Creating it clears the isfirst flag, and of its three pages only the last
 * shows the start image. Tapping that image starts MainActivity and finishes the guide.
 */
package com.welrevan.pangxie;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welrevan.pangxie.guide.GuideActivity;
import com.welrevan.pangxie.ui.loction.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideTest extends AppTestBase {

    @Test
    public void theStartImageShowsOnTheLastPageOnlyAndOpensMain() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // The flag is already cleared once setup returns, which is what lets LaunchTest go
        // straight to main afterwards.
        assertFalse(guide.getSharedPreferences("isFirst", 0).getBoolean("isfirst", true));
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        TabLayout dots = guide.findViewById(R.id.guide_tab);
        View start = guide.findViewById(R.id.guide_startiv);
        assertEquals(3, dots.getTabCount());
        assertNotNull(dots.getTabAt(2).getIcon());
        // Walks back over pages 1 and 0, idling after each change, and the start image must stay
        // gone on both.
        for (int page = 1; page >= 0; page--) {
            pages.setCurrentItem(page, false);
            idle(1000);
            assertEquals(View.GONE, start.getVisibility());
        }
        pages.setCurrentItem(2, false);
        idle(1000);
        // On page 2 the third dot is selected and the start image shows.
        assertTrue(dots.getTabAt(2).isSelected());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
