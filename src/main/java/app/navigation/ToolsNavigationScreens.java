/*
 * Declares eight singleton route objects for the tool screens and lists them in a fixed order in
 * the static screens field. Each nested class extends Route, exposes one INSTANCE, treats any
 * object of its own class as equal, returns a constant hash and its simple name from toString, and
 * builds its kotlinx.serialization serializer lazily on the first serializer() call. Three
 * serializers come from factories in this package; the other five come from initializers in
 * app.tools, each built with argument 1.
 */
package app.navigation;

import java.util.List;

import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.KSerializer;

import app.tools.ColorPaletteInitializer;

import app.tools.CompassInitializer;

import app.tools.LevelInitializer;

import app.tools.StopwatchInitializer;

import app.tools.VoiceRecorderInitializer;

public abstract class ToolsNavigationScreens {
    /**
     * Order here is the order callers get: index 0 is VoiceRecorderScreen, index 3
     * CodeScannerScreen, index 7 ColorPaletteScreen. Building the list initializes every nested
     * class and its INSTANCE, but creates no serializer.
     */
    public static final List<Route> screens = CollectionsKt.listOf(new Route[]{VoiceRecorderScreen.INSTANCE, CompassScreen.INSTANCE, StopwatchScreen.INSTANCE, CodeScannerScreen.INSTANCE, PrivacyScreen.INSTANCE, AppUsageScreen.INSTANCE, LevelScreen.INSTANCE, ColorPaletteScreen.INSTANCE});

    /**
     * Route singleton for the app usage tool, serialized through AppUsageScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class AppUsageScreen extends Route {
        public static final AppUsageScreen INSTANCE = new AppUsageScreen();
        /**
         * PUBLICATION mode may run the factory more than once under concurrent first calls, yet
         * every caller gets the first stored result.
         */
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new AppUsageScreenFactory());

        /**
         * Any AppUsageScreen equals INSTANCE; null and other routes give false.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof AppUsageScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 228961414;
        }

        public final KSerializer<AppUsageScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "AppUsageScreen";
        }
    }

    /**
     * Route singleton for the code scanner tool, serialized through CodeScannerScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class CodeScannerScreen extends Route {
        public static final CodeScannerScreen INSTANCE = new CodeScannerScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new CodeScannerScreenFactory());

        /**
         * Equality by class, matching the constant hashCode below.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof CodeScannerScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 1986165987;
        }

        public final KSerializer<CodeScannerScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "CodeScannerScreen";
        }
    }

    /**
     * Route singleton for the colour palette tool; its serializer comes from
     * ColorPaletteInitializer(1) in app.tools.
     */
    @kotlinx.serialization.Serializable
    public static final class ColorPaletteScreen extends Route {
        public static final ColorPaletteScreen INSTANCE = new ColorPaletteScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ColorPaletteInitializer(1));

        /**
         * Any ColorPaletteScreen compares equal, so equality never depends on identity.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof ColorPaletteScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -424949986;
        }

        /**
         * Builds the serializer on the first call and returns the stored one afterwards; the cast
         * relies on the initializer returning a KSerializer.
         */
        public final KSerializer<ColorPaletteScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "ColorPaletteScreen";
        }
    }

    /**
     * Route singleton for the compass tool; its serializer comes from CompassInitializer(1).
     */
    @kotlinx.serialization.Serializable
    public static final class CompassScreen extends Route {
        public static final CompassScreen INSTANCE = new CompassScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new CompassInitializer(1));

        /**
         * Equality by class, so every CompassScreen matches INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof CompassScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -137450268;
        }

        public final KSerializer<CompassScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "CompassScreen";
        }
    }

    /**
     * Route singleton for the level tool; its serializer comes from LevelInitializer(1).
     */
    @kotlinx.serialization.Serializable
    public static final class LevelScreen extends Route {
        public static final LevelScreen INSTANCE = new LevelScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new LevelInitializer(1));

        /**
         * True for any LevelScreen, false for null and other types.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof LevelScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 1899784022;
        }

        public final KSerializer<LevelScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "LevelScreen";
        }
    }

    /**
     * Route singleton for the privacy tool, serialized through PrivacyScreenFactory.
     */
    @kotlinx.serialization.Serializable
    public static final class PrivacyScreen extends Route {
        public static final PrivacyScreen INSTANCE = new PrivacyScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new PrivacyScreenFactory());

        /**
         * Equality by class, so every PrivacyScreen matches INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof PrivacyScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 1359176410;
        }

        public final KSerializer<PrivacyScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "PrivacyScreen";
        }
    }

    /**
     * Route singleton for the stopwatch tool; its serializer comes from StopwatchInitializer(1).
     */
    @kotlinx.serialization.Serializable
    public static final class StopwatchScreen extends Route {
        public static final StopwatchScreen INSTANCE = new StopwatchScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new StopwatchInitializer(1));

        /**
         * Equality by class, so every StopwatchScreen matches INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof StopwatchScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return -1488987105;
        }

        public final KSerializer<StopwatchScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "StopwatchScreen";
        }
    }

    /**
     * Route singleton for the voice recorder tool, first in the screens list; its serializer comes
     * from VoiceRecorderInitializer(1).
     */
    @kotlinx.serialization.Serializable
    public static final class VoiceRecorderScreen extends Route {
        public static final VoiceRecorderScreen INSTANCE = new VoiceRecorderScreen();
        public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new VoiceRecorderInitializer(1));

        /**
         * Equality by class, so every VoiceRecorderScreen matches INSTANCE.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof VoiceRecorderScreen) ? false : true;
        }

        @Override
        public final int hashCode() {
            return 1172187362;
        }

        public final KSerializer<VoiceRecorderScreen> serializer() {
            return (KSerializer) ((kotlin.Lazy) serializerLazy).getValue();
        }

        @Override
        public final String toString() {
            return "VoiceRecorderScreen";
        }
    }
}
