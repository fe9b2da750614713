/*
 * Yields a new ObjectSerializer for the VoiceRecorderScreen route singleton on each invoke, built
 * with zero annotations, for code that takes a no-argument function returning a serializer.
 */
package app.tools;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ObjectSerializer;

import app.navigation.ToolsNavigationScreens;

public final class VoiceRecorderInitializer implements Function0 {
    /** Which of the merged initializers this is; 1 builds the route's serializer. */
    private final int kind;

    public VoiceRecorderInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Annotation[] annotationArr = new Annotation[0];
        // Decoding returns the INSTANCE already held.
        return new ObjectSerializer<>("com.example.testy.ui.navigation.ToolsNavigationScreens.VoiceRecorderScreen", ToolsNavigationScreens.VoiceRecorderScreen.INSTANCE, annotationArr);
    }
}
