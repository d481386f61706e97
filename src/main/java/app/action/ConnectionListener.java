/*
 * Callback pair that tells an implementer when a connection is made or lost.
 */
package app.action;

public  interface ConnectionListener {
        void onConnected();

        void onDisconnected();
}
