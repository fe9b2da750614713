package app.navigation;

import java.lang.annotation.Annotation;

import zb.l0_2;

import Za.a_2;

public final class SimTestScreenFactory implements a_2 {
    @Override
    public final Object invoke() {
        Annotation[] annotationArr = new Annotation[0];
        // The name string is fixed text and is not derived from this class's package.
        return new l0_2<>("com.example.testy.ui.navigation.TestsNavigationScreens.SimTestScreen", TestsNavigationScreens.SimTestScreen.INSTANCE, annotationArr);
    }
}
