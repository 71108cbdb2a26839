/*
 * Maps this module's fifteen privacy layouts to their generated binding classes, in both
 * directions. getDataBinder turns an R.layout id into a small internal code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before building the matching BindingImpl. getLayoutId goes the other
 * way, from such a tag back to the R.layout id, through InnerLayoutIdLookup. All tables are static
 * and filled once, so adding a layout means adding a constant, an entry in both tables and a
 * switch case together.
 */
package com.dramero.privacy_dialog;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramero.privacy_dialog.databinding.DialogPrivacy11BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy12BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy1BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy2BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy3BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy4BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy5BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy6BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy7BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy8BindingImpl;
import com.dramero.privacy_dialog.databinding.DialogPrivacy9BindingImpl;
import com.dramero.privacy_dialog.databinding.HPrivacyOkBindingImpl;
import com.dramero.privacy_dialog.databinding.HPrivacyOkStrictBindingImpl;
import com.dramero.privacy_dialog.databinding.PrivacyOkBindingImpl;
import com.dramero.privacy_dialog.databinding.PrivacyOkStrictBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes run from 1 to 15 with no gaps and never use 0, because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder relies on 0 to mean "not one of these layouts".
   */
  private static final int LAYOUT_DIALOGPRIVACY1 = 1;

  private static final int LAYOUT_DIALOGPRIVACY11 = 2;

  private static final int LAYOUT_DIALOGPRIVACY12 = 3;

  private static final int LAYOUT_DIALOGPRIVACY2 = 4;

  private static final int LAYOUT_DIALOGPRIVACY3 = 5;

  private static final int LAYOUT_DIALOGPRIVACY4 = 6;

  private static final int LAYOUT_DIALOGPRIVACY5 = 7;

  private static final int LAYOUT_DIALOGPRIVACY6 = 8;

  private static final int LAYOUT_DIALOGPRIVACY7 = 9;

  private static final int LAYOUT_DIALOGPRIVACY8 = 10;

  private static final int LAYOUT_DIALOGPRIVACY9 = 11;

  private static final int LAYOUT_HPRIVACYOK = 12;

  private static final int LAYOUT_HPRIVACYOKSTRICT = 13;

  private static final int LAYOUT_PRIVACYOK = 14;

  private static final int LAYOUT_PRIVACYOKSTRICT = 15;

  /**
   * Keyed by R.layout id, with the codes above as values; the capacity of 15 matches the fifteen
   * put calls below. A layout entered here without a matching case in getDataBinder's switch would
   * fall out of the switch and get null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_1, LAYOUT_DIALOGPRIVACY1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_11, LAYOUT_DIALOGPRIVACY11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_12, LAYOUT_DIALOGPRIVACY12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_2, LAYOUT_DIALOGPRIVACY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_3, LAYOUT_DIALOGPRIVACY3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_4, LAYOUT_DIALOGPRIVACY4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_5, LAYOUT_DIALOGPRIVACY5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_6, LAYOUT_DIALOGPRIVACY6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_7, LAYOUT_DIALOGPRIVACY7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_8, LAYOUT_DIALOGPRIVACY8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_9, LAYOUT_DIALOGPRIVACY9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.h_privacy_ok, LAYOUT_HPRIVACYOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.h_privacy_ok_strict, LAYOUT_HPRIVACYOKSTRICT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_ok, LAYOUT_PRIVACYOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_ok_strict, LAYOUT_PRIVACYOKSTRICT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.privacy_ok yields 14, which selects the LAYOUT_PRIVACYOK case; an id from
    // another module's layout yields 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout this mapper owns, a missing tag is an error rather than a null result,
      // because without it the layout cannot be checked.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its one exact tag string. Any other tag, including the tag of a
      // different layout in this table, throws IllegalArgumentException and includes the received
      // tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGPRIVACY1: {
          // equals is called on the literal, so a tag that is not a String fails the match and
          // reaches the throw below instead of failing a cast.
          if ("layout/dialog_privacy_1_0".equals(tag)) {
            return new DialogPrivacy1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY11: {
          if ("layout/dialog_privacy_11_0".equals(tag)) {
            return new DialogPrivacy11BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_11 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY12: {
          if ("layout/dialog_privacy_12_0".equals(tag)) {
            return new DialogPrivacy12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_12 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY2: {
          if ("layout/dialog_privacy_2_0".equals(tag)) {
            return new DialogPrivacy2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY3: {
          if ("layout/dialog_privacy_3_0".equals(tag)) {
            return new DialogPrivacy3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY4: {
          if ("layout/dialog_privacy_4_0".equals(tag)) {
            return new DialogPrivacy4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_4 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY5: {
          if ("layout/dialog_privacy_5_0".equals(tag)) {
            return new DialogPrivacy5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_5 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY6: {
          if ("layout/dialog_privacy_6_0".equals(tag)) {
            return new DialogPrivacy6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_6 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY7: {
          if ("layout/dialog_privacy_7_0".equals(tag)) {
            return new DialogPrivacy7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_7 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY8: {
          if ("layout/dialog_privacy_8_0".equals(tag)) {
            return new DialogPrivacy8BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_8 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY9: {
          if ("layout/dialog_privacy_9_0".equals(tag)) {
            return new DialogPrivacy9BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_9 is invalid. Received: " + tag);
        }
        case  LAYOUT_HPRIVACYOK: {
          if ("layout/h_privacy_ok_0".equals(tag)) {
            return new HPrivacyOkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for h_privacy_ok is invalid. Received: " + tag);
        }
        case  LAYOUT_HPRIVACYOKSTRICT: {
          if ("layout/h_privacy_ok_strict_0".equals(tag)) {
            return new HPrivacyOkStrictBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for h_privacy_ok_strict is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYOK: {
          if ("layout/privacy_ok_0".equals(tag)) {
            return new PrivacyOkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_ok is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYOKSTRICT: {
          if ("layout/privacy_ok_strict_0".equals(tag)) {
            return new PrivacyOkStrictBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_ok_strict is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not own the layout id; owned ids either return a
    // binding or throw above.
    return null;
  }

  /**
   * This variant takes several root views. For a known layout it only checks that the first view
   * has a tag, and it returns null in every case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null or empty check runs before any lookup, so views[0] below is always in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets the same answer, 0, as a tag that is not in the table, so callers have one
    // "unknown" value to test.
    if (tag == null) {
      return 0;
    }
    // The keys are the same strings getDataBinder compares against. A tag that is not in the map
    // makes get return null, and the next line turns that null into 0 instead of unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; SparseArray.get returns null for every other id, and
    // that null is passed back unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry, the base adapters mapper, which is returned beside
    // this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built on the first access to sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string and valued by R.layout id. Every key
   * here must equal the literal in the matching switch case, or getLayoutId and getDataBinder
   * would disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/dialog_privacy_1_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_1);
      sKeys.put("layout/dialog_privacy_11_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_11);
      sKeys.put("layout/dialog_privacy_12_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_12);
      sKeys.put("layout/dialog_privacy_2_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_2);
      sKeys.put("layout/dialog_privacy_3_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_3);
      sKeys.put("layout/dialog_privacy_4_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_4);
      sKeys.put("layout/dialog_privacy_5_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_5);
      sKeys.put("layout/dialog_privacy_6_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_6);
      sKeys.put("layout/dialog_privacy_7_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_7);
      sKeys.put("layout/dialog_privacy_8_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_8);
      sKeys.put("layout/dialog_privacy_9_0", com.dramero.privacy_dialog.R.layout.dialog_privacy_9);
      sKeys.put("layout/h_privacy_ok_0", com.dramero.privacy_dialog.R.layout.h_privacy_ok);
      sKeys.put("layout/h_privacy_ok_strict_0", com.dramero.privacy_dialog.R.layout.h_privacy_ok_strict);
      sKeys.put("layout/privacy_ok_0", com.dramero.privacy_dialog.R.layout.privacy_ok);
      sKeys.put("layout/privacy_ok_strict_0", com.dramero.privacy_dialog.R.layout.privacy_ok_strict);
    }
  }
}
