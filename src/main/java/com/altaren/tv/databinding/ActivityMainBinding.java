/*
 * Builds or attaches the activity_main view tree and resolves its views by id into public final
 * fields, so callers reach each view without repeating findViewById. Both inflate overloads
 * inflate R.layout.activity_main and pass the resulting root to bind. bind looks up every id under
 * that root in field order, throws a NullPointerException naming the first missing view among
 * those checked, and otherwise hands every reference to the private constructor. Fields marked
 * @NonNull are the ones bind checks for null. @Nullable fields hold null whenever the tree has no
 * view with that id, so callers must test them before use.
 */
package com.altaren.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altaren.tv.R;

/**
 * Instances are immutable holders: every field is final and set once in the constructor, and the
 * only way to obtain one is through inflate or bind.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Holds the object passed to bind, cast to ConstraintLayout, and getRoot returns it; rootLayout
   * refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required: bind throws before construction if no view with this id exists, so this field is
   * never null on a built instance.
   */
  @NonNull
  public final LinearLayout bannerContainer;

  /**
   * bind stores this and the other bar fields without any null check, so each is null when the
   * tree has no view with its id; callers must guard every access.
   */
  @Nullable
  public final View barAdult;

  @Nullable
  public final View barAgenda;

  @Nullable
  public final View barChannels;

  @Nullable
  public final View barMore;

  @Nullable
  public final View barMovies;

  @Nullable
  public final View barRefresh;

  @Nullable
  public final View barRepeticiones;

  @Nullable
  public final View barSearch;

  @Nullable
  public final View barSeries;

  @Nullable
  public final View barSettings;

  @Nullable
  public final View barStandings;

  /**
   * Required view, checked in bind; because the lookup's generic type is inferred from the local
   * variable, a view with this id of another class fails with ClassCastException inside bind.
   */
  @NonNull
  public final BottomNavigationView bottomNavBar;

  /**
   * Required search input; bind throws if it is absent.
   */
  @NonNull
  public final EditText etSearch;

  /**
   * Optional second search input; null when the tree lacks it, unlike etSearch, which is always
   * present.
   */
  @Nullable
  public final EditText etSidebarSearch;

  /**
   * Required container; bind throws if it is missing, so code that places content here can rely on
   * it being non-null.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * This and the other icon fields are looked up without a null check, so any of them may be null.
   */
  @Nullable
  public final ImageView iconAdult;

  @Nullable
  public final ImageView iconAgenda;

  @Nullable
  public final ImageView iconChannels;

  @Nullable
  public final ImageView iconMore;

  @Nullable
  public final ImageView iconMovies;

  @Nullable
  public final ImageView iconRefresh;

  @Nullable
  public final ImageView iconRepeticiones;

  @Nullable
  public final ImageView iconSearch;

  @Nullable
  public final ImageView iconSeries;

  @Nullable
  public final ImageView iconSettings;

  @Nullable
  public final ImageView iconStandings;

  /**
   * Declared as plain View rather than ImageView, so only View methods are reachable without a
   * cast; required by bind.
   */
  @NonNull
  public final View ivCheckUpdate;

  /**
   * Required ImageView; a view with this id of another class makes bind fail with
   * ClassCastException.
   */
  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Typed View like ivCheckUpdate, ivRefresh and ivSearch; all four are required.
   */
  @NonNull
  public final View ivPremiumCrown;

  @NonNull
  public final View ivRefresh;

  @NonNull
  public final View ivSearch;

  @NonNull
  public final ImageView ivShare;

  /**
   * Optional counterpart of ivCloseSearch; null when the tree has no such view.
   */
  @Nullable
  public final ImageView ivSidebarCloseSearch;

  /**
   * Optional; null when absent.
   */
  @Nullable
  public final LinearLayout logoExpanded;

  /**
   * navAdult, navMore, navRepeticiones and navStandings are optional LinearLayouts, while
   * navAgenda, navChannels, navMovies, navSeries and navSettings are required plain Views.
   */
  @Nullable
  public final LinearLayout navAdult;

  @Nullable
  public final TextView navAdultLabel;

  /**
   * Required: bind throws if this id is missing, so it is never null here.
   */
  @NonNull
  public final View navAgenda;

  /**
   * Every nav label field is optional and may be null independently of its nav item.
   */
  @Nullable
  public final TextView navAgendaLabel;

  @NonNull
  public final View navChannels;

  @Nullable
  public final TextView navChannelsLabel;

  @Nullable
  public final LinearLayout navMore;

  @Nullable
  public final TextView navMoreLabel;

  @NonNull
  public final View navMovies;

  @Nullable
  public final TextView navMoviesLabel;

  @Nullable
  public final TextView navPremiumLabel;

  @Nullable
  public final TextView navRefreshLabel;

  @Nullable
  public final LinearLayout navRepeticiones;

  @Nullable
  public final TextView navRepeticionesLabel;

  @Nullable
  public final TextView navSearchLabel;

  @NonNull
  public final View navSeries;

  @Nullable
  public final TextView navSeriesLabel;

  @NonNull
  public final View navSettings;

  @Nullable
  public final TextView navSettingsLabel;

  @Nullable
  public final LinearLayout navStandings;

  @Nullable
  public final TextView navStandingsLabel;

  @Nullable
  public final TextView navUpdateLabel;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Required; bind throws when it is missing.
   */
  @NonNull
  public final LinearLayout searchBarContainer;

  /**
   * Optional; null when absent, even though searchBarContainer is always present.
   */
  @Nullable
  public final LinearLayout sidebarSearchBox;

  /**
   * Required; bind throws when it is missing.
   */
  @NonNull
  public final LinearLayout topNavBar;

  /**
   * tvDate and tvTime are both required; tvDate is checked first, so when both are missing the
   * exception names tvDate.
   */
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so that only bind can build an instance, and only after every required lookup has
   * succeeded; it stores the references it receives and makes no copies.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannerContainer, @Nullable View barAdult, @Nullable View barAgenda,
      @Nullable View barChannels, @Nullable View barMore, @Nullable View barMovies,
      @Nullable View barRefresh, @Nullable View barRepeticiones, @Nullable View barSearch,
      @Nullable View barSeries, @Nullable View barSettings, @Nullable View barStandings,
      @NonNull BottomNavigationView bottomNavBar, @NonNull EditText etSearch,
      @Nullable EditText etSidebarSearch, @NonNull FrameLayout fragmentContainer,
      @Nullable ImageView iconAdult, @Nullable ImageView iconAgenda, @Nullable ImageView iconChannels,
      @Nullable ImageView iconMore, @Nullable ImageView iconMovies, @Nullable ImageView iconRefresh,
      @Nullable ImageView iconRepeticiones, @Nullable ImageView iconSearch,
      @Nullable ImageView iconSeries, @Nullable ImageView iconSettings,
      @Nullable ImageView iconStandings, @NonNull View ivCheckUpdate,
      @NonNull ImageView ivCloseSearch, @NonNull ImageView ivLogo, @NonNull View ivPremiumCrown,
      @NonNull View ivRefresh, @NonNull View ivSearch, @NonNull ImageView ivShare,
      @Nullable ImageView ivSidebarCloseSearch, @Nullable LinearLayout logoExpanded,
      @Nullable LinearLayout navAdult, @Nullable TextView navAdultLabel, @NonNull View navAgenda,
      @Nullable TextView navAgendaLabel, @NonNull View navChannels,
      @Nullable TextView navChannelsLabel, @Nullable LinearLayout navMore,
      @Nullable TextView navMoreLabel, @NonNull View navMovies, @Nullable TextView navMoviesLabel,
      @Nullable TextView navPremiumLabel, @Nullable TextView navRefreshLabel,
      @Nullable LinearLayout navRepeticiones, @Nullable TextView navRepeticionesLabel,
      @Nullable TextView navSearchLabel, @NonNull View navSeries, @Nullable TextView navSeriesLabel,
      @NonNull View navSettings, @Nullable TextView navSettingsLabel,
      @Nullable LinearLayout navStandings, @Nullable TextView navStandingsLabel,
      @Nullable TextView navUpdateLabel, @NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout searchBarContainer, @Nullable LinearLayout sidebarSearchBox,
      @NonNull LinearLayout topNavBar, @NonNull TextView tvDate, @NonNull TextView tvTime) {
    // Parameters are assigned one to one, in the same order as the field declarations, so a
    // swapped argument in bind would silently land in the wrong field.
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.barAdult = barAdult;
    this.barAgenda = barAgenda;
    this.barChannels = barChannels;
    this.barMore = barMore;
    this.barMovies = barMovies;
    this.barRefresh = barRefresh;
    this.barRepeticiones = barRepeticiones;
    this.barSearch = barSearch;
    this.barSeries = barSeries;
    this.barSettings = barSettings;
    this.barStandings = barStandings;
    this.bottomNavBar = bottomNavBar;
    this.etSearch = etSearch;
    this.etSidebarSearch = etSidebarSearch;
    this.fragmentContainer = fragmentContainer;
    this.iconAdult = iconAdult;
    this.iconAgenda = iconAgenda;
    this.iconChannels = iconChannels;
    this.iconMore = iconMore;
    this.iconMovies = iconMovies;
    this.iconRefresh = iconRefresh;
    this.iconRepeticiones = iconRepeticiones;
    this.iconSearch = iconSearch;
    this.iconSeries = iconSeries;
    this.iconSettings = iconSettings;
    this.iconStandings = iconStandings;
    this.ivCheckUpdate = ivCheckUpdate;
    this.ivCloseSearch = ivCloseSearch;
    this.ivLogo = ivLogo;
    this.ivPremiumCrown = ivPremiumCrown;
    this.ivRefresh = ivRefresh;
    this.ivSearch = ivSearch;
    this.ivShare = ivShare;
    this.ivSidebarCloseSearch = ivSidebarCloseSearch;
    this.logoExpanded = logoExpanded;
    this.navAdult = navAdult;
    this.navAdultLabel = navAdultLabel;
    this.navAgenda = navAgenda;
    this.navAgendaLabel = navAgendaLabel;
    this.navChannels = navChannels;
    this.navChannelsLabel = navChannelsLabel;
    this.navMore = navMore;
    this.navMoreLabel = navMoreLabel;
    this.navMovies = navMovies;
    this.navMoviesLabel = navMoviesLabel;
    this.navPremiumLabel = navPremiumLabel;
    this.navRefreshLabel = navRefreshLabel;
    this.navRepeticiones = navRepeticiones;
    this.navRepeticionesLabel = navRepeticionesLabel;
    this.navSearchLabel = navSearchLabel;
    this.navSeries = navSeries;
    this.navSeriesLabel = navSeriesLabel;
    this.navSettings = navSettings;
    this.navSettingsLabel = navSettingsLabel;
    this.navStandings = navStandings;
    this.navStandingsLabel = navStandingsLabel;
    this.navUpdateLabel = navUpdateLabel;
    this.rootLayout = rootLayout;
    this.searchBarContainer = searchBarContainer;
    this.sidebarSearchBox = sidebarSearchBox;
    this.topNavBar = topNavBar;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  /**
   * Returns the root passed to bind; after inflate this is the newly inflated view, whether or not
   * it was added to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the returned root is detached and its layout_
   * attributes are not resolved against any parent; the caller must place getRoot() in the window
   * itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because inflating with true would return the parent
    // rather than the layout root, and bind needs the root; passing parent still lets the inflater
    // build matching LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching happens only after inflation and before bind, so the views are already in the
    // parent's hierarchy when their references are taken.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, lookup and validation are the same, so both paths rely
    // on bind.
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of activity_main; any other class fails with
   * ClassCastException at the casts near the end. Lookups run in field order, and the labelled
   * block is left at the first required view that is null, so only that one id is reported. For
   * example, if both ivShare and tvTime are missing, the loop stops at ivShare and the message
   * names it.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it still holds the id that was being
    // searched for when the block was left.
    int id;
    // A break from this labelled block skips the return and reaches the throw below; finishing the
    // block normally always ends in the return, so the throw runs only after a break.
    missingId: {
      id = R.id.bannerContainer;
      // findChildViewById returns null when no view under the root carries the id; that null is
      // the signal every required check tests.
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // No null check follows optional lookups, so a missing view is simply passed on as null.
      id = R.id.barAdult;
      View barAdult = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barAgenda;
      View barAgenda = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barChannels;
      View barChannels = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barMore;
      View barMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barMovies;
      View barMovies = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barRefresh;
      View barRefresh = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barRepeticiones;
      View barRepeticiones = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barSearch;
      View barSearch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barSeries;
      View barSeries = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barSettings;
      View barSettings = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barStandings;
      View barStandings = ViewBindings.findChildViewById(rootView, id);

      // Required check; breaking here leaves id equal to R.id.bottomNavBar for the error message.
      id = R.id.bottomNavBar;
      BottomNavigationView bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.etSidebarSearch;
      EditText etSidebarSearch = ViewBindings.findChildViewById(rootView, id);

      // Required check; the id kept for the error message is R.id.fragmentContainer.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iconAdult;
      ImageView iconAdult = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconAgenda;
      ImageView iconAgenda = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconChannels;
      ImageView iconChannels = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconMore;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconMovies;
      ImageView iconMovies = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconRefresh;
      ImageView iconRefresh = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconRepeticiones;
      ImageView iconRepeticiones = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconSearch;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconSeries;
      ImageView iconSeries = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconSettings;
      ImageView iconSettings = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iconStandings;
      ImageView iconStandings = ViewBindings.findChildViewById(rootView, id);

      // Looked up as View, so any view class with this id is accepted without a cast failure.
      id = R.id.ivCheckUpdate;
      View ivCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckUpdate == null) {
        break missingId;
      }

      id = R.id.ivCloseSearch;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivPremiumCrown;
      View ivPremiumCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumCrown == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      View ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      View ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // Optional lookups between the required ones do not change the failure order, because only
      // the null checks can break.
      id = R.id.ivSidebarCloseSearch;
      ImageView ivSidebarCloseSearch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.logoExpanded;
      LinearLayout logoExpanded = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navAdult;
      LinearLayout navAdult = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navAdultLabel;
      TextView navAdultLabel = ViewBindings.findChildViewById(rootView, id);

      // Required check, unlike the neighbouring label lookups, which may return null.
      id = R.id.navAgenda;
      View navAgenda = ViewBindings.findChildViewById(rootView, id);
      if (navAgenda == null) {
        break missingId;
      }

      id = R.id.navAgendaLabel;
      TextView navAgendaLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navChannels;
      View navChannels = ViewBindings.findChildViewById(rootView, id);
      if (navChannels == null) {
        break missingId;
      }

      id = R.id.navChannelsLabel;
      TextView navChannelsLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navMore;
      LinearLayout navMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navMoreLabel;
      TextView navMoreLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navMovies;
      View navMovies = ViewBindings.findChildViewById(rootView, id);
      if (navMovies == null) {
        break missingId;
      }

      id = R.id.navMoviesLabel;
      TextView navMoviesLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navPremiumLabel;
      TextView navPremiumLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navRefreshLabel;
      TextView navRefreshLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navRepeticiones;
      LinearLayout navRepeticiones = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navRepeticionesLabel;
      TextView navRepeticionesLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navSearchLabel;
      TextView navSearchLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navSeries;
      View navSeries = ViewBindings.findChildViewById(rootView, id);
      if (navSeries == null) {
        break missingId;
      }

      id = R.id.navSeriesLabel;
      TextView navSeriesLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navSettings;
      View navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.navSettingsLabel;
      TextView navSettingsLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navStandings;
      LinearLayout navStandings = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navStandingsLabel;
      TextView navStandingsLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navUpdateLabel;
      TextView navUpdateLabel = ViewBindings.findChildViewById(rootView, id);

      // The root is cast directly rather than found by id, so rootLayout can never be missing; a
      // root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.searchBarContainer;
      LinearLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.sidebarSearchBox;
      LinearLayout sidebarSearchBox = ViewBindings.findChildViewById(rootView, id);

      id = R.id.topNavBar;
      LinearLayout topNavBar = ViewBindings.findChildViewById(rootView, id);
      if (topNavBar == null) {
        break missingId;
      }

      // Checked before tvTime, so a layout missing both reports tvDate.
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; optional views are passed through as
      // found, including nulls.
      return new ActivityMainBinding((ConstraintLayout) rootView, bannerContainer, barAdult,
          barAgenda, barChannels, barMore, barMovies, barRefresh, barRepeticiones, barSearch,
          barSeries, barSettings, barStandings, bottomNavBar, etSearch, etSidebarSearch,
          fragmentContainer, iconAdult, iconAgenda, iconChannels, iconMore, iconMovies, iconRefresh,
          iconRepeticiones, iconSearch, iconSeries, iconSettings, iconStandings, ivCheckUpdate,
          ivCloseSearch, ivLogo, ivPremiumCrown, ivRefresh, ivSearch, ivShare, ivSidebarCloseSearch,
          logoExpanded, navAdult, navAdultLabel, navAgenda, navAgendaLabel, navChannels,
          navChannelsLabel, navMore, navMoreLabel, navMovies, navMoviesLabel, navPremiumLabel,
          navRefreshLabel, navRepeticiones, navRepeticionesLabel, navSearchLabel, navSeries,
          navSeriesLabel, navSettings, navSettingsLabel, navStandings, navStandingsLabel,
          navUpdateLabel, rootLayout, searchBarContainer, sidebarSearchBox, topNavBar, tvDate,
          tvTime);
    }
    // Reached only through a break, so id holds the missing required id. getResourceName returns
    // the "package:type/entry" form, for example "com.altaren.tv:id/tvTime".
    String missingId = rootView.getResources().getResourceName(id);
    // The message appends the resource name to a fixed prefix; because the block is left at the
    // first null, at most one missing id is reported per call, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
