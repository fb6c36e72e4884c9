/*
 * Gives typed access to the six required child views of the fragment_movies layout, whose root is
 * a LinearLayout. Creation runs one way: inflate builds the tree, bind looks each child up by ID,
 * and the private constructor stores them. Every field is therefore non-null once an instance
 * exists.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class FragmentMoviesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so bind throws ClassCastException if the view with this ID is some other
   * kind. Any TextView subclass fits.
   */
  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final LinearLayout progressMovies;

  @NonNull
  public final RecyclerView rvMovies;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEmpty;

  private FragmentMoviesBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRefresh,
      @NonNull LinearLayout filterContainer, @NonNull LinearLayout progressMovies,
      @NonNull RecyclerView rvMovies, @NonNull TextView tvCount, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.filterContainer = filterContainer;
    this.progressMovies = progressMovies;
    this.rvMovies = rvMovies;
    this.tvCount = tvCount;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root rather than
    // parent. Attaching happens on the next lines instead.
    View root = inflater.inflate(R.layout.fragment_movies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the written order and stop at the first null. With btnRefresh and tvEmpty
    // both missing, id stays R.id.btnRefresh and that name goes into the exception.
    missingId: {
      id = R.id.btnRefresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.progressMovies;
      LinearLayout progressMovies = ViewBindings.findChildViewById(rootView, id);
      if (progressMovies == null) {
        break missingId;
      }

      id = R.id.rvMovies;
      RecyclerView rvMovies = ViewBindings.findChildViewById(rootView, id);
      if (rvMovies == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new FragmentMoviesBinding((LinearLayout) rootView, btnRefresh, filterContainer,
          progressMovies, rvMovies, tvCount, tvEmpty);
    }
    // getResourceName turns the numeric ID into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
