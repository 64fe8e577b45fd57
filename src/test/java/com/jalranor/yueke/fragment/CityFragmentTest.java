/*
 * Covers the Discover tab, the first fragment of the main screen, where a CityFragment pages two
 * CityVpFragment lists. Tests seed users and flags in BackendServer.state() and start the app as a
 * logged-in user. They then check the rendered rows and the query parameters the server recorded
 * under asked for /v2/home/list. Rows are read by forcing each RecyclerView to a fixed 1080 by
 * 60000 layout, so the loaded rows become children. The cases cover the listed gender, paging, the
 * online-first toggle, city choice, location permission and provider failure, and following.
 */
package com.jalranor.yueke.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.LocationActivtiy;
import com.jalranor.yueke.activity.MainActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivity;
import com.jalranor.yueke.activity.SplashActivity;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import common.ClickUtils;
import backend.BackendServer;
import backend.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover tab: the user lists by viewer gender, the online-first filter, the city, location failure, follow. */
@RunWith(RobolectricTestRunner.class)
public class CityFragmentTest {

    private MainActivity main;
    private CityFragment city;

    @Before
    public void setUp() {
        TestSupport.reset();
        // taps of an earlier test in this JVM must not count as double taps
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastViewId", -1);
    }

    /** Logs in, then starts the app (SplashActivity) as a logged-in user: the main screen. */
    public static MainActivity start(String phone) {
        TestSupport.login(phone);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        MainActivity main = TestSupport.next(splash, MainActivity.class);
        // Window focus is reported by hand; the location test later toggles it to make the screen
        // check the providers again.
        main.onWindowFocusChanged(true);
        return main;
    }

    private void open(String phone) {
        main = start(phone);
        // The main screen's fragment 0 is the Discover tab.
        city = (CityFragment) main.fragments.get(0);
        TestSupport.settle();
    }

    private CityVpFragment page(int index) {
        return (CityVpFragment) city.fragments.get(index);
    }

    /** The list laid out tall enough to hold every row. */
    public static RecyclerView laidOut(RecyclerView rv) {
        // An exact width and a 60000-pixel height let the list lay out all its rows at once, so
        // getChildCount gives the rows shown without scrolling.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 60000);
        return rv;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The nicknames the list shows, in order. */
    public static List<String> names(PullLoadMoreRecyclerView list) {
        RecyclerView rv = laidOut(list.getRecyclerView());
        List<String> names = new ArrayList<>();
        // Children are read in layout order, so the names come out in on-screen order.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i), R.id.tv_item_username));
        }
        return names;
    }

    public static View row(PullLoadMoreRecyclerView list, String name) {
        RecyclerView rv = laidOut(list.getRecyclerView());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv_item_username).equals(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    /**
     * Parameters of the last request the server recorded for the path, which later requests
     * overwrite; the loadMore check reads page 2 this way.
     */
    public static Map<String, String> asked(String path) {
        synchronized (BackendServer.state()) {
            return BackendServer.state().asked.get(path);
        }
    }

    public static State.User user(String phone) {
        return BackendServer.state().byPhone(phone);
    }

    @Test
    public void listsShowTheOtherGenderWithDistanceAndOpenTheProfile() {
        synchronized (BackendServer.state()) {
            // 21 extra users plus the seeded ones exceed the first page: 20 rows load, loadMore
            // brings the total to 24, and refresh goes back to 20.
            for (int i = 0; i < 21; i++) {
                State.User u = new State.User();
                u.uid = 30000 + i;
                u.isComplete = 1;
                u.profile.addProperty("nickname", "W" + i);
                u.profile.addProperty("gender", 1);
                u.profile.addProperty("latitude", "31.0");
                u.profile.addProperty("longitude", "121.0");
                BackendServer.state().users.put(u.uid, u);
            }
        }
        open("13900000004");
        assertEquals("附近", city.tvCitiyTab0.getText().toString());
        assertEquals("认证", city.tvCitiyTab1.getText().toString());
        CityVpFragment nearby = page(0);
        // The list request carries gender 1 for this account, while the account logged in at the
        // end of the test asks with 0.
        assertEquals("1", asked("/v2/home/list").get("gender"));
        List<String> shown = names(nearby.prlList);
        assertEquals(20, shown.size());
        assertEquals(Arrays.asList("Lily", "Zoe"), shown.subList(0, 2));
        // Distance is shown in km with exactly two decimals.
        assertTrue(text(row(nearby.prlList, "Lily"), R.id.tv_item_location).matches("\\d+\\.\\d\\dkm"));

        nearby.prlList.loadMore();
        TestSupport.settle();
        assertEquals("2", asked("/v2/home/list").get("page"));
        assertEquals(24, names(nearby.prlList).size());
        nearby.prlList.refresh();
        TestSupport.settle();
        assertEquals(20, names(nearby.prlList).size());

        TestSupport.click(main, R.id.tv_citiy_tab1);
        assertEquals(1, city.vpCityContent.getCurrentItem());
        assertEquals(Arrays.asList("Lily", "Zoe"), names(page(1).prlList));

        row(nearby.prlList, "Lily").performClick();
        TestSupport.settle();
        PersonalDetailsActivity detail = TestSupport.next(main, PersonalDetailsActivity.class);
        assertEquals(user("13900000001").uid, detail.getIntent().getIntExtra("uid", 0));
        assertEquals(1, detail.getIntent().getIntExtra("eventCode", 0));

        // Resets the server and session to repeat the check for the other account in the same
        // test.
        TestSupport.reset();
        open("13900000001");
        assertEquals("会员", city.tvCitiyTab1.getText().toString());
        assertEquals(Arrays.asList("Leo"), names(page(1).prlList));
        assertEquals("0", asked("/v2/home/list").get("gender"));
    }

    @Test
    public void onlineFirstFilterAsksTheServerAndReordersTheList() {
        synchronized (BackendServer.state()) {
            // With the first seeded user no longer online, the online-first order differs from the
            // default order, as the assertions below show.
            user("13900000001").forceOnline = false;
            user("13900000001").lastActive = 0;
        }
        open("13900000004");
        assertEquals(View.VISIBLE, city.mTvStatus.getVisibility());
        assertEquals(Arrays.asList("Lily", "Zoe", "Mia"), names(page(0).prlList));

        TestSupport.click(main, R.id.tv_status);
        // Each tap flips isOnline in the request, first 1 and then back to 0, and both pages
        // reorder to match.
        assertEquals("1", asked("/v2/home/list").get("isOnline"));
        assertEquals(Arrays.asList("Zoe", "Lily", "Mia"), names(page(0).prlList));
        assertEquals(Arrays.asList("Zoe", "Lily"), names(page(1).prlList));

        TestSupport.click(main, R.id.tv_status);
        assertEquals("0", asked("/v2/home/list").get("isOnline"));
        assertEquals(Arrays.asList("Lily", "Zoe", "Mia"), names(page(0).prlList));
    }

    @Test
    public void pickedCityGoesBackToTheList() {
        open("13900000004");
        TestSupport.click(main, R.id.tv_location);
        Intent pick = shadowOf(main).getNextStartedActivity();
        LocationActivtiy location = Robolectric.buildActivity(LocationActivtiy.class, pick).setup().get();
        RecyclerView provinces = location.findViewById(R.id.recycler_province);
        RecyclerView cities = location.findViewById(R.id.recycler_city);
        // The third province's first city is checked by name and then confirmed; its code 310100
        // and latitude 31.23 reach the list request below.
        laidOut(provinces).getChildAt(2).performClick();
        assertEquals("上海", text(laidOut(cities).getChildAt(0), R.id.tv_city));
        cities.getChildAt(0).performClick();
        location.findViewById(R.id.tv_confirm).performClick();
        assertTrue(location.isFinishing());

        ShadowActivity shadow = shadowOf(location);
        // Hands the picker's result to the main screen, as the platform would when the picker
        // finishes.
        shadowOf(main).receiveResult(pick, shadow.getResultCode(), shadow.getResultIntent());
        TestSupport.settle();
        assertEquals("上海", city.mTvLocation.getText().toString());
        assertEquals("310100", asked("/v2/home/list").get("meetCity"));
        assertEquals("31.23", asked("/v2/home/list").get("latitude"));
        assertEquals(Arrays.asList("Mia"), names(page(0).prlList));
        // The one remaining row is at zero distance from the chosen point.
        assertEquals("0.00km", text(row(page(0).prlList, "Mia"), R.id.tv_item_location));
    }

    @Test
    public void locationFailureShowsAndRecovers() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both location permissions are denied before start, so the tab shows the failure banner,
        // yet the list still loads its 3 seeded users.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        open("13900000004");
        assertEquals(View.VISIBLE, city.mLlLocationFail.getVisibility());
        assertEquals("定位失败", city.mTvLocationMsg.getText().toString());
        assertEquals("未知", city.mTvLocation.getText().toString());
        assertEquals(3, page(0).dataList.size());

        TestSupport.click(main, R.id.ll_location_fail);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull(asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // The result is delivered by hand, with 0, PERMISSION_GRANTED, for both entries, after
        // granting them on the application shadow.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        TestSupport.settle();
        assertEquals(View.GONE, city.mLlLocationFail.getVisibility());

        // location switched off: the failure tells to switch it on and opens the settings
        LocationManager manager = (LocationManager) main.getSystemService(Activity.LOCATION_SERVICE);
        // With both providers off, a loss and regain of focus makes the screen check location
        // again and show the enable-GPS message; tapping the banner then opens the location
        // settings.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        main.onWindowFocusChanged(false);
        main.onWindowFocusChanged(true);
        TestSupport.settle();
        assertEquals(View.VISIBLE, city.mLlLocationFail.getVisibility());
        assertEquals("请打开GPS定位", city.mTvLocationMsg.getText().toString());
        TestSupport.click(main, R.id.ll_location_fail);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void followFromTheListAndUnfollowFromTheProfile() {
        open("13900000004");
        State.User leo = user("13900000004"), lily = user("13900000001");
        // Tapping the heart adds the listed user's uid to the viewer's favorites in the server
        // state, read under its lock.
        row(page(0).prlList, "Lily").findViewById(R.id.iv_item_collect).performClick();
        TestSupport.settle();
        synchronized (BackendServer.state()) {
            assertTrue(leo.favorites.contains(lily.uid));
        }
        assertEquals(R.mipmap.btn_aixin_pre, heart("Lily"));

        row(page(0).prlList, "Lily").performClick();
        TestSupport.settle();
        PersonalDetailsActivity detail = TestSupport.next(main, PersonalDetailsActivity.class);
        // Unfollowing from the profile is checked both in the state and through the list's heart
        // icon.
        TestSupport.click(detail, R.id.like);
        synchronized (BackendServer.state()) {
            assertFalse(leo.favorites.contains(lily.uid));
        }
        assertEquals(R.mipmap.btn_aixin_nor, heart("Lily"));
    }

    private int heart(String name) {
        ImageView heart = row(page(0).prlList, name).findViewById(R.id.iv_item_collect);
        // getCreatedFromResId shows which mipmap the heart was set from: btn_aixin_pre while
        // following, btn_aixin_nor after unfollowing.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }
}
