/*
 * Requests location data through the presenter and shows it as a static map image in a WebView.
 * initData sends the request with the stored token, and the response is handled in Success or
 * Error. Success takes the coordinate JSON of the first data record and flattens each point's
 * position into a comma-separated lon,lat list. It then loads a map URL that uses this list for
 * markers and a path. An empty data list instead hides the WebView, shows the empty-state text,
 * and opens a dialog whose button closes the screen.
 */
package com.velsarix.ihycDriver.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.base.BaseActivity;
import com.velsarix.ihycDriver.model.bean.ViewLocationBean;
import com.velsarix.ihycDriver.model.utils.TokenManager;
import com.velsarix.ihycDriver.persenter.MyPresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @package com.velsarix.ihycDriver.view.activity
 * @description 显示地图界面
 */
public class ViewLocationActivity extends BaseActivity<MyPresenter> {
    private WebView webview;
    private ImageView imgback;
    private TextView noneText;
    private String dataStr;
    private String rgbaColor;
    /**
     * Holds the last ViewLocationBean received; only the first element of its data list is drawn.
     */
    private ViewLocationBean viewLocationBean;
    @Override
    protected void initView() {
        webview = findViewById(R.id.webview);
        noneText = findViewById(R.id.none_text);
        imgback = findViewById(R.id.img_back);
    }

    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }


    @Override
    protected void initData() {
        // The response is handled in Success, which relies on initView having already bound
        // webview and noneText.
        presenter.viewlocation(TokenManager.getInstance().getToken());
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void Success(Object s) {

        // Results of any other type reaching this callback are ignored.
        if (s instanceof ViewLocationBean) {
            viewLocationBean = (ViewLocationBean)s;
            // With no records there is nothing to draw, so the empty-state text replaces the
            // WebView and the dialog's only button finishes the activity.
            if (viewLocationBean.getData().isEmpty()) {
                webview.setVisibility(View.GONE);
                noneText.setVisibility(View.VISIBLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("无数据，请返回首页");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                builder.show();

            } else {
                // Only the first record is used; its coordinate string must be a JSON array of
                // objects, each with a position object holding numeric lon and lat.
                dataStr = viewLocationBean.getData().get(0).getCoordinate();
                try {
                    JSONArray jsonArray = new JSONArray(dataStr);
                    StringBuilder markersBuilder = new StringBuilder();
                    // For points (119.1, 35.0) and (119.2, 35.1) the loop builds
                    // "119.1,35.0,119.2,35.1"; the separator is skipped after the last point, so
                    // there is no trailing comma, and an empty array gives an empty string.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject positionObject = jsonObject.getJSONObject("position");
                        double lon = positionObject.getDouble("lon");
                        double lat = positionObject.getDouble("lat");
                        markersBuilder.append(lon).append(",").append(lat);
                        if (i != jsonArray.length() - 1) {
                            markersBuilder.append(",");
                        }
                    }
                    String markers = markersBuilder.toString();
                    // The same point list is passed as markers, markerStyles and paths, and %20 is
                    // an encoded space; center, size and zoom are fixed values that do not depend
                    // on the points.
                    String urls = "https://api.tianditu.gov.cn/staticimage?" +
                            "center=119.286,35.081&width=400&height=600&zoom=15&" +
                            "layers=vec_c,cva_c%20&markers=" + markers + "%20&" +
                            "markerStyles=" + markers + "%20&paths=" + markers + "%20&" +
                            "pathStyles=0x0000ff,4,0.5,0xff0000&tk=YOUR_TIANDITU_TK";
                    webview.loadUrl(urls);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void Error(String e) {
        // The error text passed in is not shown; the toast always carries the same fixed
        // network-failure message.
        Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_view_location;
    }

}
