/*
 * Holds typed references to the close button, logo image, options list and title of one inflated
 * bottom_sheet_channel_options layout. An instance comes either from inflate, which inflates the
 * layout and then hands the root to bind, or from bind called directly on an existing view tree.
 * All four public view fields are non-null after construction, because bind throws before calling
 * the private constructor when any lookup fails.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class BottomSheetChannelOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView ivChannelLogo;

  @NonNull
  public final RecyclerView rvChannelOptions;

  @NonNull
  public final TextView tvChannelTitle;

  private BottomSheetChannelOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageView ivChannelLogo,
      @NonNull RecyclerView rvChannelOptions, @NonNull TextView tvChannelTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivChannelLogo = ivChannelLogo;
    this.rvChannelOptions = rvChannelOptions;
    this.tvChannelTitle = tvChannelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetChannelOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetChannelOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to addView below, so bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_channel_options, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetChannelOptionsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivChannelLogo;
      ImageView ivChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelLogo == null) {
        break missingId;
      }

      id = R.id.rvChannelOptions;
      RecyclerView rvChannelOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvChannelOptions == null) {
        break missingId;
      }

      id = R.id.tvChannelTitle;
      TextView tvChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, so any other root type fails here
      // even after all four lookups succeed.
      return new BottomSheetChannelOptionsBinding((LinearLayout) rootView, btnClose, ivChannelLogo,
          rvChannelOptions, tvChannelTitle);
    }
    // id still holds the last id tried; for a tree lacking only tvChannelTitle, the three earlier
    // lookups pass and the message names tvChannelTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
