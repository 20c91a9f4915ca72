package backend;

/** Paths of statements, funds invested and capital gains. */
class AccountRoutes {

    static void register(BackendServer server) {
    }
}
