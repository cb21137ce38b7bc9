/*
 * Binds the find feed: each FindEntity becomes one row with a text line, an optional image and two
 * count marks. Every tappable view reports its row position to the base adapter's single listener.
 * Article rows never show an image, and note rows show one only when they have a cover. All
 * per-row state is set on every bind, because row views are reused.
 */
package com.example.www.momokaola.ui.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.www.momokaola.R;
import com.example.www.momokaola.base.BaseRecyclerViewAdapter;
import com.example.www.momokaola.bean.Article;
import com.example.www.momokaola.bean.find.Circle;
import com.example.www.momokaola.bean.find.FindEntity;
import com.example.www.momokaola.util.ImageUrlGenerator;

import java.util.List;

/**
 * Article and note rows over the caller's own list, so the caller may change that list and call
 * notifyDataSetChanged. Taps on the row, its text, a note's image, the heart and the collect mark
 * are reported with the row position.
 */
public class FindAdapter extends BaseRecyclerViewAdapter<FindAdapter.ViewHolder, FindEntity> {

    public FindAdapter(Context context, List<FindEntity> list) {
        super(context);
        // Replaces the base's empty list, so addAll and recycle change the caller's list too.
        items = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent, but without attaching, lets the row use the list's layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FindEntity entity = items.get(position);
        // relateType 1 reads articleInfo; any other value reads circleInfo, which must then be
        // present.
        if (entity.relateType == 1) {
            Article article = entity.articleInfo;
            holder.mTvDis.setText(article.title);
            // Row views are reused, so the image's visibility and listener are reset here;
            // otherwise an article row could keep a note's picture and its tap.
            holder.mIvImage.setVisibility(View.GONE);
            holder.mIvImage.setOnClickListener(null);
            setMarks(holder, article.topNum, article.isPraise, article.collectNum, article.isCollect);
        } else {
            Circle circle = entity.circleInfo;
            holder.mTvDis.setText(circle.describe);
            // Only a note with a cover offers its image.
            if (TextUtils.isEmpty(circle.coverImage)) {
                holder.mIvImage.setVisibility(View.GONE);
                holder.mIvImage.setOnClickListener(null);
            } else {
                holder.mIvImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(ImageUrlGenerator.getFullImageUrl(circle.coverImage)).into(holder.mIvImage);
                holder.mIvImage.setOnClickListener(new OnItemViewClickListener(position));
            }
            setMarks(holder, circle.topNum, circle.isPraise, circle.collectNum, circle.isCollect);
        }
        // All four taps carry the same position; the listener tells them apart by the view it
        // receives.
        holder.mRlBg.setOnClickListener(new OnItemViewClickListener(position));
        holder.mTvDis.setOnClickListener(new OnItemViewClickListener(position));
        holder.mTvHeart.setOnClickListener(new OnItemViewClickListener(position));
        holder.mTvCollect.setOnClickListener(new OnItemViewClickListener(position));
    }

    /**
     * A full heart / star when this user has praised / collected the item, an empty one when not.
     */
    private void setMarks(ViewHolder holder, int topNum, int isPraise, int collectNum, int isCollect) {
        // E.g. isPraise 1 with topNum 12 shows "♥ 12", and isCollect 0 with collectNum 3 shows "☆
        // 3".
        holder.mTvHeart.setText((isPraise == 1 ? "♥ " : "♡ ") + topNum);
        holder.mTvCollect.setText((isCollect == 1 ? "★ " : "☆ ") + collectNum);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_bg)
        RelativeLayout mRlBg;
        @Bind(R.id.tv_dis)
        TextView mTvDis;
        @Bind(R.id.iv_image)
        ImageView mIvImage;
        @Bind(R.id.tv_heart)
        TextView mTvHeart;
        @Bind(R.id.tv_collect)
        TextView mTvCollect;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding once here lets each later bind reuse the views already found.
            ButterKnife.bind(this, itemView);
        }
    }
}
