/*
 * Renders top menu entries, each as a text label with an indicator image, and runs the entry's
 * function when it is tapped. The list and an optional style bean arrive together through
 * notifyDatasChang, and the RVBaseAdap base reads the list back through getDataList. Position 0 is
 * drawn as active: its indicator is visible and its text uses the active color. When there is no
 * style bean, fixed gold and white colors are used instead.
 */
package miretix.adaper;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taogn.tky.R;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.util.BaseUtil;
import com.miretix.util.ScreenFitUtil;

import java.util.ArrayList;
import java.util.List;

import miretix.bean.diy.value.DiyHomeTopMenuBean;
import miretix.util.DiyFunctionUtil;

public class HomeTopMenuAdapter extends RVBaseAdap<HomeTopMenuAdapter.Holder, DiyHomeTopMenuBean.ListBean> {


    /**
     * Null until notifyDatasChang is called; it is handed to the base class as is.
     */
    private ArrayList<DiyHomeTopMenuBean.ListBean> dataList;
    /**
     * Optional style source. When BaseUtil.isEmpty reports it empty, onBindHolder falls back to
     * built-in colors and keeps the layout's text size.
     */
    private DiyHomeTopMenuBean bean;

    @Override
    protected Holder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params on the item root in the XML are not
        // applied.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_text_image,null));
    }

    @Override
    protected List<DiyHomeTopMenuBean.ListBean> getDataList() {
        return dataList;
    }

    @Override
    protected void onBindHolder(Holder holder, int position, DiyHomeTopMenuBean.ListBean data) {
        // Only item 0 shows the indicator. The others use INVISIBLE rather than GONE, so they keep
        // the indicator's space.
        holder.ivIcon.setVisibility(position==0?View.VISIBLE:View.INVISIBLE);
        holder.ivIcon.setImageResource(R.drawable.shape_home_top_type_title_indicator);
        holder.ivIcon.setPadding(10,0,10,0);
        holder.tvText.setText(data.getText());
        holder.tvText.setMaxLines(1);//单行显示
        // Example: with no style bean, position 0 gets R.color.gold and position 3 gets white.
        if (BaseUtil.isEmpty(this.bean)){
            holder.tvText.setTextColor(position == 0 ? ContextCompat.getColor(holder.itemView.getContext(),R.color.gold) : Color.WHITE);
        }else {
            // With a style bean, the text size is converted through ScreenFitUtil. The indicator
            // is tinted with the active color whether it is visible or not.
            holder.tvText.setTextSize(ScreenFitUtil.getFitSizeDp(this.bean.getStyle().getSize()));
            holder.tvText.setTextColor(BaseUtil.formatColorHex(position == 0 ? this.bean.getStyle().getActive().getColor() : this.bean.getStyle().getColor()));
            holder.ivIcon.setColorFilter(BaseUtil.formatColorHex(this.bean.getStyle().getActive().getColor()));
        }
    }


    public void notifyDatasChang(ArrayList<DiyHomeTopMenuBean.ListBean> dataList,DiyHomeTopMenuBean bean) {
        this.dataList = dataList;
        this.bean = bean;
        // Both fields are assigned before the base notify, so the rebinding sees the new list and
        // style together.
        super.notifyDatasChang();
    }

    @Override
    protected void onItemClick(Holder holder, View view, int position, DiyHomeTopMenuBean.ListBean data) {
        // A tap passes the entry's function value to DiyFunctionUtil, using the tapped view's
        // context.
        DiyFunctionUtil.execute(view.getContext(),data.getFunction());
    }

    static class Holder extends RecyclerView.ViewHolder{
        private final TextView tvText;
        private final ImageView ivIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Clears any padding the inflated layout root brought with it.
            itemView.setPadding(0,0,0,0);
            tvText = itemView.findViewById(com.miretix.R.id.tv_text);
            ivIcon = itemView.findViewById(com.miretix.R.id.iv_icon);
        }
    }
}
