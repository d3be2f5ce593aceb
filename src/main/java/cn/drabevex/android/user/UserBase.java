/*
 * Holds the user fields that Gson fills from the stored user JSON; a field missing from the JSON
 * keeps its Java default, null or 0.
 */
package cn.drabevex.android.user;

/**
 * The signed-in user as the server describes it. userType: 10 a member, 20 a VIP; partnerState:
 * see DaogouPartnerUtils.
 */
public class UserBase {
    private String userId;
    private String nickName;
    private String avatar;
    /**
     * UserBaseUtils.isVip compares this with 20, and it also names the user_type_<type> resources.
     */
    private int userType;
    private int partnerState;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserType() {
        return userType;
    }

    public int getPartnerState() {
        return partnerState;
    }
}
