/*
 * Robolectric tests of start-up and the main screen: the launcher splash is expected to open the
 * guide, the main screen, first-use setup or login according to what user was saved beforehand,
 * and the main screen's tab bar must follow both clicks and the extra it was started with. Each
 * flow launches through launch(), then checks the next started activity with waitForStart and that
 * the previous screen finishes itself.
 */
package com.evtanor.yitangyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evtanor.yitangyh.app.ui.FirstUseActivity;
import com.evtanor.yitangyh.app.ui.LoginActivity;
import com.evtanor.yitangyh.app.ui.MainActivity;
import com.evtanor.yitangyh.app.ui.StratPageActivity;
import com.evtanor.yitangyh.app.ui.WelcomeActivity;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.widget.SlideShowView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Opening the app, and the main screen. */
public class StartFlowTest extends AppTestBase {

    /** Starts the manifest's launcher activity and lets the one-second splash pass. */
    private StratPageActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher really is the splash, so these tests start the app
        // the way a user's tap does.
        assertEquals(StratPageActivity.class.getName(), launch.getComponent().getClassName());
        StratPageActivity splash = Robolectric.buildActivity(StratPageActivity.class, launch).setup().get();
        // Advancing the main looper's clock by one second runs the splash's delayed step; without
        // it no next activity would have been started for the checks that follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void withoutSavedUserTheGuideShowsThreeSlidesThenLogin() {
        StratPageActivity splash = launch();
        // No saveUser call precedes this launch, so the splash is expected to route to the guide,
        // and isFinishing confirms it closes itself.
        Intent guide = waitForStart(splash, WelcomeActivity.class);
        assertTrue(splash.isFinishing());

        // Building the guide from the captured intent reproduces exactly what the splash started.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
        SlideShowView slides = welcome.findViewById(R.id.slideview);
        ViewPager pager = slides.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three slides checked above.
        pager.setCurrentItem(2);
        // a drag past the last slide
        slides.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // The state changes are fed straight to the slide view's listener instead of a real swipe;
        // DRAGGING then IDLE while on the last page must open login and finish the guide.
        slides.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        waitForStart(welcome, LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedUserLogsInAutomatically() throws Exception {
        // A saved account whose profile is complete, so the splash is expected to log in and go
        // straight to the main screen.
        saveUser("13800000000", "123456");
        waitForStart(launch(), MainActivity.class);
    }

    @Test
    public void savedUserWithIncompleteProfileIsSentToFirstUse() throws Exception {
        // A fresh number registered just now has a valid saved login but no profile filled in yet,
        // which must lead to first-use setup.
        String phone = newPhone();
        register(phone, "abc123");
        saveUser(phone, "abc123");
        StratPageActivity splash = launch();
        waitForStart(splash, FirstUseActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedUserWhosePasswordChangedGoesToLogin() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        saveUser(phone, "abc123");
        // Changing the password after saving makes the stored one stale, so automatic login must
        // fail and fall back to the login screen.
        post("/doctor/updatePwdByBackPwd", "mobile", phone, "newPwd", "xyz789");
        StratPageActivity splash = launch();
        waitForStart(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenHasFourTabsAndOpensTheRequestedOne() throws Exception {
        saveUser("13800000000", "123456");
        // Started with no extras, so the first tab is expected to be selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.tab_msg, R.id.tab_manager, R.id.tab_knowledge, R.id.tab_mine};
        // Only the selected tab's fragment exists at start; other tabs' fragments are created on
        // first selection.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        // The pressed text color is how a selected tab is recognised here.
        int selected = main.getResources().getColor(R.color.tab_textcolor_press);
        assertEquals(selected, ((TextView) main.findViewById(tabs[0])).getCurrentTextColor());

        main.findViewById(tabs[3]).performClick();
        // Runs the fragment transaction posted by the click before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selected, ((TextView) main.findViewById(tabs[3])).getCurrentTextColor());
        // The count grows from 1 to 2, so switching tabs keeps the first fragment attached instead
        // of replacing it.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());

        // GOINTENT_MANAGE is expected both to select the second tab, tab_manager, and to be passed
        // on in the fragment's arguments.
        Intent toManage = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(GlobleVariable.GOINTENT_KEY, GlobleVariable.GOINTENT_MANAGE);
        MainActivity managed = Robolectric.buildActivity(MainActivity.class, toManage).setup().get();
        assertEquals(selected, ((TextView) managed.findViewById(tabs[1])).getCurrentTextColor());
        // get(0) is the only fragment, since this freshly built activity has had no tab clicks.
        assertEquals(GlobleVariable.GOINTENT_MANAGE, managed.getSupportFragmentManager().getFragments()
                .get(0).getArguments().getString(GlobleVariable.GOINTENT_KEY));
    }
}
