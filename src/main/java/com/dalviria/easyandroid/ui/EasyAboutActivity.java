/*
 * About screen. It inflates its layout, titles the bar, and adds a back action that calls
 * onBackPressed. It then fills the name, version and description views, formatting the version
 * from a resource template with the version name from MetaDataUtils.
 */
package com.dalviria.easyandroid.ui;

import android.os.Bundle;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.R;
import com.dalviria.easyandroid.bind.BindUtils;
import com.dalviria.easyandroid.helper.app.MetaDataUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

public class EasyAboutActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        TitleBar titleBar = BindUtils.findView(this, R.id.titlebar);
        titleBar.setTitle(R.string.about_title);
        titleBar.setOnBackClickListener(new TitleBar.BackClickListener(this));

        BindUtils.setText(this, R.id.about_app_name, getString(R.string.app_name));
        BindUtils.setText(this, R.id.about_app_version, getString(R.string.about_version, MetaDataUtils.getVersionName(this)));
        BindUtils.setText(this, R.id.about_app_desc, getString(R.string.about_app_desc));
    }
}
