package cn.drabevex.wifi.recovery.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalviria.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.system.ClipboardUtils;
import com.dalviria.easyandroid.helper.ToastUtils;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.wifi.recovery.R;

import java.security.SecureRandom;

public class PwdGenerateActivity extends EasyActivity {

    private static final int MIN_LENGTH = 4;
    private static final String UPPER_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String LOWER_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String DIGITS = "0123456789";
    private static final String SYMBOLS = "!@#$%^&*()-_=+[]{}<>?/~";

    private final SecureRandom random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_generate_activity);
        TitleBar titleBar = ViewFindUtils.findView(view, R.id.titlebar);
        titleBar.setTitle(R.string.home_pwd_generate);
        titleBar.setLeftAction(new TitleBar.BackAction(activity));

        SeekBar seekBar = ViewFindUtils.findView(view, R.id.pwd_generate_length_seekbar);
        ViewFindUtils.setText(view, R.id.pwd_generate_length_value, String.valueOf(MIN_LENGTH + seekBar.getProgress()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ViewFindUtils.setText(view, R.id.pwd_generate_length_value, String.valueOf(MIN_LENGTH + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ViewFindUtils.setOnClickListener(view, R.id.pwd_generate_create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chars = (isChecked(R.id.pwd_generate_upper_letters) ? UPPER_LETTERS : "")
                        + (isChecked(R.id.pwd_generate_lower_letters) ? LOWER_LETTERS : "")
                        + (isChecked(R.id.pwd_generate_digits) ? DIGITS : "")
                        + (isChecked(R.id.pwd_generate_symbols) ? SYMBOLS : "");
                if (chars.isEmpty()) {
                    ToastUtils.show(activity, R.string.pwd_generate_error);
                    return;
                }
                int length = MIN_LENGTH + seekBar.getProgress();
                StringBuilder pwd = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    pwd.append(chars.charAt(random.nextInt(chars.length())));
                }
                ViewFindUtils.setText(view, R.id.pwd_generate_pwd, pwd.toString());
                ViewFindUtils.setVisible(view, R.id.pwd_generate_pwd_layout, true);
            }
        });

        ViewFindUtils.setOnClickListener(view, R.id.pwd_generate_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView pwdView = ViewFindUtils.findView(view, R.id.pwd_generate_pwd);
                ClipboardUtils.copyToClipboard(activity, pwdView.getText(), new ClipboardUtils.ClipboardListener<CharSequence>() {
                    @Override
                    public void onClipboard(int result, CharSequence data) {
                        ToastUtils.show(activity, cn.drabevex.android.R.string.pwd_generate_copied);
                    }
                });
            }
        });
    }

    private boolean isChecked(int id) {
        return ((CompoundButton) ViewFindUtils.findView(view, id)).isChecked();
    }
}
