/*
 * Lists vehicle model search results from PpxhInfo entries. Each row shows a bold title built from
 * name, alias and seat count, plus a year, a displacement and a price. The list starts empty and
 * arrives through setList, which redraws the rows.
 */
package brilerix.callon.adapter;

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
import brilerix.callon.bean.PpxhInfo;

public class SearchPpxhAdapter extends BaseAdapter {

    private List<PpxhInfo> list;
    private Context context;
    private ForegroundColorSpan redSpan,redSpan1;
    private SpannableStringBuilder builder;
    public SearchPpxhAdapter(Context context) {
        this.context = context;
        redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.c29aif7));
        redSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.f24b4b));
    }

    public void setList(List<PpxhInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setList the list is null and no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry directly, with no check that setList has been called.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_ppxh_item,null);
            holder = new ViewHolder();
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            // Fake bold is set once at inflation and stays on the reused holder's view.
            holder.tv_title.getPaint().setFakeBoldText(true);
            holder.tv_years = (TextView)convertView.findViewById(R.id.tv_years);
            holder.tv_pl = (TextView)convertView.findViewById(R.id.tv_pl);
            holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        PpxhInfo info = list.get(position);
        String vehicleName = TextUtils.isEmpty(info.getVehicleName()) ? "" : info.getVehicleName();
        // The alias is wrapped in parentheses only when present. Name "X", alias "Y" and 5 seats
        // give "X(Y)  (5座)".
        String vehicleAlias = TextUtils.isEmpty(info.getVehicleAlias()) ? "" : "(" + info.getVehicleAlias() + ")";
        // The seat value is appended as returned, after two leading spaces.
        String vehicleSix = "  (" + info.getVehicleSeat() + "座)";
        holder.tv_title.setText(vehicleName+vehicleAlias+vehicleSix);

        String years = "";
        if(!TextUtils.isEmpty(info.getYears())){
            // Longer values are cut to their first four characters ("abcdef" becomes "abcd");
            // shorter ones are kept whole, and empty ones give "".
            if(info.getYears().length() >= 4){
                years = info.getYears().substring(0,4);
            }else{
                years = info.getYears();
            }
        }

        // Uses double-to-string conversion, so 1.6 gives "1.6L" and 2 gives "2.0L"; zero is
        // written as "0L" instead of "0.0L".
        String exhaustScale = info.getExhaustScale() == 0.0 ? "0L" : info.getExhaustScale() + "L";
        // An empty price shows "0元"; otherwise the unit is appended to the text as given.
        String price = TextUtils.isEmpty(info.getPrice()) ? "0元" : info.getPrice() + "元";
        holder.tv_years.setText(years);
        holder.tv_pl.setText(exhaustScale);
        holder.tv_price.setText(price);
        return convertView;
    }


    class ViewHolder{
        TextView tv_title,tv_years,tv_pl,tv_price;
    }
}
