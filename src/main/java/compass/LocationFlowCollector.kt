package compass

import androidx.lifecycle.viewModelScope
import app.location.currentLocationFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

// Pushes every location update into the view model's location state, collected off the main thread.
fun CompassViewModel.getLocation() {
    viewModelScope.launch {
        // flowOn moves the upstream, including the onEach emit, onto IO. collect itself stays in
        // viewModelScope.
        locationRepository.currentLocationFlow()
            .onEach(locationState::emit)
            .flowOn(Dispatchers.IO)
            .collect()
    }
}
