// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

import org.pf4j.ExtensionPoint;

/** A plugin is a pf4j extension of the host and a Guice module installed in its injector. */
public abstract class Plugin implements Module, ExtensionPoint {
    @Override
    public void configure(Binder binder) {
    }

    /**
     * Here startUp and shutDown declare no checked exception, unlike the client's.
     */
    protected void startUp() {
    }

    protected void shutDown() {
    }
}
