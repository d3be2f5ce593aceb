/*
 * Binds Goods to list rows and keeps the paging counters for whoever loads the pages. New pages
 * are appended and single goods are removed by id, with the whole list redrawn after each change.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.app.Activity;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;

import java.util.List;

/**
 * The goods of a paged list below its header views; page is the last page loaded (0 before the
 * first).
 */
public class GoodsListAdapter extends CommonHeaderFooterAdapter<Goods> {
    protected int page;
    /**
     * Fixed at 10, since this class has no setter for it.
     */
    protected int pageSize = 10;

    public GoodsListAdapter(Activity activity) {
        super(activity, R.layout.goods_list_item_layout);
    }

    @Override
    public void convert(ViewHolder holder, Goods item, int position) {
        holder.setText(R.id.goods_list_item_title, item.getTitle());
        // The price text is passed into the goods_list_item_price string as its format argument.
        holder.setText(R.id.goods_list_item_price, activity.getString(R.string.goods_list_item_price, item.getPrice()));
        ViewFindUtils.setImageUrl(holder.itemView, R.id.goods_list_item_pic, activity, item.getPic(), R.drawable.image_default);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        // The caller sets this after each page loads; the adapter never advances it by itself.
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Goods> getList() {
        // Returns the adapter's own list, so changes made through it skip the notify calls below.
        return items;
    }

    /**
     * Adds a page's goods after those already shown.
     */
    public void addItems(List<Goods> goodsList) {
        items.addAll(goodsList);
        // notifyDataSetChanged rebinds every row, not only the appended ones.
        notifyDataSetChanged();
    }

    /**
     * Takes the goods (the same id) out of the list; null or a goods not shown changes nothing.
     */
    public boolean remove(Goods goods) {
        // Matching uses Goods.equals, so another object with the same goodsId is removed; only the
        // first match goes.
        boolean removed = items.remove(goods);
        if (removed) {
            notifyDataSetChanged();
        }
        return removed;
    }
}
