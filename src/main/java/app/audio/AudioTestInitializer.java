/*
 * A Function0 whose call builds a kotlinx.serialization ObjectSerializer for the AudioTestScreen
 * navigation object.
 */
package app.audio;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ObjectSerializer;

import app.navigation.TestsNavigationScreens;

public final class AudioTestInitializer implements Function0 {
    /** Which of the merged initializers this is; 1 builds the route's serializer. */
    private final int kind;

    public AudioTestInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each call makes a new serializer from the given serial name, the singleton instance and
        // an empty annotation array.
        return new ObjectSerializer<>("com.example.testy.ui.navigation.TestsNavigationScreens.AudioTestScreen", TestsNavigationScreens.AudioTestScreen.INSTANCE, new Annotation[0]);
    }
}
