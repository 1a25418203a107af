package app.analytics

/** TrackPropertyUtil is the name a caller uses for UserSession's page path setters. */
typealias TrackPropertyUtil = UserSession
