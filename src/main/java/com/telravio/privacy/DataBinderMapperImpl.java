/*
 * Picks which data-binding class to build for an inflated layout view, and converts layout tags
 * and binding ids for the androidx data binding framework. A layout resource id first passes
 * through a static sparse table that turns it into a small local number from 1 to 33.
 * getDataBinder switches on that number, checks the root view's tag against the one expected
 * string for that layout, and constructs the matching binding. getLayoutId works the other way,
 * from tag string to resource id, through a hash map held in a nested class that is filled when
 * first used. collectDependencies returns the further mappers this one relies on.
 */
package com.telravio.privacy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telravio.privacy.databinding.ActivityAboutBindingImpl;
import com.telravio.privacy.databinding.ActivityFeedbackBindingImpl;
import com.telravio.privacy.databinding.ActivityKnowBindingImpl;
import com.telravio.privacy.databinding.ActivityMainBindingImpl;
import com.telravio.privacy.databinding.ActivityRecordBindingImpl;
import com.telravio.privacy.databinding.ActivitySplashBindingImpl;
import com.telravio.privacy.databinding.ActivityWebviewBindingImpl;
import com.telravio.privacy.databinding.DialogAgreementStrictModeBindingImpl;
import com.telravio.privacy.databinding.DialogAudioModelBindingImpl;
import com.telravio.privacy.databinding.DialogAudioSavePermissionBindingImpl;
import com.telravio.privacy.databinding.DialogCommonListBindingImpl;
import com.telravio.privacy.databinding.DialogGuideBindingImpl;
import com.telravio.privacy.databinding.DialogMediaPlayerBindingImpl;
import com.telravio.privacy.databinding.DialogNofiticationRequestBindingImpl;
import com.telravio.privacy.databinding.DialogPermissionTipsBindingImpl;
import com.telravio.privacy.databinding.DialogRecordDelBindingImpl;
import com.telravio.privacy.databinding.DialogRecordEditNameBindingImpl;
import com.telravio.privacy.databinding.DialogToSetOpenBindingImpl;
import com.telravio.privacy.databinding.DialogVolumeTipsBindingImpl;
import com.telravio.privacy.databinding.DialogYinsiConfirmBindingImpl;
import com.telravio.privacy.databinding.DialogYinsiNewBindingImpl;
import com.telravio.privacy.databinding.FragmentHomeBindingImpl;
import com.telravio.privacy.databinding.FragmentKnowBindingImpl;
import com.telravio.privacy.databinding.FragmentMineBindingImpl;
import com.telravio.privacy.databinding.FragmentRecordBindingImpl;
import com.telravio.privacy.databinding.FragmentSleepBindingImpl;
import com.telravio.privacy.databinding.IncludeSplashLayoutLoadingBindingImpl;
import com.telravio.privacy.databinding.IncludeTitleBarBindingImpl;
import com.telravio.privacy.databinding.ItemAgreementBindingImpl;
import com.telravio.privacy.databinding.ItemBankCardBindingImpl;
import com.telravio.privacy.databinding.ItemRecordVpBindingImpl;
import com.telravio.privacy.databinding.LayoutLoadingDialogBindingImpl;
import com.telravio.privacy.databinding.LayoutMediaPlayerItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids to the binding classes in com.telravio.privacy.databinding, and tag
 * strings back to layout ids. Each layout appears in three places that must agree: a local
 * constant, a switch case in getDataBinder, and an entry in InnerLayoutIdLookup whose tag string
 * matches the case's tag check. Adding a layout to only one of them either leaves it unbound or
 * makes its tag lookup fail.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers run from 1 to 33 with no gaps, and none is 0. SparseIntArray.get returns 0 for
   * an absent key, and getDataBinder treats 0 as "layout not handled here". A new layout needs a
   * fresh positive number not already in use; reusing one would send two layouts to the same
   * switch case.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

  private static final int LAYOUT_ACTIVITYKNOW = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYRECORD = 5;

  private static final int LAYOUT_ACTIVITYSPLASH = 6;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 7;

  private static final int LAYOUT_DIALOGAGREEMENTSTRICTMODE = 8;

  private static final int LAYOUT_DIALOGAUDIOMODEL = 9;

  private static final int LAYOUT_DIALOGAUDIOSAVEPERMISSION = 10;

  private static final int LAYOUT_DIALOGCOMMONLIST = 11;

  private static final int LAYOUT_DIALOGGUIDE = 12;

  private static final int LAYOUT_DIALOGMEDIAPLAYER = 13;

  private static final int LAYOUT_DIALOGNOFITICATIONREQUEST = 14;

  private static final int LAYOUT_DIALOGPERMISSIONTIPS = 15;

  private static final int LAYOUT_DIALOGRECORDDEL = 16;

  private static final int LAYOUT_DIALOGRECORDEDITNAME = 17;

  private static final int LAYOUT_DIALOGTOSETOPEN = 18;

  private static final int LAYOUT_DIALOGVOLUMETIPS = 19;

  private static final int LAYOUT_DIALOGYINSICONFIRM = 20;

  private static final int LAYOUT_DIALOGYINSINEW = 21;

  private static final int LAYOUT_FRAGMENTHOME = 22;

  private static final int LAYOUT_FRAGMENTKNOW = 23;

  private static final int LAYOUT_FRAGMENTMINE = 24;

  private static final int LAYOUT_FRAGMENTRECORD = 25;

  private static final int LAYOUT_FRAGMENTSLEEP = 26;

  private static final int LAYOUT_INCLUDESPLASHLAYOUTLOADING = 27;

  private static final int LAYOUT_INCLUDETITLEBAR = 28;

  private static final int LAYOUT_ITEMAGREEMENT = 29;

  private static final int LAYOUT_ITEMBANKCARD = 30;

  private static final int LAYOUT_ITEMRECORDVP = 31;

  private static final int LAYOUT_LAYOUTLOADINGDIALOG = 32;

  /**
   * Highest local number. It equals the entry count, 33, which both lookup tables are sized for.
   */
  private static final int LAYOUT_LAYOUTMEDIAPLAYERITEM = 33;

  /**
   * Sized for exactly the 33 entries put in the static block below, so those puts need no growth
   * of its arrays. It is written only during class initialization and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    // Keys are resource ids from com.volumeamplifyhkfy.enlarge.R, not from a com.telravio.privacy R
    // class. The layout ids passed to getDataBinder must come from that same R class to be found.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    // Entries are keyed by resource id, and the values are the local numbers declared above. Each
    // local number appears once, so the mapping is one-to-one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.activity_know, LAYOUT_ACTIVITYKNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.activity_record, LAYOUT_ACTIVITYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_agreement_strict_mode, LAYOUT_DIALOGAGREEMENTSTRICTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_audio_model, LAYOUT_DIALOGAUDIOMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_audio_save_permission, LAYOUT_DIALOGAUDIOSAVEPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_common_list, LAYOUT_DIALOGCOMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_guide, LAYOUT_DIALOGGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_media_player, LAYOUT_DIALOGMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_nofitication_request, LAYOUT_DIALOGNOFITICATIONREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_permission_tips, LAYOUT_DIALOGPERMISSIONTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_record_del, LAYOUT_DIALOGRECORDDEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_record_edit_name, LAYOUT_DIALOGRECORDEDITNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_to_set_open, LAYOUT_DIALOGTOSETOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_volume_tips, LAYOUT_DIALOGVOLUMETIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_yinsi_confirm, LAYOUT_DIALOGYINSICONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.dialog_yinsi_new, LAYOUT_DIALOGYINSINEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.fragment_know, LAYOUT_FRAGMENTKNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.fragment_record, LAYOUT_FRAGMENTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.fragment_sleep, LAYOUT_FRAGMENTSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.include_splash_layout_loading, LAYOUT_INCLUDESPLASHLAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.include_title_bar, LAYOUT_INCLUDETITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.item_agreement, LAYOUT_ITEMAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.item_bank_card, LAYOUT_ITEMBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.item_record_vp, LAYOUT_ITEMRECORDVP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.layout_loading_dialog, LAYOUT_LAYOUTLOADINGDIALOG);
    // Last put. The order of puts does not matter because SparseIntArray keeps its keys sorted,
    // but each resource id must appear once, since a second put with the same key replaces the
    // first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.volumeamplifyhkfy.enlarge.R.layout.layout_media_player_item, LAYOUT_LAYOUTMEDIAPLAYERITEM);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not one of the 33
   * layouts, and it throws when the layout is known but the view's tag is missing or is not the
   * expected one. Only this overload constructs bindings; the View[] overload below returns null
   * for every layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids come back as 0 from SparseIntArray.get, which fails the test below. For example,
    // R.layout.fragment_home maps to 22, LAYOUT_FRAGMENTHOME.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is found. A null view passed with an unknown id
      // therefore returns null, while a null view with a known id throws NullPointerException
      // here.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view carries no tag is a hard error, not a null result.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag against a single string of the form "layout/<name>_0" and
      // throws IllegalArgumentException for anything else. No case falls through, since each block
      // either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // For R.layout.activity_about the lookup yields 1, so this case runs, and a view tagged
          // "layout/activity_about_0" gets a new ActivityAboutBindingImpl. A tag such as
          // "layout/activity_about_1", or a tag that is not a String at all, fails equals and
          // reaches the throw below.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          // The message includes the tag's string form, so the mismatching value can be seen in
          // the stack trace.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKNOW: {
          if ("layout/activity_know_0".equals(tag)) {
            return new ActivityKnowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_know is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORD: {
          if ("layout/activity_record_0".equals(tag)) {
            return new ActivityRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        // Binding class names follow the layout name in camel case. This case, like every other,
        // must use the same tag string that InnerLayoutIdLookup stores for its layout.
        case  LAYOUT_DIALOGAGREEMENTSTRICTMODE: {
          if ("layout/dialog_agreement_strict_mode_0".equals(tag)) {
            return new DialogAgreementStrictModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_agreement_strict_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAUDIOMODEL: {
          if ("layout/dialog_audio_model_0".equals(tag)) {
            return new DialogAudioModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_audio_model is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAUDIOSAVEPERMISSION: {
          if ("layout/dialog_audio_save_permission_0".equals(tag)) {
            return new DialogAudioSavePermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_audio_save_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMMONLIST: {
          if ("layout/dialog_common_list_0".equals(tag)) {
            return new DialogCommonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGUIDE: {
          if ("layout/dialog_guide_0".equals(tag)) {
            return new DialogGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMEDIAPLAYER: {
          if ("layout/dialog_media_player_0".equals(tag)) {
            return new DialogMediaPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_media_player is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOFITICATIONREQUEST: {
          if ("layout/dialog_nofitication_request_0".equals(tag)) {
            return new DialogNofiticationRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_nofitication_request is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONTIPS: {
          if ("layout/dialog_permission_tips_0".equals(tag)) {
            return new DialogPermissionTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRECORDDEL: {
          if ("layout/dialog_record_del_0".equals(tag)) {
            return new DialogRecordDelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_record_del is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRECORDEDITNAME: {
          if ("layout/dialog_record_edit_name_0".equals(tag)) {
            return new DialogRecordEditNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_record_edit_name is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTOSETOPEN: {
          if ("layout/dialog_to_set_open_0".equals(tag)) {
            return new DialogToSetOpenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_to_set_open is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVOLUMETIPS: {
          if ("layout/dialog_volume_tips_0".equals(tag)) {
            return new DialogVolumeTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_volume_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGYINSICONFIRM: {
          if ("layout/dialog_yinsi_confirm_0".equals(tag)) {
            return new DialogYinsiConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_yinsi_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGYINSINEW: {
          if ("layout/dialog_yinsi_new_0".equals(tag)) {
            return new DialogYinsiNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_yinsi_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKNOW: {
          if ("layout/fragment_know_0".equals(tag)) {
            return new FragmentKnowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_know is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORD: {
          if ("layout/fragment_record_0".equals(tag)) {
            return new FragmentRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEP: {
          if ("layout/fragment_sleep_0".equals(tag)) {
            return new FragmentSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESPLASHLAYOUTLOADING: {
          if ("layout/include_splash_layout_loading_0".equals(tag)) {
            return new IncludeSplashLayoutLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_splash_layout_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLEBAR: {
          if ("layout/include_title_bar_0".equals(tag)) {
            return new IncludeTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAGREEMENT: {
          if ("layout/item_agreement_0".equals(tag)) {
            return new ItemAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBANKCARD: {
          if ("layout/item_bank_card_0".equals(tag)) {
            return new ItemBankCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bank_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECORDVP: {
          if ("layout/item_record_vp_0".equals(tag)) {
            return new ItemRecordVpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_vp is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADINGDIALOG: {
          if ("layout/layout_loading_dialog_0".equals(tag)) {
            return new LayoutLoadingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading_dialog is invalid. Received: " + tag);
        }
        // Last case. A local number with no case here would fall out of the switch and return
        // null. So a new layout needs a case whose tag text matches its InnerLayoutIdLookup key
        // exactly.
        case  LAYOUT_LAYOUTMEDIAPLAYERITEM: {
          if ("layout/layout_media_player_item_0".equals(tag)) {
            return new LayoutMediaPlayerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_media_player_item is invalid. Received: " + tag);
        }
      }
    }
    // With the current 33 entries, this is reached only when the lookup found nothing, because
    // every case returns or throws.
    return null;
  }

  /**
   * Multi-view overload. It returns null for a null or empty array and for unknown layouts, and
   * also for known ones, because its switch has no cases. A known layout whose first view lacks a
   * tag still throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array cannot cause
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id to local-number step as the single-view overload; 0 means unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no case labels, every local number leaves the switch and reaches the return null
      // below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to the layout resource id. It returns 0 for a null tag and for
   * any tag not among the 33 keys. Its result fed back into getDataBinder reaches the same case.
   * For example, "layout/fragment_home_0" gives R.layout.fragment_home, which the first table
   * turns into 22.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here also keeps a null tag from triggering initialization of InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static block, so the map is filled on the
    // first non-null call.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Absent keys give null, which becomes 0; present values are auto-unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding id. Id 0 gives "_all", and any other id gives null, because
   * SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list with new mapper instances on every call, four mappers in a fixed order. The
   * base-adapters mapper from androidx data binding comes first, followed by three from other
   * packages.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.dramero.ali.DataBinderMapperImpl());
    result.add(new com.dramero.privacy_dialog.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for binding-id names, initialized only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Holds one entry; id 0 is the only id this mapper names.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for tag-to-layout lookups, used only by getLayoutId. Its keys must equal the tag
   * strings checked in getDataBinder, and its values must be the same resource ids put into
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 33 is rounded up to a 64-slot table with a resize threshold of 48 at the
     * default load factor, so the 33 puts never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(33);

    static {
      // Each key is "layout/" plus the layout name plus "_0". A duplicate key would silently
      // replace the earlier value.
      sKeys.put("layout/activity_about_0", com.volumeamplifyhkfy.enlarge.R.layout.activity_about);
      sKeys.put("layout/activity_feedback_0", com.volumeamplifyhkfy.enlarge.R.layout.activity_feedback);
      sKeys.put("layout/activity_know_0", com.volumeamplifyhkfy.enlarge.R.layout.activity_know);
      sKeys.put("layout/activity_main_0", com.volumeamplifyhkfy.enlarge.R.layout.activity_main);
      sKeys.put("layout/activity_record_0", com.volumeamplifyhkfy.enlarge.R.layout.activity_record);
      sKeys.put("layout/activity_splash_0", com.volumeamplifyhkfy.enlarge.R.layout.activity_splash);
      sKeys.put("layout/activity_webview_0", com.volumeamplifyhkfy.enlarge.R.layout.activity_webview);
      sKeys.put("layout/dialog_agreement_strict_mode_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_agreement_strict_mode);
      sKeys.put("layout/dialog_audio_model_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_audio_model);
      sKeys.put("layout/dialog_audio_save_permission_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_audio_save_permission);
      sKeys.put("layout/dialog_common_list_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_common_list);
      sKeys.put("layout/dialog_guide_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_guide);
      sKeys.put("layout/dialog_media_player_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_media_player);
      sKeys.put("layout/dialog_nofitication_request_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_nofitication_request);
      sKeys.put("layout/dialog_permission_tips_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_permission_tips);
      sKeys.put("layout/dialog_record_del_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_record_del);
      sKeys.put("layout/dialog_record_edit_name_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_record_edit_name);
      sKeys.put("layout/dialog_to_set_open_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_to_set_open);
      sKeys.put("layout/dialog_volume_tips_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_volume_tips);
      sKeys.put("layout/dialog_yinsi_confirm_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_yinsi_confirm);
      sKeys.put("layout/dialog_yinsi_new_0", com.volumeamplifyhkfy.enlarge.R.layout.dialog_yinsi_new);
      sKeys.put("layout/fragment_home_0", com.volumeamplifyhkfy.enlarge.R.layout.fragment_home);
      sKeys.put("layout/fragment_know_0", com.volumeamplifyhkfy.enlarge.R.layout.fragment_know);
      sKeys.put("layout/fragment_mine_0", com.volumeamplifyhkfy.enlarge.R.layout.fragment_mine);
      sKeys.put("layout/fragment_record_0", com.volumeamplifyhkfy.enlarge.R.layout.fragment_record);
      sKeys.put("layout/fragment_sleep_0", com.volumeamplifyhkfy.enlarge.R.layout.fragment_sleep);
      sKeys.put("layout/include_splash_layout_loading_0", com.volumeamplifyhkfy.enlarge.R.layout.include_splash_layout_loading);
      sKeys.put("layout/include_title_bar_0", com.volumeamplifyhkfy.enlarge.R.layout.include_title_bar);
      sKeys.put("layout/item_agreement_0", com.volumeamplifyhkfy.enlarge.R.layout.item_agreement);
      sKeys.put("layout/item_bank_card_0", com.volumeamplifyhkfy.enlarge.R.layout.item_bank_card);
      sKeys.put("layout/item_record_vp_0", com.volumeamplifyhkfy.enlarge.R.layout.item_record_vp);
      sKeys.put("layout/layout_loading_dialog_0", com.volumeamplifyhkfy.enlarge.R.layout.layout_loading_dialog);
      // Last of 33 entries. The count here, the switch cases and the SparseIntArray entries must
      // stay equal, one per layout.
      sKeys.put("layout/layout_media_player_item_0", com.volumeamplifyhkfy.enlarge.R.layout.layout_media_player_item);
    }
  }
}
