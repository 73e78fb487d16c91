package com.evbelia.mobiledroid.di;

import android.app.Application;
import com.evbelia.mobiledroid.di.global.ActivityBuildingModule_PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.di.global.LocalDataModule;
import com.evbelia.mobiledroid.di.global.RemoteDataModule;
import com.evbelia.mobiledroid.di.global.RoomConvertersModule;
import com.evbelia.mobiledroid.mvvm.ui.auth.pass_change.PasswordChangeFragment;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivity;
import com.evbelia.mobiledroid.mvvm.ui.settings.password_change.PasswordChangeTemporaryActivityModule_PasswordChangeFragment;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(Application application) {
      // A null application throws NullPointerException here, before any module is built.
      Preconditions.checkNotNull(application);
      // Each call builds new module instances, so two components created by this factory never
      // share them.
      return new DaggerAppComponent(new RemoteDataModule(), new LocalDataModule(), new RoomConvertersModule(), application);
    }
  }

  /**
   * Non-static inner class, so each activity subcomponent it creates belongs to this component
   * instance.
   */
  private final class PasswordChangeTemporaryActivitySubcomponentFactory implements ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent.Factory {
    @Override
    public ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent create(
        PasswordChangeTemporaryActivity activity) {
      // A null activity fails here instead of reaching the subcomponent.
      Preconditions.checkNotNull(activity);
      return new PasswordChangeTemporaryActivitySubcomponentImpl(activity);
    }
  }

  private final class PasswordChangeTemporaryActivitySubcomponentImpl implements ActivityBuildingModule_PasswordChangeTemporaryActivity.PasswordChangeTemporaryActivitySubcomponent {
    private PasswordChangeTemporaryActivitySubcomponentImpl(PasswordChangeTemporaryActivity activity) {}

    @Override
    public void inject(PasswordChangeTemporaryActivity activity) {}

    /**
     * Nested in the activity subcomponent, so fragment subcomponents sit under one activity's
     * graph.
     */
    private final class PCTAM_PCF_PasswordChangeFragmentSubcomponentFactory implements PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent.Factory {
      @Override
      public PasswordChangeTemporaryActivityModule_PasswordChangeFragment.PasswordChangeFragmentSubcomponent create(
          PasswordChangeFragment fragment) {
        // A null fragment throws here rather than yielding a subcomponent.
        Preconditions.checkNotNull(fragment);
        return new PCTAM_PCF_PasswordChangeFragmentSubcomponentImpl(fragment);
      }
    }
  }
}
