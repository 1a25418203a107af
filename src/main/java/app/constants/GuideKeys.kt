/*
 * Two read-only string keys marking the landing and guide start points.
 */
package app.constants

object GuideKeys {
    val landingStart = "LandingStart"
    val guideStart = "GuideStart"
}
