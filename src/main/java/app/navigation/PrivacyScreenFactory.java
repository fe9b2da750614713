/*
 * Builds an ObjectSerializer for ToolsNavigationScreens.PrivacyScreen.INSTANCE with the serial
 * name shown and no annotations; PrivacyScreen.serializerLazy calls this and keeps the result.
 */
package app.navigation;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ObjectSerializer;

import kotlin.jvm.functions.Function0;

public final class PrivacyScreenFactory implements Function0 {
    @Override
    public final Object invoke() {
        Annotation[] annotationArr = new Annotation[0];
        return new ObjectSerializer<>("com.example.testy.ui.navigation.ToolsNavigationScreens.PrivacyScreen", ToolsNavigationScreens.PrivacyScreen.INSTANCE, annotationArr);
    }
}
