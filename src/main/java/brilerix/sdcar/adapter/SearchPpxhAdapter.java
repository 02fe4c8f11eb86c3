/*
 * Shows vehicle search results, one row per PpxhInfo, with a bold title plus year, displacement
 * and price text. The list starts unset, so no rows appear until setList supplies one. Rows are
 * recycled through ViewHolder, and every text is set again for each position.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.sdcar.bean.PpxhInfo;

public class SearchPpxhAdapter extends BaseAdapter
{
    private List<PpxhInfo> list;
    private Context context;
    private ForegroundColorSpan redSpan;
    private ForegroundColorSpan redSpan1;
    private SpannableStringBuilder builder;

    public SearchPpxhAdapter(Context context)
    {
        this.context = context;
        // Both color spans are built once from resources when the adapter is created.
        redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.c29aif7));
        redSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.f24b4b));


    }

    public void setList(List<PpxhInfo> list){
            this.list = list;
            notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list != null?list.size():0;
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHodler = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_ppxh_item,null);
            viewHodler = new ViewHolder();
            viewHodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            // Bold is set on the paint only when the row is created; recycled rows keep it.
            viewHodler.tv_title.getPaint().setFakeBoldText(true);
            viewHodler.tv_years = (TextView) convertView.findViewById(R.id.tv_years);
            viewHodler.tv_pl = (TextView) convertView.findViewById(R.id.tv_pl);
            viewHodler.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(viewHodler);

        }
        else{
            viewHodler = (ViewHolder)convertView.getTag();
        }
        PpxhInfo ppxhInfo = list.get(position);

        String name = TextUtils.isEmpty(ppxhInfo.getVehicleName())?"":ppxhInfo.getVehicleName();
        // The alias gets parentheses only when present. With name A, alias B and 5 seats, the
        // title reads A(B)  (5座); without an alias it reads A  (5座).
        String alias = TextUtils.isEmpty(ppxhInfo.getVehicleAlias())?"":"("+ppxhInfo.getVehicleAlias()+")";
        String seat = "  ("+ppxhInfo.getVehicleSeat()+"座)";


        viewHodler.tv_title.setText(name+alias+seat);
        // Keeps at most the first four characters of the years text, so 2015-06 shows as 2015 and
        // a shorter value shows whole.
        String yearString = TextUtils.isEmpty(ppxhInfo.getYears())?"":ppxhInfo.getYears().length()>=4? ppxhInfo.getYears().substring(0,4):ppxhInfo.getYears();
        // A displacement equal to zero is written as 0L; any other value has L appended.
        String plString = ppxhInfo.getExhaustScale() == 0?"0L":ppxhInfo.getExhaustScale()+"L";
        // An empty or null price falls back to 0 followed by the currency character.
        String pirceString = TextUtils.isEmpty(ppxhInfo.getPrice())?"0元":ppxhInfo.getPrice()+"元";

        viewHodler.tv_years.setText(yearString);
        viewHodler.tv_pl.setText(plString);
        viewHodler.tv_price.setText(pirceString);

        return convertView;
    }

    class ViewHolder{
        TextView tv_title;
        TextView tv_years;
        TextView tv_pl;
        TextView tv_price;

    }
}
