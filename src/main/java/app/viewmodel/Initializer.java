/*
 * Pairs a class key with a factory function. This constructor sets the factory to
 * DefaultCallback.DEFAULT, which InitializerViewModelFactory invokes with the creation extras.
 */
package app.viewmodel;

import app.lifecycle.DefaultCallback;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.KClass;


public final class Initializer {
    public final KClass clazz;
    public final Function1 factory;

    public Initializer(KClass classKey) {
        DefaultCallback defaultCallback = DefaultCallback.DEFAULT;
        this.clazz = classKey;
        this.factory = defaultCallback;
    }
}
