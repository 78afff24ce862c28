/*
 * Answers two questions for three layouts: which generated binding fits a root view inflated from
 * an R.layout id, and which R.layout id a root tag stands for. INTERNAL_LAYOUT_ID_LOOKUP turns a
 * layout id into a local index from 1 to 3 for the switch in getDataBinder, and
 * InnerLayoutIdLookup maps each root tag back to its layout id. A result of null or 0 means the
 * layout isn't one of these three. collectDependencies names the base-adapters mapper as one more
 * mapper to consult.
 */
package com.velrimex.architecture;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrimex.architecture.databinding.ActivityBaseBindingImpl;
import com.velrimex.architecture.databinding.FragmentBase2BindingImpl;
import com.velrimex.architecture.databinding.FragmentBaseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the binding class for each data-bound layout of the architecture module (activity_base,
 * fragment_base, fragment_base2), by R.layout id or by root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as unknown.
   */
  private static final int LAYOUT_ACTIVITYBASE = 1;
  private static final int LAYOUT_FRAGMENTBASE = 2;
  private static final int LAYOUT_FRAGMENTBASE2 = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base2, LAYOUT_FRAGMENTBASE2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_base gives 2, while an id from another module gives 0 and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        // A known layout whose root has no tag throws here instead of falling through to null.
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYBASE: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          // The tag must equal this exact string; any other tag also throws rather than returning
          // null.
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTBASE: {
          if ("layout/fragment_base_0".equals(tag)) {
            return new FragmentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTBASE2: {
          if ("layout/fragment_base2_0".equals(tag)) {
            return new FragmentBase2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * These layouts are bound from a single root, so this form only checks the first view's tag and
   * always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all"; any other id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Mappers listed here are consulted as well, for layouts this one doesn't know.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The module's layouts declare no variables: only "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/fragment_base_0", R.layout.fragment_base);
      sKeys.put("layout/fragment_base2_0", R.layout.fragment_base2);
    }
  }
}
