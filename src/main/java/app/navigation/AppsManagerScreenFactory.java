package app.navigation;

import java.lang.annotation.Annotation;

import zb.l0_2;

import Za.a_2;

public final class AppsManagerScreenFactory implements a_2 {
    @Override
    public final Object invoke() {
        Annotation[] annotationArr = new Annotation[0];
        // The name string is fixed text, so renaming or moving this class leaves it unchanged.
        return new l0_2<>("com.example.testy.ui.navigation.NavigationScreens.AppsManagerScreen", Route.AppsManagerScreen.INSTANCE, annotationArr);
    }
}
