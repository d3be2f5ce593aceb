/*
 * Shows the stored user's profile from UserBaseUtils.getCurUser. It reads the local copy, not the
 * server, so it shows whatever was last stored.
 */
package cn.drabevex.android.user;

import android.os.Bundle;
import android.widget.ImageView;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.util.image.GlideUtils;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.bind.BindUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

/**
 * The stored user's profile: avatar, nickname, user id and user type.
 */
public class UserBaseInfoActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_base_info_activity);

        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        titleBar.setTitle(R.string.user_base_info_title);
        titleBar.setOnBackClickListener(new TitleBar.BackClickListener(this));

        UserBase user = UserBaseUtils.getCurUser(this);
        // Closes at once when nobody is signed in, before any view reads the user.
        if (user == null) {
            finish();
            return;
        }
        ImageView avatarView = BindUtils.findView(this, R.id.user_base_info_avatar);
        // The default avatar shows while the image loads, and the loaded image is cropped to a
        // circle.
        GlideUtils.with(this).load(user.getAvatar()).placeholder(R.drawable.avatar_default).circleCrop().into(avatarView);
        BindUtils.setText(this, R.id.user_base_info_nick_name, user.getNickName());
        BindUtils.setText(this, R.id.user_base_info_user_id, user.getUserId());
        // e.g. type 20 shows the string user_type_20; a type with no such string falls back to the
        // member name.
        BindUtils.setTextRes(this, R.id.user_base_info_user_type, UserBaseUtils.getUserTypeStringId(this, user));
    }
}
