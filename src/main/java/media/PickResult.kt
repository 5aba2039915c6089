/*
 * Names the platform Uri as the result of a pick.
 */
package media

typealias PickResult = android.net.Uri
