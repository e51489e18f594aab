/*
 * Drives MainActivity under Robolectric against the ShopServer that ShopTestSupport starts on port
 * 8087 before each test, and checks the shop home page built from the layout it serves. open
 * builds and resumes the activity, then runs the main looper until the row adapter has data. row
 * scrolls a position into view so its holder is bound, and idle advances the main looper's clock,
 * which drives the Banner's two-second autoplay and the LED scrolling. Several tests swap a
 * DiyNearShopRootFragment into mainLayout with show to load other shops' layouts. open sets
 * controller and activity, which the later steps of each test share.
 */
package cn.rongcloud.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.iwgang.countdownview.CountdownView;
import com.draderia.activity.NearShopCommodityDetailActivity;
import com.draderia.fragment.DiyNearShopRootFragment;
import com.http.HttpHelper;
import com.main.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xmarqueeview.XMarqueeView;
import com.taoshop.bean.AllFragmentMultipleItem;
import com.view.MyTextView;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The shop home page as the app starts it: MainActivity against the shop server stand-in.
 */
public class HomePageTest extends ShopTestSupport {

    /**
     * Kept so tests can pause, stop, restart and resume the activity and check that autoplay and
     * marquee flipping follow the lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * setup() takes the activity through create, start, resume and visible; the wait then loops
     * the main looper until the first rows arrive, so every step after open has rows to read, and
     * waitFor fails the test after 10 seconds.
     */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> rows().getAdapter().getItemCount() > 0);
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * RecyclerView binds holders only for laid-out positions, so the scroll plus 20 ms of looper
     * time lays the row out first; without it findViewHolderForAdapterPosition gives null and
     * itemView throws.
     */
    private View row(int position) {
        rows().scrollToPosition(position);
        idle(20);
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due;
     * idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * commitNow runs the replace at once, so the new fragment's view exists when show returns;
     * callers then wait for its rows.
     */
    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commitNow();
    }

    private String centerText() {
        return ((TextView) activity.findViewById(R.id.centerText)).getText().toString();
    }

    private int screenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Only works on a ColorDrawable background; a view with no background would throw here, which
     * is why the no-tint case checks getBackground for null instead.
     */
    private int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Robolectric records the resource a drawable was built from, so the page dots are checked
     * against R.drawable ids rather than pixels.
     */
    private int drawableId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Returns and removes the most recently started intent, or null when none is queued, so each
     * call consumes one start.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openLoadsTheShopLayoutAndTitle() {
        open();
        assertEquals("附近好店", centerText());
        assertFalse(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void everyMappedSectionBecomesItsRowAndOthersAddNothing() {
        open();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows().getAdapter().getItemCount(); i++) {
            types.add(rows().getAdapter().getItemViewType(i));
            // Binding every row makes a layout or bind failure in any section fail this test, not
            // just a wrong type list.
            row(i);
        }
        // No row for ct_top_search, ct_top_class, the ct_btn_group without controls or the unknown type.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 19, 14, 15, 16, 17, 18, 21, 22), types);
    }

    @Test
    public void pullClearsRowsAndReloadsWithoutDoubling() throws Exception {
        open();
        int count = rows().getAdapter().getItemCount();
        // SwipeRefreshLayout keeps its listener in the private mListener; reading it by reflection
        // calls the same listener a pull gesture would, without faking the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refreshLayout))).onRefresh();
        // The refresh empties the adapter before the new answer comes, so an equal count
        // afterwards shows the rows were replaced and not appended.
        assertEquals(0, rows().getAdapter().getItemCount());
        waitFor(() -> rows().getAdapter().getItemCount() > 0);
        assertEquals(count, rows().getAdapter().getItemCount());
    }

    @Test
    public void failedRequestOnlyStopsTheSpinner() throws Exception {
        // With the server down the home request fails; the spinner must stop, and no row and no
        // toast may appear.
        server.stop();
        activity = Robolectric.setupActivity(MainActivity.class);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, rows().getAdapter().getItemCount());
        assertNull(toast());
        // Restarted so the @After stopServer in ShopTestSupport has a running server to stop.
        server = shopserver.ShopServer.start(8087);
    }

    @Test
    public void emptyLayoutToastsErrmsgAndEmptyTitleFallsBackToTheArgument() {
        open();
        // The arguments are show mode, fallback title and shop id; shop 2's answer carries an
        // errmsg and no layout.
        show(DiyNearShopRootFragment.Companion.newInstance("hide", "商家", "2"));
        waitFor(() -> toast() != null);
        assertEquals("该店铺暂无布局", toast());
        assertEquals("商家", centerText());
        assertEquals(0, rows().getAdapter().getItemCount());
    }

    @Test
    public void backIsShownAndFinishesOnlyWithShow() {
        open();
        View back = activity.findViewById(R.id.backLayout);
        // Under MainActivity's own home page the back button is hidden and clicking it does not
        // finish the activity.
        assertEquals(View.GONE, back.getVisibility());
        back.performClick();
        assertFalse(activity.isFinishing());

        show(DiyNearShopRootFragment.Companion.newInstance("show", "商家", "1"));
        // Right after show, before any row binds, the status bar is white; binding the banner row
        // tints it with the first slide's colour.
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        waitFor(() -> rows().getAdapter().getItemCount() > 0);
        row(0);
        assertEquals(Color.parseColor("#FF6600"), activity.getWindow().getStatusBarColor());
        back = activity.findViewById(R.id.backLayout);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topBannerTintsTheTopAndAutoPlaysWhileResumed() {
        open();
        View row = row(0);
        Banner banner = row.findViewById(R.id.topBannerView);
        // The banner height is derived from the screen width as width × 17 / 50 in integer
        // division: for example, 1080 px wide gives 18360 / 50 = 367.
        assertEquals(screenWidth() * 17 / 50, banner.getLayoutParams().height);
        assertEquals(3, banner.getAdapter().getCount());
        int orange = Color.parseColor("#FF6600");
        assertEquals(orange, activity.getWindow().getStatusBarColor());
        assertEquals(orange, background(activity.findViewById(R.id.topLayout)));
        assertEquals(orange, background(row.findViewById(R.id.topBannerBg)));

        // After 2000 ms autoplay moves to slide 1, and the status bar follows that slide's colour.
        idle(2000);
        assertEquals(1, banner.getCurrentItem());
        assertEquals(Color.parseColor("#3366FF"), activity.getWindow().getStatusBarColor());
        DiyNearShopRootFragment fragment = (DiyNearShopRootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        // stopAutoPlay drops the pending step, so 4000 ms later the banner is still on slide 1.
        fragment.stopAutoPlay();
        idle(4000);
        assertEquals(1, banner.getCurrentItem());
        // startAutoPlay posts a fresh 2000 ms step, which moves the banner to slide 2.
        fragment.startAutoPlay();
        idle(2000);
        assertEquals(2, banner.getCurrentItem());
        // Pausing the activity must stop autoplay; otherwise 4000 ms would move the banner on
        // twice.
        controller.pause();
        idle(4000);
        assertEquals(2, banner.getCurrentItem());
        controller.resume();
        idle(2000);
        // Resuming restarts play, and the step from slide 2 of 3 wraps: (2 + 1) % 3 = 0.
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void firstSlideTintsOnlyWithSevenCharactersAndBadColoursAreSkipped() {
        open();
        int orange = Color.parseColor("#FF6600");
        // Shop 3's slides: "#FF22AA55", "#FF3366FF", "深蓝".
        show(DiyNearShopRootFragment.Companion.newInstance("hide", "商家", "3"));
        waitFor(() -> rows().getAdapter().getItemCount() > 0);
        row(0);
        // The first slide's value has nine characters, so it tints nothing: the status bar keeps
        // the orange left by the first home page, and topLayout gets no background.
        assertEquals(orange, activity.getWindow().getStatusBarColor());
        assertNull(activity.findViewById(R.id.topLayout).getBackground());
        int blue = Color.parseColor("#FF3366FF");
        idle(2000);
        // A later slide's nine-character colour is applied on a page change, unlike the first
        // slide's.
        assertEquals(blue, activity.getWindow().getStatusBarColor());
        idle(2000);
        // The third slide's value is no colour, so the tint from the second slide stays.
        assertEquals(blue, activity.getWindow().getStatusBarColor());
        assertEquals(blue, background(activity.findViewById(R.id.topLayout)));
    }

    @Test
    public void buttonGroupsLayOutAndPageTheirButtons() {
        open();
        RecyclerView grid = row(1).findViewById(R.id.recyclerView);
        // A button group of four buttons is laid out as a four-column grid with one cell per
        // button.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());

        View slide = row(2);
        ViewPager pager = slide.findViewById(R.id.gridViewPager);
        android.widget.LinearLayout dots = slide.findViewById(R.id.gridDotLayout);
        // Ten buttons, line_btn 4 by line 2: pages of 8 and 2, one dot each.
        assertEquals(2, pager.getAdapter().getCount());
        GridView second = (GridView) pager.getChildAt(1);
        assertEquals(8, ((GridView) pager.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, second.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.dot_selected, drawableId(dots.getChildAt(0).findViewById(R.id.dotView)));
        // Moving to page two moves the selected dot from the first dot to the second.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.dot_normal, drawableId(dots.getChildAt(0).findViewById(R.id.dotView)));
        assertEquals(R.drawable.dot_selected, drawableId(dots.getChildAt(1).findViewById(R.id.dotView)));
        // The second button of page two is button 10 of the whole list.
        second.performItemClick(second.getAdapter().getView(1, null, second), 1, 1);
        assertEquals("104", nextStarted().getStringExtra("item_id"));
        // A rebind starts the pager again at page one, whose second button is button 2.
        rows().getAdapter().notifyItemChanged(2);
        pager = row(2).findViewById(R.id.gridViewPager);
        GridView first = (GridView) pager.getChildAt(0);
        first.performItemClick(first.getAdapter().getView(1, null, first), 1, 1);
        assertEquals("102", nextStarted().getStringExtra("item_id"));
    }

    @Test
    public void ledRowsFlipWhileStartedAndScroll() {
        open();
        XMarqueeView marquee = row(3).findViewById(R.id.xMarqueeView);
        // Each news item becomes one flipper child; child 1 is the second item.
        assertEquals(3, marquee.getChildCount());
        assertEquals("满30元免配送费", ((TextView) marquee.getChildAt(1)).getText().toString());
        // Stopping the activity must stop the flipping, and start with resume must turn it back
        // on.
        controller.pause().stop();
        assertFalse(marquee.isFlipping());
        controller.restart().start().resume();
        assertTrue(marquee.isFlipping());

        MyTextView led = row(4).findViewById(R.id.ledTextView);
        int x = led.getScrollX();
        idle(300);
        // The LED text scrolls on its own, so 300 ms of looper time moves its scrollX forward.
        assertTrue(led.getScrollX() > x);
    }

    @Test
    public void leavingDuringALoadDropsTheAnswerAndComingBackFillsTheNewViews() {
        open();
        row(3); // the news row's marquee has its adapter
        FragmentManager fm = activity.getSupportFragmentManager();
        synchronized (server) { // layout requests wait for the server's lock
            leave(fm);
            fm.popBackStackImmediate(); // the view comes back and refreshes
            idle(0);
            leave(fm); // and is gone before the answer
        }
        boolean[] landed = {false}; // answers come in the order asked
        // Its callback only runs after the layout answers asked earlier were handed to fragment
        // views that are already destroyed.
        HttpHelper.INSTANCE.post(activity, "http://127.0.0.1:8087/", new HashMap<>(), Object.class, r -> landed[0] = true);
        waitFor(() -> landed[0]);
        // Coming back a second time recreates the view, and that view's own refresh must fill it.
        fm.popBackStackImmediate();
        waitFor(() -> rows().getAdapter().getItemCount() > 0); // the answer dropped above left no rows
        assertEquals(3, ((XMarqueeView) row(3).findViewById(R.id.xMarqueeView)).getChildCount());
    }

    /**
     * Swaps in an empty Fragment on the back stack, so the shop fragment's view is destroyed while
     * the fragment itself stays to be popped back; executePendingTransactions applies the commit
     * at once.
     */
    private static void leave(FragmentManager fm) {
        fm.beginTransaction().replace(R.id.mainLayout, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
    }

    @Test
    public void imageAndGoodsRowsFollowTheirSections() {
        open();
        Banner center = row(5).findViewById(R.id.centerBannerView);
        assertEquals(2, center.getAdapter().getCount());
        assertEquals(screenWidth() * 17 / 50, center.getLayoutParams().height);
        // Image rows take their height from the screen width: 3 / 10 of 1080 px is 324, and 3 / 5
        // is 648.
        assertEquals(screenWidth() * 3 / 10, row(6).getLayoutParams().height);
        assertEquals(screenWidth() * 3 / 5, row(8).getLayoutParams().height);
        assertEquals(screenWidth() * 3 / 5, row(13).getLayoutParams().height);

        View tiktok = row(14);
        assertEquals(View.VISIBLE, tiktok.findViewById(R.id.rightLayout).getVisibility());
        assertEquals("短视频", ((TextView) tiktok.findViewById(R.id.tipsText)).getText().toString());
        assertEquals(3, ((RecyclerView) tiktok.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        View recommend = row(16);
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.leftImageView).getVisibility());
        assertEquals(View.GONE, recommend.findViewById(R.id.centerImageView).getVisibility());
        assertEquals(View.GONE, recommend.findViewById(R.id.rightImageView).getVisibility());
        // With only the left image shown, the right-hand layout stays visible.
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.rightLayout).getVisibility());

        RecyclerView horizontal = row(17).findViewById(R.id.recyclerView);
        RecyclerView goodsGrid = row(18).findViewById(R.id.recyclerView);
        assertEquals(2, horizontal.getAdapter().getItemCount());
        assertEquals(4, goodsGrid.getAdapter().getItemCount());
        // The goods grid lays its four goods out in two columns.
        assertEquals(2, ((GridLayoutManager) goodsGrid.getLayoutManager()).getSpanCount());

        // Shop 3: a ct_free_jigsaw_2 with one control is dropped; a ct_free_jigsaw_6 with three shows.
        show(DiyNearShopRootFragment.Companion.newInstance("hide", "商家", "3"));
        waitFor(() -> rows().getAdapter().getItemCount() > 0);
        // Only the banner and the three-control jigsaw remain, so shop 3 gives two rows, the
        // second of type TWELVE.
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals(AllFragmentMultipleItem.TYPE_TWELVE, rows().getAdapter().getItemViewType(1));
        // Binding that row fails the test if the jigsaw's three controls cannot be laid out.
        row(1);
    }

    @Test
    public void limitedBuyCountsDownToTheNextMidnight() {
        open();
        CountdownView countdown = row(15).findViewById(R.id.countdownView);
        // The expected time is the span from now to the next local midnight: at 23:00 that is
        // 3,600,000 ms.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long expected = midnight.getTimeInMillis() - System.currentTimeMillis();
        // The countdown's base is elapsedRealtime plus the millis it was started with, so base
        // minus now gives the remaining time; 2000 ms of slack covers the time between the app's
        // computation and this one.
        assertEquals(expected, countdown.getBase() - SystemClock.elapsedRealtime(), 2000);
    }

    @Test
    public void clicksOpenTheClickedControlsCommodity() {
        open();
        RecyclerView grid = row(1).findViewById(R.id.recyclerView);
        // Position 2 is the third button of the group, whose control carries item id 103.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(NearShopCommodityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("item_id"));
        assertEquals("btn_group", next.getStringExtra("from"));
        assertEquals("show", next.getStringExtra("showBack"));

        Banner banner = row(0).findViewById(R.id.topBannerView);
        // ViewPager child 0 is the page made for slide 0, whose click reports position 0 and opens
        // item 101.
        banner.getChildAt(0).performClick();
        next = nextStarted();
        assertEquals("101", next.getStringExtra("item_id"));
        assertEquals("top_banner", next.getStringExtra("from"));
    }
}
