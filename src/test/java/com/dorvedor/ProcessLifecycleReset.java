/*
 * Robolectric calls onSetupApplicationState before each test's Application is built, and this
 * method puts androidx startup and ProcessLifecycleOwner back to the state of a fresh process, so
 * the new app's initialisers and lifecycle observers run again.
 */
package com.dorvedor;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * androidx's process-wide singletons outlive each test's Application; a real process starts with
 * them fresh, so each test does too.
 */
public class ProcessLifecycleReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.<AtomicBoolean>getStaticField(LifecycleDispatcher.class, "initialized").set(false);
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // Zero counters, with pause and stop marked as sent, match a process with no started
        // activity; the new registry drops the observers of the previous test's app.
        ReflectionHelpers.setField(owner, "startedCounter", 0);
        ReflectionHelpers.setField(owner, "resumedCounter", 0);
        ReflectionHelpers.setField(owner, "pauseSent", true);
        ReflectionHelpers.setField(owner, "stopSent", true);
        ReflectionHelpers.setField(owner, "registry", new LifecycleRegistry(owner));
    }
}
