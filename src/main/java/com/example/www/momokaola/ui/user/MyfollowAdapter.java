/*
 * Binds UserInfo rows to item_follow views: avatar via Glide, nickname, and a follow button. The
 * button's label depends on which list the adapter was built for and on the row's istrue. The
 * constructor's type string is compared with "findFollowByPage.do"; any other value, null
 * included, gets the fans labels. Button taps go to the base class's OnItemViewClickListener with
 * the bound position.
 */
package com.example.www.momokaola.ui.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.www.momokaola.R;
import com.example.www.momokaola.base.BaseRecyclerViewAdapter;
import com.example.www.momokaola.bean.UserInfo;
import com.example.www.momokaola.util.GLideRequestOptionFactory;
import com.example.www.momokaola.util.ImageUrlGenerator;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * User rows of the follow list ("findFollowByPage.do") or the fans list ("findFansByPage.do").
 * The follow button is labelled by the list and istrue, and its tap is reported with the row
 * position.
 */
public class MyfollowAdapter extends BaseRecyclerViewAdapter<MyfollowAdapter.ViewHolder, UserInfo> {

    /**
     * Endpoint name of the list being shown; only an exact match with "findFollowByPage.do"
     * selects the follow labels.
     */
    String type;

    public MyfollowAdapter(String type, Context context) {
        super(context);
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo user = items.get(position);
        // A relative headimg becomes a full server URL. The default user icon shows while loading
        // and when the load fails.
        Glide.with(context).load(ImageUrlGenerator.getFullImageUrl(user.headimg)).apply(GLideRequestOptionFactory.getDefaultUserIcon(context)).into(holder.mHead);
        holder.mNickname.setText(user.nickname);
        // Putting the constant first keeps a null type from throwing; null falls to the fans
        // branch.
        if ("findFollowByPage.do".equals(type)) {
            // Follow list: 0 followed, 1 both follow each other, 2 unfollowed here.
            if (user.istrue == 0) {
                holder.mTvFollow.setText("已关注");
            } else if (user.istrue == 1) {
                holder.mTvFollow.setText("互相关注");
            } else {
                holder.mTvFollow.setText("关注");
            }
        } else {
            // Fans list: 0 not followed back, any other value followed back.
            if (user.istrue == 0) {
                holder.mTvFollow.setText("回关");
            } else {
                holder.mTvFollow.setText("已关注");
            }
        }
        // Holders are reused for other rows, so a new listener carrying the current position is
        // set on each bind; otherwise a tap could report a row no longer shown.
        holder.mTvFollow.setOnClickListener(new OnItemViewClickListener(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.head)
        RoundedImageView mHead;
        @Bind(R.id.nickname)
        TextView mNickname;
        @Bind(R.id.tv_follow)
        TextView mTvFollow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
