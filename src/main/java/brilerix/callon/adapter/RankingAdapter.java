/*
 * Binds each visit-ranking entry into a reused ranking_item row. The first three rows get a medal
 * image, every row shows its one-based rank, and whether the entry has a store name decides
 * between a store row and a salesman row. The list and context come from XYBaseAdapter as data and
 * context. Taps on a row's visit count go to the ListViewOnClickListener set through
 * setListViewOnClickListener, with the row position, so that setter must be called before any
 * visit count can be tapped.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.QueryByVisitRankingList;
import brilerix.callon.listener.AnimateFirstDisplayListener;
import brilerix.callon.listener.GlaryDeleteClickListener;
import brilerix.callon.listener.ListViewOnClickListener;

public class RankingAdapter extends XYBaseAdapter<QueryByVisitRankingList> {
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    private GlaryDeleteClickListener DeleteClickListener;/*点击删除按钮点击的监听器*/
    private ListViewOnClickListener listViewOnClickListener;


    public RankingAdapter(List<QueryByVisitRankingList> data, Context context) {
        super(data, context);
    }

    public void setDeleteClickListener(GlaryDeleteClickListener DeleteClickListener) {
        this.DeleteClickListener = DeleteClickListener;
    }

    /**
     * Keeps the receiver of visit-count taps; the click handlers built in getView read this field
     * at tap time, so a listener set later still reaches rows that are already bound.
     */
    public void setListViewOnClickListener(ListViewOnClickListener listViewOnClickListener) {
        this.listViewOnClickListener = listViewOnClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle: inflate ranking_item, look up its
        // six views once and keep them in a ViewHolder tag. Otherwise reuse the holder, which is
        // why every view below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ranking_item, null);
            holder = new ViewHolder();
            holder.RankingImg = (ImageView) convertView.findViewById(R.id.RankingImg);
            holder.RankingTex = (TextView) convertView.findViewById(R.id.RankingTex);
            holder.mameTex = (TextView) convertView.findViewById(R.id.mameTex);
            holder.cityTex = (TextView) convertView.findViewById(R.id.cityTex);
            holder.visitNumTex = (TextView) convertView.findViewById(R.id.visitNumTex);
            holder.salesmanTex = (TextView) convertView.findViewById(R.id.salesmanTex);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QueryByVisitRankingList queryByVisitRankingList = data.get(position);

        // Medals follow list position, not visit count, so the first three entries of data get
        // them. The else branch clears a medal left on a recycled row, and INVISIBLE keeps the
        // image's space in the row.
        if (position == 0) {
            holder.RankingImg.setImageResource(R.mipmap.mcone);
            holder.RankingImg.setVisibility(View.VISIBLE);
        } else  if (position == 1) {
            holder.RankingImg.setImageResource(R.mipmap.mctwo);
            holder.RankingImg.setVisibility(View.VISIBLE);
        } else  if (position == 2) {
            holder.RankingImg.setImageResource(R.mipmap.mcthree);
            holder.RankingImg.setVisibility(View.VISIBLE);
        } else {
            holder.RankingImg.setVisibility(View.INVISIBLE);
        }
        // Rank text is one-based: position 4 shows "5".
        holder.RankingTex.setText((position + 1) + "");

        // A non-empty store name gives a store row: store name, plain visit count and a visible
        // salesman line. Otherwise it is a salesman row: the salesman name becomes the title and
        // the visit count is followed by the first-visit count in colored HTML, so 12 visits with
        // 3 first visits renders "12(首次拜访:3)" with the bracket part tinted. salesmanTex is GONE
        // there so its space collapses.
        if (!TextUtils.isEmpty(queryByVisitRankingList.getStoreName())) {
            holder.mameTex.setText(queryByVisitRankingList.getStoreName());
            holder.visitNumTex.setText(queryByVisitRankingList.getVisitNum() + "");
            holder.salesmanTex.setText(queryByVisitRankingList.getSaleName());
            holder.salesmanTex.setVisibility(View.VISIBLE);
        } else {
            holder.mameTex.setText(queryByVisitRankingList.getSaleName());
            String ed = queryByVisitRankingList.getVisitNum() + "<font color=\"#2ed0b3\">(首次拜访:" + queryByVisitRankingList.getFirstVisitNum() + ")</font>";
            holder.visitNumTex.setText(Html.fromHtml(ed));
            holder.salesmanTex.setVisibility(View.GONE);
        }
        holder.cityTex.setText(queryByVisitRankingList.getCityName());
        // A new listener is set on every bind so that a recycled row reports the position it now
        // shows, not the one it was created for.
        holder.visitNumTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listViewOnClickListener.onclick(position);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        private ImageView RankingImg;
        private TextView RankingTex;
        private TextView mameTex;
        private TextView cityTex;
        private TextView visitNumTex;
        private TextView salesmanTex;
    }
}
