package app.di

typealias AppComponent = app.core.App
