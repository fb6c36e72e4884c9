/*
 * Exposes the views of the fragment_statistics layout: two ImageButtons, two TextViews and a
 * RecyclerView under a LinearLayout root. inflate creates and optionally attaches the layout and
 * defers to bind. bind checks the five children in declaration order and throws for the first one
 * that is missing.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class FragmentStatisticsBinding implements ViewBinding {
  /**
   * Must be a LinearLayout; bind casts whatever root it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnNextDate;

  @NonNull
  public final ImageButton btnPrevDate;

  @NonNull
  public final RecyclerView rvStatistics;

  @NonNull
  public final TextView tvCurrentDate;

  @NonNull
  public final TextView tvLoading;

  private FragmentStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnNextDate, @NonNull ImageButton btnPrevDate,
      @NonNull RecyclerView rvStatistics, @NonNull TextView tvCurrentDate,
      @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.btnNextDate = btnNextDate;
    this.btnPrevDate = btnPrevDate;
    this.rvStatistics = rvStatistics;
    this.tvCurrentDate = tvCurrentDate;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent contributes layout parameters only; the inflater never attaches here.
    View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
    // parent is dereferenced without a check, so attachToParent true with a null parent is not
    // allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the next id before searching, which is how the message after the block
    // names the view that failed. With btnNextDate and btnPrevDate present but rvStatistics
    // absent, id ends as R.id.rvStatistics.
    missingId: {
      id = R.id.btnNextDate;
      ImageButton btnNextDate = ViewBindings.findChildViewById(rootView, id);
      if (btnNextDate == null) {
        break missingId;
      }

      id = R.id.btnPrevDate;
      ImageButton btnPrevDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevDate == null) {
        break missingId;
      }

      id = R.id.rvStatistics;
      RecyclerView rvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvStatistics == null) {
        break missingId;
      }

      id = R.id.tvCurrentDate;
      TextView tvCurrentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDate == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      return new FragmentStatisticsBinding((LinearLayout) rootView, btnNextDate, btnPrevDate,
          rvStatistics, tvCurrentDate, tvLoading);
    }
    // Reached only through a break, so id is always the id of an absent required child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
