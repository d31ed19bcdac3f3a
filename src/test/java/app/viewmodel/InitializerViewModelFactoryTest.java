/*
 * A factory built with one Initializer for SavedStateHandlesVM creates that class. For any other
 * class it throws IllegalArgumentException whose message ends with that class's name.
 */
package app.viewmodel;

import static org.junit.Assert.assertTrue;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Reflection;

import org.junit.Test;

public class InitializerViewModelFactoryTest {
    @Test
    public void createsTheViewModelOfAMatchingInitializerOnly() {
        InitializerViewModelFactory factory = new InitializerViewModelFactory(
                new Initializer(Reflection.getOrCreateKotlinClass(SavedStateHandlesVM.class)));
        assertTrue(factory.create(SavedStateHandlesVM.class, CreationExtras.Empty.INSTANCE) instanceof SavedStateHandlesVM);
        try {
            factory.create(ViewModel.class, CreationExtras.Empty.INSTANCE);
            // Reached only if create returned instead of throwing.
            throw new AssertionError("no initializer for ViewModel");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().endsWith("androidx.lifecycle.ViewModel"));
        }
    }
}
