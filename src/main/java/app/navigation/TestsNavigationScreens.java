/*
 * Declares twelve singleton route objects for the test screens and lists them in a fixed order in
 * the static screens field. Every nested class extends Route, exposes one INSTANCE, treats any
 * object of its own class as equal, returns a constant hash and its simple name from toString, and
 * builds its kotlinx.serialization serializer lazily on the first serializer() call. Eleven of
 * those serializers come from the ObjectSerializer factories in this package; AudioTestScreen's
 * comes from AudioTestInitializer.
 */
package app.navigation;

import java.util.List;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.KSerializer;

import app.audio.AudioTestInitializer;

public abstract class TestsNavigationScreens {
    /**
     * Order here is the order callers get: index 0 is ScreenTestScreen, index 6 AudioTestScreen,
     * index 11 DeviceInfoScreen. Building the list reads each INSTANCE, which initializes every
     * nested class first, but no serializer is created yet.
     */
    public static final List<Route> screens = CollectionsKt.listOf(new Route[]{ScreenTestScreen.INSTANCE, MultiTouchTestScreen.INSTANCE, PointerTestScreen.INSTANCE, TouchscreenTestScreen.INSTANCE, NetworkTestScreen.INSTANCE, GpsTestScreen.INSTANCE, AudioTestScreen.INSTANCE, SensorsTestScreen.INSTANCE, CamerasTestScreen.INSTANCE, BiometricsTestScreen.INSTANCE, SimTestScreen.INSTANCE, DeviceInfoScreen.INSTANCE});

    /**
     * Route singleton for the audio test; unlike its eleven siblings, its serializer comes from
     * AudioTestInitializer rather than a factory in this package.
     */
    @kotlinx.serialization.Serializable
    public static final class AudioTestScreen extends Route {
        public static final AudioTestScreen INSTANCE = new AudioTestScreen();
        /**
         * PUBLICATION mode lets concurrent first callers each run the initializer, but only the
         * first result is stored and every later getValue returns that one; nothing runs until
         * serializer() asks.
         */
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new AudioTestInitializer(1));

        /**
         * Equality is by class, not identity, so any instance of this class counts as equal to
         * INSTANCE; null and other Route types give false.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof AudioTestScreen) ? false : true;
        }

        /**
         * The constant hash keeps hashCode consistent with the class-based equals, since every
         * equal instance yields the same number.
         */
        @Override
        public final int hashCode() {
            return 1063435220;
        }

        /**
         * First call triggers the lazy holder; later calls return the same stored serializer. The
         * cast relies on the initializer producing a KSerializer.
         */
        public final KSerializer<AudioTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        /**
         * Returns the simple class name, which differs from the longer serial name the serializer
         * records.
         */
        @Override
        public final String toString() {
            return "AudioTestScreen";
        }
    }

    /**
     * Route singleton for the biometrics test, serialized as an object through
     * BiometricsTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class BiometricsTestScreen extends Route {
        public static final BiometricsTestScreen INSTANCE = new BiometricsTestScreen();
        /**
         * The factory, and its read of INSTANCE, runs only on the first serializer() call, after
         * static setup has finished.
         */
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new BiometricsTestScreenFactory());

        /**
         * Any BiometricsTestScreen instance is equal to any other, so a second instance built with
         * new still matches INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof BiometricsTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -21679879;
        }

        /**
         * Returns the serializer held by serializerLazy, building it on the first call.
         */
        public final KSerializer<BiometricsTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "BiometricsTestScreen";
        }
    }

    /**
     * Route singleton for the cameras test, serialized through CamerasTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class CamerasTestScreen extends Route {
        public static final CamerasTestScreen INSTANCE = new CamerasTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new CamerasTestScreenFactory());

        /**
         * Matches by type only; null or a different route returns false.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof CamerasTestScreen) ? false : true;
        }

        /**
         * A fixed value, so it never changes between instances, matching equals.
         */
        @Override
        public final int hashCode() {
            return -294841364;
        }

        public final KSerializer<CamerasTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "CamerasTestScreen";
        }
    }

    /**
     * Route singleton for the device info screen, serialized through DeviceInfoScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class DeviceInfoScreen extends Route {
        public static final DeviceInfoScreen INSTANCE = new DeviceInfoScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new DeviceInfoScreenFactory());

        /**
         * Class-based equality: every DeviceInfoScreen is equal to INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof DeviceInfoScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 2110552560;
        }

        /**
         * The lazy holder runs DeviceInfoScreenFactory once under normal use and returns the kept
         * serializer afterwards.
         */
        public final KSerializer<DeviceInfoScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "DeviceInfoScreen";
        }
    }

    /**
     * Route singleton for the GPS test, serialized through GpsTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class GpsTestScreen extends Route {
        public static final GpsTestScreen INSTANCE = new GpsTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new GpsTestScreenFactory());

        /**
         * Any GpsTestScreen equals any other; identity is checked first only as a shortcut.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof GpsTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -476207192;
        }

        public final KSerializer<GpsTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "GpsTestScreen";
        }
    }

    /**
     * Route singleton for the multi-touch test, serialized through MultiTouchTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class MultiTouchTestScreen extends Route {
        public static final MultiTouchTestScreen INSTANCE = new MultiTouchTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new MultiTouchTestScreenFactory());

        /**
         * True for any MultiTouchTestScreen, false for null and other types.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof MultiTouchTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -349775356;
        }

        /**
         * Decoding with this serializer gives back INSTANCE itself.
         */
        public final KSerializer<MultiTouchTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "MultiTouchTestScreen";
        }
    }

    /**
     * Route singleton for the network test, serialized through NetworkTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class NetworkTestScreen extends Route {
        public static final NetworkTestScreen INSTANCE = new NetworkTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new NetworkTestScreenFactory());

        /**
         * Type check alone decides equality, keeping all instances interchangeable with INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof NetworkTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 1387691052;
        }

        public final KSerializer<NetworkTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "NetworkTestScreen";
        }
    }

    /**
     * Route singleton for the pointer test, serialized through PointerTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class PointerTestScreen extends Route {
        public static final PointerTestScreen INSTANCE = new PointerTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new PointerTestScreenFactory());

        /**
         * Any PointerTestScreen compares equal; other objects and null do not.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof PointerTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 1296947579;
        }

        public final KSerializer<PointerTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "PointerTestScreen";
        }
    }

    /**
     * Route singleton for the screen test, first in the screens list and serialized through
     * ScreenTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class ScreenTestScreen extends Route {
        public static final ScreenTestScreen INSTANCE = new ScreenTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ScreenTestScreenFactory());

        /**
         * Equal to every ScreenTestScreen, not only to INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof ScreenTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -1556456086;
        }

        public final KSerializer<ScreenTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "ScreenTestScreen";
        }
    }

    /**
     * Route singleton for the sensors test, serialized through SensorsTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class SensorsTestScreen extends Route {
        public static final SensorsTestScreen INSTANCE = new SensorsTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SensorsTestScreenFactory());

        /**
         * Equality by class, so any SensorsTestScreen matches INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof SensorsTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -359545801;
        }

        public final KSerializer<SensorsTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "SensorsTestScreen";
        }
    }

    /**
     * Route singleton for the SIM test, serialized through SimTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class SimTestScreen extends Route {
        public static final SimTestScreen INSTANCE = new SimTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SimTestScreenFactory());

        /**
         * Equality by class, so any SimTestScreen matches INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof SimTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 1586118549;
        }

        public final KSerializer<SimTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "SimTestScreen";
        }
    }

    /**
     * Route singleton for the touchscreen test, fourth in the screens list and serialized through
     * TouchscreenTestScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class TouchscreenTestScreen extends Route {
        public static final TouchscreenTestScreen INSTANCE = new TouchscreenTestScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new TouchscreenTestScreenFactory());

        /**
         * Equality by class; null and other routes give false.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof TouchscreenTestScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -1816048087;
        }

        /**
         * Builds the serializer on first use through TouchscreenTestScreenFactory and reuses it
         * afterwards.
         */
        public final KSerializer<TouchscreenTestScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "TouchscreenTestScreen";
        }
    }
}
