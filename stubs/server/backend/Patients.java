// Part of the backend stand-in: endpoints for patients, their groups, records and bind requests (the Manage tab).
package backend;

final class Patients {
    private Patients() {
    }

    static void register(BackendServer s) {
    }
}
