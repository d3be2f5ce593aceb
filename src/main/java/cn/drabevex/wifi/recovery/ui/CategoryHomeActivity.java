/*
 * Full-screen host for CategoryHomeFragment, placed in the blank_activity container with
 * searchLayoutMode set to "2".
 */
package cn.drabevex.wifi.recovery.ui;

import android.os.Bundle;

import cn.drabevex.dailycoupon.ui.category.CategoryHomeFragment;
import cn.drabevex.wifi.recovery.R;

import com.dalviria.easyandroid.EasyActivity;

public class CategoryHomeActivity extends EasyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_activity);
        // The commit runs immediately, so the fragment is attached before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.blank_activity, new CategoryHomeFragment().putArgument("searchLayoutMode", "2")).commitNowAllowingStateLoss();
    }
}
