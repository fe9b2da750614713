/*
 * Gives an AppCompatActivity lazy access to a dependency component and to a view model factory
 * that can inject view models. The component holder is created once, on first use, and backs
 * generatedComponent(). onCreate fetches a retained view model through the holder's retained
 * manager and stores the activity's default creation extras in it. onDestroy clears that stored
 * value again.
 */
package app.di

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.components.ComponentOwner
import app.entry.EntryPointLookup
import app.factory.FactoryEntryPoint
import app.factory.InjectingViewModelFactory
import app.managers.ActivityComponentHolder
import app.managers.RetainedComponentHolder
import app.managers.RetainedViewModelFactory
import app.managers.ValueHolder

abstract class InjectableActivity : AppCompatActivity(), ComponentOwner {
    var viewModelComponent: ValueHolder? = null

    @Volatile
    var componentManagerInstance: ActivityComponentHolder? = null
    val componentLock = Any()
    var injected = false

    /**
     * Registered in init so the listener is in place before ComponentActivity dispatches context
     * availability during onCreate.
     */
    init {
        addOnContextAvailableListener(InjectableActivityListener(this))
    }

    final override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Builds a new factory on each call, passing the superclass factory together with the view
     * model keys and component builder taken from the entry point.
     */
    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        val inputs = (EntryPointLookup.get(FactoryEntryPoint::class.java, this) as FactoryEntryPoint).factoryInputs()
        val componentBuilder = inputs.componentBuilder
        val viewModelKeys = inputs.viewModelKeys

        return InjectingViewModelFactory(viewModelKeys, defaultFactory, componentBuilder)
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked read skip the lock once the
     * holder is set, and the second check inside the lock stops two threads from each creating a
     * holder.
     */
    fun componentManager(): ActivityComponentHolder {
        if (componentManagerInstance == null) {
            synchronized(componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance =
                        ActivityComponentHolder(this)
                }
            }
        }
        return componentManagerInstance!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing below runs unless the application implements ComponentOwner, and in that case
        // viewModelComponent stays null.
        if (application is ComponentOwner) {
            val retainedManager = componentManager().retainedManager
            val owner = retainedManager.viewModelStoreOwner
            val activity = retainedManager.activity
            val factory = RetainedViewModelFactory(activity)
            val store = owner.viewModelStore
            val creationExtras = owner.defaultViewModelCreationExtras

            val provider = ViewModelProvider(store, factory, creationExtras)

            val className =
                requireNotNull(RetainedComponentHolder.RetainedComponentViewModel::class.qualifiedName) {
                    "Local and anonymous classes can not be ViewModels"
                }
            // This is the key format ViewModelProvider uses for get(Class), so this call returns
            // the same stored instance as a plain class lookup on that store.
            val viewModelKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className

            val viewModel =
                provider.get(viewModelKey, RetainedComponentHolder.RetainedComponentViewModel::class.java)
            val holder = viewModel.savedStateHolder
            viewModelComponent = holder

            // Only an onCreate that finds the holder empty stores extras. A later call that
            // receives the same view model keeps the earlier value.
            if (holder.value == null) {
                holder.value = defaultViewModelCreationExtras
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // The ?. is needed because viewModelComponent stays null when onCreate skipped the setup.
        viewModelComponent?.value = null
    }
}
