package cn.drabevex.dailycoupon.ui.goods;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;

import com.dalviria.easyandroid.EasyFragment;
import com.dalviria.easyandroid.helper.ToastUtils;
import com.dalviria.easyandroid.helper.system.ActivityUtils;
import com.dalviria.easyandroid.http.EasyHttp;
import com.dalviria.easyandroid.model.list.EasyListResult;
import com.dalviria.easyandroid.view.swiperefreshlayout.RefreshLayout;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A paged goods list under a title bar (the "title" argument): pull to refresh loads the first
 * page, scrolling to the end loads the next one, and a page shorter than the page size ends the
 * list. The goods come from the server path of the "url" argument with listType, pageSize and page
 * added; a subclass that loads its goods elsewhere overrides loadGoods and onRefresh and hands
 * each answer to onGoodsLoaded.
 */
public class GoodsListFragment extends EasyFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected TitleBar titleBar;
    protected RecyclerView recyclerView;
    protected GoodsListAdapter adapter;
    protected RefreshLayout refreshLayout;
    protected Disposable disposable;
    protected String listType;
    protected String url;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listType = BundleUtils.getExtra(getArguments(), "listType", "");
        url = BundleUtils.getExtra(getArguments(), "url", "");

        titleBar = ViewFindUtils.findView(view, R.id.titlebar);
        titleBar.setTitle(BundleUtils.getExtra(getArguments(), "title", ""));
        titleBar.setLeftAction(new TitleBar.BackAction(activity));

        refreshLayout = ViewFindUtils.findView(view, R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        adapter = new GoodsListAdapter(activity);
        recyclerView = ViewFindUtils.findView(view, R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1
                        && !refreshLayout.isRefreshing() && !refreshLayout.isLoading() && !refreshLayout.isNoMoreData()) {
                    refreshLayout.setLoading(true);
                    loadGoods();
                }
            }
        });
    }

    @Override
    public void onInitData() {
        super.onInitData();
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Loads the page after the last one loaded.
     */
    public void loadGoods() {
        load(adapter.getPage() + 1);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    protected void load(final int page) {
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        String pageUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("listType", listType)
                .appendQueryParameter("pageSize", String.valueOf(adapter.getPageSize()))
                .appendQueryParameter("page", String.valueOf(page))
                .toString();
        disposable = EasyHttp.get(activity).url(pageUrl)
                .observeToEasyList(Goods.class)
                .subscribe(new Consumer<EasyListResult<Goods>>() {
                    @Override
                    public void accept(EasyListResult<Goods> goodsResponse) throws Throwable {
                        onGoodsLoaded(goodsResponse, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        onGoodsLoaded(new EasyListResult<Goods>(-1, throwable.getMessage(), null, null), page);
                    }
                });
    }

    /**
     * Shows the answer for the given page: page 1 replaces the list, a later page is added to it; an
     * error (code other than 0) keeps the list and shows its message.
     */
    public void onGoodsLoaded(EasyListResult<Goods> goodsResponse, int page) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (goodsResponse.code != 0 || goodsResponse.list == null) {
            ToastUtils.show(activity, TextUtils.isEmpty(goodsResponse.msg) ? getString(R.string.goods_list_load_failed) : goodsResponse.msg);
            return;
        }
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
            adapter.setItems(goodsResponse.list);
        } else {
            adapter.addItems(goodsResponse.list);
        }
        adapter.setPage(page);
        if (goodsResponse.list.size() < adapter.getPageSize()) {
            refreshLayout.setNoMoreData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
