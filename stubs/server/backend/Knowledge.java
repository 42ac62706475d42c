// Part of the backend stand-in: endpoints for knowledge columns, articles, coups, comments, likes and collections.
package backend;

final class Knowledge {
    private Knowledge() {
    }

    static void register(BackendServer s) {
    }
}
