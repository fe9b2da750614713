package app.repo

import android.hardware.SensorManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import app.cache.CacheHolder
import app.cache.ClassRefMap
import app.cache.TypeCache
import app.model.StateValue
import app.serial.Serializer
import app.ui.StateOwner
import com.google.android.play.core.appupdate.i
import java.lang.ref.SoftReference
import kotlin.reflect.KClass

/**
 * The constructor used decides what source and state hold, and each method casts them, so call
 * only methods matching that constructor.
 */
class SoftRefCache : TypeCache {
    val source: Any
    val state: Any

    constructor(source: i, sensorManager: SensorManager) {
        this.source = source
        this.state = sensorManager
    }

    constructor(source: StateOwner, value: StateValue) {
        this.source = source
        this.state = mutableStateOf(value, structuralEqualityPolicy())
    }

    constructor(source: (KClass<*>) -> Serializer<*>?) {
        this.source = source
        this.state = ClassRefMap<CacheHolder>()
    }

    // Entries are held per class behind soft references; a missing or cleared entry is rebuilt under the slot's lock
    @Suppress("UNCHECKED_CAST")
    override fun getOrCreate(type: KClass<*>): Serializer<*>? {
        val slot = (state as ClassRefMap<CacheHolder>).get(type.java)
        // The second read under the lock stops two threads from both calling the factory for one
        // class.
        val holder = slot.reference.get() ?: synchronized(slot) {
            // A null serializer is cached too, until its soft reference is cleared.
            slot.reference.get() ?: CacheHolder((source as (KClass<*>) -> Serializer<*>?).invoke(type)).also {
                slot.reference = SoftReference(it)
            }
        }
        return holder.value
    }

    fun currentState(): StateValue = (state as MutableState<*>).value as StateValue
}
