package cn.rongcloud.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draderia.activity.NearShopCommodityDetailActivity;
import com.draderia.activity.NearShopConfirmOrderActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.view.CustomDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DetailPageTest extends ShopTestSupport {

    private ActivityController<NearShopCommodityDetailActivity> controller;
    private Activity page;

    /**
     * Checks the progress dialog during the request, the filled page after it, and the error toast
     * when no item_id is sent.
     */
    @Test
    public void openShowsProgressThenFillsPage_missingIdToastsServerError() {
        synchronized (server) { // the server's handler waits on this lock, so the request is still running
            build("101", "show", "home");
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // Read outside the lock, so the answer can come; its closing marks that the page has been
        // filled.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("鲜榨橙汁", t(R.id.commodityNameText));
        assertEquals("¥9.9", t(R.id.commodityPriceText));
        assertEquals("<p style=\"color:#F60\">现榨新鲜橙子，100%果汁。</p>", // loaded as is, '#' and '%' kept
                shadowOf(systemWebView(v(R.id.webView))).getLastLoadDataWithBaseURL().data);
        assertEquals(page.getResources().getDisplayMetrics().widthPixels,
                v(R.id.commodityImageView).getLayoutParams().height);
        // Item 101 starts uncollected and at count 0, so the count and minus views are hidden and
        // the total is zero.
        assertEquals(R.mipmap.near_shop_merchant_details_collection_image, src(R.id.collectionImage));
        assertEquals(View.GONE, v(R.id.commodityNumberText).getVisibility());
        assertEquals(View.GONE, v(R.id.reduceImage).getVisibility());
        assertEquals("¥0.00", t(R.id.allMoneyText));

        open(null, null);
        assertEquals("item_id不能为空", toast());
    }

    /**
     * Only showBack "hide" hides the back layout; no extra behaves like "show".
     */
    @Test
    public void backShownUnlessHidden_clickFinishes() {
        assertEquals(View.VISIBLE, open("101", null).findViewById(R.id.backLayout).getVisibility());
        assertEquals(View.GONE, open("101", "hide").findViewById(R.id.backLayout).getVisibility());
        assertEquals(View.VISIBLE, open("101", "show").findViewById(R.id.backLayout).getVisibility());
        click(R.id.backLayout);
        assertTrue(page.isFinishing());
    }

    /**
     * Each click flips the icon after the server answers; once the server is stopped the click
     * cannot connect and the toast carries the exception's text.
     */
    @Test
    public void collectTogglesIcon_serverDownToastsError() {
        open("101", null);
        click(R.id.collectionImage);
        waitFor(() -> src(R.id.collectionImage) == R.mipmap.near_shop_merchant_details_collection_image_checked);
        click(R.id.collectionImage);
        waitFor(() -> src(R.id.collectionImage) == R.mipmap.near_shop_merchant_details_collection_image);
        server.stop();
        click(R.id.collectionImage);
        waitFor(() -> toast() != null);
        assertTrue(toast(), toast().contains("ConnectException"));
    }

    /**
     * Adding three raises count, total, badge and the stored cart; removing three hides them and
     * drops the zero row from the stored cart. With 103 seeded, 101 is appended after it and
     * removed again on its own.
     */
    @Test
    public void countUpdatesBottomAndServerCart_zeroRowsLeftOut() {
        open("101", null);
        click(R.id.addImage);
        click(R.id.addImage);
        click(R.id.addImage);
        assertEquals("3", t(R.id.commodityNumberText));
        assertEquals(View.VISIBLE, v(R.id.commodityNumberText).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.reduceImage).getVisibility());
        assertEquals("¥29.70", t(R.id.allMoneyText)); // 9.9 × 3, as money
        assertEquals("积分可抵3.00元", t(R.id.discountPriceText));
        assertEquals("3", t(R.id.shopNumberText));
        assertEquals(View.VISIBLE, v(R.id.shopNumberText).getVisibility());
        // The cart icon's background switches to the checked image once anything is chosen.
        assertEquals(R.mipmap.near_shop_car_checked, shadowOf(v(R.id.carImageView).getBackground()).getCreatedFromResId());
        assertCart("101^3");
        click(R.id.reduceImage);
        click(R.id.reduceImage);
        click(R.id.reduceImage);
        assertEquals(View.GONE, v(R.id.commodityNumberText).getVisibility());
        assertEquals(View.GONE, v(R.id.reduceImage).getVisibility());
        assertEquals("¥0.00", t(R.id.allMoneyText));
        assertEquals(View.GONE, v(R.id.shopNumberText).getVisibility());
        assertCart("");

        // Seeds shop 1's cart directly on the server, so the next open loads 103 with the cart.
        post("upshopcart", "shop_id=1&cart_data=103^1");
        open("101", null);
        click(R.id.addImage);
        // The seeded row keeps first place; the page's commodity, missing from the cart, is added
        // at the end.
        assertCart("103^1|101^1");
        click(R.id.reduceImage);
        assertCart("103^1");
    }

    /**
     * Item 107 has a zero price: the total stays ¥0.00 while the count still reaches the badge and
     * the dialog.
     */
    @Test
    public void zeroPricedItemCountsOnPageAndInDialog() {
        open("107", null);
        click(R.id.addImage);
        assertEquals("¥0.00", t(R.id.allMoneyText));
        assertEquals("1", t(R.id.shopNumberText));
        assertEquals(View.VISIBLE, v(R.id.shopNumberText).getVisibility());
        Dialog d = cartDialog();
        assertEquals("已选择：1件", t(d, R.id.numberText));
        assertEquals("1", t(d, R.id.shopNumberText));
        assertEquals(View.VISIBLE, d.findViewById(R.id.shopNumberText).getVisibility());
    }

    /**
     * Uses a cart of 103 seeded plus one 101. The dialog lists both in cart order, and row clicks
     * change the page and the stored cart. Back leaves the dialog open, cancel closes it, and
     * confirm starts the order screen with the chosen rows. Clearing empties everything, so a
     * later confirm only toasts.
     */
    @Test
    public void cartDialogRowsCancelClearAndConfirm() {
        post("upshopcart", "shop_id=1&cart_data=103^1");
        open("101", null);
        click(R.id.addImage);
        Dialog d = cartDialog();
        RecyclerView rows = d.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("已选择：2件", t(d, R.id.numberText));
        rowClick(rows, 1, R.id.addImage); // row 1 is 101, the page's item
        assertEquals("2", t(R.id.commodityNumberText));
        assertCart("103^1|101^2");
        rowClick(rows, 0, R.id.reduceImage);
        rowClick(rows, 0, R.id.reduceImage);
        assertEquals("数量不能为0！", toast());
        assertCart("101^2");
        d.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.cancelBtn).performClick();
        assertFalse(d.isShowing());

        // A fresh dialog each time; confirm passes the same item_id^num|item_id^num string as pay.
        d = cartDialog();
        d.findViewById(R.id.confirmBtn).performClick();
        assertFalse(d.isShowing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NearShopConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101^2", next.getStringExtra("cartData"));

        d = cartDialog();
        rows = d.findViewById(R.id.recyclerView);
        d.findViewById(R.id.clearCarLayout).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("已选择：0件", t(d, R.id.numberText));
        assertCart("");
        assertEquals(View.GONE, v(R.id.commodityNumberText).getVisibility());
        d.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请选择商品", toast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Shop 2's empty cart makes pay only toast although shop 1 has 103 stored; on 101, pay passes
     * the seeded row first and the order screen shows the string as is.
     */
    @Test
    public void payOpensOrderWithCartData_nothingChosenToasts() {
        post("upshopcart", "shop_id=1&cart_data=103^1");
        open("201", null); // shop 2, whose cart is empty
        click(R.id.payBtn);
        assertEquals("请选择商品", toast());
        assertNull(shadowOf(page).getNextStartedActivity());

        open("101", null);
        click(R.id.addImage);
        click(R.id.addImage);
        click(R.id.payBtn);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("103^1|101^2", next.getStringExtra("cartData"));
        // setup runs create, start and resume, so initData has already shown the extra.
        Activity order = Robolectric.buildActivity(NearShopConfirmOrderActivity.class, next).setup().get();
        assertEquals("103^1|101^2", ((TextView) order.findViewById(R.id.cartDataText)).getText().toString());
    }

    @Test
    public void comingBackReloadsDetails() {
        open("101", null);
        click(R.id.addImage);
        assertCart("101^1"); // the page's own posts have all landed
        post("upshopcart", "shop_id=1&cart_data=101^3");
        // Takes the page through background and back; the reload is asynchronous, hence waitFor.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "3".equals(t(R.id.commodityNumberText)));
        assertEquals(View.VISIBLE, v(R.id.commodityNumberText).getVisibility());
    }

    // --- helpers ---

    private void build(String itemId, String showBack, String from) {
        // A null argument leaves its extra out.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NearShopCommodityDetailActivity.class);
        if (itemId != null) i.putExtra("item_id", itemId);
        if (showBack != null) i.putExtra("showBack", showBack);
        if (from != null) i.putExtra("from", from);
        controller = Robolectric.buildActivity(NearShopCommodityDetailActivity.class, i).setup();
        page = controller.get();
    }

    /**
     * Opens the page and waits until its first answer, success or error, closes the progress
     * dialog.
     */
    private Activity open(String itemId, String showBack) {
        build(itemId, showBack, null);
        Dialog progress = ShadowDialog.getLatestDialog(); // closed by the answer, whatever it is
        waitFor(() -> !progress.isShowing());
        return page;
    }

    private View v(int id) {
        return page.findViewById(id);
    }

    private String t(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static String t(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private int src(int id) {
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fails when the view has no click listener, as performClick then returns false.
     */
    private void click(int id) {
        assertTrue(v(id).performClick());
    }

    private Dialog cartDialog() {
        click(R.id.carImageView);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog && d.isShowing());
        return d;
    }

    /**
     * A RecyclerView has no holders until measured and laid out, so it is sized 1000 px wide and
     * as tall as its rows first.
     */
    private static void rowClick(RecyclerView rows, int position, int id) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1000, rows.getMeasuredHeight());
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /**
     * Searches depth first for the platform WebView inside v, which the page's webView view may
     * hold as a child; null when none.
     */
    private static android.webkit.WebView systemWebView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * Posts a form straight to the shop API without going through the app and returns the whole
     * body; the \A delimiter makes next() read it all.
     */
    private static String post(String api, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8087/api/aroundshop/" + api).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            // Unchecked, so callers such as cart() need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** Waits for shop 1's stored cart to be expected, as item_id^num|item_id^num; requests reach the server in order. */
    private static void assertCart(String expected) {
        // Waits instead of checking once, since the page's posts land after the clicks return.
        waitFor(() -> expected.equals(cart()));
    }

    /**
     * Reads the cart from item 101's details, which carry shop 1's cart, and joins rows as
     * item_id^num with | between.
     */
    private static String cart() {
        JsonObject data = JsonParser.parseString(post("itemdesv2", "item_id=101")).getAsJsonObject().getAsJsonObject("data");
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : data.getAsJsonArray("cart")) {
            JsonObject row = e.getAsJsonObject();
            // The bar goes before every row but the first: rows 103/1 and 101/2 give 103^1|101^2;
            // no rows give an empty string.
            sb.append(sb.length() > 0 ? "|" : "").append(row.get("item_id").getAsString()).append('^').append(row.get("num").getAsString());
        }
        return sb.toString();
    }
}
