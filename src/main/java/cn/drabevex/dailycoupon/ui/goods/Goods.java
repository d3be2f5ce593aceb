/*
 * The item model of the goods lists, whose identity is its goodsId.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.text.TextUtils;

/**
 * A goods item of the server's lists. Two items are the same goods when their ids are equal.
 */
public class Goods {
    private String goodsId;
    private String title;
    private String pic;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public boolean equals(Object o) {
        // GoodsListAdapter relies on this through List.remove. Two items with null ids count as
        // equal, because TextUtils.equals treats two nulls as equal.
        return o instanceof Goods && TextUtils.equals(goodsId, ((Goods) o).goodsId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id maps to 0.
        return goodsId == null ? 0 : goodsId.hashCode();
    }
}
