/*
 * An activity with no code of its own beyond what EasyActivity provides.
 */
package cn.drabevex.android.sharetoken;

import com.dalviria.easyandroid.EasyActivity;

public class ShareTokenActivity extends EasyActivity {
}
