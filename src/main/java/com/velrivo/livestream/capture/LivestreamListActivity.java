/*
 * Shows the list of livestreams fetched from the server and opens the player screen for the row
 * the user taps. The adapter reads the same dataList that parseLivestreamData refills. When the
 * request succeeds, the JSON array is turned into LivestreamItem objects, and then either the list
 * or the empty-state view is shown. A tapped row passes its pull URL, title and status to
 * MainActivity as intent extras.
 */
package com.velrivo.livestream.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrivo.livestream.R;
import com.velrivo.livestream.adapter.LivestreamListAdapter;
import com.velrivo.livestream.entity.LivestreamItem;
import com.velrivo.livestream.util.CreateConn;
import com.velrivo.livestream.util.StrUtil;
import com.velrivo.livestream.util.Url;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivestreamListActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "LivestreamListActivity";

    private LivestreamListAdapter listAdapter;
    private ListView mLivestreamList;
    private TextView mLivestreamListEmpty;

    /**
     * This list is shared with listAdapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the current data.
     */
    private List<LivestreamItem> dataList = new ArrayList<>(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livestream_list);
        // initView must run first, because initEvent attaches a listener to mLivestreamList and
        // parsing later calls listAdapter.notifyDataSetChanged.
        initView();
        initEvent();
        initData();

    }

    private void initData() {
        loadLiveStreamData();
    }

    /**
     * The request runs asynchronously. On success the response text goes to parseLivestreamData.
     * On failure the empty view is shown, a network-error toast appears, and dataList is left
     * untouched.
     */
    private void loadLiveStreamData() {
        // 请求直播流列表
        CreateConn.startStrConnecting(
                Url.domain.concat("/school/videoLive/tealistLiveNew"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LivestreamListActivity.this.parseLivestreamData(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        switchListView(0);
                        Toast.makeText(LivestreamListActivity.this.getBaseContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.livestreamListBack:
                finish();
                break;
            default:
                break;
        }
    }

    private void switchListView(int size){
        // The two views swap: a count of zero or less hides the list and shows the empty-state
        // view.
        mLivestreamList.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        mLivestreamListEmpty.setVisibility(size > 0 ? View.GONE :  View.VISIBLE);
    }

    private void parseLivestreamData(String result) {
        try {
            Log.e(TAG, result);
            JSONArray array = new JSONArray(result);
            // The list is cleared before parsing, so each response replaces the rows rather than
            // adding to them. If parsing fails partway through, the items added before the failure
            // stay and are displayed.
            dataList.clear();
            for (int i=0; i<array.length(); i++){
                JSONObject json = array.getJSONObject(i);
                LivestreamItem item = new LivestreamItem();
                String previewImgUrl = json.getString("previewImgUrl");
                // A blank preview path is replaced by a server-relative default image, which the
                // adapter later prefixes with the file server address.
                if(StrUtil.isBlank(previewImgUrl)){
                    previewImgUrl = "/web/res/img/videolive/preview/livestream_default.jpg";
                }
                item.setImgUrl(previewImgUrl);
                item.setUrl(json.getString("wyRtmpPullUrl"));
                item.setStatus(json.getInt("status"));
                item.setTitle(json.getString("name"));
                // startTime and endTime arrive as epoch milliseconds.
                item.setStartTime(new Date(json.getLong("startTime")));
                item.setEndTime(new Date(json.getLong("endTime")));
                item.setVideoCounts(json.getInt("videoCounts"));
                dataList.add(item);
            }
        } catch (JSONException e) {
            Toast.makeText(this.getBaseContext(), "系统出错了", Toast.LENGTH_SHORT).show();
            Log.e(TAG, e.getMessage(), e);
        }

        // This runs on both the success and the parse-error path, so the view always reflects
        // whatever ended up in dataList.
        switchListView(dataList.size());
        listAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        mLivestreamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click index i matches dataList because the adapter serves that same list
                // with no header rows.
                LivestreamItem item = dataList.get(i);
                Intent intent = new Intent(LivestreamListActivity.this, MainActivity.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("name", item.getTitle());
                intent.putExtra("status", item.getStatus());
                startActivity(intent);
            }
        });
    }

    private void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    private void initView() {
        // The adapter receives dataList itself, so later in-place changes to it, followed by
        // notifyDataSetChanged, update the ListView.
        listAdapter = new LivestreamListAdapter(this, this.dataList);
        mLivestreamList = findViewById(R.id.livestream_listview);
        mLivestreamList.setAdapter(listAdapter);

        mLivestreamListEmpty = findViewById(R.id.livestreamListEmpty);
        findViewById(R.id.livestreamListBack).setOnClickListener(this);
    }
}
