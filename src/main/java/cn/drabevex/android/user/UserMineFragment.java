/*
 * Builds the user "mine" screen: a profile header, partner (daogou) status and invite code, and a
 * list of entries that open VIP, notification, feedback, rating and settings screens.
 * onViewCreated reads arguments and preferences once to decide which entries show. refreshUserInfo
 * redraws the header and partner rows from the cached current user and partner state.
 * Pull-to-refresh and returns from other activities call onRefresh, which runs a token login. Its
 * result reaches onEventMainThread, which stops the spinner and calls refreshUserInfo again. Every
 * click goes through onClick, which throttles fast taps and then calls the handler for the view
 * id.
 */
package cn.drabevex.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.adplus.AdPlus;
import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.partner.DaogouPartnerInfoFragment;
import cn.drabevex.dailycoupon.partner.DaogouPartnerUtils;
import cn.drabevex.dailycoupon.ui.goods.GoodsBrowsingHistoryActivity;
import com.dalviria.easyandroid.EasyFragment;
import cn.drabevex.easyandroid.EasyPreferences;
import com.dalviria.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import com.dalviria.easyandroid.http.EasyHttp;
import cn.drabevex.easyandroid.util.BundleUtils;
import com.dalviria.easyandroid.helper.ClickUtils;
import com.dalviria.easyandroid.helper.ConfigUtils;
import com.dalviria.easyandroid.helper.PreferencesUtils;
import com.dalviria.easyandroid.helper.ToastUtils;
import cn.drabevex.easyandroid.util.character.HexTransformatUtils;
import cn.drabevex.easyandroid.util.image.GlideUtils;
import cn.drabevex.easyandroid.util.res.DimenUtils;
import com.dalviria.easyandroid.util.res.ResourceUtils;
import com.dalviria.easyandroid.helper.system.ActivityUtils;
import cn.drabevex.easyandroid.util.system.ClipboardUtils;
import cn.drabevex.easyandroid.util.system.MarketUtils;
import cn.drabevex.easyandroid.util.umeng.AppAgentUtils;
import cn.drabevex.easyandroid.util.umeng.PushAgentUtils;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Locale;

public class UserMineFragment extends EasyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private LinearLayout userMineUserInfoLayout;
    private TextView userMineNickNameTextView;
    private ImageView userMineAvatarImageView;
    private TextView userMineUserTypeTextView;
    private TextView userMinePartnerTypeTextView;
    private LinearLayout userMinePartnerCodeLayout;
    private TextView userMinePartnerCodeTextView;
    private TextView userMineJoinPartner;
    private LinearLayout userMineDaogouPartnerInfoLayout;
    private RefreshLayout mRefreshLayout;
    /**
     * Each of the three flag strings is compared with "1" by TextUtils.equals, so null, empty or
     * any other value counts as off.
     */
    protected String showUserVip;
    protected String canExchangeVip;

    {
        // Runs while the fragment is constructed, before onViewCreated reads showUserVip and
        // showAdLayout from the arguments with an empty-string default.
        put("showUserVip", "1");
        put("showAdLayout", "1");
    }
    protected String showAdLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_mine_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three flags are read here rather than in a constructor, so they are unset until the
        // view exists; onInitData and the click handlers rely on this having run.
        showUserVip = BundleUtils.getExtra(getArguments(), "showUserVip", "");
        showAdLayout = BundleUtils.getExtra(getArguments(), "showAdLayout", "");
        // When the arguments lack canExchangeVip, the remote config value
        // "user_vip_exchange_enable" is used instead, and it is later passed on unchanged in the
        // VIP activity parameter string.
        canExchangeVip = BundleUtils.getExtra(getArguments(), "canExchangeVip", ConfigUtils.getConfig(activity, "user_vip_exchange_enable"));

        // Stores the current showUserVip value under "user_user_vip" so code outside this fragment
        // can read the same flag.
        PreferencesUtils.set(activity, "user_user_vip", showUserVip);

        userMineUserInfoLayout = ViewFindUtils.findView(view, R.id.user_mine_user_info);
        userMineAvatarImageView = ViewFindUtils.findView(view, R.id.user_mine_avatar);
        userMineNickNameTextView = ViewFindUtils.findView(view, R.id.user_mine_nick_name);
        userMineUserTypeTextView = ViewFindUtils.findView(view, R.id.user_mine_user_type);
        userMinePartnerTypeTextView = ViewFindUtils.findView(view, R.id.user_mine_partner_type);
        userMinePartnerCodeLayout = ViewFindUtils.findView(view, R.id.user_mine_code_layout);
        userMinePartnerCodeTextView = ViewFindUtils.findView(view, R.id.user_mine_code_content);
        userMineJoinPartner = ViewFindUtils.findView(view, R.id.user_mine_daogou_partner_join_partner);
        userMineDaogouPartnerInfoLayout = ViewFindUtils.findView(view, R.id.user_mine_daogou_partner_info_layout);
        mRefreshLayout = ViewFindUtils.findView(view, R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);

        ViewFindUtils.setOnClickListener(view, R.id.user_mine_user_info, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_user_type, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_partner_type, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_code_copy, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_daogou_partner_join_partner, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_daogou_browsing_history, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_vip_get_tip, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_notification, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_feedback, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_haoping, this);
        ViewFindUtils.setOnClickListener(view, R.id.user_mine_setting, this);

        // Most entries are hidden while EasyPreferences.isStoreVerify is true. The partner join
        // and browsing history entries also need the "showDaogouPartner" preference to equal "1".
        // The VIP tip needs showUserVip, the rating entry needs the config flag, and feedback
        // shows only once a push device token is known.
        ViewFindUtils.setVisible(view, R.id.user_mine_daogou_partner_join_partner, !EasyPreferences.isStoreVerify(activity) && TextUtils.equals(PreferencesUtils.get(activity, "showDaogouPartner", ""), "1"));
        ViewFindUtils.setVisible(view, R.id.user_mine_daogou_browsing_history, !EasyPreferences.isStoreVerify(activity) && TextUtils.equals(PreferencesUtils.get(activity, "showDaogouPartner", ""), "1"));
        ViewFindUtils.setVisible(view, R.id.user_mine_vip_get_tip, !EasyPreferences.isStoreVerify(activity) && TextUtils.equals(showUserVip, "1"));
        ViewFindUtils.setVisible(view, R.id.user_mine_notification, TextUtils.equals(PreferencesUtils.get(activity, "show_user_mine_notification", ""), "1"));
        ViewFindUtils.setVisible(view, R.id.user_mine_feedback, !TextUtils.isEmpty(PushAgentUtils.getDeviceToken(activity)));
        ViewFindUtils.setVisible(view, R.id.user_mine_haoping, !EasyPreferences.isStoreVerify(activity) && TextUtils.equals(ConfigUtils.getConfig(activity, "setting_haoping_layout_visible"), "1"));

        // This runs after the visibility rules above, so a VIP user always sees the VIP tip, even
        // under store verification or with showUserVip off.
        if (UserBaseUtils.isVip(activity)) {
            ViewFindUtils.setVisible(view, R.id.user_mine_vip_get_tip, true);
        }

        UserSmallBannerUtils.addUserSmallBannerLayout(activity, R.id.user_mine_banner_layout);

        if (TextUtils.equals(PreferencesUtils.get(activity, "showDaogouPartner", ""), "1")) {
            // commitNowAllowingStateLoss attaches the partner info child fragment at once. Its
            // container is still shown or hidden later by refreshUserInfo based on partner state.
            getChildFragmentManager().beginTransaction().replace(R.id.user_mine_daogou_partner_info_layout, new DaogouPartnerInfoFragment()).commitNowAllowingStateLoss();
        }
        setThemeColor(R.id.user_mine_user_info);
        // Applies the shared styling to every list entry, passing 5dp converted to pixels. The ad
        // layout gets the background, but it is left out of the text color list.
        setViewBackground(true, DimenUtils.dp2px(activity, 5), R.id.user_mine_daogou_partner_join_partner
                , R.id.user_mine_daogou_browsing_history
                , R.id.user_mine_vip_get_tip
                , R.id.user_mine_notification
                , R.id.user_mine_feedback
                , R.id.user_mine_haoping
                , R.id.user_mine_setting
                , R.id.user_mine_ad_layout
        );
        setViewTextColor(R.id.user_mine_daogou_partner_join_partner
                , R.id.user_mine_daogou_browsing_history
                , R.id.user_mine_vip_get_tip
                , R.id.user_mine_notification
                , R.id.user_mine_feedback
                , R.id.user_mine_haoping
                , R.id.user_mine_setting
        );
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // The native ad is only requested when showAdLayout is "1". A VIP user may still get it
        // loaded, but onResume hides the layout.
        if (TextUtils.equals(showAdLayout, "1")) {
            new AdPlus().loadNativeAd(activity, ViewFindUtils.findView(view, R.id.user_mine_ad_layout), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header only while the fragment reports itself as visible to the user. This
        // avoids refreshing when it sits hidden inside a pager.
        if (getUserVisibleHint()) {
            refreshUserInfo();
        }
        if (UserBaseUtils.isVip(activity)) {
            // Runs on every resume, so an ad layout filled by onInitData is hidden again once the
            // user becomes VIP.
            ViewFindUtils.setVisible(view, R.id.user_mine_ad_layout, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the spinner on pause so it is not left running if the login result arrives late
        // or never.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can come back before the view exists, when mRefreshLayout is still null.
        // Otherwise it shows the spinner and runs the same token login as a pull-to-refresh.
        if (null != mRefreshLayout) {
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Called from the tokenLogin subscription. The isAdded check skips the update when the
     * fragment has been detached while the request was pending.
     */
    public void onEventMainThread() {
        if (!this.isAdded()) {
            return;
        }

        mRefreshLayout.setRefreshing(false);

        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // Reads the cached current user and does not fetch from the network. A null user means
        // nobody is logged in, and the header falls back to the default avatar, the user_type_0
        // text and a hidden type badge.
        UserBase curUser = UserBaseUtils.getCurUser(activity, false);

        if (null != curUser) {
            GlideUtils.with(activity).load(curUser.getAvatar()).placeholder(R.drawable.avatar_default).circleCrop().into(userMineAvatarImageView);
            userMineUserInfoLayout.setGravity(Gravity.NO_GRAVITY);
            ViewFindUtils.setText(userMineNickNameTextView, View.NO_ID, curUser.getNickName());
            userMineUserTypeTextView.setVisibility(View.VISIBLE);
            userMineUserTypeTextView.setBackgroundResource(UserBaseUtils.getUserTypeDrawableId(activity, curUser));
            ViewFindUtils.setText(userMineUserTypeTextView, View.NO_ID, UserBaseUtils.getUserTypeStringId(activity, curUser));

            // The invite code is the numeric user id run through hex10To26 and upper-cased with
            // Locale.US, so the result does not depend on the device language. getUserId must be a
            // decimal string in int range for Integer.parseInt. onMineCodeCopyClick copies this
            // same value.
            ViewFindUtils.setText(userMinePartnerCodeTextView, View.NO_ID, activity.getString(R.string.daogou_partner_info_code_content) + ":" + HexTransformatUtils.hex10To26(Integer.parseInt(curUser.getUserId())).toUpperCase(Locale.US));
        } else {
            GlideUtils.with(activity).load("").placeholder(R.drawable.avatar_default).circleCrop().into(userMineAvatarImageView);
            userMineUserInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
            ViewFindUtils.setText(userMineNickNameTextView, View.NO_ID, R.string.user_type_0);
            userMineUserTypeTextView.setVisibility(View.GONE);
            userMineUserTypeTextView.setBackgroundResource(R.drawable.user_type_10);
            ViewFindUtils.setText(userMineUserTypeTextView, View.NO_ID, "");

            ViewFindUtils.setText(userMinePartnerCodeTextView, View.NO_ID, "");
        }

        int partnerState = DaogouPartnerUtils.partnerState(activity);

        // The partner rows need the preference "showDaogouPartner" to be "1". Partner state 20 or
        // more shows the info layout, code and partner type. The label comes from the string
        // resource "daogou_partner_info_user_type_" plus the state, falling back to the _21 string
        // when no such resource exists (for example, state 23 with no _23 string).
        if (TextUtils.equals(PreferencesUtils.get(activity, "showDaogouPartner", ""), "1") && partnerState >= 20) {
            userMineDaogouPartnerInfoLayout.setVisibility(View.VISIBLE);
            userMinePartnerCodeLayout.setVisibility(View.VISIBLE);
            userMinePartnerTypeTextView.setVisibility(View.VISIBLE);
            ViewFindUtils.setText(userMinePartnerTypeTextView, View.NO_ID, ResourceUtils.getStringId(activity, "daogou_partner_info_user_type_" + partnerState, R.string.daogou_partner_info_user_type_21));
        } else {
            userMineDaogouPartnerInfoLayout.setVisibility(View.GONE);
            userMinePartnerCodeLayout.setVisibility(View.GONE);
            userMinePartnerTypeTextView.setVisibility(View.GONE);
            ViewFindUtils.setText(userMinePartnerTypeTextView, View.NO_ID, "");
        }

        // The join button overlaps the block above at state 20. At state 10 only the join button
        // shows, reading "apply". At state 20 both show, and the button reads "auth". At state 21
        // the button is hidden.
        if (TextUtils.equals(PreferencesUtils.get(activity, "showDaogouPartner", ""), "1") && partnerState <= 20) {
            userMineJoinPartner.setVisibility(View.VISIBLE);
            ViewFindUtils.setText(userMineJoinPartner, View.NO_ID, (partnerState == 20) ? R.string.daogou_partner_info_auth : R.string.daogou_partner_info_apply);
        } else {
            userMineJoinPartner.setVisibility(View.GONE);
            ViewFindUtils.setText(userMineJoinPartner, View.NO_ID, "");
        }

        // A partner whose user type is below 20 loses the user type badge set earlier, leaving
        // only the partner type label in the header.
        if (TextUtils.equals(PreferencesUtils.get(activity, "showDaogouPartner", ""), "1") && partnerState >= 20 && UserBaseUtils.getUserType(curUser) < 20) {
            userMineUserTypeTextView.setVisibility(View.GONE);
        }

        if (UserBaseUtils.isVip(curUser)) {
            // Only replaces the VIP tip text for VIP users; for other users it keeps whatever text
            // the layout gives it.
            ViewFindUtils.setText(view, R.id.user_mine_vip_get_tip, R.string.user_vip_title);
        }
    }

    @Override
    public void onRefresh() {
        // Skips the request when the host activity is already destroyed, so no callback can reach
        // a dead screen.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }

        // Only a success consumer is given. The spinner is cleared and the header redrawn in
        // onEventMainThread for each emitted result.
        UserBaseHttpClient.tokenLogin(activity).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject result) throws Throwable {
                onEventMainThread();
            }
        });
    }

    public void onMineUserInfoClick(View view) {
        // Uses the single-argument getCurUser, unlike refreshUserInfo. Tapping the header while
        // logged out does nothing here.
        UserBase user = UserBaseUtils.getCurUser(activity);
        if (null != user) {
            AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_USER_INFO");
            activity.startActivity(new Intent(activity, UserBaseInfoActivity.class));
        }
    }

    public void onMineUserTypeClick(View view) {
        // Uses the same gate and target as onMineGetVipClick. The VIP activity is started by class
        // name, with canExchangeVip passed as a "name=value" parameter string.
        if (!EasyPreferences.isStoreVerify(activity) && TextUtils.equals(showUserVip, "1")) {
            AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_USER_VIP");
            EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.android.user.UserVipInfoActivity", "canExchangeVip=" + canExchangeVip);
        }
    }

    public void onMinePartnerTypeClick(View view) {
        UserBase user = UserBaseUtils.getCurUser(activity);
        if (null != user) {
            AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_PARTNER_TYPE");
            // Builds the partner page address with EasyHttp.url, while the join and notification
            // handlers concatenate the server URL string directly.
            EasyTypeAction.startAction(activity, activity.getString(R.string.daogou_partner_info_title), "url", EasyHttp.url(activity, "/daogou/partner").toString());
        }
    }

    public void onMineCodeCopyClick(View view) {
        UserBase user = UserBaseUtils.getCurUser(activity);
        if (null != user) {
            AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_CODE_COPY");
            // Re-reads the current user instead of using the local user, then copies the same code
            // shown in the header. The toast appears only when the callback reports result 1 and
            // the copied data is not empty.
            ClipboardUtils.copyToClipboard(activity, HexTransformatUtils.hex10To26(Integer.parseInt(UserBaseUtils.getCurUser(activity).getUserId())).toUpperCase(Locale.US), new ClipboardUtils.ClipboardListener<CharSequence>() {
                @Override
                public void onClipboard(int result, CharSequence data) {
                    if (result == 1 && !TextUtils.isEmpty(data)) {
                        ToastUtils.show(activity, R.string.social_copy_success);
                    }
                }
            });
        }
    }

    public void onJoinPartnerClick(View view) {
        AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_JOIN_PARTNER");
        // No login check is made here. Visibility alone, set in onViewCreated and refreshUserInfo,
        // controls who can reach this entry.
        EasyTypeAction.startAction(activity, activity.getString(R.string.daogou_partner_info_apply), "url", EasyPreferences.getServerUrl(activity) + "/daogou/partnerApply");
    }

    public void onMineGetVipClick(View view) {
        if (!EasyPreferences.isStoreVerify(activity) && TextUtils.equals(showUserVip, "1")) {
            AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_GET_VIP");
            EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.android.user.UserVipInfoActivity", "canExchangeVip=" + canExchangeVip);
        }
    }

    public void onBrowsingHistoryClick(View view) {
        AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_BROWSING_HISTORY");
        startActivity(new Intent(activity, GoodsBrowsingHistoryActivity.class));
    }

    public void onNotificationClick(View view) {
        AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_NOTIFICATION");
        EasyTypeAction.startAction(activity, "", "url", EasyPreferences.getServerUrl(activity) + "/notification/list");
    }

    public void onFeedbackClick(View view) {
        AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_FEEDBACK");
        // The "custom=from_user_mine_activity" parameter is handed unchanged to FeedbackActivity
        // through EasyTypeAction.
        EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.android.feedback.FeedbackActivity", "custom=from_user_mine_activity");
    }

    public void onHaopingClick(View view) {
        AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_HAOPING");
        // Opens this app's detail page in a market app; the rating entry is only visible when the
        // config flag allows it and store verification is off.
        MarketUtils.openAppDetail(activity);
    }

    public void onSettingClick(View view) {
        AppAgentUtils.onEvent(activity, "USER_CENTER_ITEM", "USER_MINE_SETTING");
        EasyTypeAction.startAction(activity, "", "class", "com.dalviria.easyandroid.ui.EasySettingActivity", "");
    }

    @Override
    public void onClick(View view) {
        // Throttles taps so a quick double tap does not start the same screen twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The checks are separate ifs rather than else-ifs. Since all view ids are distinct, at
        // most one handler runs per click.
        if (view.getId() == R.id.user_mine_user_info) {
            onMineUserInfoClick(view);
        }
        if (view.getId() == R.id.user_mine_user_type) {
            onMineUserTypeClick(view);
        }
        if (view.getId() == R.id.user_mine_partner_type) {
            onMinePartnerTypeClick(view);
        }
        if (view.getId() == R.id.user_mine_code_copy) {
            onMineCodeCopyClick(view);
        }
        if (view.getId() == R.id.user_mine_daogou_partner_join_partner) {
            onJoinPartnerClick(view);
        }
        if (view.getId() == R.id.user_mine_daogou_browsing_history) {
            onBrowsingHistoryClick(view);
        }
        if (view.getId() == R.id.user_mine_vip_get_tip) {
            onMineGetVipClick(view);
        }
        if (view.getId() == R.id.user_mine_notification) {
            onNotificationClick(view);
        }
        if (view.getId() == R.id.user_mine_feedback) {
            onFeedbackClick(view);
        }
        if (view.getId() == R.id.user_mine_haoping) {
            onHaopingClick(view);
        }
        if (view.getId() == R.id.user_mine_setting) {
            onSettingClick(view);
        }
    }

}
