/*
 * Lets app.gauge code use the single AppEnvironment class by its short name.
 */
package app.gauge

typealias AppEnvironment = app.environment.AppEnvironment
