// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.plugins;

import com.google.inject.Injector;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.eventbus.EventBus;

@Singleton
public class PluginManager {
    private final Injector injector;
    private final EventBus eventBus;

    @Inject
    public PluginManager(Injector injector, EventBus eventBus) {
        this.injector = injector;
        this.eventBus = eventBus;
    }

    /** Creates the plugin in a child injector that binds its class to it and installs it as a module. */
    public <T extends Plugin> T loadPlugin(Class<T> type) throws ReflectiveOperationException {
        T plugin = type.getDeclaredConstructor().newInstance();
        injector.createChildInjector(binder -> {
            binder.bind(type).toInstance(plugin);
            binder.install(plugin);
        });
        return plugin;
    }

    public void startPlugin(Plugin plugin) {
        plugin.startUp();
        eventBus.register(plugin);
    }

    public void stopPlugin(Plugin plugin) {
        eventBus.unregister(plugin);
        plugin.shutDown();
    }
}
