/*
 * Wraps the activity_speed layout in an object holding direct, non-null references to its root and
 * 38 named views below it. Callers either call inflate, which inflates the layout and hands the
 * result to bind, or call bind on a view tree they already have. bind looks up every view by id in
 * a fixed order and calls the private constructor only after all lookups succeed. The first id it
 * cannot find becomes a NullPointerException that names that id. The root must be a
 * ConstraintLayout, because bind casts it to one before returning.
 */
package com.velvomex.smartbike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvomex.smartbike.R;
import com.velvomex.smartbike.widget.SmoothSlider;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root through
 * getRoot.
 */
public final class ActivitySpeedBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only through getRoot; every public field
   * below was found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of four parallel groups keyed by the suffixes First, S, Second and Third. Each group has
   * an EditText, a SmoothSlider, an add ImageView and a reduce ImageView, a warn LinearLayout and
   * a rate TextView.
   */
  @NonNull
  public final EditText etFirst;

  @NonNull
  public final EditText etS;

  @NonNull
  public final EditText etSecond;

  @NonNull
  public final EditText etThird;

  /**
   * Slider fields are named firstSlider, sSlider, secondSlider and thirdSlider, with the group
   * word in front, unlike the etX and ivAddX fields, so a search by suffix alone misses them.
   */
  @NonNull
  public final SmoothSlider firstSlider;

  /**
   * Add and reduce images come in pairs per group: ivAddFirst goes with ivReduceFirst, and
   * likewise for S, Second and Third.
   */
  @NonNull
  public final ImageView ivAddFirst;

  @NonNull
  public final ImageView ivAddS;

  @NonNull
  public final ImageView ivAddSecond;

  @NonNull
  public final ImageView ivAddThird;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivReduceFirst;

  @NonNull
  public final ImageView ivReduceS;

  @NonNull
  public final ImageView ivReduceSecond;

  @NonNull
  public final ImageView ivReduceThird;

  @NonNull
  public final LinearLayout llSetting;

  /**
   * Warn layouts follow the same four-way suffix pattern as the edit texts and sliders.
   */
  @NonNull
  public final LinearLayout llWarnFirst;

  @NonNull
  public final LinearLayout llWarnS;

  @NonNull
  public final LinearLayout llWarnSecond;

  @NonNull
  public final LinearLayout llWarnThird;

  /**
   * The four radio buttons and radioGroupOptions are each looked up from the root on their own.
   * Nothing here checks that the buttons sit inside that group.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioGroup radioGroupOptions;

  @NonNull
  public final RelativeLayout rlBright;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SmoothSlider sSlider;

  @NonNull
  public final SmoothSlider secondSlider;

  @NonNull
  public final SmoothSlider thirdSlider;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Unlike the rate texts, tvFirst has no matching field for the S, Second or Third groups.
   */
  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvFirstRate;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSRate;

  @NonNull
  public final TextView tvSecondRate;

  @NonNull
  public final TextView tvThirdRate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance. That is why every field can be marked
   * NonNull: bind never reaches this call if any lookup returned null. The parameter order must
   * match the argument list in bind exactly, because many neighbouring parameters share a type and
   * a swapped pair would still compile.
   */
  private ActivitySpeedBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etFirst,
      @NonNull EditText etS, @NonNull EditText etSecond, @NonNull EditText etThird,
      @NonNull SmoothSlider firstSlider, @NonNull ImageView ivAddFirst,
      @NonNull ImageView ivAddS, @NonNull ImageView ivAddSecond, @NonNull ImageView ivAddThird,
      @NonNull ImageView ivBack, @NonNull ImageView ivIcon, @NonNull ImageView ivReduceFirst,
      @NonNull ImageView ivReduceS, @NonNull ImageView ivReduceSecond,
      @NonNull ImageView ivReduceThird, @NonNull LinearLayout llSetting,
      @NonNull LinearLayout llWarnFirst, @NonNull LinearLayout llWarnS,
      @NonNull LinearLayout llWarnSecond, @NonNull LinearLayout llWarnThird,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
      @NonNull RadioButton radioButton3, @NonNull RadioButton radioButton4,
      @NonNull RadioGroup radioGroupOptions, @NonNull RelativeLayout rlBright,
      @NonNull RelativeLayout rlTitle, @NonNull SmoothSlider sSlider,
      @NonNull SmoothSlider secondSlider, @NonNull SmoothSlider thirdSlider,
      @NonNull TextView tvConfirm, @NonNull TextView tvFirst, @NonNull TextView tvFirstRate,
      @NonNull TextView tvReset, @NonNull TextView tvSRate, @NonNull TextView tvSecondRate,
      @NonNull TextView tvThirdRate, @NonNull TextView tvTitle) {
    // Each assignment stores a reference to a view inside the rootView tree; no view is created
    // here.
    this.rootView = rootView;
    this.etFirst = etFirst;
    this.etS = etS;
    this.etSecond = etSecond;
    this.etThird = etThird;
    this.firstSlider = firstSlider;
    this.ivAddFirst = ivAddFirst;
    this.ivAddS = ivAddS;
    this.ivAddSecond = ivAddSecond;
    this.ivAddThird = ivAddThird;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.ivReduceFirst = ivReduceFirst;
    this.ivReduceS = ivReduceS;
    this.ivReduceSecond = ivReduceSecond;
    this.ivReduceThird = ivReduceThird;
    this.llSetting = llSetting;
    this.llWarnFirst = llWarnFirst;
    this.llWarnS = llWarnS;
    this.llWarnSecond = llWarnSecond;
    this.llWarnThird = llWarnThird;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioGroupOptions = radioGroupOptions;
    this.rlBright = rlBright;
    this.rlTitle = rlTitle;
    this.sSlider = sSlider;
    this.secondSlider = secondSlider;
    this.thirdSlider = thirdSlider;
    this.tvConfirm = tvConfirm;
    this.tvFirst = tvFirst;
    this.tvFirstRate = tvFirstRate;
    this.tvReset = tvReset;
    this.tvSRate = tvSRate;
    this.tvSecondRate = tvSecondRate;
    this.tvThirdRate = tvThirdRate;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. With a null parent, the root's
   * layout parameters from the XML are not resolved against any container.
   */
  @NonNull
  public static ActivitySpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and then adds the root with addView if requested.
   * Passing parent to inflate still lets it generate layout parameters for the root. When
   * attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivitySpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same id checks as a direct bind call, so an inflated layout that lacks a required
    // id fails here as well.
    return bind(root);
  }

  /**
   * Checks ids in the same order as the fields and stops at the first one missing; only views
   * below rootView are searched, not rootView itself. Example: if et_first and et_s exist but
   * et_second does not, the block breaks with id equal to R.id.et_second, and the exception names
   * that resource even if later ids are missing too.
   */
  @NonNull
  public static ActivitySpeedBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // A break leaves this block, skips the constructor call and falls through to the throw below.
    // Reaching the return means all 38 lookups found a view.
    missingId: {
      // Each step assigns id before the lookup, so on failure id always holds the id that was not
      // found.
      id = R.id.et_first;
      EditText etFirst = ViewBindings.findChildViewById(rootView, id);
      if (etFirst == null) {
        break missingId;
      }

      id = R.id.et_s;
      EditText etS = ViewBindings.findChildViewById(rootView, id);
      if (etS == null) {
        break missingId;
      }

      id = R.id.et_second;
      EditText etSecond = ViewBindings.findChildViewById(rootView, id);
      if (etSecond == null) {
        break missingId;
      }

      id = R.id.et_third;
      EditText etThird = ViewBindings.findChildViewById(rootView, id);
      if (etThird == null) {
        break missingId;
      }

      id = R.id.first_slider;
      // findChildViewById is generic, so the declared local type decides the cast. A view with
      // this id but of another class fails with ClassCastException, not with the missing-view
      // message.
      SmoothSlider firstSlider = ViewBindings.findChildViewById(rootView, id);
      if (firstSlider == null) {
        break missingId;
      }

      id = R.id.iv_add_first;
      ImageView ivAddFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFirst == null) {
        break missingId;
      }

      id = R.id.iv_add_s;
      ImageView ivAddS = ViewBindings.findChildViewById(rootView, id);
      if (ivAddS == null) {
        break missingId;
      }

      id = R.id.iv_add_second;
      ImageView ivAddSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSecond == null) {
        break missingId;
      }

      id = R.id.iv_add_third;
      ImageView ivAddThird = ViewBindings.findChildViewById(rootView, id);
      if (ivAddThird == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_reduce_first;
      ImageView ivReduceFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivReduceFirst == null) {
        break missingId;
      }

      id = R.id.iv_reduce_s;
      ImageView ivReduceS = ViewBindings.findChildViewById(rootView, id);
      if (ivReduceS == null) {
        break missingId;
      }

      id = R.id.iv_reduce_second;
      ImageView ivReduceSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivReduceSecond == null) {
        break missingId;
      }

      id = R.id.iv_reduce_third;
      ImageView ivReduceThird = ViewBindings.findChildViewById(rootView, id);
      if (ivReduceThird == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.ll_warn_first;
      LinearLayout llWarnFirst = ViewBindings.findChildViewById(rootView, id);
      if (llWarnFirst == null) {
        break missingId;
      }

      id = R.id.ll_warn_s;
      LinearLayout llWarnS = ViewBindings.findChildViewById(rootView, id);
      if (llWarnS == null) {
        break missingId;
      }

      id = R.id.ll_warn_second;
      LinearLayout llWarnSecond = ViewBindings.findChildViewById(rootView, id);
      if (llWarnSecond == null) {
        break missingId;
      }

      id = R.id.ll_warn_third;
      LinearLayout llWarnThird = ViewBindings.findChildViewById(rootView, id);
      if (llWarnThird == null) {
        break missingId;
      }

      // Radio buttons are required one by one; a layout with only three of them breaks at the
      // first missing one, here or in the three steps after.
      id = R.id.radio_button1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radio_button2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radio_button3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radio_button4;
      RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      // The group is required in addition to its buttons, so removing it from the layout fails
      // here even if all four buttons remain.
      id = R.id.radio_group_options;
      RadioGroup radioGroupOptions = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupOptions == null) {
        break missingId;
      }

      id = R.id.rl_bright;
      RelativeLayout rlBright = ViewBindings.findChildViewById(rootView, id);
      if (rlBright == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.s_slider;
      SmoothSlider sSlider = ViewBindings.findChildViewById(rootView, id);
      if (sSlider == null) {
        break missingId;
      }

      id = R.id.second_slider;
      SmoothSlider secondSlider = ViewBindings.findChildViewById(rootView, id);
      if (secondSlider == null) {
        break missingId;
      }

      id = R.id.third_slider;
      SmoothSlider thirdSlider = ViewBindings.findChildViewById(rootView, id);
      if (thirdSlider == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_first;
      TextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = R.id.tv_first_rate;
      TextView tvFirstRate = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstRate == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_s_rate;
      TextView tvSRate = ViewBindings.findChildViewById(rootView, id);
      if (tvSRate == null) {
        break missingId;
      }

      id = R.id.tv_second_rate;
      TextView tvSecondRate = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondRate == null) {
        break missingId;
      }

      id = R.id.tv_third_rate;
      TextView tvThirdRate = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdRate == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local below holds a non-null view.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root class throws
      // ClassCastException here, even after every child view was found.
      return new ActivitySpeedBinding((ConstraintLayout) rootView, etFirst, etS, etSecond, etThird,
          firstSlider, ivAddFirst, ivAddS, ivAddSecond, ivAddThird, ivBack, ivIcon, ivReduceFirst,
          ivReduceS, ivReduceSecond, ivReduceThird, llSetting, llWarnFirst, llWarnS, llWarnSecond,
          llWarnThird, radioButton1, radioButton2, radioButton3, radioButton4, radioGroupOptions,
          rlBright, rlTitle, sSlider, secondSlider, thirdSlider, tvConfirm, tvFirst, tvFirstRate,
          tvReset, tvSRate, tvSecondRate, tvThirdRate, tvTitle);
    }
    // Only reached after a break, with id still set to the failed lookup. getResourceName turns it
    // into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name. A missing tv_title, for
    // example, yields the prefix plus the full name of R.id.tv_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
