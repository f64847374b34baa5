/*
 * Checks on start whether a user is signed in, and otherwise hands over to sign-in and closes.
 * Both tabs are added once to the same container and afterwards only shown or hidden, so each
 * keeps its state. current tracks the visible tab, and the tab buttons' selected state follows it.
 */
package com.caldario.epaper.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.epaper.ui.BookcaseFragment;
import com.caldario.epaper.modules.me.ui.MyWorkFragment;
import com.caldario.epaper.modules.scan.scanhelper.ScanNavigator;
import com.caldario.epaper.util.LoginUtil;

/**
 * The main screen: the bookcase and homework tabs, and the scan button. Without a signed-in user
 * it opens the sign-in screen instead.
 */
public class MainActivity extends Activity {

    private Fragment bookcase;
    private Fragment homework;
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restore sets EApplication.currentUserId from storage, so it runs before any tab is made.
        if (!LoginUtil.restore()) {
            LoginUtil.toLogin(this);
            finish();
            // Returning skips the layout, so no fragment is created for a screen that is closing.
            return;
        }
        setContentView(LayoutIds.activity_main);
        bookcase = BookcaseFragment.newInstance();
        homework = MyWorkFragment.newInstance();
        // homework is hidden in the same transaction that adds it, so the bookcase is the only tab
        // shown at first.
        getFragmentManager().beginTransaction().add(IdRes.main_content, bookcase)
                .add(IdRes.main_content, homework).hide(homework).commit();
        current = bookcase;
        findViewById(IdRes.tab_bookdesk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(bookcase);
            }
        });
        findViewById(IdRes.tab_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(homework);
            }
        });
        findViewById(IdRes.tab_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanNavigator.startCapture(MainActivity.this, 0, 0);
            }
        });
    }

    void showTab(Fragment tab) {
        // Tapping the tab already shown hides and shows the same fragment, which leaves it
        // visible.
        getFragmentManager().beginTransaction().hide(current).show(tab).commit();
        current = tab;
        findViewById(IdRes.tab_bookdesk).setSelected(tab == bookcase);
        findViewById(IdRes.tab_homework).setSelected(tab == homework);
    }

    public Fragment getCurrentFragment() {
        return current;
    }
}
