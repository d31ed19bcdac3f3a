/*
 * Launches a request for a key registered in the b.i registry: a looks up the key's request code
 * in the registry's b map, records the key in d_3, and passes the code, contract and input to
 * registry.b, while b passes the key to registry.e.
 */
package activityresult;

import activityresult.c_2;

import java.util.LinkedHashMap;

public final class ActivityResultLauncherImpl extends c_2 {
    public final int variant;
    public final b.i registry;
    public final String key;
    public final T3.g_2 contract;

    public ActivityResultLauncherImpl(b.i registry, String key, T3.g_2 contract, int variant) {
        super();
        this.variant = variant;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void a(Object input) {
        b.i registry = this.registry;
        LinkedHashMap requestCodes = registry.b;
        String key = this.key;
        Object requestCode = requestCodes.get(key);
        T3.g_2 contract = this.contract;
        if (requestCode == null) {
            throw new IllegalStateException(("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().").toString());
        }
        // The key is added before the launch call and removed again if that call throws, so a
        // failed launch leaves no entry in d_3; the exception is then rethrown unchanged.
        registry.d_3.add(key);
        try {
            registry.b(((Number) requestCode).intValue(), contract, input);
        } catch (Exception e) {
            registry.d_3.remove(key);
            throw e;
        }
    }

    public void b() {
        this.registry.e(this.key);
    }
}
