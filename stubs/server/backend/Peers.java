// Part of the backend stand-in: endpoints for doctor friends, doctor search, QR cards and cases (the peers/cases tab).
package backend;

final class Peers {
    private Peers() {
    }

    static void register(BackendServer s) {
    }
}
