package app.tiles.ui;

import android.os.Bundle;

import app.tasks.Messages;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies a value chosen by kind: kinds 0, 4, 7 and 11 return N().d(), 1, 5, 8 and 12 return
 * N().a(), 2, 6, 9 and 13 return the c0 value, and 3, 10 and every other kind return the
 * fragment's R bundle.
 */
public final class FragmentArgumentsSupplier extends Lambda implements Function0 {

    public final int kind;

    public final G0.A_2 fragment;

    public FragmentArgumentsSupplier(int i, G0.A_2 fragment) {
        super(0);
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment.N().d();
            case 1:
                return this.fragment.N().a();
            case 2:
                return (androidx.lifecycle.e0_2) this.fragment.N().c0.getValue();
            case 3:
                G0.A_2 owner = this.fragment;
                Bundle bundle = owner.R;
                // A null R bundle fails at once, with the fragment named in the message, rather
                // than returning null.
                if (bundle != null) {
                    return bundle;
                }
                throw new IllegalStateException(Messages.format("Fragment ", owner, " has null arguments"));
            case 4:
                return this.fragment.N().d();
            case 5:
                return this.fragment.N().a();
            case 6:
                return (androidx.lifecycle.e0_2) this.fragment.N().c0.getValue();
            case 7:
                return this.fragment.N().d();
            case 8:
                return this.fragment.N().a();
            case 9:
                return (androidx.lifecycle.e0_2) this.fragment.N().c0.getValue();
            case 10:
                G0.A_2 owner2 = this.fragment;
                Bundle bundle2 = owner2.R;
                if (bundle2 != null) {
                    return bundle2;
                }
                throw new IllegalStateException(Messages.format("Fragment ", owner2, " has null arguments"));
            case 11:
                return this.fragment.N().d();
            case 12:
                return this.fragment.N().a();
            case 13:
                return (androidx.lifecycle.e0_2) this.fragment.N().c0.getValue();
            default:
                G0.A_2 owner3 = this.fragment;
                Bundle bundle3 = owner3.R;
                if (bundle3 != null) {
                    return bundle3;
                }
                throw new IllegalStateException(Messages.format("Fragment ", owner3, " has null arguments"));
        }
    }
}
