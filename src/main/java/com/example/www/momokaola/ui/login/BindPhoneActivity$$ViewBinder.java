/*
 * Wires a BindPhoneActivity to its layout. bind finds each required view by id in the source and
 * casts it into the matching field of the target. It also attaches a debouncing click listener to
 * the code, back and confirm views, and each listener forwards to target.onViewClicked. unbind
 * clears the five fields afterwards.
 */
package com.example.www.momokaola.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.www.momokaola.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the description string when an id is missing, so a layout lacking
   * any of these ids stops here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onViewClicked'");
    target.mTvCode = finder.castView(view, R.id.tv_code, "field 'mTvCode'");
    // The same view fills mTvCode and gets the click listener. The debouncing listener ignores
    // further clicks until the current one is handled, so a fast double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mEtCode = null;
    target.mTvCode = null;
    target.mEtPhone = null;
    target.mEtPwd = null;
  }
}
