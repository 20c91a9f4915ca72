package backend;

/** Paths of sign-up, log-in, the hub, ask a question and the profile screen. */
class ProfileRoutes {

    static void register(BackendServer server) {
    }
}
