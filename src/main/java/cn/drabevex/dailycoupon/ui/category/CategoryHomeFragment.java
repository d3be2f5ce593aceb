/*
 * Builds a two-pane category screen. The list adapter is created in onViewCreated, the categories
 * arrive through onInitData, and onCategoriesLoaded fills the list and selects the first category.
 * Selecting stores the category, recolours the rows and swaps a new GoodsListFragment into the
 * goods pane as a child fragment. The request's Disposable is kept so that onDestroyView can
 * cancel it.
 */
package cn.drabevex.dailycoupon.ui.category;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.goods.GoodsListFragment;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;

import com.dalviria.easyandroid.EasyFragment;
import com.dalviria.easyandroid.helper.ToastUtils;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.model.list.EasyListResult;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The category home: the server's categories in a list, and the chosen one's goods beside it (a
 * GoodsListFragment of that category). The first category is chosen once they are loaded. The
 * "searchLayoutMode" argument is kept as the caller sets it.
 */
public class CategoryHomeFragment extends EasyFragment {
    protected String searchLayoutMode;
    protected RecyclerView categoryListView;
    protected CommonHeaderFooterAdapter<Category> categoryAdapter;
    /**
     * Matched by id, not identity, so a reloaded list still highlights the same category.
     */
    protected Category selectedCategory;
    /**
     * Null until onInitData starts the request.
     */
    protected Disposable disposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.category_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchLayoutMode = BundleUtils.getExtra(getArguments(), "searchLayoutMode", "");

        categoryAdapter = new CommonHeaderFooterAdapter<Category>(activity, R.layout.category_home_item_layout) {
            @Override
            public void convert(ViewHolder holder, final Category item, int position) {
                TextView nameView = ViewFindUtils.findView(holder.itemView, R.id.category_home_item_name);
                nameView.setText(item.getName());
                // Every bind sets the colour, so a recycled row never keeps an old highlight.
                boolean selected = selectedCategory != null && TextUtils.equals(selectedCategory.getCategoryId(), item.getCategoryId());
                nameView.setTextColor(ContextCompat.getColor(activity, selected ? R.color.easy_action_color : R.color.easy_item_text));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCategory(item);
                    }
                });
            }
        };
        categoryListView = ViewFindUtils.findView(view, R.id.category_home_list);
        categoryListView.setLayoutManager(new LinearLayoutManager(activity));
        categoryListView.setAdapter(categoryAdapter);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        disposable = EasyHttp.get(activity).url("/goods/categories")
                .observeToEasyList(Category.class)
                .subscribe(new Consumer<EasyListResult<Category>>() {
                    @Override
                    public void accept(EasyListResult<Category> result) throws Throwable {
                        onCategoriesLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // An error becomes a code -1 result, so it follows the same toast path as
                        // a failed answer.
                        onCategoriesLoaded(new EasyListResult<Category>(-1, throwable.getMessage(), null, null));
                    }
                });
    }

    public void onCategoriesLoaded(EasyListResult<Category> result) {
        // A failed load keeps whatever list is already shown and shows the server's message, or
        // the generic load-failed text when the message is empty.
        if (result.code != 0 || result.list == null) {
            ToastUtils.show(activity, TextUtils.isEmpty(result.msg) ? getString(R.string.goods_list_load_failed) : result.msg);
            return;
        }
        categoryAdapter.setItems(result.list);
        if (!result.list.isEmpty()) {
            // An empty list shows no rows and leaves the goods pane as it was.
            selectCategory(result.list.get(0));
        }
    }

    /**
     * Shows the category's goods beside the list.
     */
    public void selectCategory(Category category) {
        selectedCategory = category;
        // Every row is rebound, since both the old and the new selection change colour.
        categoryAdapter.notifyDataSetChanged();
        // Each choice makes a fresh fragment, e.g. id 12 gives the url
        // /goods/category?categoryId=12, with appendQueryParameter encoding the id.
        // commitNowAllowingStateLoss replaces the pane at once and does not throw when the state
        // is already saved, though that change can then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.category_home_goods_layout, new GoodsListFragment()
                .putArgument("title", category.getName())
                .putArgument("url", Uri.parse("/goods/category").buildUpon().appendQueryParameter("categoryId", category.getCategoryId()).toString()))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the callback from touching the adapter and child fragments after the
        // view is gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
