/*
 * Searches places by keyword through the Baidu Place search web service and lists the results. A
 * chosen result goes back to the caller together with the city. The button handler checks the
 * keyword and calls search. search builds the query URL and sends it through the shared HttpUtils,
 * and the success callback refills results, which the adapter and the row click both read.
 */
package com.brirador.wygljava.activity.signIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WorkSignBDSearchAddressListADapter;
import com.brirador.wygljava.agent.data.entity.work.SignTuneSurround;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 考勤地点搜索: 在当前城市内按关键字检索地点, 选中的地点以 SignTuneSurround 与 City 返回
 */
public class SignSearchActivity extends BaseActivity {
    /**
     * Shared by the adapter and the row click, so a tapped position always matches the row drawn.
     */
    private final List<SignTuneSurround> results = new ArrayList<>();
    private WorkSignBDSearchAddressListADapter adapter;
    private EditText edtKeyWord;
    /**
     * Read from the "city" extra; used as the search region and returned unchanged with the
     * choice.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        city = getIntent().getStringExtra("city");
        // buildloc may be absent, in which case no location parameter is sent.
        final LatLng buildloc = getIntent().getParcelableExtra("buildloc");
        setContentView(R.layout.a_sign_search);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle("搜索地点");
        edtKeyWord = (EditText) findViewById(R.id.edtSignSearchKey);
        Button btnSearch = (Button) findViewById(R.id.btnSignSearch);
        ListView listView = (ListView) findViewById(R.id.lsvSignSearch);
        listView.setEmptyView(findViewById(R.id.txvSignSearchEmpty));
        adapter = new WorkSignBDSearchAddressListADapter(this, results);
        listView.setAdapter(adapter);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed first, so input made only of spaces counts as empty and
                // does not send a search.
                String key = edtKeyWord.getText().toString().trim();
                if (key.isEmpty()) {
                    toastShow("请输入关键字", Toast.LENGTH_SHORT);
                    return;
                }
                search(key, buildloc);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The whole result object goes back under "SignTuneSurround", and the city goes
                // back under "City".
                data.putExtra("SignTuneSurround", results.get(position));
                data.putExtra("City", city);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Builds a GET URL with the URL-encoded keyword and region, plus latitude and longitude when
     * buildloc is given. It asks for the first page of up to 20 results as JSON.
     */
    private void search(String key, LatLng buildloc) {
        String url;
        try {
            // A null city becomes an empty region. Coordinates are written with %f, which gives
            // six decimal places, for example 31.230000,121.470000.
            url = "https://api.map.baidu.com/place/v2/search?query=" + URLEncoder.encode(key, "UTF-8")
                    + "&region=" + URLEncoder.encode(city == null ? "" : city, "UTF-8")
                    + (buildloc == null ? "" : String.format("&location=%f,%f", buildloc.latitude, buildloc.longitude))
                    + "&page_size=20&page_num=0&scope=1&output=json&ak=YOUR_BAIDU_AK";
        } catch (java.io.UnsupportedEncodingException e) {
            // The search is dropped without any message when UTF-8 encoding throws.
            return;
        }
        showLoadingMessage();
        UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialogDismiss();
                // Old results are cleared only once an answer arrives, so a failed search leaves
                // the previous list on screen.
                results.clear();
                JSONArray array = JSON.parseObject(responseInfo.result).getJSONArray("results");
                // A missing "results" array leaves the list empty, and the empty view then shows.
                for (int i = 0; array != null && i < array.size(); i++) {
                    SignTuneSurround sign = JSONObject.toJavaObject(array.getJSONObject(i), SignTuneSurround.class);
                    // Results without a location are skipped, so every listed place carries
                    // coordinates.
                    if (sign.location != null) {
                        results.add(sign);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dialogDismiss();
                // The library's error text is shown as is, and the list stays unchanged.
                toastShow(msg, Toast.LENGTH_SHORT);
            }
        });
    }
}
