/*
 * Tests ShopGoodsListFragment against a BackendServer that setUp starts and tearDown closes around
 * every test, with base_url pointing at it. open() passes the shop id, the shop JSON and one goods
 * JSON as arguments, attaches the fragment, and keeps its root, RecyclerView, adapter and
 * RefreshLayout in fields. Loading is asynchronous, so tests wait on adapter.getPage() through
 * Await.until before asserting. layout() is public and static so CategoryHomeActivityTest can
 * reuse the same fixed frame.
 */
package cn.drabevex.dailycoupon.ui.shop;

import static cn.drabevex.wifi.recovery.Await.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.goods.Goods;
import cn.drabevex.dailycoupon.ui.goods.GoodsListAdapter;
import cn.drabevex.stubs.backend.BackendServer;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.helper.SharedPrefs;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A shop's goods, paged from the backend stand-in (shop s1 has g101..g112). */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private View root;
    private RecyclerView list;
    private GoodsListAdapter adapter;
    private RefreshLayout refresh;

    /**
     * Until it is measured and laid out, the RecyclerView attaches no children, so getChildAt
     * returns null and scrollBy has nothing to scroll. EXACTLY specs force a 480 by 800 px frame.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.startOnCopy(BackendServer.DEFAULT_DATA);
        SharedPrefs.putString(app, "base_url", backend.url());
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the server is always closed.
        backend.close();
    }

    private void open(String goodsId) {
        EasyActivity activity = Robolectric.buildActivity(EasyActivity.class).setup().get();
        ShopGoodsListFragment fragment = new ShopGoodsListFragment();
        fragment.putArgument("shopId", "s1");
        fragment.putArgument("shop", "{\"shopId\":\"s1\",\"shopName\":\"Daily Goods\",\"shopType\":1,\"scoreDsr\":\"4.8\",\"scoreService\":\"4.7\",\"scoreShip\":\"4.9\"}");
        // The tests expect the goods given here to be left out of the list.
        fragment.putArgument("goods", "{\"goodsId\":\"" + goodsId + "\",\"title\":\"x\"}");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        list = root.findViewById(R.id.swipe_target);
        adapter = (GoodsListAdapter) list.getAdapter();
        refresh = root.findViewById(R.id.refresh_layout);
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Turns each item into a JSON tree and reads "goodsId", so the id comes from the
        // serialized field name rather than from a getter.
        for (Goods goods : adapter.getList()) ids.add(new Gson().toJsonTree(goods).getAsJsonObject().get("goodsId").getAsString());
        return ids;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageHasTheShopHeaderWithoutTheGivenGoods() {
        open("g103");
        until(() -> adapter.getPage() == 1);
        // The counts follow from the next test. There, with g111 left out, page 1 holds 10 ids and
        // page 2 adds only g112. So page 1 here is g101..g110 with g103 dropped, which leaves 9.
        assertEquals(9, ids().size());
        assertEquals("g101", ids().get(0));
        assertFalse(ids().contains("g103"));
        // 12 rows for 9 goods means the adapter adds 3 rows that are not goods, the same 3 seen
        // with an empty list in the error test.
        assertEquals(12, adapter.getItemCount());
        layout(root);
        // Child 1 of the title bar is read as the title text.
        assertEquals("Shop goods", ((TextView) ((ViewGroup) root.findViewById(R.id.titlebar)).getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.goods_detail_shop_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.goods_detail_shop_open_btn).getVisibility());
        assertEquals("Daily Goods", text(R.id.goods_detail_shop_name));
        // The trailing space is part of the expected type text.
        assertEquals("Flagship store ", text(R.id.goods_detail_shop_type));
        assertEquals("Description 4.8", text(R.id.goods_detail_shop_score_dsr));
        assertEquals("Service 4.7", text(R.id.goods_detail_shop_score_service));
        assertEquals("Shipping 4.9", text(R.id.goods_detail_shop_score_ship));
        assertEquals("Dark chocolate bar", ((TextView) list.getChildAt(4).findViewById(R.id.goods_list_item_title)).getText().toString());
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAShortPageEndsTheList() {
        open("g111");
        until(() -> adapter.getPage() == 1);
        assertEquals(10, ids().size());
        // A full first page leaves the no-more flag clear, so scrolling to the bottom requests
        // page 2.
        assertFalse(refresh.isNoMoreData());
        layout(root);
        list.scrollBy(0, 100000);
        until(() -> adapter.getPage() == 2);
        assertEquals(11, ids().size());
        assertEquals("g112", ids().get(10));
        assertFalse(ids().contains("g111"));
        // Page 2 brought back a single item, which sets no-more. Scrolling up and down again must
        // then start no load and leave the page at 2.
        assertTrue(refresh.isNoMoreData());
        layout(root);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        assertFalse(refresh.isLoading());
        assertEquals(2, adapter.getPage());
    }

    @Test
    public void aBackendErrorKeepsTheListAndShowsIt() {
        // Closing the server before open() makes the first request fail. The wait is on a toast
        // because no page ever arrives.
        backend.close();
        open("g101");
        until(() -> ShadowToast.getLatestToast() != null);
        assertFalse(refresh.isRefreshing());
        assertEquals(0, adapter.getPage());
        assertEquals(0, ids().size());
        // The list stays empty at page 0, while the 3 non-goods rows remain.
        assertEquals(3, adapter.getItemCount());
    }
}
