/*
 * Public integer limits five and six, each named by its value.
 */
package app.constants

object LevelLimits {

    private val three     = 3
    val five      = 5
    val six       = 6

}
