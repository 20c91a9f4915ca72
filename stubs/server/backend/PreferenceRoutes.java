package backend;

/** Paths of the profile screen: view, OTP, edits, bank details, nominees. */
class PreferenceRoutes {

    static void register(BackendServer server) {
    }
}
