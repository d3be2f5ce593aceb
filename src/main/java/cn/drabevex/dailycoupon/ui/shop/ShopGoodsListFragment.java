/*
 * Shows one shop's coupon goods as a paged list under a header with the shop's logo, name, type
 * and three scores. The shop id, the shop and one goods item arrive as arguments, the shop and
 * goods as JSON, and are decoded in onViewCreated. loadGoods fetches the next page and onRefresh
 * fetches page 1, both from ShopHttpClient. Each first disposes the request still running, so only
 * the newest result reaches onGoodsLoaded. That method lets the superclass fill the list, drops
 * the argument goods item from it, stops load-more on a short list and rebinds the header.
 */
package cn.drabevex.dailycoupon.ui.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.goods.Goods;
import cn.drabevex.dailycoupon.ui.goods.GoodsListFragment;
import cn.drabevex.dailycoupon.ui.goods.GoodsShopUtils;

import com.dalviria.easyandroid.bind.BindUtils;
import com.dalviria.easyandroid.helper.image.ImageLoader;
import com.dalviria.easyandroid.helper.json.JsonUtils;
import com.dalviria.easyandroid.helper.system.ActivityUtils;
import com.dalviria.easyandroid.helper.text.TextViewUtils;
import com.dalviria.easyandroid.model.list.EasyListResult;

import io.reactivex.rxjava3.functions.Consumer;

public class ShopGoodsListFragment extends GoodsListFragment {

    protected String shopId;
    protected Shop shop;
    protected Goods goods;
    protected LinearLayout shopHeaderLayout;
    protected ImageView shopIconView;
    protected TextView shopNameView;
    protected TextView shopTypeView;

    /**
     * Registers the three argument keys with defaults. A caller replaces them through putArgument
     * before the views are created, because they are only read in onViewCreated.
     */
    public ShopGoodsListFragment() {
        super();
        putArgument("shopId", "");
        putArgument("shop", JsonUtils.toJson(shop));
        putArgument("goods", JsonUtils.toJson(goods));
    }


    @Override
    public void loadGoods() {
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // Disposing the running request keeps an older page or refresh from arriving after the
        // result of this one and overwriting it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Asks for the page after the adapter's current one, with the adapter's page size; e.g.
        // with page 2 already shown this requests page 3.
        disposable = ShopHttpClient.getShopGoodsList(activity, "coupon", listType, shopId, adapter.getPageSize(), (adapter.getPage() + 1))
                .observeToEasyList(Goods.class)
                .subscribe(new Consumer<EasyListResult<Goods>>() {
                    @Override
                    public void accept(@NonNull EasyListResult<Goods> goodsResponse) throws Throwable {
                        onGoodsLoaded(goodsResponse, adapter.getPage() + 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Throwable {
                        // A failure becomes a result with code -1, the error message and no data,
                        // so the superclass handles it on the same path as a response.
                        onGoodsLoaded(new EasyListResult<Goods>(-1, throwable.getMessage(), null, null), adapter.getPage() + 1);
                    }
                });
    }

    @Override
    public void onRefresh() {
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Always requests page 1, unlike loadGoods, which counts on from the adapter's page.
        disposable = ShopHttpClient.getShopGoodsList(activity, "coupon", listType, shopId, adapter.getPageSize(), 1)
                .observeToEasyList(Goods.class)
                .subscribe(new Consumer<EasyListResult<Goods>>() {
                    @Override
                    public void accept(@NonNull EasyListResult<Goods> goodsResponse) throws Throwable {
                        onGoodsLoaded(goodsResponse, 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Throwable {
                        onGoodsLoaded(new EasyListResult<Goods>(-1, throwable.getMessage(), null, null), 1);
                    }
                });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shopId = getArguments().getString("shopId");
        String shopInfo = getArguments().getString("shop");
        // An empty or missing string leaves shop null, and bindShopHeader then shows nothing.
        if (!TextUtils.isEmpty(shopInfo)) {
            shop = JsonUtils.fromJson(shopInfo, Shop.class);
        }
        String goodsInfo = getArguments().getString("goods");
        if (!TextUtils.isEmpty(goodsInfo)) {
            goods = JsonUtils.fromJson(goodsInfo, Goods.class);
        }
        titleBar.setTitle(R.string.shop_goods_list_title);
        // Inflated against recyclerView for its layout params but not attached, since the adapter
        // adds it as a header below.
        View shopHeaderView = LayoutInflater.from(activity).inflate(R.layout.goods_detail_shop_layout, recyclerView, false);
        shopHeaderLayout = BindUtils.findView(shopHeaderView, R.id.goods_detail_shop_layout);
        shopIconView = BindUtils.findView(shopHeaderView, R.id.goods_detail_shop_icon);
        shopNameView = BindUtils.findView(shopHeaderView, R.id.goods_detail_shop_name);
        shopTypeView = BindUtils.findView(shopHeaderView, R.id.goods_detail_shop_type);


        // Headers are added in this order: divider strip, shop header, divider strip.
        adapter.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.common_list_divider_strip, recyclerView, false));
        adapter.addHeaderView(shopHeaderView);
        adapter.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.common_list_divider_strip, recyclerView, false));
    }

    @Override
    public void onGoodsLoaded(EasyListResult<Goods> goodsResponse, int page) {
        super.onGoodsLoaded(goodsResponse, page);
        // Takes the goods item from the arguments out of the loaded list, so it is not listed
        // among the shop's goods.
        adapter.remove(goods);
        // Compares the whole list with one page. With a page size of 20, a first load of 13 items
        // ends paging, while after two full pages the list holds 40 and this does not fire.
        if (adapter.getList().size() < adapter.getPageSize()) {
            refreshLayout.setNoMoreData();
            adapter.remove(goods);
        }

        // Runs after every load, failures included, so the header is bound as soon as shop is
        // known.
        bindShopHeader();
    }

    public void bindShopHeader() {
        if (shop == null) {
            return;
        }
        BindUtils.setVisibility(shopHeaderLayout, R.id.goods_detail_shop_open_btn, View.GONE);

        shopHeaderLayout.setVisibility(View.VISIBLE);

        TextViewUtils.setText(shopNameView, shop.getShopName());
        shopTypeView.setText(GoodsShopUtils.getShopTypeText(activity, shop).append(" "));

        ImageLoader.with(activity).load(shop.getShopLogo()).placeholder(R.drawable.image_default).into(shopIconView);

        // Score kinds 1, 2 and 3 fill the dsr, service and ship views, in that order.
        BindUtils.setText(shopHeaderLayout, R.id.goods_detail_shop_score_dsr, ShopScoreUtils.getScoreText(activity, shop, 1));
        BindUtils.setText(shopHeaderLayout, R.id.goods_detail_shop_score_service, ShopScoreUtils.getScoreText(activity, shop, 2));
        BindUtils.setText(shopHeaderLayout, R.id.goods_detail_shop_score_ship, ShopScoreUtils.getScoreText(activity, shop, 3));
    }
}
