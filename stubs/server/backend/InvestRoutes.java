package backend;

/** Paths of purchases, SIPs, cancel/modify, withdrawals and the payment-gateway stand-in. */
class InvestRoutes {

    static void register(BackendServer server) {
    }
}
