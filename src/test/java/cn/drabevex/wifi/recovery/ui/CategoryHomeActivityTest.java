/*
 * Tests CategoryHomeActivity against a BackendServer. It waits until three categories are listed
 * and the nested goods list has loaded its first page, checks those goods, then taps the third
 * category and checks its goods. goods() walks from the activity's home fragment to its child list
 * fragment and returns that list's adapter. titles() reduces the adapter's items to their titles
 * for comparison.
 */
package cn.drabevex.wifi.recovery.ui;

import static cn.drabevex.wifi.recovery.Await.until;
import static cn.drabevex.dailycoupon.ui.shop.ShopGoodsListFragmentTest.layout;
import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.goods.Goods;
import cn.drabevex.dailycoupon.ui.goods.GoodsListAdapter;
import cn.drabevex.stubs.backend.BackendServer;

import com.dalviria.easyandroid.helper.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.List;

/** The categories from the backend stand-in and the chosen category's goods. */
@RunWith(RobolectricTestRunner.class)
public class CategoryHomeActivityTest {

    private static GoodsListAdapter goods(CategoryHomeActivity activity) {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.blank_activity);
        // Every call also asserts that the home fragment was given searchLayoutMode "2".
        assertEquals("2", home.getArguments().getString("searchLayoutMode"));
        Fragment list = home.getChildFragmentManager().findFragmentById(R.id.category_home_goods_layout);
        // Returns null until the child list fragment is added, so callers must check before using
        // the adapter.
        return list == null ? null : (GoodsListAdapter) ((RecyclerView) list.getView().findViewById(R.id.swipe_target)).getAdapter();
    }

    private static List<String> titles(GoodsListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (Goods item : adapter.getList()) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void showsTheCategoriesAndTheChosenCategorysGoods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (BackendServer backend = BackendServer.startOnCopy(BackendServer.DEFAULT_DATA)) {
            SharedPrefs.putString(app, "base_url", backend.url());
            CategoryHomeActivity activity = Robolectric.buildActivity(CategoryHomeActivity.class).setup().get();
            RecyclerView categories = activity.findViewById(R.id.category_home_list);
            // && short-circuits, so getPage() is only called once goods() is non-null.
            until(() -> categories.getAdapter().getItemCount() == 3 && goods(activity) != null && goods(activity).getPage() == 1);
            assertEquals(6, titles(goods(activity)).size());
            assertEquals("Green tea 250 g", titles(goods(activity)).get(0));

            View root = activity.getWindow().getDecorView();
            // Lays out the decor view at the shop test's 480 by 800 frame so the categories
            // RecyclerView attaches child views to read and click.
            layout(root);
            assertEquals("Food", ((TextView) categories.getChildAt(0)).getText().toString());
            assertEquals("Digital", ((TextView) categories.getChildAt(2)).getText().toString());

            categories.getChildAt(2).performClick();
            until(() -> goods(activity).getPage() == 1);
            // List equality checks size and order, so the third category must give exactly these
            // three titles in this order.
            assertEquals(List.of("USB-C cable", "Wireless mouse", "Phone stand"), titles(goods(activity)));
        }
    }
}
