// Stand-in of the host client for running and testing the plugin; not the real client.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class ConfigManager {
    private final Map<String, String> values = new HashMap<>();

    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, String.valueOf(value));
    }

    /** A config interface whose items read the value set for their key, else their default. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String value = item == null ? null : values.get(group + "." + item.keyName());
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            // Only boolean, int and enum values are parsed here; the client converts more types.
            Class<?> returnType = method.getReturnType();
            if (returnType == boolean.class) {
                return Boolean.parseBoolean(value);
            }
            if (returnType == int.class) {
                return Integer.parseInt(value);
            }
            if (returnType.isEnum()) {
                return Enum.valueOf((Class<Enum>) returnType, value);
            }
            return value;
        });
    }
}
