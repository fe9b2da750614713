/*
 * Wires up 26 view model providers for one activity scope and exposes them as a map keyed by class
 * name. viewModelMap pairs each SwitchingProvider with a string, and each provider carries a fixed
 * index. Its get() builds a fresh object for that index from the ApplicationComponent, this
 * component's SavedStateHandle and the two local factory methods. Both factory methods create a
 * new object on every call, so no instance is shared between providers or between two get() calls.
 * The indices, the size constants in viewModelMap and the when branches must stay in step.
 */
package app.di

import android.bluetooth.BluetoothManager
import android.content.ClipboardManager
import android.content.res.Resources
import android.hardware.SensorManager
import android.location.Geocoder
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.NfcManager
import android.view.WindowManager
import androidx.lifecycle.SavedStateHandle
import app.checks.SizeChecks
import app.collect.FixedMap
import app.data.DataSource
import app.data.Preferences
import app.data.StorageSource
import app.device.ConnectivityRepository
import app.device.DeviceRepository
import app.device.DisplayRepository
import app.device.SensorRepository
import app.device.StatusRepository
import app.device.SystemRepository
import app.inject.InstanceProvider
import app.inject.KeyedProviderMap
import app.inject.ProvisionChecks
import app.managers.ValueHolder
import app.network.InternetChecker
import app.repo.SoftRefCache
import app.source.AppSource
import app.storage.StorageInfo
import app.ui.UiPreferences
import app.util.Wrapper
import com.google.android.gms.location.LocationServices
import java.util.Locale

/**
 * Holds the application-level component and this activity's SavedStateHandle. Each
 * SwitchingProvider receives singletonComponent both directly and through this component, so both
 * paths reach the same ApplicationComponent.
 */
class ActivityComponent(
    val singletonComponent: ApplicationComponent,
    activityRetainedComponent: ActivityRetainedComponent,
    val savedStateHandle: SavedStateHandle,
) : ViewModelFactoryComponent() {
    /**
     * Each index selects one branch of SwitchingProvider.get(). The providers are built together
     * with the component but create nothing until get() is called. The property names need not
     * match what the branch builds: index 0 builds r7.i, which is also the string viewModelMap
     * pairs with it.
     */
    val viewModelProvider = SwitchingProvider<Any>(singletonComponent, this, 0)
    val updateManagerProvider = SwitchingProvider<Any>(singletonComponent, this, 1)
    val networkProvider = SwitchingProvider<Any>(singletonComponent, this, 2)
    val stringBuilderProvider = SwitchingProvider<Any>(singletonComponent, this, 3)
    val adsProvider = SwitchingProvider<Any>(singletonComponent, this, 4)
    val dialogProvider = SwitchingProvider<Any>(singletonComponent, this, 5)
    val locationProvider = SwitchingProvider<Any>(singletonComponent, this, 6)
    val clipboardProvider = SwitchingProvider<Any>(singletonComponent, this, 7)
    val consentProvider = SwitchingProvider<Any>(singletonComponent, this, 8)
    val analyticsProvider = SwitchingProvider<Any>(singletonComponent, this, 9)
    val connectivityProvider = SwitchingProvider<Any>(singletonComponent, this, 10)
    val geocoderProvider = SwitchingProvider<Any>(singletonComponent, this, 11)
    val activityProvider = SwitchingProvider<Any>(singletonComponent, this, 12)
    val displayProvider = SwitchingProvider<Any>(singletonComponent, this, 13)
    val sensorProvider = SwitchingProvider<Any>(singletonComponent, this, 14)
    val settingsProvider = SwitchingProvider<Any>(singletonComponent, this, 15)
    val sessionProvider = SwitchingProvider<Any>(singletonComponent, this, 16)
    val wifiProvider = SwitchingProvider<Any>(singletonComponent, this, 17)
    val nfcProvider = SwitchingProvider<Any>(singletonComponent, this, 18)
    val permissionProvider = SwitchingProvider<Any>(singletonComponent, this, 19)
    val remoteConfigProvider = SwitchingProvider<Any>(singletonComponent, this, 20)
    val billingProvider = SwitchingProvider<Any>(singletonComponent, this, 21)
    val storageProvider = SwitchingProvider<Any>(singletonComponent, this, 22)
    val reviewProvider = SwitchingProvider<Any>(singletonComponent, this, 23)
    val notificationProvider = SwitchingProvider<Any>(singletonComponent, this, 24)
    val windowProvider = SwitchingProvider<Any>(singletonComponent, this, 25)

    /**
     * Returns a new appupdate.i around the application on every call. The cast throws
     * ClassCastException if contextHolder holds any other type. A caller that calls this twice
     * gets two separate objects, as DeviceRepository and InternetChecker do in index 1.
     */
    fun provideAppUpdateManager(): com.google.android.play.core.appupdate.i = com.google.android.play.core.appupdate.i(
        singletonComponent.contextHolder.value as AppApplication,
    )

    /**
     * Keeps the map in step with SwitchingProvider.get(). Each put pairs the provider for one
     * index with the name of the class that branch constructs, for example index 10
     * (connectivityProvider) with "C7.C".
     */
    override fun viewModelMap(): KeyedProviderMap<*> {
        // 26 is the number of puts below. Adding a provider means raising this value and the array
        // size together, for example 27 and 2 × 27 = 54 for one more.
        SizeChecks.requireNonNegative(26, "expectedSize")
        // Keys are the view model class names; the array holds two slots per entry.
        val builder = FixedMap.Builder<Any, Any>()
        builder.entries = arrayOfNulls<Any>(52)
        builder.size = 0
        builder.put(viewModelProvider, "r7.i")
        builder.put(updateManagerProvider, "s7.t")
        builder.put(networkProvider, "t7.n")
        builder.put(stringBuilderProvider, "u7.i")
        builder.put(adsProvider, "q7.p")
        builder.put(dialogProvider, "M7.s")
        builder.put(locationProvider, "A7.n")
        builder.put(clipboardProvider, "R7.n")
        builder.put(consentProvider, "N7.C")
        builder.put(analyticsProvider, "v7.v")
        builder.put(connectivityProvider, "C7.C")
        builder.put(geocoderProvider, "F7.n")
        builder.put(activityProvider, "y7.t")
        builder.put(displayProvider, "G7.p")
        builder.put(sensorProvider, "S7.s")
        builder.put(settingsProvider, "S7.t")
        builder.put(sessionProvider, "w7.h")
        builder.put(wifiProvider, "T7.w")
        builder.put(nfcProvider, "H7.p")
        builder.put(permissionProvider, "J7.a")
        builder.put(remoteConfigProvider, "J7.p")
        builder.put(billingProvider, "K7.r")
        builder.put(storageProvider, "U7.j")
        builder.put(reviewProvider, "z7.i")
        builder.put(notificationProvider, "L7.l")
        builder.put(windowProvider, "V7.J")
        // Nothing is instantiated here. The map holds providers, so each view model is created
        // only when its provider's get() runs.
        val map = builder.build()
        return KeyedProviderMap(map)
    }

    /**
     * Like provideAppUpdateManager, this creates a new SoftRefCache on each call, so every
     * consumer in one get() receives its own cache. Index 10 alone builds three.
     */
    fun provideLocationHelper(): SoftRefCache = SoftRefCache(
        singletonComponent.contextHolder.value as AppApplication,
    )

    // Creates a new instance of the view model registered under [id] on every call.
    class SwitchingProvider<T>(
        val singletonComponent: ApplicationComponent,
        val activityComponent: ActivityComponent,
        val id: Int,
    ) : InstanceProvider<T> {
        // The casts to T are unchecked, so a mismatch with the caller's T surfaces only where the
        // value is used. Ids outside 0 to 25 reach the else branch and throw AssertionError
        // carrying the id.
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (id) {
            0 -> r7.i() as T
            // DeviceRepository and InternetChecker each receive their own appupdate.i, because
            // provideAppUpdateManager is called twice.
            1 -> s7.t(
                DeviceRepository(
                    activityComponent.singletonComponent.applicationHolder(),
                    activityComponent.provideAppUpdateManager(),
                    InternetChecker(
                        activityComponent.provideAppUpdateManager(),
                    ),
                ),
                singletonComponent.applicationHolder(),
            ) as T
            // Preferences is built from contextHolder rather than applicationHolder(). The cast to
            // AppApplication throws if that holder carries anything else.
            2 -> t7.n(
                Preferences(
                    activityComponent.singletonComponent.contextHolder.value as AppApplication,
                ),
            ) as T
            // A new Wrapper is filled with an empty StringBuilder before it is passed in, so each
            // get() gets its own buffer.
            3 -> u7.i(
                singletonComponent.applicationHolder(),
                activityComponent.provideAppUpdateManager(),
                Wrapper().apply { value = StringBuilder() },
            ) as T
            4 -> q7.p(
                singletonComponent.applicationHolder(),
                Preferences(
                    activityComponent.singletonComponent.contextHolder.value as AppApplication,
                ),
            ) as T
            5 -> M7.s(
                singletonComponent.applicationHolder(),
                activityComponent.provideAppUpdateManager(),
            ) as T
            6 -> A7.n(
                singletonComponent.applicationHolder(),
            ) as T
            // The clipboard lookup can return null, so requireProvided checks it before the !!
            // unwrap. The same check guards every system service passed on in this class except
            // Bluetooth and NFC.
            7 -> {
                val appUpdateManager = activityComponent.provideAppUpdateManager()
                val clipboard = (activityComponent.singletonComponent.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(ClipboardManager::class.java)
                ProvisionChecks.requireProvided(clipboard)
                R7.n(appUpdateManager, clipboard!!) as T
            }
            8 -> N7.C(
                singletonComponent.applicationHolder(),
                activityComponent.provideAppUpdateManager(),
                AppSource(
                    activityComponent.singletonComponent.contextHolder.value as AppApplication,
                ),
            ) as T
            9 -> v7.v(
                Wrapper(
                    DataSource(
                        activityComponent.provideAppUpdateManager(),
                    ),
                ),
                StorageSource(
                    singletonComponent.applicationHolder(),
                ),
                singletonComponent.applicationHolder(),
            ) as T
            // Builds the largest graph. One call creates eight separate appupdate.i objects and
            // three SoftRefCache instances, none shared between the repositories, and hands
            // everything to C7.C in the order shown.
            10 -> {
                val appUpdateManager = activityComponent.provideAppUpdateManager()
                val component = activityComponent.singletonComponent
                val locationManager = (component.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(LocationManager::class.java)
                ProvisionChecks.requireProvided(locationManager)
                val connectivityManager = (component.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(ConnectivityManager::class.java)
                ProvisionChecks.requireProvided(connectivityManager)
                val wifiManager = (component.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(WifiManager::class.java)
                ProvisionChecks.requireProvided(wifiManager)
                // Bluetooth and NFC differ from the other services: their managers are unwrapped
                // with !! directly, and only the adapters taken from them are passed to
                // ConnectivityRepository.
                val bluetoothAdapter = (component.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(BluetoothManager::class.java)!!
                    .adapter
                val nfcAdapter = (component.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(NfcManager::class.java)!!
                    .defaultAdapter
                val connectivityRepository = ConnectivityRepository(
                    appUpdateManager,
                    locationManager!!,
                    connectivityManager!!,
                    wifiManager!!,
                    bluetoothAdapter,
                    nfcAdapter,
                )
                // dataWrapper holds a DataSource with its own appupdate.i, separate from the
                // DataSource given to SystemRepository below.
                val dataWrapper = Wrapper(
                    DataSource(
                        activityComponent.provideAppUpdateManager(),
                    ),
                )
                val systemRepository = SystemRepository(
                    component.applicationHolder(),
                    activityComponent.provideAppUpdateManager(),
                    activityComponent.provideLocationHelper(),
                    DataSource(
                        activityComponent.provideAppUpdateManager(),
                    ),
                )
                val cache = activityComponent.provideLocationHelper()
                // This cache reaches C7.C through a ValueHolder, while SystemRepository and
                // StatusRepository each receive their own SoftRefCache directly.
                val cacheHolder = ValueHolder()
                cacheHolder.value = cache
                val displayHolder = component.applicationHolder()
                val displayUpdateManager = activityComponent.provideAppUpdateManager()
                val windowManager = (component.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(WindowManager::class.java)
                ProvisionChecks.requireProvided(windowManager)
                // Resources.getSystem() gives system-wide display metrics, with no configuration
                // of this application or activity applied.
                val displayMetrics = Resources.getSystem().displayMetrics
                val displayRepository = DisplayRepository(
                    displayHolder,
                    displayUpdateManager,
                    windowManager!!,
                    displayMetrics,
                )
                val statusRepository = StatusRepository(
                    component.applicationHolder(),
                    activityComponent.provideLocationHelper(),
                    com.google.android.play.core.appupdate.h_2(component.contextHolder.value as AppApplication),
                    activityComponent.provideAppUpdateManager(),
                    InternetChecker(
                        activityComponent.provideAppUpdateManager(),
                    ),
                )
                val sensorUpdateManager = activityComponent.provideAppUpdateManager()
                val sensorManager = (component.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(SensorManager::class.java)
                ProvisionChecks.requireProvided(sensorManager)
                val sensorRepository = SensorRepository(sensorUpdateManager, sensorManager!!)
                val storageInfo = StorageInfo(
                    StorageSource(
                        component.applicationHolder(),
                    ),
                )
                C7.C(
                    connectivityRepository,
                    dataWrapper,
                    systemRepository,
                    cacheHolder,
                    displayRepository,
                    statusRepository,
                    sensorRepository,
                    storageInfo,
                ) as T
            }
            // The geocoder takes the default locale at the moment get() runs. A later locale
            // change reaches only instances built afterwards.
            11 -> {
                val cache = activityComponent.provideLocationHelper()
                val component = activityComponent.singletonComponent
                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(
                    component.contextHolder.value as AppApplication,
                )
                val geocoder = Geocoder(
                    component.contextHolder.value as AppApplication,
                    Locale.getDefault(),
                )
                F7.n(
                    cache,
                    fusedLocationClient,
                    geocoder,
                    activityComponent.provideAppUpdateManager(),
                ) as T
            }
            // The only branch that uses the SavedStateHandle, which ties this instance to the
            // handle this ActivityComponent was constructed with.
            12 -> y7.t(
                activityComponent.savedStateHandle,
            ) as T
            13 -> G7.p(
                activityComponent.provideLocationHelper(),
                UiPreferences(),
            ) as T
            14 -> S7.s(
                singletonComponent.applicationHolder(),
            ) as T
            // Indices 15, 18 and 22 take no dependencies.
            15 -> S7.t() as T
            16 -> w7.h(
                activityComponent.provideAppUpdateManager(),
                com.google.android.play.core.appupdate.h_2(
                    activityComponent.singletonComponent.contextHolder.value as AppApplication,
                ),
                activityComponent.provideLocationHelper(),
                singletonComponent.applicationHolder(),
                DataSource(
                    activityComponent.provideAppUpdateManager(),
                ),
                StorageSource(
                    singletonComponent.applicationHolder(),
                ),
            ) as T
            // Uses the same clipboard lookup and check as index 7, but passes no appupdate.i.
            17 -> {
                val clipboard = (activityComponent.singletonComponent.applicationHolder().value as AppApplication)
                    .applicationContext.getSystemService(ClipboardManager::class.java)
                ProvisionChecks.requireProvided(clipboard)
                T7.w(clipboard!!) as T
            }
            18 -> H7.p() as T
            19 -> J7.a(
                singletonComponent.applicationHolder(),
                activityComponent.provideAppUpdateManager(),
            ) as T
            20 -> {
                val appUpdateManager = activityComponent.provideAppUpdateManager()
                J7.p(
                    singletonComponent.applicationHolder(),
                    appUpdateManager,
                ) as T
            }
            21 -> K7.r(
                singletonComponent.applicationHolder(),
                activityComponent.provideLocationHelper(),
                activityComponent.provideAppUpdateManager(),
            ) as T
            22 -> U7.j() as T
            23 -> {
                val appUpdateManager = activityComponent.provideAppUpdateManager()
                z7.i(
                    singletonComponent.applicationHolder(),
                    appUpdateManager,
                ) as T
            }
            24 -> L7.l(
                activityComponent.provideAppUpdateManager(),
            ) as T
            25 -> V7.J(
                activityComponent.provideLocationHelper(),
                singletonComponent.applicationHolder(),
            ) as T
            else -> throw AssertionError(id)
        }
    }
}
