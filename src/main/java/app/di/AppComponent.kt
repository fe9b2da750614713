/*
 * Gives the Application class two more names in this package.
 */
package app.di

typealias AppComponent = app.core.App
typealias AppApplication = app.core.App
