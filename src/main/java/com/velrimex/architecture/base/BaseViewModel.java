package com.velrimex.architecture.base;

import io.reactivex.disposables.CompositeDisposable;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel extends AndroidViewModel {
  private CompositeDisposable disposable = new CompositeDisposable();

  public BaseViewModel(Application application) {
    super(application);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Skips dispose() when nothing is held or when isDisposed() already reports true.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }
}
