/*
 * Binds the trajectory screen. inflate loads R.layout.activity_trajectory, and bind resolves
 * twenty-one views, among them a BarChart, a TabLayout, a RecyclerView, a warning row with its
 * close icon, text and button, and a set of TextViews, then builds the binding around the
 * ConstraintLayout root. The chart and tab fields use MPAndroidChart and Material Components
 * types, so the layout must declare those classes or subclasses under their ids. Lookups run in
 * field order, and the first missing one aborts with an exception naming it, so no partly bound
 * object is returned.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;
import com.velvomex.smartbike.R;

public final class ActivityTrajectoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as BarChart, so the view under id chart must be a BarChart or a subclass; any other
   * chart class fails at the assignment in bind.
   */
  @NonNull
  public final BarChart chart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivWarnClose;

  @NonNull
  public final LinearLayout llEdit;

  /**
   * This class only holds the list's reference; it sets no adapter or layout manager, so callers
   * must configure the list before it shows anything.
   */
  @NonNull
  public final RecyclerView recycleRecord;

  @NonNull
  public final RelativeLayout rlList;

  /**
   * rlSmartWarning, ivWarnClose, tvWarnText and tvWarnButton are bound independently; this class
   * sets no visibility or listeners on them, so their initial state is whatever the layout
   * declares.
   */
  @NonNull
  public final RelativeLayout rlSmartWarning;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvAverageSpeed;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvKm;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvWarnButton;

  @NonNull
  public final TextView tvWarnText;

  /**
   * The parameters follow the field order; since many share the TextView type, a swapped argument
   * would compile yet bind the wrong view to a field.
   */
  private ActivityTrajectoryBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart chart,
      @NonNull ImageView ivBack, @NonNull ImageView ivCalendar, @NonNull ImageView ivQuestion,
      @NonNull ImageView ivWarnClose, @NonNull LinearLayout llEdit,
      @NonNull RecyclerView recycleRecord, @NonNull RelativeLayout rlList,
      @NonNull RelativeLayout rlSmartWarning, @NonNull RelativeLayout rlTitle,
      @NonNull TabLayout tabLayout, @NonNull TextView tvAverageSpeed, @NonNull TextView tvH,
      @NonNull TextView tvHour, @NonNull TextView tvKm, @NonNull TextView tvMin,
      @NonNull TextView tvNum, @NonNull TextView tvSpeed, @NonNull TextView tvTotal,
      @NonNull TextView tvWarnButton, @NonNull TextView tvWarnText) {
    this.rootView = rootView;
    this.chart = chart;
    this.ivBack = ivBack;
    this.ivCalendar = ivCalendar;
    this.ivQuestion = ivQuestion;
    this.ivWarnClose = ivWarnClose;
    this.llEdit = llEdit;
    this.recycleRecord = recycleRecord;
    this.rlList = rlList;
    this.rlSmartWarning = rlSmartWarning;
    this.rlTitle = rlTitle;
    this.tabLayout = tabLayout;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvH = tvH;
    this.tvHour = tvHour;
    this.tvKm = tvKm;
    this.tvMin = tvMin;
    this.tvNum = tvNum;
    this.tvSpeed = tvSpeed;
    this.tvTotal = tvTotal;
    this.tvWarnButton = tvWarnButton;
    this.tvWarnText = tvWarnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrajectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrajectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's LayoutParams here; the attach happens
    // separately so the inflated root, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.activity_trajectory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If attachToParent was true and bind then throws, the root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTrajectoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // This block holds the twenty-one lookups; each failure breaks out with id naming the view
    // that was not found.
    missingId: {
      id = R.id.chart;
      // findChildViewById returns a type inferred from the variable, so the cast to BarChart
      // happens at this assignment and a mismatched class throws ClassCastException.
      BarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.iv_warn_close;
      ImageView ivWarnClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWarnClose == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.recycle_record;
      RecyclerView recycleRecord = ViewBindings.findChildViewById(rootView, id);
      if (recycleRecord == null) {
        break missingId;
      }

      id = R.id.rl_list;
      RelativeLayout rlList = ViewBindings.findChildViewById(rootView, id);
      if (rlList == null) {
        break missingId;
      }

      id = R.id.rl_smart_warning;
      RelativeLayout rlSmartWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartWarning == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Unlike the snake_case ids around it, this id is camelCase, and the field name mirrors it.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_average_speed;
      TextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_h;
      TextView tvH = ViewBindings.findChildViewById(rootView, id);
      if (tvH == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_km;
      TextView tvKm = ViewBindings.findChildViewById(rootView, id);
      if (tvKm == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_warn_button;
      TextView tvWarnButton = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnButton == null) {
        break missingId;
      }

      id = R.id.tv_warn_text;
      TextView tvWarnText = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnText == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the argument order must match the
      // constructor exactly, which the compiler cannot check among the many TextView arguments.
      return new ActivityTrajectoryBinding((ConstraintLayout) rootView, chart, ivBack, ivCalendar,
          ivQuestion, ivWarnClose, llEdit, recycleRecord, rlList, rlSmartWarning, rlTitle, tabLayout,
          tvAverageSpeed, tvH, tvHour, tvKm, tvMin, tvNum, tvSpeed, tvTotal, tvWarnButton,
          tvWarnText);
    }
    // Example: with every view present except tv_km, the sequence passes chart through tv_hour,
    // sets id to R.id.tv_km and breaks, so the message ends in id/tv_km; later ids such as tv_min
    // are never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
