/*
 * Binds the item_standings_row_improved layout: a LinearLayout root holding an ImageView and eight
 * TextViews for one standings row, reached through public final fields. Inflation goes through
 * bind, which looks up the root's children by id in a fixed order and builds the holder only after
 * every lookup succeeds. Its fields and ids match ItemStandingsRowBinding one for one, so code
 * filling a row can be written the same way for either class. Still, the two bindings are separate
 * types whose only shared supertype besides Object is ViewBinding.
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

public final class ItemStandingsRowImprovedBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; this is the view to add to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStandingsLogo;

  @NonNull
  public final TextView tvStandingsDif;

  @NonNull
  public final TextView tvStandingsName;

  @NonNull
  public final TextView tvStandingsPe;

  @NonNull
  public final TextView tvStandingsPg;

  @NonNull
  public final TextView tvStandingsPj;

  @NonNull
  public final TextView tvStandingsPos;

  @NonNull
  public final TextView tvStandingsPp;

  @NonNull
  public final TextView tvStandingsPts;

  /**
   * Private constructor; bind supplies all ten references, with the root cast from the view it was
   * given.
   */
  private ItemStandingsRowImprovedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStandingsLogo, @NonNull TextView tvStandingsDif,
      @NonNull TextView tvStandingsName, @NonNull TextView tvStandingsPe,
      @NonNull TextView tvStandingsPg, @NonNull TextView tvStandingsPj,
      @NonNull TextView tvStandingsPos, @NonNull TextView tvStandingsPp,
      @NonNull TextView tvStandingsPts) {
    this.rootView = rootView;
    this.ivStandingsLogo = ivStandingsLogo;
    this.tvStandingsDif = tvStandingsDif;
    this.tvStandingsName = tvStandingsName;
    this.tvStandingsPe = tvStandingsPe;
    this.tvStandingsPg = tvStandingsPg;
    this.tvStandingsPj = tvStandingsPj;
    this.tvStandingsPos = tvStandingsPos;
    this.tvStandingsPp = tvStandingsPp;
    this.tvStandingsPts = tvStandingsPts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStandingsRowImprovedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created without parent layout parameters and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStandingsRowImprovedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false regardless of attachToParent, so this call always returns the
    // layout root, which is what bind needs.
    View root = inflater.inflate(R.layout.item_standings_row_improved, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStandingsRowImprovedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block stands in for nine nested ifs: any null lookup breaks out with id still
    // naming that view and skips the return. For example, a layout lacking only tvStandingsPts
    // passes eight checks and fails on the last.
    missingId: {
      id = R.id.ivStandingsLogo;
      ImageView ivStandingsLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivStandingsLogo == null) {
        break missingId;
      }

      id = R.id.tvStandingsDif;
      TextView tvStandingsDif = ViewBindings.findChildViewById(rootView, id);
      if (tvStandingsDif == null) {
        break missingId;
      }

      id = R.id.tvStandingsName;
      TextView tvStandingsName = ViewBindings.findChildViewById(rootView, id);
      if (tvStandingsName == null) {
        break missingId;
      }

      id = R.id.tvStandingsPe;
      TextView tvStandingsPe = ViewBindings.findChildViewById(rootView, id);
      if (tvStandingsPe == null) {
        break missingId;
      }

      id = R.id.tvStandingsPg;
      TextView tvStandingsPg = ViewBindings.findChildViewById(rootView, id);
      if (tvStandingsPg == null) {
        break missingId;
      }

      id = R.id.tvStandingsPj;
      TextView tvStandingsPj = ViewBindings.findChildViewById(rootView, id);
      if (tvStandingsPj == null) {
        break missingId;
      }

      id = R.id.tvStandingsPos;
      TextView tvStandingsPos = ViewBindings.findChildViewById(rootView, id);
      if (tvStandingsPos == null) {
        break missingId;
      }

      id = R.id.tvStandingsPp;
      TextView tvStandingsPp = ViewBindings.findChildViewById(rootView, id);
      if (tvStandingsPp == null) {
        break missingId;
      }

      id = R.id.tvStandingsPts;
      TextView tvStandingsPts = ViewBindings.findChildViewById(rootView, id);
      if (tvStandingsPts == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemStandingsRowImprovedBinding((LinearLayout) rootView, ivStandingsLogo,
          tvStandingsDif, tvStandingsName, tvStandingsPe, tvStandingsPg, tvStandingsPj, tvStandingsPos,
          tvStandingsPp, tvStandingsPts);
    }
    // The failure surfaces here as a NullPointerException carrying the resource name, at bind time
    // rather than on first use of a field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
