package producers;

import androidx.activity.ComponentActivity;

/**
 * Supplies the activity's view-model parts to a ViewModelLazy: kind 4 the default factory, kind 5
 * the ViewModelStore, any other kind the default creation extras.
 */
public final class ActivityProducer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ComponentActivity activity;

    public ActivityProducer(ComponentActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 4:
                return this.activity.getDefaultViewModelProviderFactory();
            case 5:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
