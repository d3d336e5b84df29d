package anet.channel;

/**
 * Stand-in for the network channel library's global switches (the push channel's transport, a
 * host not rebuilt): it keeps the values the app sets.
 */
public class AwcnConfig {
    private static boolean accsSessionCreateForbiddenInBg = true;

    public static void setAccsSessionCreateForbiddenInBg(boolean forbidden) {
        accsSessionCreateForbiddenInBg = forbidden;
    }
}
