package cn.drabevex.wifi.recovery.ui;

import android.os.Bundle;

import com.dalviria.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.wifi.recovery.R;

public class PwdNotRootActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_not_root_activity);
        TitleBar titleBar = ViewFindUtils.findView(view, R.id.titlebar);
        titleBar.setTitle(R.string.pwd_detail_no_root);
        titleBar.setLeftAction(new TitleBar.BackAction(activity));
        setThemeColor(R.id.pwd_not_root_layout);
    }
}
