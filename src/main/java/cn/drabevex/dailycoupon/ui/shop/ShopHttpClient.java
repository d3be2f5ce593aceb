package cn.drabevex.dailycoupon.ui.shop;

import android.content.Context;
import android.net.Uri;

import com.dalviria.easyandroid.http.EasyHttp;

/**
 * The server's shop requests.
 */
public class ShopHttpClient {

    /**
     * One page (from 1) of the shop's goods on the platform, in the order listType names.
     */
    public static EasyHttp getShopGoodsList(Context context, String platform, String listType, String shopId, int pageSize, int page) {
        String url = Uri.parse("/shop/goods").buildUpon()
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("listType", listType)
                .appendQueryParameter("shopId", shopId)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("page", String.valueOf(page))
                .toString();
        return EasyHttp.get(context).url(url);
    }
}
