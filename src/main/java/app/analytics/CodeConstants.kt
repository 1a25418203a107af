/*
 * Integer codes 0 through 3, plus an instance getter returning the object itself.
 */
package app.analytics

object CodeConstants {
    val instance: CodeConstants get() = this
    val codeZero = 0
    val codeOne = 1
    val codeTwo = 2
    val codeThree = 3
}
