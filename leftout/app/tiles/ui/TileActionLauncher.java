// Out of the build: imports of the default kind below; app.registry and app.support.ResultSupport are a dependency registry's internals that no served library holds.
import app.registry.Definition;
import app.registry.ListSource;
import app.registry.ScopeHolder;
import app.support.ResultSupport;

// Out of the build: TileActionLauncher.invoke default kind; no caller builds a kind other than 0, 1 or 2, and it needs the registry internals above.
      default: {
        ResultSupport support = ((ScopeHolder) owner).support;
        Checks.checkNotNull(support);
        List values = ((ListSource) entity).values();
        // Returns the resolved value rather than Empty. It uses the definition's key value and the
        // current values from entity.
        return support.resolve(((Definition) list).key.value, values);
      }
