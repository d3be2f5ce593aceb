/*
 * Inflates a partner-info layout and writes the partner state label into it on every resume.
 */
package cn.drabevex.dailycoupon.partner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.bind.ViewFindUtils;

import com.dalviria.easyandroid.EasyFragment;
import com.dalviria.easyandroid.util.res.ResourceUtils;

/**
 * The signed-in user's partner information: the partner state as text, brought up to date each
 * time the screen shows.
 */
public class DaogouPartnerInfoFragment extends EasyFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daogou_partner_info_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume so that a change to the stored user shows when the screen returns. e.g.
        // state 20 picks the string daogou_partner_info_user_type_20, and a state with no such
        // string falls back to the _21 text.
        ViewFindUtils.setText(view, R.id.daogou_partner_info_state, ResourceUtils.getStringId(getContext(), "daogou_partner_info_user_type_" + DaogouPartnerUtils.partnerState(getContext()), R.string.daogou_partner_info_user_type_21));
    }
}
