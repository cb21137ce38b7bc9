/*
 * Connects SettingActivity's view fields and its one click handler to the views in the activity's
 * layout. bind looks up each id in source through finder and, where the activity has a field for
 * it, casts the view into that field. For each tappable id it attaches a debounced listener that
 * passes the clicked view to target.onViewClicked, so that method must tell the views apart by id.
 * unbind clears the same eighteen fields but leaves the listeners on the views.
 */
package com.example.www.momokaola.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.www.momokaola.R;
import com.example.www.momokaola.widget.SwitchButton;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Typed on any SettingActivity subtype, because only the bound fields and onViewClicked of the
 * target are touched.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception that quotes the description string when an id is
   * missing. All twenty-five ids here must therefore be in the view hierarchy reached through
   * source before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each id that needs both a field and a listener, so the view is looked up only
    // once for both.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // The debouncing listener drops a repeat click that arrives before it re-enables itself. A
    // fast double tap therefore does not, for example, open the name dialog twice or call finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this method forwards to the same handler, which branches on p0's id.
        target.onViewClicked(p0);
      }
    });
    // Display-only views get a field but no listener, so their lookup and cast are nested in one
    // statement.
    target.mUserHead = finder.castView(finder.findRequiredView(source, R.id.user_head, "field 'mUserHead'"), R.id.user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.rl_icon, "field 'mRlIcon' and method 'onViewClicked'");
    target.mRlIcon = finder.castView(view, R.id.rl_icon, "field 'mRlIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCoverimg = finder.castView(finder.findRequiredView(source, R.id.iv_coverimg, "field 'mIvCoverimg'"), R.id.iv_coverimg, "field 'mIvCoverimg'");
    view = finder.findRequiredView(source, R.id.rl_coverimg, "field 'mRlCoverimg' and method 'onViewClicked'");
    target.mRlCoverimg = finder.castView(view, R.id.rl_coverimg, "field 'mRlCoverimg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'mRlName' and method 'onViewClicked'");
    target.mRlName = finder.castView(view, R.id.rl_name, "field 'mRlName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'"), R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'mRlPhone' and method 'onViewClicked'");
    target.mRlPhone = finder.castView(view, R.id.rl_phone, "field 'mRlPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPwd = finder.castView(finder.findRequiredView(source, R.id.tv_pwd, "field 'mTvPwd'"), R.id.tv_pwd, "field 'mTvPwd'");
    view = finder.findRequiredView(source, R.id.rl_pwd, "field 'mRlPwd' and method 'onViewClicked'");
    target.mRlPwd = finder.castView(view, R.id.rl_pwd, "field 'mRlPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvClear = finder.castView(finder.findRequiredView(source, R.id.tv_clear, "field 'mTvClear'"), R.id.tv_clear, "field 'mTvClear'");
    target.mTvWx = finder.castView(finder.findRequiredView(source, R.id.tv_wx, "field 'mTvWx'"), R.id.tv_wx, "field 'mTvWx'");
    target.mTvWb = finder.castView(finder.findRequiredView(source, R.id.tv_wb, "field 'mTvWb'"), R.id.tv_wb, "field 'mTvWb'");
    target.mTvQQ = finder.castView(finder.findRequiredView(source, R.id.tv_qq, "field 'mTvQQ'"), R.id.tv_qq, "field 'mTvQQ'");
    // castView casts to the field's declared type. If the layout places a different widget class
    // under sb_weixin, sb_qq or sb_wb, binding fails here with the quoted description instead of
    // at first use.
    target.mWxButton = finder.castView(finder.findRequiredView(source, R.id.sb_weixin, "field 'mWxButton'"), R.id.sb_weixin, "field 'mWxButton'");
    target.mQqButton = finder.castView(finder.findRequiredView(source, R.id.sb_qq, "field 'mQqButton'"), R.id.sb_qq, "field 'mQqButton'");
    target.mWbButton = finder.castView(finder.findRequiredView(source, R.id.sb_wb, "field 'mWbButton'"), R.id.sb_wb, "field 'mWbButton'");
    // From here the ids are click-only rows: no field is set, the description names only the
    // method, and unbind does not touch them.
    view = finder.findRequiredView(source, R.id.rl_secret, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clearcache, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_exit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wx, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_qq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wb, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each of the eighteen field references so the activity stops pointing at its views. The
   * listeners set in bind stay attached and still refer to target.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mUserHead = null;
    target.mRlIcon = null;
    target.mIvCoverimg = null;
    target.mRlCoverimg = null;
    target.mTvName = null;
    target.mRlName = null;
    target.mTvPhone = null;
    target.mRlPhone = null;
    target.mTvPwd = null;
    target.mRlPwd = null;
    target.mTvClear = null;
    target.mTvWx = null;
    target.mTvWb = null;
    target.mTvQQ = null;
    target.mWxButton = null;
    target.mQqButton = null;
    target.mWbButton = null;
  }
}
