// Stand-in for the Minecraft server's Bukkit API: registers listeners, both ways, and hands each event to them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    /** A method marked @EventHandler, or (with no method) a listener registered for an Event.Type. */
    private record Registration(Listener listener, Method method, Event.Type type) {
    }

    private final List<Registration> registrations = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                registrations.add(new Registration(listener, method, null));
            }
        }
    }

    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, JavaPlugin plugin) {
        registrations.add(new Registration(listener, null, type));
    }

    /** Each listener that takes the event gets it; what one throws is reported and the rest go on. */
    public void callEvent(Event event) {
        for (Registration registration : registrations) {
            try {
                if (registration.method() != null) {
                    if (registration.method().getParameterTypes()[0].isInstance(event)) {
                        registration.method().invoke(registration.listener(), event);
                    }
                } else if (registration.type() == Event.Type.ENTITY_DAMAGE && event instanceof EntityDamageEvent damage) {
                    ((EntityListener) registration.listener()).onEntityDamage(damage);
                } else if (registration.type() == Event.Type.PLAYER_INTERACT && event instanceof PlayerInteractEvent click) {
                    ((PlayerListener) registration.listener()).onPlayerInteract(click);
                }
            } catch (InvocationTargetException e) {
                Bukkit.getServer().report(e.getCause());
            } catch (ReflectiveOperationException | RuntimeException e) {
                Bukkit.getServer().report(e);
            }
        }
    }
}
