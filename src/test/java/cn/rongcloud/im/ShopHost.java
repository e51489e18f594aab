package cn.rongcloud.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.bean.LayoutBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.main.activity.MainActivity;
import com.taoshop.bean.AllFragmentMultipleItem;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): the shop server stand-in and the app under Robolectric as the Android host. It
 * launches MainActivity and prints what the home page shows: the title and each row.
 * Run with: mvn -q test -Dtest=ShopHost
 */
public class ShopHost extends ShopTestSupport {

    @Test
    public void run() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.centerText)).getText());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LayoutBean section = ((AllFragmentMultipleItem) adapter.getItem(i)).getBean();
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            System.out.println("Row " + (i + 1) + " " + section.getType() + ": " + (row == null ? "" : texts(row.itemView)));
        }
    }

    /** The texts of the visible TextViews under view, joined by " | ". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
