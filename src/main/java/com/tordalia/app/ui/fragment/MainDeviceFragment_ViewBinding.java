/*
 * Binds three buttons in a MainDeviceFragment's view to fields of that fragment and sends each
 * button's clicks to the fragment's shared clickBtn method. The constructor finds each required
 * view by id, casts it into the matching fragment field and keeps its own reference to it. That
 * reference lets unbind later remove the click listener. Call unbind once, after construction; a
 * second call throws.
 */
package com.tordalia.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalia.zhihuichelian.R;

public class MainDeviceFragment_ViewBinding implements Unbinder {
  private MainDeviceFragment target;
  private View viewRoadlens;
  private View viewDrivingRecorder;
  private View viewTrie;

  @UiThread
  public MainDeviceFragment_ViewBinding(MainDeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.roadlens, "field 'vRoadlensBtn' and method 'clickBtn'");
    target.vRoadlensBtn = Utils.castView(view, R.id.roadlens, "field 'vRoadlensBtn'", Button.class);
    viewRoadlens = view;
    // The debouncing listener ignores clicks that follow too closely after one already handled, so
    // a quick double tap reaches clickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons call the same method, and the clicked view is passed through so the
        // fragment can tell them apart by id.
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draving_recorder, "field 'vDrivingRecorderBtn' and method 'clickBtn'");
    target.vDrivingRecorderBtn = Utils.castView(view, R.id.draving_recorder, "field 'vDrivingRecorderBtn'", Button.class);
    viewDrivingRecorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trie_pressure, "field 'vTrieBtn' and method 'clickBtn'");
    target.vTrieBtn = Utils.castView(view, R.id.trie_pressure, "field 'vTrieBtn'", Button.class);
    viewTrie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDeviceFragment target = this.target;
    // Nulling target on the first call makes any later call fail here, instead of clearing fields
    // that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding buttons that belong to a view hierarchy
    // it no longer uses.
    target.vRoadlensBtn = null;
    target.vDrivingRecorderBtn = null;
    target.vTrieBtn = null;

    // Removing the listener drops the anonymous class, which holds the target, from the button as
    // well as our own reference.
    viewRoadlens.setOnClickListener(null);
    viewRoadlens = null;
    viewDrivingRecorder.setOnClickListener(null);
    viewDrivingRecorder = null;
    viewTrie.setOnClickListener(null);
    viewTrie = null;
  }
}
