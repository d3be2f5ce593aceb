/*
 * Hosts a GoodsListFragment pointed at /goods/history in a blank layout.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.os.Bundle;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyActivity;

/**
 * The goods the server has recorded as viewed by the signed-in user, the latest first.
 */
public class GoodsBrowsingHistoryActivity extends EasyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_activity);
        // Runs only on first creation. After recreation the fragment manager brings the fragment
        // back, and a new one would replace it and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.blank_activity, new GoodsListFragment()
                    .putArgument("title", getString(R.string.goods_browsing_history_title))
                    .putArgument("url", "/goods/history")).commitNowAllowingStateLoss();
        }
    }
}
