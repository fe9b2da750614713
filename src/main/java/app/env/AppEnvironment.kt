/*
 * Gives the app.env package the shared AppEnvironment under the same name.
 */
package app.env

typealias AppEnvironment = app.environment.AppEnvironment
