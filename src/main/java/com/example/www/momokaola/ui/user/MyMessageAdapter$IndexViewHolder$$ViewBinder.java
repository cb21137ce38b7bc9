/*
 * Fills the seven view fields of a MyMessageAdapter.IndexViewHolder from one row view. For each
 * id, bind finds the required view and casts it to the field's declared type: RoundedImageView,
 * TextView, ImageView or RelativeLayout. If the row lacks any of the ids, findRequiredView fails;
 * if a view has the wrong class, castView fails. Each failure names the field in its message.
 * unbind sets all seven fields back to null. It is reached through ButterKnife.bind in the
 * holder's constructor, so it runs once per created holder rather than once per bound position.
 */
package com.example.www.momokaola.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.www.momokaola.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyMessageAdapter$IndexViewHolder$$ViewBinder<T extends MyMessageAdapter.IndexViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'");
    target.mUserHead = finder.castView(view, R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.rlbg, "field 'mRlbg'");
    target.mRlbg = finder.castView(view, R.id.rlbg, "field 'mRlbg'");
  }

  @Override public void unbind(T target) {
    target.mUserHead = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mRlbg = null;
  }
}
