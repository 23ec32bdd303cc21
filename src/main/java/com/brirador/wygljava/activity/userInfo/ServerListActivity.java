/*
 * Lists the servers saved on this device for this app's package. Picking one makes it current,
 * logging out first when it differs from the active server, and returns RESULT_OK.
 */
package com.brirador.wygljava.activity.userInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.system.B_SystemServer_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存过的服务器: 选中一个即设为当前服务器(更换服务器时先注销并清空缓存), 返回 RESULT_OK
 */
public class ServerListActivity extends BaseActivity {
    /**
     * Filled once in onCreate, and indexed by the row position on click, so it must stay in the
     * same order as the names list.
     */
    private List<ServerE> lstServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_server_list);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("选择服务器");
        // Only servers saved under this package name, in lower case, are loaded; the return code
        // object is not checked afterward.
        lstServer = B_SystemServer_Sql.getInstance(this).getAllByPackageName(getPackageName().toLowerCase(), new ReturnCodeE());
        List<String> names = new ArrayList<String>();
        for (ServerE e : lstServer) {
            // Each row shows the server name and its address on two lines.
            names.add(e.ServerName + "\n" + e.ServerAddress);
        }
        ListView listView = (ListView) findViewById(R.id.lsvServer);
        listView.setEmptyView(findViewById(R.id.empty_txt));
        // The list gets the empty view, and the toast below is also shown when nothing is saved.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.basic_list_item_line_text, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(lstServer.get(position));
            }
        });
        if (lstServer.isEmpty()) {
            toastShow("没有保存的服务器", Toast.LENGTH_SHORT);
        }
    }

    private void select(ServerE serverE) {
        // A server counts as different when either its server address or its Wygl address differs
        // from the current values.
        if (!ServerE.isEquals(serverE.ServerAddress, LocalStoreSingleton.ServerUrl)
                || !ServerE.isEquals(serverE.WyglAddress, LocalStoreSingleton.Server_ROOT)) {
            // logout runs before save, so the old session is ended before the new server becomes
            // current.
            logout(true);
            serverE.save();
        }
        // Picking the current server only returns RESULT_OK, without logging out or saving.
        setResult(RESULT_OK);
        finish();
    }
}
