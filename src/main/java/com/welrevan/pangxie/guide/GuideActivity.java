/*
 * Shows a full-screen walkthrough of three images, then hands off to MainActivity. During setup it
 * records in the "isFirst" preferences that the walkthrough has run, and SplashActivity reads that
 * flag on later launches to skip this screen. A TabLayout tied to the ViewPager marks the current
 * page. A start image appears only on the last page, and tapping it opens MainActivity and
 * finishes this activity so Back does not return here.
 */
package com.welrevan.pangxie.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrevan.pangxie.R;
import com.welrevan.pangxie.ui.loction.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ZghBaseActivity {

    private ViewPager guideViewPager;
    private Window window;
    private ImageView startIv;
    private List<ImageBean> datas;
    private GuideAdapter guideAdapter;
    private TabLayout guideTab;

    @Override
    public int setLayout() {
        window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        guideViewPager = (ViewPager) bindView(R.id.guide_viewpager);
        startIv = (ImageView) bindView(R.id.guide_startiv);
        guideTab = (TabLayout) bindView(R.id.guide_tab);
    }

    @Override
    protected void initData() {
        // commit() writes synchronously as soon as the guide is set up, not when the user reaches
        // the end. So leaving partway through still skips the guide on the next launch.
        SharedPreferences preferences= getSharedPreferences("isFirst", MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("isfirst",false);
        editor.commit();


        datas = new ArrayList<>();
        datas.add(new ImageBean(R.mipmap.guide_one));
        datas.add(new ImageBean(R.mipmap.guide_two));
        datas.add(new ImageBean(R.mipmap.guide_three));

        guideAdapter = new GuideAdapter(this);
        guideAdapter.setDatas(datas);
        guideViewPager.setAdapter(guideAdapter);
        guideTab.setupWithViewPager(guideViewPager);
        // setupWithViewPager creates the tabs from the pager, so this loop must run after it; each
        // tab gets the same selector drawable as its icon.
        for (int i = 0; i < datas.size(); i++) {
            guideTab.getTabAt(i).setIcon(R.drawable.selector_guide_diandian);
        }

        //注册页面发生变化时
        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Index 2 is the last of the three images in datas, so this constant must change
                // if pages are added or removed. Checking here updates the button while the user
                // drags.
                if (guideViewPager.getCurrentItem() == 2) {
                    startIv.setVisibility(View.VISIBLE);
                } else {
                    startIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置Tab居中
        guideTab.setTabGravity(TabLayout.GRAVITY_CENTER);
        //注册点击事件
        startIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到主Activity
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
