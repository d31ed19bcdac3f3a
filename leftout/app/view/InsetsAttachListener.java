// Out of the build: InsetsAttachListener's read of ViewCompat's private sViewPropertyAnimatorMap (written viewcompat.ViewTagStore.tags), a class-initialisation artifact whose value is unused; ViewCompat.requestApplyInsets(v) replaced ViewHelper.dispatchAttached(v).
import viewcompat.ViewTagStore;

        WeakHashMap weakHashMap = ViewTagStore.tags;
