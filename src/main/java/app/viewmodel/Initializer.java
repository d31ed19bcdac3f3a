package app.viewmodel;

import app.lifecycle.DefaultCallback;

import Z2.l_2;

import a3.d_2;

import g3.b_2;

public final class Initializer {
    public final b_2 clazz;
    public final l_2 factory;

    /**
     * Every initializer built here uses DefaultCallback.DEFAULT as its factory, whatever the class
     * key.
     */
    public Initializer(d_2 classKey) {
        DefaultCallback defaultCallback = DefaultCallback.DEFAULT;
        this.clazz = classKey;
        this.factory = defaultCallback;
    }
}
