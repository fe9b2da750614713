/*
 * Lets code in this package use app.environment.AppEnvironment under this name.
 */
package environment

typealias AppEnvironment = app.environment.AppEnvironment
