/*
 * Shows VIP or not-VIP text for the stored user, and shows or hides the exchange view according to
 * an intent extra.
 */
package cn.drabevex.android.user;

import android.os.Bundle;
import android.text.TextUtils;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.bind.BindUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

/**
 * The signed-in user's VIP state; with the canExchangeVip extra "1" it also says that VIP can be
 * exchanged for.
 */
public class UserVipInfoActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_vip_info_activity);

        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        titleBar.setTitle(R.string.user_vip_title);
        titleBar.setOnBackClickListener(new TitleBar.BackClickListener(this));

        // Nobody signed in counts as not VIP, since isVip treats a null user as type 0.
        BindUtils.setTextRes(this, R.id.user_vip_info_state, UserBaseUtils.isVip(this) ? R.string.user_vip_info_vip : R.string.user_vip_info_not_vip);
        // Through TextUtils.equals a missing extra hides the view; any value other than the string
        // 1, such as 0 or true, hides it too.
        BindUtils.setVisible(this, R.id.user_vip_info_exchange, TextUtils.equals(getIntent().getStringExtra("canExchangeVip"), "1"));
    }
}
