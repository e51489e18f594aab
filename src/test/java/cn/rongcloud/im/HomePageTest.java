package cn.rongcloud.im;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomePageTest extends ShopTestSupport {

    @Test
    public void openShowsServerTitleAndRows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("附近好店", ((TextView) activity.findViewById(R.id.centerText)).getText().toString());
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}
