/*
 * Shows the stored user's nickname and user id with a logout button. Logging out clears the stored
 * user and the token cookie through UserHelper and closes the screen.
 */
package cn.drabevex.android.user;

import android.os.Bundle;
import android.view.View;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.bind.BindUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

import cn.drabevex.android.R;

public class UserAccountSettingActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_setting_activity);

        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        titleBar.setTitle(R.string.user_account_setting);
        titleBar.setOnBackClickListener(new TitleBar.BackClickListener(this));

        // The title bar is set up first. With nobody signed in the screen closes at once, because
        // the bindings below read the user's fields.
        UserBase user = UserBaseUtils.getCurUser(this);
        if (user == null) {
            finish();
            return;
        }
        BindUtils.setText(this, R.id.user_account_nickname, user.getNickName());
        BindUtils.setText(this, R.id.user_account_user_id, user.getUserId());
        BindUtils.setClick(this, R.id.user_account_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHelper.logout(UserAccountSettingActivity.this);
                finish();
            }
        });
    }
}
