/*
 * Connects MyProfileActivity's view fields and its single onClick handler to the views in a
 * layout. The constructor looks up each required view in the given root, casts it to the declared
 * type and assigns it to the target. It also registers a debouncing listener on each of the eleven
 * clickable views that forwards to target.onClick. The clickable views are also kept in fields of
 * their own, so unbind can detach the listeners after clearing the target's fields. Bindings can
 * be cleared only once.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinozo.mmcassistant.R;

public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private MyProfileActivity target;

  /**
   * Each of these keeps the view whose listener was set, including views such as text1 that have
   * no field on the target, so unbind can remove the listener.
   */
  private View text4Click;
  private View text2Click;
  private View text1Click;
  private View text3Click;
  private View text5Click;
  private View text6Click;
  private View text7Click;
  private View text8Click;
  private View text9Click;
  private View text11Click;
  private View layoutRightClick;

  /**
   * Uses the window's decor view as the lookup root, so it must run after setContentView, as the
   * activity does.
   */
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the expected class, so layout changes surface at bind time.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEdit'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    // text4 is both a field and a click target: the view is found once, cast for the field, kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.text4, "field 'text4' and method 'onClick'");
    target.text4 = Utils.castView(view, R.id.text4, "field 'text4'", TextView.class);
    text4Click = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick; the activity's own
    // FastCheckUtil check filters again after this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text01 = Utils.findRequiredViewAsType(source, R.id.text01, "field 'text01'", TextView.class);
    target.text02 = Utils.findRequiredViewAsType(source, R.id.text02, "field 'text02'", TextView.class);
    target.text03 = Utils.findRequiredViewAsType(source, R.id.text03, "field 'text03'", TextView.class);
    target.text04 = Utils.findRequiredViewAsType(source, R.id.text04, "field 'text04'", TextView.class);
    target.text05 = Utils.findRequiredViewAsType(source, R.id.text05, "field 'text05'", TextView.class);
    target.text07 = Utils.findRequiredViewAsType(source, R.id.text07, "field 'text07'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text2, "field 'text2' and method 'onClick'");
    target.text2 = Utils.castView(view, R.id.text2, "field 'text2'", TextView.class);
    text2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    // text1 carries only the click handler, so the view is kept here and never stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.text1, "method 'onClick'");
    text1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text3, "method 'onClick'");
    text3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text5, "method 'onClick'");
    text5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text6, "method 'onClick'");
    text6Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text7, "method 'onClick'");
    text7Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text8, "method 'onClick'");
    text8Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text9, "method 'onClick'");
    text9Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text11, "method 'onClick'");
    text11Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_right is the save trigger; its click reaches saveData through the shared onClick
    // switch.
    view = Utils.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    layoutRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.nameEdit = null;
    target.name = null;
    target.sex = null;
    target.birthday = null;
    target.text4 = null;
    target.text01 = null;
    target.text02 = null;
    target.text03 = null;
    target.text04 = null;
    target.text05 = null;
    target.text07 = null;
    target.text2 = null;
    target.avatar = null;
    target.edit = null;

    // Removing each listener releases the anonymous listeners, which capture target.
    text4Click.setOnClickListener(null);
    text4Click = null;
    text2Click.setOnClickListener(null);
    text2Click = null;
    text1Click.setOnClickListener(null);
    text1Click = null;
    text3Click.setOnClickListener(null);
    text3Click = null;
    text5Click.setOnClickListener(null);
    text5Click = null;
    text6Click.setOnClickListener(null);
    text6Click = null;
    text7Click.setOnClickListener(null);
    text7Click = null;
    text8Click.setOnClickListener(null);
    text8Click = null;
    text9Click.setOnClickListener(null);
    text9Click = null;
    text11Click.setOnClickListener(null);
    text11Click = null;
    layoutRightClick.setOnClickListener(null);
    layoutRightClick = null;
  }
}
