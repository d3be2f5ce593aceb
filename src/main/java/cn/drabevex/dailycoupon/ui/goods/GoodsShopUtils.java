package cn.drabevex.dailycoupon.ui.goods;

import android.content.Context;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.shop.Shop;
import cn.drabevex.easyandroid.util.character.Spanny;

import com.dalviria.easyandroid.util.res.ResourceUtils;

/**
 * Texts about the shop that sells a goods.
 */
public class GoodsShopUtils {

    /**
     * The shop's type as text (string goods_shop_type_&lt;type&gt;, else that of an ordinary shop),
     * ready for more to be appended.
     */
    public static Spanny getShopTypeText(Context context, Shop shop) {
        Spanny text = new Spanny();
        text.append(context.getString(ResourceUtils.getStringId(context, "goods_shop_type_" + shop.getShopType(), R.string.goods_shop_type_0)));
        return text;
    }
}
