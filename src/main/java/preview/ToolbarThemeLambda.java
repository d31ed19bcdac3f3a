package preview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The viewer's toolbar theme callback: the viewer has nothing more to recolour. */
public final class ToolbarThemeLambda implements Function1<Object, Unit> {
    public static final ToolbarThemeLambda INSTANCE = new ToolbarThemeLambda();

    private ToolbarThemeLambda() {
    }

    @Override
    public Unit invoke(Object dark) {
        return Unit.INSTANCE;
    }
}
