/*
 * Tests the search screen reached from the main screen's search field. search types a keyword and
 * fires the keyboard's action to run the query, and the list results are read through
 * CityFragmentTest's row, names and asked helpers. The tests cover a matching keyword followed by
 * following the result, a same-gender follow that is refused, a blank keyword that sends no
 * request, and a keyword with no match that shows the empty view.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import com.jalranor.yueke.fragment.CityFragmentTest;

import common.ClickUtils;
import backend.BackendServer;
import backend.State;

import java.util.Arrays;
import java.util.Collections;

import static com.jalranor.yueke.fragment.CityFragmentTest.asked;
import static com.jalranor.yueke.fragment.CityFragmentTest.names;
import static com.jalranor.yueke.fragment.CityFragmentTest.row;
import static com.jalranor.yueke.fragment.CityFragmentTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Search from the discover tab: by keyword, follow from the results, and the empty cases. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // ClickUtils keeps the last clicked view id in a static field. Setting it to -1 stops an
        // id left by an earlier test from affecting the first click here.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastViewId", -1);
    }

    private SearchActivity open(String phone) {
        MainActivity main = CityFragmentTest.start(phone);
        TestSupport.click(main, R.id.et_search);
        return TestSupport.next(main, SearchActivity.class);
    }

    private static void search(SearchActivity search, String keyword) {
        TestSupport.type(search, R.id.cet_search_content, keyword);
        EditorInfo keyboard = new EditorInfo();
        // Acts like pressing the keyboard's action key. Creating the input connection fills in
        // imeOptions, the mask keeps only the action bits, and that action is performed on the
        // field.
        search.cetSearchContent.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        TestSupport.settle();
    }

    @Test
    public void searchFindsByKeywordAndFollows() {
        SearchActivity search = open("13900000004");
        // Nothing is refreshing before the first search.
        assertFalse(search.prlList.isRefresh);
        search(search, "Zo");
        // The last request to the list path carried the typed keyword, and only Zoe matched "Zo".
        assertEquals("Zo", asked("/v2/home/list").get("keyword"));
        assertEquals(Collections.singletonList("Zoe"), names(search.prlList));

        // Tapping the collect icon on Zoe's row adds her uid to the viewer's favorites on the
        // server.
        row(search.prlList, "Zoe").findViewById(R.id.iv_item_collect).performClick();
        TestSupport.settle();
        State.User leo = user("13900000004");
        synchronized (BackendServer.state()) {
            assertTrue(leo.favorites.contains(user("13900000003").uid));
        }
        // The result row's local data also changes to favorite status 1, with no reload needed.
        assertEquals(1, search.forestList.get(0).getHomeInfo().getFavoriteStatus());
    }

    @Test
    public void sameGenderIsNotFollowed() {
        // Viewer 13900000001 searches for Mia, and the same-gender follow is refused with a toast,
        // so favorites stay empty.
        SearchActivity search = open("13900000001");
        search(search, "Mia");
        row(search.prlList, "Mia").findViewById(R.id.iv_item_collect).performClick();
        TestSupport.settle();
        assertEquals("不能收藏同性用户", ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.state()) {
            assertTrue(user("13900000001").favorites.isEmpty());
        }
    }

    @Test
    public void emptySearchAsksForANameAndNoMatchShowsTheEmptyView() {
        SearchActivity search = open("13900000004");
        // Keeps the last recorded request. assertSame then shows that the blank keyword sent no
        // new request.
        Object before = asked("/v2/home/list");
        search(search, "  ");
        assertEquals("输入昵称搜索", ShadowToast.getTextOfLatestToast());
        assertSame(before, asked("/v2/home/list"));

        // An unmatched keyword is still sent to the server, and the empty view shows with no rows.
        search(search, "Nobody");
        assertEquals("Nobody", asked("/v2/home/list").get("keyword"));
        assertEquals(View.VISIBLE, search.llNodatas.getVisibility());
        assertEquals(Arrays.asList(), names(search.prlList));
    }
}
