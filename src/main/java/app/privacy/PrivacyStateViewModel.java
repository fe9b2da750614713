package app.privacy;

import Na.u_2;

import androidx.lifecycle.ViewModel;

import app.environment.AppEnvironment;

import ob.T_2;
import ob.U_2;

public final
class PrivacyStateViewModel extends ViewModel
{
    public final AppEnvironment repository;
    public final T_2 state;

    public
    PrivacyStateViewModel(AppEnvironment repositoryImpl) {
        this.repository = repositoryImpl;
        // State is created once with u_2.c as its initial value. The repository is only stored.
        this.state = U_2.a(u_2.c);
    }
}
