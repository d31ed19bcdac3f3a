/*
 * Creates a ViewModel by finding the first Initializer whose class key matches the requested class
 * and calling its factory with the creation extras. An unmatched class, a null factory or a
 * factory that returns null all end in an IllegalArgumentException naming the class.
 */
package app.viewmodel;

import kotlin.jvm.JvmClassMappingKt;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.KClass;
import a3.g_2;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Arrays;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    public final Initializer[] initializers;

    public InitializerViewModelFactory(Initializer... initializer) {
        this.initializers = initializer;
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras initialExtras) {
        // The Java class is turned into a KClass so it can be compared with Initializer.clazz.
        KClass key = Reflection.getOrCreateKotlinClass(cls);
        Initializer[] initializerArr = this.initializers;
        // The scan runs over a copy, so the stored array is never iterated directly.
        Initializer[] copy = Arrays.copyOf(initializerArr, initializerArr.length);
        int length = copy.length;
        int i2 = 0;
        ViewModel viewModel;
        Initializer initializer;
        while (true) {
            viewModel = null;
            if (i2 >= length) {
                initializer = null;
                break;
            }
            initializer = copy[i2];
            // When several initializers share a key, the earliest one wins.
            if (g_2.a(initializer.clazz, key)) {
                break;
            }
            i2++;
        }
        if (initializer != null) {
            Function1 factory = initializer.factory;
            if (factory != null) {
                // The result is cast to ViewModel without checking it against cls, so a factory
                // registered under the wrong key produces a mismatched instance.
                viewModel = (ViewModel) factory.invoke(initialExtras);
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + JvmClassMappingKt.getJavaClass(key).getName());
        }
        return viewModel;
    }
}
