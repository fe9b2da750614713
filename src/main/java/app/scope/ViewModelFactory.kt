/*
 * Creates view models for the lifecycle provider: each requested Kotlin class is mapped to its
 * Java class by ClassMapping and built by createViewModel, and the creation extras are ignored.
 */
package app.scope

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import reflect.ClassMapping
import text.style.createViewModel
import kotlin.reflect.KClass

object ViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras
    ): T {
        return createViewModel(ClassMapping.javaClassOf(modelClass))
    }
}
