// Part of the backend stand-in: endpoints for the doctor's message templates (common phrases).
package backend;

final class Groups {
    private Groups() {
    }

    static void register(BackendServer s) {
    }
}
