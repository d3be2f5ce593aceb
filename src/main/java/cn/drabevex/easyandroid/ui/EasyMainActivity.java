package cn.drabevex.easyandroid.ui;

import android.os.Bundle;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.R;
import com.dalviria.easyandroid.helper.SharedPrefs;

import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;

public class EasyMainActivity extends EasyActivity {

    protected boolean showExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A setting that only applies to new screens (e.g. the font scale) asks for one restart.
        if (SharedPrefs.getInt(this, "restart_app", 0) == 1) {
            SharedPrefs.putInt(this, "restart_app", 0);
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        if (showExitDialog) {
            EasyAlertDialogFragment.newInstance()
                    .title(R.string.dialog_notice)
                    .message(R.string.easy_main_exit_message)
                    .positiveButton(R.string.dialog_ok, new EasyAlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(EasyAlertDialogFragment dialog, int which) {
                            finish();
                        }
                    })
                    .negativeButton(R.string.dialog_cancel, null)
                    .show(activity);
        } else {
            super.onBackPressed();
        }
    }
}
