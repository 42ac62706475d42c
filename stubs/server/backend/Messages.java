// Part of the backend stand-in: endpoints for system notices, chat history and message templates.
package backend;

final class Messages {
    private Messages() {
    }

    static void register(BackendServer s) {
    }
}
