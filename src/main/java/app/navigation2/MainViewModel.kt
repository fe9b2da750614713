/*
 * Exposes MutableLiveData seeded once from d_2.b() when created; nothing here updates it
 * afterwards.
 */
package app.navigation2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.zipoapps.premiumhelper.d_2

class MainViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val isPurchasedLiveData = MutableLiveData(d_2.b())
}
