/*
 * Sits in package com.parse to reach SDK members that are not public outside it; AppTest calls
 * reset after every test.
 */
package com.parse;

/**
 * Test-only: clears the Parse SDK's static state, so that the next test's Application can
 * initialise Parse again, with no current user and a new installation.
 */
public class ParseTestReset {

    public static void reset() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // ParseCommandCache.onDestroy under Robolectric, which grants no network-state permission.
        }
        // The plugin registries are cleared even when destroy threw.
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
