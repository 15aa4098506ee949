package com.teltatro.vietnam.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ranking.FragmentListPagerAdapter;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.NoSlideViewPager;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.home.fragment.HomeFragment;
import com.teltatro.vietnam.home.fragment.ProfileFragment;
import com.teltatro.vietnam.home.fragment.ReviewFragment;
import com.teltatro.vietnam.message.MessageRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with the three tabs: topics, review and profile. The pager does not slide; only the
 * tab bar switches pages. The pager adapter keeps all three fragments and tells each one through
 * setUserVisibleHint when it becomes the shown tab, which is when the tabs refresh.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    public static final int TAB_HOME = 0;

    NoSlideViewPager mViewPager;
    TextView[] mTabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mViewPager = findViewById(R.id.home_pager);
        mTabs = new TextView[]{
                (TextView) findViewById(R.id.home_tab_home),
                (TextView) findViewById(R.id.home_tab_review),
                (TextView) findViewById(R.id.home_tab_profile)};

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ReviewFragment());
        fragments.add(new ProfileFragment());
        mViewPager.setNoScroll(true);
        // All three pages stay created, so switching tabs does not rebuild their views.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));

        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        selectTab(TAB_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home bell hears of the new unread count through MessageState.
        new MessageRepository(this).refreshUnreadCount();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Shows the page at index and marks only its tab as selected.
     */
    private void selectTab(int index) {
        mViewPager.setCurrentItem(index, false);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
    }
}
