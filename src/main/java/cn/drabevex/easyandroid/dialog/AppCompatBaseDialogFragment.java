package cn.drabevex.easyandroid.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

public class AppCompatBaseDialogFragment extends AppCompatDialogFragment {
    protected Bundle bundle;

    public AppCompatBaseDialogFragment() {
        bundle = new Bundle();
        setArguments(bundle);
    }

    public void show(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
