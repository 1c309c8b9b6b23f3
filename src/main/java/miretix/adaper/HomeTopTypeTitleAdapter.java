/*
 * Renders category title items as a text label with an indicator. Only position 0 is highlighted,
 * in gold with its indicator visible; the rest are white, with the indicator hidden but still
 * taking its space. notifyDatasChang replaces the list that the base adapter reads through
 * getDataList. Tapping an item whose pid is not empty opens native screen 1002, passing position
 * minus one as text.
 */
package miretix.adaper;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taogn.tky.R;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import miretix.bean.other.TaoBaoTypeTitleBean;
import miretix.util.ProjectNewUtil;

public class HomeTopTypeTitleAdapter extends RVBaseAdap<HomeTopTypeTitleAdapter.Holder, TaoBaoTypeTitleBean.ListBean> {


    /**
     * Null until notifyDatasChang is called.
     */
    private List<TaoBaoTypeTitleBean.ListBean> dataList;

    @Override
    protected Holder onCreateHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root, so layout params on the item root in the XML are dropped.
        return new Holder(View.inflate(parent.getContext(), R.layout.vertical_text_image,null));
    }

    @Override
    protected List<TaoBaoTypeTitleBean.ListBean> getDataList() {
        return dataList;
    }

    @Override
    protected void onBindHolder(Holder holder, int position, TaoBaoTypeTitleBean.ListBean data) {
        holder.ivIcon.setVisibility(position==0?View.VISIBLE:View.INVISIBLE);
        holder.ivIcon.setImageResource(R.drawable.shape_home_top_type_title_indicator);
        holder.ivIcon.setPadding(10,0,10,0);
        holder.tvText.setText(data.getName());
        holder.tvText.setTextColor(position == 0 ? ContextCompat.getColor(holder.itemView.getContext(),R.color.gold) : Color.WHITE);
        // Fixed size of 16sp for every item. HomeTopMenuAdapter instead takes its size from a
        // style bean.
        holder.tvText.setTextSize(16f);
    }


    public void notifyDatasChang(List<TaoBaoTypeTitleBean.ListBean> dataList) {
        this.dataList = dataList;
        super.notifyDatasChang();
    }

    @Override
    protected void onItemClick(Holder holder, View view, int position, TaoBaoTypeTitleBean.ListBean data) {
        // Tapping an item with an empty pid does nothing.
        if (!BaseUtil.equalsIgnoreCase(data.getPid(),"")){
            // The index sent is position minus one. Position 1 sends "0", and position 0 sends
            // "-1" if its pid is not empty.
            ProjectNewUtil.gotoNativeActivity(view.getContext(),1002, String.valueOf(position-1));
        }
    }

    static class Holder extends RecyclerView.ViewHolder{
        private final TextView tvText;
        private final ImageView ivIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvText = itemView.findViewById(com.miretix.R.id.tv_text);
            ivIcon = itemView.findViewById(com.miretix.R.id.iv_icon);
        }
    }
}
