/*
 * Holds the LinearLayout root of item_repeticion_categoria together with its RecyclerView and one
 * TextView, each found once so callers can set the label and give the list an adapter directly.
 * Both inflate overloads end in bind, which throws a NullPointerException naming the first id it
 * cannot find.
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

public final class ItemRepeticionCategoriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCategoria;

  @NonNull
  public final TextView tvCategoriaNombre;

  private ItemRepeticionCategoriaBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCategoria, @NonNull TextView tvCategoriaNombre) {
    this.rootView = rootView;
    this.rvCategoria = rvCategoria;
    this.tvCategoriaNombre = tvCategoriaNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRepeticionCategoriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepeticionCategoriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the parent only supplies layout parameters, and attaching
    // happens below so the method still returns the root.
    View root = inflater.inflate(R.layout.item_repeticion_categoria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepeticionCategoriaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The RecyclerView is looked up before the TextView, so if both are absent the error reports
    // rvCategoria.
    missingId: {
      id = R.id.rvCategoria;
      RecyclerView rvCategoria = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoria == null) {
        break missingId;
      }

      id = R.id.tvCategoriaNombre;
      TextView tvCategoriaNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoriaNombre == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw.
      return new ItemRepeticionCategoriaBinding((LinearLayout) rootView, rvCategoria,
          tvCategoriaNombre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
