/*
 * Turns Message records into rows of a RecyclerView. onCreateViewHolder inflates item_message and
 * binds its views into an IndexViewHolder. onBindViewHolder fills in the avatar, nickname,
 * formatted time, content, first image and description for the item at that position. The items
 * are kept in the base class's items list, whose size getItemCount reports. Clicks on the row
 * background go to OnItemViewClickListener with the bound position, which MyMessageFragment uses
 * to open the message.
 */
package com.example.www.momokaola.ui.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.example.www.momokaola.bean.Message;
import com.example.www.momokaola.util.GLideRequestOptionFactory;
import com.example.www.momokaola.util.ImageUrlGenerator;
import com.example.www.momokaola.util.TimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyMessageAdapter extends BaseRecyclerViewAdapter<MyMessageAdapter.IndexViewHolder, Message> {


    public MyMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        Message dataBean = items.get(position);
        // headimg is turned into a full URL before loading, and the avatar uses the default user
        // icon request options.
        Glide.with(context).load(ImageUrlGenerator.getFullImageUrl(dataBean.headimg)).apply(GLideRequestOptionFactory.getDefaultUserIcon(context)).into(holder.mUserHead);
        holder.mTvName.setText(dataBean.nickname);
        // Long.valueOf needs createtime to be a decimal number string; anything else, or null,
        // throws while the row is being bound.
        holder.mTvTime.setText(TimeUtil.getDateToString(Long.valueOf(dataBean.createtime), "yyyy-MM-dd HH:mm:ss"));
        holder.mTvContent.setText(dataBean.content);
        // Only imgs is null-checked, while hashMaps itself is used as non-null. Only the first
        // image is shown; a row without one shows the placeholder, not a recycled row's image.
        Glide.with(context).clear(holder.mIvImage);
        if (dataBean.hashMaps.imgs != null) {
            if (dataBean.hashMaps.imgs.size()>0){
                Glide.with(context).load(dataBean.hashMaps.imgs.get(0)).apply(GLideRequestOptionFactory.getDefaultUserIcon(context)).into(holder.mIvImage);
            }
        }
        holder.mTvTitle.setText(dataBean.hashMaps.describe);
        // Each bind attaches a fresh listener that holds the position the row was bound at.
        holder.mRlbg.setOnClickListener(new OnItemViewClickListener(position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter.
     */
    class IndexViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_head)
        RoundedImageView mUserHead;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.iv_image)
        ImageView mIvImage;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.rlbg)
        RelativeLayout mRlbg;

        public IndexViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means the view lookups happen once per holder, and a
            // reused holder keeps its fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
