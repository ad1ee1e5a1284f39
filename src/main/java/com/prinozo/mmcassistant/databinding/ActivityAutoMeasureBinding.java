/*
 * Holds typed references to the views of the activity_auto_measure layout and offers static
 * factories that produce them. Each public field is final and is set once by the constructor,
 * which ActivityAutoMeasureBindingImpl calls with the views it has located. Use inflate when the
 * caller creates the view tree, and bind when the tree was already inflated from this layout. The
 * overloads without a component argument pass DataBindingUtil's default component on to their
 * deprecated counterparts, so all paths end in inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_auto_measure.
 */
package com.prinozo.mmcassistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.MediumBoldTextView;

/**
 * Abstract, so an instance exists only through a subclass that supplies every view; it declares no
 * variables, so its state is these references plus what ViewDataBinding itself keeps.
 */
public abstract class ActivityAutoMeasureBinding extends ViewDataBinding {
  /**
   * None of these fields can be reassigned, so a reference a caller keeps stays the same view for
   * the life of the binding.
   */
  @NonNull
  public final LinearLayout framelayoutStandardBp;

  @NonNull
  public final ImageView imageviewBack;

  @NonNull
  public final LinearLayout llHeartHint;

  @NonNull
  public final LinearLayout llHeartOne;

  @NonNull
  public final LinearLayout llHeartThree;

  @NonNull
  public final LinearLayout llHeartTwo;

  @NonNull
  public final LinearLayout llMain;

  /**
   * In the layout's id order, loadingdata1 is followed by tvOne1 to tvOne3, llHeartOne and
   * tvHeartOne, and loadingdata2 and loadingdata3 head the same runs for Two and Three.
   */
  @NonNull
  public final LinearLayout loadingdata1;

  @NonNull
  public final LinearLayout loadingdata2;

  @NonNull
  public final LinearLayout loadingdata3;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout tbv;

  @NonNull
  public final TextView textviewCeliangfangfa;

  @NonNull
  public final MediumBoldTextView textviewTitle;

  @NonNull
  public final TextView tvAutoMeasure;

  @NonNull
  public final TextView tvHeartOne;

  @NonNull
  public final TextView tvHeartThree;

  @NonNull
  public final TextView tvHeartTwo;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final MediumBoldTextView tvOne1;

  @NonNull
  public final MediumBoldTextView tvOne2;

  @NonNull
  public final MediumBoldTextView tvOne3;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final MediumBoldTextView tvSubmit;

  @NonNull
  public final MediumBoldTextView tvThree1;

  @NonNull
  public final MediumBoldTextView tvThree2;

  @NonNull
  public final MediumBoldTextView tvThree3;

  @NonNull
  public final MediumBoldTextView tvTwo1;

  @NonNull
  public final MediumBoldTextView tvTwo2;

  @NonNull
  public final MediumBoldTextView tvTwo3;

  /**
   * Parameters follow the field names in alphabetical order, not the layout's order. A subclass
   * must pass each view in exactly this position, because swapping two arguments of the same type,
   * such as two LinearLayouts, still compiles but binds the wrong view.
   */
  protected ActivityAutoMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout framelayoutStandardBp, ImageView imageviewBack, LinearLayout llHeartHint,
      LinearLayout llHeartOne, LinearLayout llHeartThree, LinearLayout llHeartTwo,
      LinearLayout llMain, LinearLayout loadingdata1, LinearLayout loadingdata2,
      LinearLayout loadingdata3, RecyclerView recyclerView, FrameLayout tbv,
      TextView textviewCeliangfangfa, MediumBoldTextView textviewTitle, TextView tvAutoMeasure,
      TextView tvHeartOne, TextView tvHeartThree, TextView tvHeartTwo, TextView tvHistory,
      MediumBoldTextView tvOne1, MediumBoldTextView tvOne2, MediumBoldTextView tvOne3,
      TextView tvReminder, MediumBoldTextView tvSubmit, MediumBoldTextView tvThree1,
      MediumBoldTextView tvThree2, MediumBoldTextView tvThree3, MediumBoldTextView tvTwo1,
      MediumBoldTextView tvTwo2, MediumBoldTextView tvTwo3) {
    // _localFieldCount is how many observable fields the binding tracks;
    // ActivityAutoMeasureBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.framelayoutStandardBp = framelayoutStandardBp;
    this.imageviewBack = imageviewBack;
    this.llHeartHint = llHeartHint;
    this.llHeartOne = llHeartOne;
    this.llHeartThree = llHeartThree;
    this.llHeartTwo = llHeartTwo;
    this.llMain = llMain;
    this.loadingdata1 = loadingdata1;
    this.loadingdata2 = loadingdata2;
    this.loadingdata3 = loadingdata3;
    this.recyclerView = recyclerView;
    this.tbv = tbv;
    this.textviewCeliangfangfa = textviewCeliangfangfa;
    this.textviewTitle = textviewTitle;
    this.tvAutoMeasure = tvAutoMeasure;
    this.tvHeartOne = tvHeartOne;
    this.tvHeartThree = tvHeartThree;
    this.tvHeartTwo = tvHeartTwo;
    this.tvHistory = tvHistory;
    this.tvOne1 = tvOne1;
    this.tvOne2 = tvOne2;
    this.tvOne3 = tvOne3;
    this.tvReminder = tvReminder;
    this.tvSubmit = tvSubmit;
    this.tvThree1 = tvThree1;
    this.tvThree2 = tvThree2;
    this.tvThree3 = tvThree3;
    this.tvTwo1 = tvTwo1;
    this.tvTwo2 = tvTwo2;
    this.tvTwo3 = tvTwo3;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; when false, root only supplies
   * layout parameters, following LayoutInflater's rules.
   */
  @NonNull
  public static ActivityAutoMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAutoMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, typed here as
    // this class.
    return ViewDataBinding.<ActivityAutoMeasureBinding>inflateInternal(inflater, R.layout.activity_auto_measure, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a view
   * tree itself.
   */
  @NonNull
  public static ActivityAutoMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAutoMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAutoMeasureBinding>inflateInternal(inflater, R.layout.activity_auto_measure, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_auto_measure instead of inflating a new one.
   */
  public static ActivityAutoMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutoMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class for this layout; the cast narrows
    // its general ViewDataBinding result.
    return (ActivityAutoMeasureBinding)bind(component, view, R.layout.activity_auto_measure);
  }
}
