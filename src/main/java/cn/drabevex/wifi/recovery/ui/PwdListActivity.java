package cn.drabevex.wifi.recovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalviria.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;
import com.dalviria.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.wifi.recovery.R;
import cn.drabevex.wifi.recovery.util.WiFiPwdFileUtils;

import java.util.List;

public class PwdListActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.drabevex.android.R.layout.pwd_list_activity);
        TitleBar titleBar = ViewFindUtils.findView(view, R.id.titlebar);
        titleBar.setTitle(R.string.home_pwd_list);
        titleBar.setLeftAction(new TitleBar.BackAction(activity));

        List<WiFiPwdInfo> wiFiPwdInfoList = WiFiPwdFileUtils.catPwdToList(activity);
        RecyclerView recyclerView = ViewFindUtils.findView(view, cn.drabevex.android.R.id.pwd_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CommonHeaderFooterAdapter<WiFiPwdInfo> adapter = new CommonHeaderFooterAdapter<WiFiPwdInfo>(activity, R.layout.pwd_list_item_layout) {
            @Override
            public void convert(ViewHolder holder, final WiFiPwdInfo wiFiPwdInfo, int position) {
                holder.setText(R.id.pwd_list_wifi_ssid, wiFiPwdInfo.getSSID());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity, PwdDetailActivity.class).putExtra("wifiPwdInfo", GsonUtils.toJson(wiFiPwdInfo)));
                    }
                });
            }
        };
        adapter.setItems(wiFiPwdInfoList);
        recyclerView.setAdapter(adapter);
    }
}
