package app.privacy;

import Ma.E_2;

import Na.u_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.a0_2;

import com.dalbera.testy.data.AppPermission;
import com.dalbera.testy.data.BodyPermission;
import com.dalbera.testy.data.CalendarPermission;
import com.dalbera.testy.data.CallPermission;
import com.dalbera.testy.data.CameraPermission;
import com.dalbera.testy.data.ContactsPermission;
import com.dalbera.testy.data.FilesPermission;
import com.dalbera.testy.data.LocationPermission;
import com.dalbera.testy.data.MicrophonePermission;
import com.dalbera.testy.data.PhonePermission;
import com.dalbera.testy.data.PhysicalActivityPermission;
import com.dalbera.testy.data.SmsPermission;

import java.util.List;

import lb.F_2;
import lb.V_2;
import lb.f_2;

import ob.T_2;
import ob.U_2;

import sb.b_2;
import sb.c_2;

import V2.a_2;

public final
class PrivacyViewModel extends ViewModel
{
    public final T_2 permissionsState;

    public
    PrivacyViewModel() {
        // State is created before the loader launches, because the loader writes to this field.
        this.permissionsState = U_2.a(u_2.c);
        a_2 scope = a0_2.a(this);
        c_2 dispatcher = V_2.a;
        // The loader starts as soon as the ViewModel is constructed. Nothing here waits for it to
        // finish.
        f_2.b(scope, b_2.e, null, new PermissionsLoader(null), 2);
    }

    @Sa.e_2(c = "com.dalbera.testy.ui.compose.screens.tools.privacy.PrivacyViewModel$1", f = "PrivacyViewModel.kt", l = {}, m = "invokeSuspend")
    final
    class PermissionsLoader extends Sa.i implements Za.p_2
    {
        public
        PermissionsLoader(Qa.e_2 continuation) {
            // 2 is the arity, matching invoke(Object, Object).
            super(2, continuation);
        }

        @Override
        public final
        Qa.e_2 create(Object p, Qa.e_2 continuation) {
            // The argument is ignored, and each call yields a fresh loader bound to the given
            // continuation.
            return (Qa.e_2)new PermissionsLoader(continuation);
        }

        @Override
        public final
        Object invoke(Object p, Object continuation) {
            // This runs the body immediately with E_2.a as its input, and the result is whatever
            // invokeSuspend returns.
            return ((PermissionsLoader)create((F_2)p, (Qa.e_2)continuation)).invokeSuspend(E_2.a);
        }

        @Override
        public final
        Object invokeSuspend(Object p) {
            Ma.q_2.b(p);
            // Eleven permission objects in a fixed order. Consumers receive them in exactly this
            // order.
            List subList = Na.n_2.u(new AppPermission[] {

                    BodyPermission.e,
                    CalendarPermission.e,
                    CallPermission.e,
                    CameraPermission.e,
                    ContactsPermission.e,
                    FilesPermission.e,
                    LocationPermission.e,
                    MicrophonePermission.e,
                    PhonePermission.e,
                    PhysicalActivityPermission.e,
                    SmsPermission.e
            });
            // Reads the enclosing ViewModel's field, so this class must stay non-static.
            T_2 state = permissionsState;
            // The whole list is replaced in one update rather than appended item by item.
            state.i(null, subList);
            return E_2.a;
        }
    }
}
