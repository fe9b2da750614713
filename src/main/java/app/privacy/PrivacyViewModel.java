/*
 * Publishes a fixed list of eleven permission singletons into permissionsState. The constructor
 * sets the flow to an empty list and launches PermissionsLoader in the view-model scope on the IO
 * dispatcher. Collectors therefore see an empty list first and the full one later.
 * PermissionsLoader is a hand-built suspend lambda: create makes a fresh instance for each start,
 * invoke creates one and runs it, and invokeSuspend does the single step.
 */
package app.privacy;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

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

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.List;

import javax.inject.Inject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

@HiltViewModel
public final
class PrivacyViewModel extends ViewModel
{
    public final MutableStateFlow<List<AppPermission>> permissionsState;

    @Inject
    public
    PrivacyViewModel() {
        // Assigned before the launch, since the loader may start at once on an IO thread and
        // writes this field.
        this.permissionsState = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // launch returns at once, so construction never waits for the list to load.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PermissionsLoader(null));
    }

    final
    class PermissionsLoader extends SuspendLambda implements Function2<Object, Object, Object>
    {
        public
        PermissionsLoader(Continuation continuation) {
            // Arity 2 matches Function2.
            super(2, continuation);
        }

        @Override
        public final
        Continuation create(Object p, Continuation continuation) {
            // p is ignored; each call returns a new instance bound to the given continuation.
            return new PermissionsLoader(continuation);
        }

        @Override
        public final
        Object invoke(Object p, Object continuation) {
            // This runs the body immediately with Unit as its input, and the result is whatever
            // invokeSuspend returns.
            return ((PermissionsLoader)create(p, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final
        Object invokeSuspend(Object p) {
            // Rethrows if p carries a failure; invoke passes Unit, so that path does not throw.
            ResultKt.throwOnFailure(p);
            // The order here is the order collectors receive.
            List permissions = CollectionsKt.listOf(new AppPermission[] {

                    BodyPermission.INSTANCE,
                    CalendarPermission.INSTANCE,
                    CallPermission.INSTANCE,
                    CameraPermission.INSTANCE,
                    ContactsPermission.INSTANCE,
                    FilesPermission.INSTANCE,
                    LocationPermission.INSTANCE,
                    MicrophonePermission.INSTANCE,
                    PhonePermission.INSTANCE,
                    PhysicalActivityPermission.INSTANCE,
                    SmsPermission.INSTANCE
            });
            // Reads the enclosing ViewModel's field, so this class must stay non-static.
            // The whole list is replaced in one update rather than appended item by item.
            permissionsState.setValue(permissions);
            // There is no suspension point, so the coroutine finishes in this one call.
            return Unit.INSTANCE;
        }
    }
}
