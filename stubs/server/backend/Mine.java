// Part of the backend stand-in: endpoints for the doctor's own profile, bulletin, points, tasks, exchange, feedback and app version.
package backend;

final class Mine {
    private Mine() {
    }

    static void register(BackendServer s) {
    }
}
