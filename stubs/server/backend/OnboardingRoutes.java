package backend;

/** Paths of onboarding steps 1-3, promoters and the pin-code stand-in. */
class OnboardingRoutes {

    static void register(BackendServer server) {
    }
}
