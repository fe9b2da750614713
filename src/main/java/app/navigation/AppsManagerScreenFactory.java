/*
 * Builds, when invoked, an ObjectSerializer whose serial name is the string passed first and whose
 * decoded value is always Route.AppsManagerScreen.INSTANCE; the annotation array is empty.
 */
package app.navigation;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ObjectSerializer;

import kotlin.jvm.functions.Function0;

public final class AppsManagerScreenFactory implements Function0 {
    @Override
    public final Object invoke() {
        Annotation[] annotationArr = new Annotation[0];
        return new ObjectSerializer<>("com.example.testy.ui.navigation.NavigationScreens.AppsManagerScreen", Route.AppsManagerScreen.INSTANCE, annotationArr);
    }
}
