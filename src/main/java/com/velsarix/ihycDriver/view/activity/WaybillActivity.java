/*
 * Lists waybills and filters them by ticket number. initData requests the full list, and each
 * response arrives in Success, which fills wayrec with a wayBillAdapter or shows the empty text.
 * The search button stores the query, sets the searching flag and requests the list again. When
 * that response arrives, Success hides the normal list and shows searchRecycle with a
 * SearchAdapter over the whole list. It then clears the flag so the next response shows the plain
 * list again. searching and searchtext are the state shared between the click handler and Success.
 */
package com.velsarix.ihycDriver.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.base.BaseActivity;
import com.velsarix.ihycDriver.model.bean.WaybillBean;
import com.velsarix.ihycDriver.model.utils.TokenManager;
import com.velsarix.ihycDriver.persenter.MyPresenter;
import com.velsarix.ihycDriver.view.adapter.SearchAdapter;
import com.velsarix.ihycDriver.view.adapter.wayBillAdapter;

public class WaybillActivity extends BaseActivity<MyPresenter> {
    private RecyclerView wayrec;
    private ImageView imgback;
    private TextView noneText;
    private wayBillAdapter wayBillAdapter;
    private RecyclerView searchRecycle;

    private EditText editSearch;
    //搜索
    private Button buttonSearch;
    private String searchtext;
    private WaybillBean waybillBean;
    private SearchAdapter searchAdapter;
    /**
     * True from a non-empty search click until the next Success; it decides which of the two lists
     * the response goes into.
     */
    private boolean searching =false;


    @Override
    protected void initView() {
        wayrec = findViewById(R.id.wayrec);
        noneText = findViewById(R.id.none_text);
        imgback = findViewById(R.id.img_back);
        searchRecycle = findViewById(R.id.search_recycle);
        editSearch = findViewById(R.id.edit_search);
        buttonSearch = findViewById(R.id.button_search);
    }

    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initData() {
        presenter.wayBill(TokenManager.getInstance().getToken());
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is read at click time and kept in a field, because the filtering
                // happens later, when the response reaches Success.
                searchtext = editSearch.getText().toString();

                if(!searchtext.isEmpty()){
                    searching =true;
                    presenter.wayBill(TokenManager.getInstance().getToken());
                }else{
                    presenter.wayBill(TokenManager.getInstance().getToken());
                    Toast.makeText(WaybillActivity.this,"输入为空",Toast.LENGTH_LONG).show();
                    searching=false;
                }
            }
        });


    }

    @Override
    public void Success(Object s) {
        if (s instanceof WaybillBean) {
            waybillBean = (WaybillBean) s;

            // When the list is empty and a search is pending, the search branch below hides
            // noneText again, so the screen shows an empty search list rather than the empty
            // message.
            if(waybillBean.getData().isEmpty()){
                wayrec.setVisibility(View.GONE);
                noneText.setVisibility(View.VISIBLE);
            }else{
                noneText.setVisibility(View.GONE);
                wayrec.setVisibility(View.VISIBLE);
                // A new adapter is built for every response instead of updating the previous one.
                wayBillAdapter= new wayBillAdapter(this,R.layout.waybilllist,waybillBean.getData());
                wayrec.setAdapter(wayBillAdapter);
                wayrec.setLayoutManager(new LinearLayoutManager(WaybillActivity.this));

            }


            // This branch overrides the visibility set above, so only searchRecycle is shown for a
            // search response.
            if(searching){

                        noneText.setVisibility(View.GONE);
                        wayrec.setVisibility(View.GONE);
                        searchRecycle.setVisibility(View.VISIBLE);

                        // SearchAdapter gets the full list plus the query and filters row by row,
                        // so non-matching items still occupy positions but are collapsed.
                        searchAdapter= new SearchAdapter(this,R.layout.waybilllist,waybillBean.getData(),searchtext);
                        searchRecycle.setAdapter(searchAdapter);
                        searchRecycle.setLayoutManager(new LinearLayoutManager(WaybillActivity.this));

                // Resetting here makes any later reload without a search click show the plain
                // list.
                searching = false;


            } else {
                // Hides search results left over from an earlier search.
                searchRecycle.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void Error(String e) {
        Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_waybill;
    }

}
