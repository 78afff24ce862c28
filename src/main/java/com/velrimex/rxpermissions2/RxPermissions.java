/*
 * Holds either an activity or a fragment and uses it for the context and the FragmentManager.
 * request defers all its work until subscription. If any permission is missing, it finds or adds a
 * headless PermissionsFragment under TAG and returns that fragment's subject. The subject emits
 * one boolean and completes when onRequestPermissionsResult arrives.
 */
package com.velrimex.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as an Observable: request(...) emits true when every permission is granted
 * (at once when they already are), otherwise asks the user through a headless fragment added to
 * the screen and emits whether all were granted.
 */
public class RxPermissions {
  private static final String TAG = "RxPermissions";

  private final FragmentActivity activity;
  private final Fragment fragment;

  public RxPermissions(FragmentActivity activity) {
    this.activity = activity;
    this.fragment = null;
  }

  public RxPermissions(Fragment fragment) {
    this.activity = null;
    this.fragment = fragment;
  }

  public Observable<Boolean> request(final String... permissions) {
    return Observable.defer(() -> {
      // When built with a fragment, the fragment must be attached at subscription time, or
      // requireContext throws.
      Context context = activity != null ? activity : fragment.requireContext();
      for (String permission : permissions) {
        // A single missing permission causes the whole list to be requested again, granted ones
        // included.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          return permissionsFragment().request(permissions);
        }
      }
      return Observable.just(true);
    });
  }

  private PermissionsFragment permissionsFragment() {
    FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
    PermissionsFragment permissionsFragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
    if (permissionsFragment == null) {
      permissionsFragment = new PermissionsFragment();
      // commitNow attaches the fragment before requestPermissions is called on it.
      manager.beginTransaction().add(permissionsFragment, TAG).commitNow();
    }
    return permissionsFragment;
  }

  /**
   * Has no view; asks for the permissions and passes the user's answer on.
   */
  public static class PermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private PublishSubject<Boolean> result;

    Observable<Boolean> request(String[] permissions) {
      // While a request is pending, later calls get the same subject, and their own permissions
      // are not asked for.
      if (result == null) {
        result = PublishSubject.create();
        requestPermissions(permissions, REQUEST_CODE);
      }
      return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (requestCode != REQUEST_CODE || result == null) {
        return;
      }
      // An empty result, such as from an interrupted request, counts as denied.
      boolean granted = grantResults.length > 0;
      for (int grantResult : grantResults) {
        granted &= grantResult == PackageManager.PERMISSION_GRANTED;
      }
      PublishSubject<Boolean> subject = result;
      // result is cleared before emitting, so a subscriber that asks again inside onNext starts a
      // new request.
      result = null;
      subject.onNext(granted);
      subject.onComplete();
    }
  }
}
