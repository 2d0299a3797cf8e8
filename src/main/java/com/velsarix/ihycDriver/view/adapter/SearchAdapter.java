/*
 * Holds the full waybill list but keeps visible only rows whose ticket number contains the search
 * text. Other rows are hidden and shrunk to zero size rather than removed from the data. A
 * matching row shows its ticket number, and tapping it opens DetailpageActivity with the trimmed
 * entrust number, task number, weights, vehicle and time as extras. The query is fixed at
 * construction, so each new search needs a new adapter.
 */
package com.velsarix.ihycDriver.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.model.bean.WaybillBean;
import com.velsarix.ihycDriver.view.activity.DetailpageActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends CommonAdapter<WaybillBean.DataBean> {
  private String searchtext;
  private List<WaybillBean.DataBean> list = new ArrayList<>();

  public SearchAdapter(Context context, int layoutId, List<WaybillBean.DataBean> datas, String searchtext) {
    super(context, layoutId, datas);
    this.searchtext = searchtext;


  }

  @Override
  protected void convert(ViewHolder holder, WaybillBean.DataBean dataBean, int position) {
    // Fresh LayoutParams are built on every bind and applied at the end, so both branches
    // overwrite whatever size a recycled row had.
    RelativeLayout rela = holder.getView(R.id.item_rel);
    RecyclerView.LayoutParams layoutParams= new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    // The match is a case-sensitive substring test; an empty query would match every row.
    if (dataBean.getTicketNumber().contains(searchtext)){
      rela.setVisibility(View.VISIBLE);
      layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
      layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
      layoutParams.setMargins(10,10,10,10);
      Log.i("ccccccc",dataBean.getTicketNumber());

      holder.setText(R.id.waytext,dataBean.getTicketNumber());
      String result = null;
      // The entrust number is cut at its first full-width opening bracket, so "A123（x）" becomes
      // "A123", while a number without that bracket is passed whole.
      if (dataBean.getEntrustNumber().contains("（")) {
        int bracketIndex = dataBean.getEntrustNumber().indexOf("（");
        result = dataBean.getEntrustNumber().substring(0, bracketIndex);
      } else {
        result= dataBean.getEntrustNumber();
      }
      // A final copy is needed because the anonymous listener can only capture effectively final
      // locals, and result is assigned on two paths.
      final String finalResult = result;
      // Concatenating with an empty string turns the task number into its string form before it is
      // put into the intent.
      String wei = ""+dataBean.getEntrustTaskNumber();
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, DetailpageActivity.class);
          intent.putExtra("委托号", finalResult);
          intent.putExtra("作业号",wei);
          intent.putExtra("进场重量",dataBean.getInWeight());
          intent.putExtra("出场重量",dataBean.getOutWeight());
          intent.putExtra("货重",dataBean.getGoodsWeight());
          intent.putExtra("作业车辆",dataBean.getTaskerCar());
          intent.putExtra("作业时间",dataBean.getTaskTime());
          mContext.startActivity(intent);
        }
      });

    }else{

      // Zero width, height and margins together with GONE stop a non-matching row from taking any
      // space between visible rows.
      layoutParams.height =0;
      layoutParams.width = 0;
      layoutParams.setMargins(0,0,0,0);
      rela.setVisibility(View.GONE);
    }
    rela.setLayoutParams(layoutParams);
  }


}
