/*
 * Holds typed references to the header, list, title text and loading text of one inflated
 * fragment_agenda layout. inflate inflates the layout and passes the root to bind, which finds the
 * four views in a fixed order and constructs the binding only when all of them are present.
 * Otherwise it throws with the name of the first absent view.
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

public final class FragmentAgendaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerAgenda;

  @NonNull
  public final RecyclerView rvAgenda;

  @NonNull
  public final TextView tvAgendaTitle;

  @NonNull
  public final TextView tvLoading;

  private FragmentAgendaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerAgenda, @NonNull RecyclerView rvAgenda,
      @NonNull TextView tvAgendaTitle, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.headerAgenda = headerAgenda;
    this.rvAgenda = rvAgenda;
    this.tvAgendaTitle = tvAgendaTitle;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgendaBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below rather than by the inflater, so bind
    // always gets the layout root and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_agenda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgendaBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // If headerAgenda is absent, the three later lookups are skipped and the message names
      // headerAgenda.
      id = R.id.headerAgenda;
      LinearLayout headerAgenda = ViewBindings.findChildViewById(rootView, id);
      if (headerAgenda == null) {
        break missingId;
      }

      id = R.id.rvAgenda;
      RecyclerView rvAgenda = ViewBindings.findChildViewById(rootView, id);
      if (rvAgenda == null) {
        break missingId;
      }

      id = R.id.tvAgendaTitle;
      TextView tvAgendaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgendaTitle == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentAgendaBinding((LinearLayout) rootView, headerAgenda, rvAgenda,
          tvAgendaTitle, tvLoading);
    }
    // The resource name comes from id, which still holds the lookup that failed when the block was
    // left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
