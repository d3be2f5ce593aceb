package cn.drabevex.dailycoupon.ui.shop;

import android.content.Context;

import cn.drabevex.android.R;

/**
 * The shop's scores as labelled text.
 */
public class ShopScoreUtils {

    /**
     * kind 1: the description score, 2: the service score, 3: the shipping score.
     */
    public static CharSequence getScoreText(Context context, Shop shop, int kind) {
        if (kind == 1) {
            return context.getString(R.string.shop_score_dsr, shop.getScoreDsr());
        } else if (kind == 2) {
            return context.getString(R.string.shop_score_service, shop.getScoreService());
        }
        return context.getString(R.string.shop_score_ship, shop.getScoreShip());
    }
}
