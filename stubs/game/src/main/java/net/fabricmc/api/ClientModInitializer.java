// Stand-in for Fabric Loader's client entry point type (stubs/, not the real Fabric Loader).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
