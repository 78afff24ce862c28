/*
 * Gives screens a view model that holds only the Application and adds nothing else.
 */
package com.velrimex.architecture.component.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class NoViewModel extends AndroidViewModel {
  public NoViewModel(Application application) {
    super(application);
  }
}
