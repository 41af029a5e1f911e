/*
 * Binds and unbinds Android services, and records in a concurrent map each ServiceConnection that
 * is not a ManagedServiceConnection, so that unbind can tell which connections bind registered.
 * getInstance lazily creates one shared tracker with double-checked locking on LOCK. bind refuses
 * a target package marked stopped, registers the connection before calling bindService, and
 * removes the entry again when binding fails or throws. unbind calls unbindService, swallows the
 * usual unbind exceptions and drops the entry.
 */
package app.binding;

import app.context.AppContextProvider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import checks.Checks;

import s1.ManagedServiceConnection;

public final class ConnectionTracker
{

    public static final Object LOCK = new Object();
    @Nullable
    public static volatile ConnectionTracker instance = null;

    /**
     * Each key maps to itself, and an entry means bind registered that connection and unbind has
     * not yet removed it; ManagedServiceConnection instances are never stored here.
     */
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap();


    /**
     * Passing an executor selects the bindService overload that delivers callbacks on it, and a
     * null executor uses the plain overload.
     */
    public final boolean bind(final Context context, String name, final Intent intent, final ServiceConnection con, int flags, @Nullable Executor executor)
    {
        boolean bound;

        ComponentName component = intent.getComponent();
        // Only explicit intents get the stopped-package check; an intent without a component goes
        // straight to binding.
        if (component != null)
        {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try
            {
                // do not bind to a package in the stopped state
                if ((AppContextProvider.getContextHolder(context).appContext.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0)
                {
                    return false;
                }
            }
            catch (PackageManager.NameNotFoundException exception)
            {
            }
        }
        if (!(con instanceof ManagedServiceConnection))
        {
            // Keys match by equals, so a different object equal to con finds the first
            // registration kept and is not stored itself.
            ServiceConnection existing = connections.putIfAbsent(con, con);
            if (existing != null && con != existing)
            {
                Object args[] = new Object[3];
                args[0] = con;
                args[1] = name;
                args[2] = intent.getAction();
                String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", args);
            }
            try
            {
                if (executor != null)
                {
                    bound = context.bindService(intent, flags, executor, con);
                } else
                {
                    bound = context.bindService(intent, con, flags);
                }
            }
            catch (Throwable throwable)
            {
                // The two-argument remove drops the entry only while it still maps to con, undoing
                // this call's registration before the exception propagates.
                connections.remove(con, con);
                throw throwable;
            }
            // A false result means no binding exists, so the entry is removed and a later unbind
            // takes the direct path.
            if (!bound)
            {
                connections.remove(con, con);
                return false;
            }
        } else
        {
            if (executor != null)
            {
                bound = context.bindService(intent, flags, executor, con);
            } else
            {
                bound = context.bindService(intent, con, flags);
            }
        }
        return bound;
    }

    public static ConnectionTracker getInstance()
    {
        if (instance == null)
        {
            synchronized (LOCK)
            {
                if (instance == null)
                {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker tracker = instance;
        Checks.checkNotNull(tracker);
        return tracker;
    }

    public final void unbind(Context context, ServiceConnection con)
    {
        ServiceConnection tracked;
        // Managed or unregistered connections are unbound directly; registered ones go through the
        // stored instance, which may be an equal but distinct object.
        if ((con instanceof ManagedServiceConnection) || !connections.containsKey(con))
        {
            try
            {
                context.unbindService(con);
            }
            catch (IllegalArgumentException | IllegalStateException | NoSuchElementException exception) { }
            return;
        }
        try
        {
            tracked = connections.get(con);
            try
            {
                context.unbindService(tracked);
            }
            catch (IllegalArgumentException | IllegalStateException | NoSuchElementException exception) { }
        }
        finally
        {
            // Runs even when unbindService throws something not caught above, so the entry never
            // outlives the unbind attempt.
            connections.remove(con);
        }
    }
}
