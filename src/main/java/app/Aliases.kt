package app

/** Other names under which the code reaches the Application. */
typealias App = app.core.App
typealias MainApplication = app.core.App
