/*
 * Returns the view model stored under a key, if it is an instance of the requested class.
 * Otherwise it creates one through the factory with the key added to the extras, stores it, and
 * clears any model it replaced.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import keys.ViewModelKeys

import kotlin.reflect.KClass

/**
 * Looks up view models in a [ViewModelStore] by key and creates them with the factory
 * when the stored one is missing or of another class.
 */
class ViewModelProviderImpl(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: Extras) {
    val store : ViewModelStore = store
    val factory : ViewModelProvider.Factory = factory
    val extras : Extras = extras

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> getViewModel(owner: KClass<T>, key: String) : T {
        val viewModel = store.map.get(key)

        // isInstance is false for null, so a missing key falls through to creation.
        if (owner.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel!!)
            }
            return viewModel as T
        } else {
            val creationExtras = MutableExtras(extras)
            // A copy of extras is used, so the shared extras never receive the key.
            creationExtras.map.put(ViewModelKeys.VIEW_MODEL_KEY, key)

            // AbstractMethodError means the factory lacks that overload; the KClass form is tried
            // first, then Class with extras, then Class alone.
            val viewModel: T = try {
                factory.create(owner, creationExtras)
            } catch (e: AbstractMethodError) {
                try {
                    factory.create(owner.java, creationExtras)
                } catch (e: AbstractMethodError) {
                    factory.create(owner.java)
                }
            }
            val oldViewModel: ViewModel? = store.map.put(key, viewModel)
            // A model of another class stored under the same key is cleared only after the new one
            // has taken its place.
            oldViewModel?.clear()
            return viewModel
        }
    }
}
