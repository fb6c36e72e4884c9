/*
 * Wraps the inflated series detail layout in one object whose final fields give typed access to
 * its poster images, action rows, season controls, episode and recommendation lists, and empty and
 * loading states. Both inflate overloads inflate R.layout.activity_series_detail and pass the root
 * to bind, which can also be used on a root that is already inflated. bind looks up every id in
 * declaration order. A missing required view stops construction with an exception naming it. The
 * five @Nullable views are looked up without that check, so they are simply stored as null when
 * the layout lacks them.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altaren.tv.R;

public final class ActivitySeriesDetailBinding implements ViewBinding {
  /**
   * Outermost view of the layout; its type is FrameLayout because bind casts the given root to
   * that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnDescargar;

  @NonNull
  public final LinearLayout btnGuardar;

  @NonNull
  public final LinearLayout btnReportar;

  @Nullable
  public final View dividerOtros;

  @Nullable
  public final View dividerRecommendations;

  @Nullable
  public final LinearLayout headerOtros;

  @Nullable
  public final LinearLayout headerRecommendations;

  @NonNull
  public final ImageView ivDetailPoster;

  @NonNull
  public final ImageView ivDetailPosterBg;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final LinearLayout progressDetail;

  @NonNull
  public final RecyclerView rvEpisodes;

  @Nullable
  public final RecyclerView rvOtros;

  @NonNull
  public final RecyclerView rvRecommendations;

  @NonNull
  public final RecyclerView rvSeasons;

  @NonNull
  public final LinearLayout seasonsContainer;

  @NonNull
  public final Spinner spinnerSeasons;

  @NonNull
  public final LinearLayout tvDetailEmpty;

  @NonNull
  public final TextView tvDetailEmptyMsg;

  @NonNull
  public final TextView tvEpisodeCount;

  @NonNull
  public final TextView tvSeriesDesc;

  @NonNull
  public final TextView tvSeriesDetailTitle;

  @NonNull
  public final TextView tvSeriesGenre;

  @NonNull
  public final TextView tvSeriesYear2;

  private ActivitySeriesDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnDescargar, @NonNull LinearLayout btnGuardar,
      @NonNull LinearLayout btnReportar, @Nullable View dividerOtros,
      @Nullable View dividerRecommendations, @Nullable LinearLayout headerOtros,
      @Nullable LinearLayout headerRecommendations, @NonNull ImageView ivDetailPoster,
      @NonNull ImageView ivDetailPosterBg, @NonNull FrameLayout loadingOverlay,
      @NonNull LinearLayout progressDetail, @NonNull RecyclerView rvEpisodes,
      @Nullable RecyclerView rvOtros, @NonNull RecyclerView rvRecommendations,
      @NonNull RecyclerView rvSeasons, @NonNull LinearLayout seasonsContainer,
      @NonNull Spinner spinnerSeasons, @NonNull LinearLayout tvDetailEmpty,
      @NonNull TextView tvDetailEmptyMsg, @NonNull TextView tvEpisodeCount,
      @NonNull TextView tvSeriesDesc, @NonNull TextView tvSeriesDetailTitle,
      @NonNull TextView tvSeriesGenre, @NonNull TextView tvSeriesYear2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDescargar = btnDescargar;
    this.btnGuardar = btnGuardar;
    this.btnReportar = btnReportar;
    this.dividerOtros = dividerOtros;
    this.dividerRecommendations = dividerRecommendations;
    this.headerOtros = headerOtros;
    this.headerRecommendations = headerRecommendations;
    this.ivDetailPoster = ivDetailPoster;
    this.ivDetailPosterBg = ivDetailPosterBg;
    this.loadingOverlay = loadingOverlay;
    this.progressDetail = progressDetail;
    this.rvEpisodes = rvEpisodes;
    this.rvOtros = rvOtros;
    this.rvRecommendations = rvRecommendations;
    this.rvSeasons = rvSeasons;
    this.seasonsContainer = seasonsContainer;
    this.spinnerSeasons = spinnerSeasons;
    this.tvDetailEmpty = tvDetailEmpty;
    this.tvDetailEmptyMsg = tvDetailEmptyMsg;
    this.tvEpisodeCount = tvEpisodeCount;
    this.tvSeriesDesc = tvSeriesDesc;
    this.tvSeriesDetailTitle = tvSeriesDetailTitle;
    this.tvSeriesGenre = tvSeriesGenre;
    this.tvSeriesYear2 = tvSeriesYear2;
  }

  /**
   * Returns the outermost view, which is the one to place on screen, for example through
   * setContentView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent
   * until some caller adds it to one.
   */
  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while the false
    // flag leaves the attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_series_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing required view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches beneath rootView and returns
   * null when the id is absent. Required and optional lookups are interleaved in declaration
   * order, and a required view that is absent ends the search at once.
   */
  @NonNull
  public static ActivitySeriesDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view; optional views may be null.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDescargar;
      LinearLayout btnDescargar = ViewBindings.findChildViewById(rootView, id);
      if (btnDescargar == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      LinearLayout btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.btnReportar;
      LinearLayout btnReportar = ViewBindings.findChildViewById(rootView, id);
      if (btnReportar == null) {
        break missingId;
      }

      // This lookup sets id but is never followed by a break, so an absent dividerOtros is kept as
      // null. The next required lookup overwrites id before any break can happen, so an optional
      // id never reaches the exception message.
      id = R.id.dividerOtros;
      View dividerOtros = ViewBindings.findChildViewById(rootView, id);

      id = R.id.dividerRecommendations;
      View dividerRecommendations = ViewBindings.findChildViewById(rootView, id);

      // As with the dividers, an absent header is stored as null. The four optional lookups in a
      // row leave id pointing at headerRecommendations until ivDetailPoster replaces it.
      id = R.id.headerOtros;
      LinearLayout headerOtros = ViewBindings.findChildViewById(rootView, id);

      id = R.id.headerRecommendations;
      LinearLayout headerRecommendations = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ivDetailPoster;
      ImageView ivDetailPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailPoster == null) {
        break missingId;
      }

      id = R.id.ivDetailPosterBg;
      ImageView ivDetailPosterBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailPosterBg == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.progressDetail;
      LinearLayout progressDetail = ViewBindings.findChildViewById(rootView, id);
      if (progressDetail == null) {
        break missingId;
      }

      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // Worked case: if rvOtros is absent, id briefly holds R.id.rvOtros. It is then set to
      // R.id.rvRecommendations, so the exception names rvRecommendations only if that view is also
      // absent.
      id = R.id.rvOtros;
      RecyclerView rvOtros = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rvRecommendations;
      RecyclerView rvRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendations == null) {
        break missingId;
      }

      id = R.id.rvSeasons;
      RecyclerView rvSeasons = ViewBindings.findChildViewById(rootView, id);
      if (rvSeasons == null) {
        break missingId;
      }

      id = R.id.seasonsContainer;
      LinearLayout seasonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (seasonsContainer == null) {
        break missingId;
      }

      id = R.id.spinnerSeasons;
      Spinner spinnerSeasons = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSeasons == null) {
        break missingId;
      }

      id = R.id.tvDetailEmpty;
      LinearLayout tvDetailEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEmpty == null) {
        break missingId;
      }

      id = R.id.tvDetailEmptyMsg;
      TextView tvDetailEmptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEmptyMsg == null) {
        break missingId;
      }

      id = R.id.tvEpisodeCount;
      TextView tvEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeCount == null) {
        break missingId;
      }

      id = R.id.tvSeriesDesc;
      TextView tvSeriesDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesDesc == null) {
        break missingId;
      }

      id = R.id.tvSeriesDetailTitle;
      TextView tvSeriesDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvSeriesGenre;
      TextView tvSeriesGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesGenre == null) {
        break missingId;
      }

      id = R.id.tvSeriesYear2;
      TextView tvSeriesYear2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesYear2 == null) {
        break missingId;
      }

      // The cast runs only after every required lookup has succeeded. A root that is not a
      // FrameLayout therefore raises ClassCastException here, not the missing-view error.
      return new ActivitySeriesDetailBinding((FrameLayout) rootView, btnBack, btnDescargar,
          btnGuardar, btnReportar, dividerOtros, dividerRecommendations, headerOtros,
          headerRecommendations, ivDetailPoster, ivDetailPosterBg, loadingOverlay, progressDetail,
          rvEpisodes, rvOtros, rvRecommendations, rvSeasons, seasonsContainer, spinnerSeasons,
          tvDetailEmpty, tvDetailEmptyMsg, tvEpisodeCount, tvSeriesDesc, tvSeriesDetailTitle,
          tvSeriesGenre, tvSeriesYear2);
    }
    // Turns the id into its package:type/entry name for the message, for example "Missing required
    // view with ID: com.altaren.tv:id/rvEpisodes".
    String missingId = rootView.getResources().getResourceName(id);
    // Only required views lead here. The optional views never do, since their lookups have no
    // break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
