/*
 * Reads partnerState from the stored user, parsing it again on each call;
 * DaogouPartnerInfoFragment uses the result to pick its label.
 */
package cn.drabevex.dailycoupon.partner;

import android.content.Context;

import cn.drabevex.android.user.UserBase;
import cn.drabevex.android.user.UserBaseUtils;

/**
 * The signed-in user's partner standing.
 */
public class DaogouPartnerUtils {

    /**
     * The partner state of the stored user (the server's "partnerState": below 20 not a partner,
     * 20 accepted but not yet verified, 21 and above a partner); 0 when nobody is signed in.
     */
    public static int partnerState(Context context) {
        UserBase user = UserBaseUtils.getCurUser(context);
        // Nobody signed in gives 0, which lies in the not-a-partner range.
        return user == null ? 0 : user.getPartnerState();
    }
}
