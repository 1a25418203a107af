/*
 * Modifier flags for Unit-returning accessors; all three setter interfaces extend it.
 */
package app.reflect

interface KPropertyFlags<V>: KFunctionFlags<Unit>
