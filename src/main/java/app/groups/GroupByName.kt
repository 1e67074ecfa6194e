/*
 * Looks up a regex match group by name, and throws UnsupportedOperationException when the
 * collection cannot resolve names.
 */
package app.groups

@SinceKotlin("1.2")
fun MatchGroupCollection.getGroupByName(name: String): MatchGroup? {
    val container = this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return container.get(name)
}
