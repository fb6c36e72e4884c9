/*
 * Wraps the fragment_more layout, whose root is a ScrollView, with references to three required
 * child views. inflate builds the tree and passes its root to bind. bind looks up each child by
 * ID, throws if any is absent, and otherwise passes them to the private constructor.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout containerMore;

  @NonNull
  public final LinearLayout progressMore;

  @NonNull
  public final TextView tvEmptyMore;

  /**
   * Only bind calls this, after checking that none of the three views is null.
   */
  private FragmentMoreBinding(@NonNull ScrollView rootView, @NonNull LinearLayout containerMore,
      @NonNull LinearLayout progressMore, @NonNull TextView tvEmptyMore) {
    this.rootView = rootView;
    this.containerMore = containerMore;
    this.progressMore = progressMore;
    this.tvEmptyMore = tvEmptyMore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root stays the layout's own top view. Parent, when given,
    // only supplies layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id set to that view's ID. If containerMore is found but
    // progressMore is not, the message names progressMore and tvEmptyMore is never looked up.
    missingId: {
      id = R.id.containerMore;
      LinearLayout containerMore = ViewBindings.findChildViewById(rootView, id);
      if (containerMore == null) {
        break missingId;
      }

      id = R.id.progressMore;
      LinearLayout progressMore = ViewBindings.findChildViewById(rootView, id);
      if (progressMore == null) {
        break missingId;
      }

      id = R.id.tvEmptyMore;
      TextView tvEmptyMore = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMore == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all three views are found, so a root of another
      // type throws ClassCastException here.
      return new FragmentMoreBinding((ScrollView) rootView, containerMore, progressMore,
          tvEmptyMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
