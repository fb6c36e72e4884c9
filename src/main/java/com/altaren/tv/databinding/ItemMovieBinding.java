/*
 * Binds the item_movie layout, a LinearLayout root holding a focus overlay, a poster image and
 * title and year text views. Both inflate overloads lead to bind. bind looks up the four children
 * in field order and throws at the first missing one, naming its ID. Otherwise it builds the
 * binding around the root cast to LinearLayout.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class ItemMovieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so only View members such as visibility or background are available on
   * it without a cast.
   */
  @NonNull
  public final View focusOverlay;

  @NonNull
  public final ImageView ivMoviePoster;

  @NonNull
  public final TextView tvMovieTitle;

  @NonNull
  public final TextView tvMovieYear;

  private ItemMovieBinding(@NonNull LinearLayout rootView, @NonNull View focusOverlay,
      @NonNull ImageView ivMoviePoster, @NonNull TextView tvMovieTitle,
      @NonNull TextView tvMovieYear) {
    this.rootView = rootView;
    this.focusOverlay = focusOverlay;
    this.ivMoviePoster = ivMoviePoster;
    this.tvMovieTitle = tvMovieTitle;
    this.tvMovieYear = tvMovieYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attachment to the check below, so the root is added to the parent once
    // at most.
    View root = inflater.inflate(R.layout.item_movie, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMovieBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // focusOverlay is looked up first, so its ID is the one reported when it and any later view
      // are both missing.
      id = R.id.focusOverlay;
      View focusOverlay = ViewBindings.findChildViewById(rootView, id);
      if (focusOverlay == null) {
        break missingId;
      }

      id = R.id.ivMoviePoster;
      ImageView ivMoviePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivMoviePoster == null) {
        break missingId;
      }

      id = R.id.tvMovieTitle;
      TextView tvMovieTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieTitle == null) {
        break missingId;
      }

      id = R.id.tvMovieYear;
      TextView tvMovieYear = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieYear == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a missing child is reported
      // before a wrong root type.
      return new ItemMovieBinding((LinearLayout) rootView, focusOverlay, ivMoviePoster, tvMovieTitle,
          tvMovieYear);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
