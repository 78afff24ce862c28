package com.velrimex.architecture.base;

import a.a.b.b_2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel extends AndroidViewModel {
  private b_2 disposable;

  public BaseViewModel(Application application) {
    super(application);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Skips a() when nothing is held or when isDisposed() already reports true.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.a();
    }
  }
}
