/*
 * Supplies, on demand, one of four objects tied to a fragment, chosen by the kind code fixed at
 * construction. Three come from the host activity: its ViewModelStore, its default creation extras
 * and its default ViewModelProvider factory. The fourth is the fragment's own argument Bundle.
 * Activity lookups go through requireActivity, so calling invoke before the fragment is attached
 * throws instead of returning null.
 */
package app.tiles.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.tasks.Messages;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentArgumentsSupplier extends Lambda implements Function0 {

    /**
     * Selects the branch in invoke. Kinds 0–2, 4–6, 7–9 and 11–13 each cycle through store,
     * creation extras and factory in that order. Kinds 3 and 10, and any value outside 0–13,
     * return the arguments Bundle.
     */
    public final int kind;

    public final Fragment fragment;

    public FragmentArgumentsSupplier(int i, Fragment fragment) {
        // Arity 0 for the Lambda base matches Function0, whose invoke takes no parameters.
        super(0);
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment.requireActivity().getViewModelStore();
            case 1:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            case 2:
                return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            case 3:
                Fragment owner = this.fragment;
                Bundle bundle = owner.getArguments();
                // Null arguments are treated as an error, not as an empty Bundle, so the caller
                // gets an IllegalStateException naming the fragment instead of a null result.
                if (bundle != null) {
                    return bundle;
                }
                throw new IllegalStateException(Messages.format("Fragment ", owner, " has null arguments"));
            case 4:
                return this.fragment.requireActivity().getViewModelStore();
            case 5:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            case 6:
                return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            case 7:
                return this.fragment.requireActivity().getViewModelStore();
            case 8:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            case 9:
                return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            case 10:
                Fragment owner2 = this.fragment;
                Bundle bundle2 = owner2.getArguments();
                if (bundle2 != null) {
                    return bundle2;
                }
                throw new IllegalStateException(Messages.format("Fragment ", owner2, " has null arguments"));
            case 11:
                return this.fragment.requireActivity().getViewModelStore();
            case 12:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            case 13:
                return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
            default:
                Fragment owner3 = this.fragment;
                Bundle bundle3 = owner3.getArguments();
                if (bundle3 != null) {
                    return bundle3;
                }
                throw new IllegalStateException(Messages.format("Fragment ", owner3, " has null arguments"));
        }
    }
}
