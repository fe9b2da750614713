/*
 * Zero-argument action whose meaning depends on kind, with target cast to whatever that kind
 * needs. Kind 0 navigates the NavHostController back. Kind 1 returns an int array resource read
 * through the Context. Kind 2 asks the PermissionRequester for READ_PHONE_STATE. Any other kind
 * navigates the NavController to Route.Home. Only kind 1 returns something other than Unit.
 */
package app.ui.network;

import nav.NavHostController;

import kotlin.Unit;

import app.navigation.Route;

import permissions.PermissionRequester;

import android.content.Context;

import androidx.navigation.NavController;

import functions.Function0;

public final class SwitchSupplier implements Function0 {

    public final int kind;
    public final Object target;

    public SwitchSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((NavHostController)target).navigateBack();
                return Unit.INSTANCE;

            case 1:
                return ((Context)target).getResources().getIntArray(2130903044);

            case 2:

                ((PermissionRequester)target).requestPermission("android.permission.READ_PHONE_STATE");
                return Unit.INSTANCE;

            default:



                Route.Home home = Route.Home.INSTANCE;
                NavController.navigate((NavController)target, home, null, 6);
                return Unit.INSTANCE;
        }
    }
}
