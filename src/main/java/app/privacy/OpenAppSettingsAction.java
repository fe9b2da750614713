/*
 * When invoked, opens the system app-details settings screen for the package named by appInfo,
 * first calling g() on e_2's shared instance.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.device.AppPermissionInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final
class OpenAppSettingsAction implements Function0
{
    public final Context context;
    public final AppPermissionInfo appInfo;

    public
    OpenAppSettingsAction(Context context, AppPermissionInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public final
    Object invoke() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package name becomes a package: URI with no fragment, which selects the app that
        // settings shows.
        intent.setData(Uri.fromParts("package", this.appInfo.getAppPackage(), null));
        com.zipoapps.premiumhelper.e_2.C.getClass();
        com.zipoapps.premiumhelper.e_2.a_2.a().g();
        this.context.startActivity(intent);
        // Unit is returned to satisfy Function0.
        return Unit.INSTANCE;
    }
}
