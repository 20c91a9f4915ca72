package backend;

/** Paths of the risk profile, the chart stand-in, the goal calculators and goals. */
class RiskGoalRoutes {

    static void register(BackendServer server) {
    }
}
