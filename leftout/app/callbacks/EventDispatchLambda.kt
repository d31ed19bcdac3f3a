// Out of the build: the no-arg constructor reads d.g_2.N, a static of an unknown library lambda that no served artifact declares; nothing calls it.
    constructor() : this(10, d.g_2.N)
// Out of the build: cases 7, 8 copy navigation 2.7.7 internals (NavControllerNavigatorState fields, NavBackStackEntry, FragmentNavigator's private helper O0.j); nothing constructs kinds 7, 8.
            7 -> {
                value as String
                target as M0.t_2
                val direct = target.d
                val grouped = target.h.value.values.flatMap { it.b }
                val known = (direct + grouped) + target.k.value
                value !in known
            }

            8 -> {
                value as M0.i
                target as O0.m_2
                O0.j(target, 0, value)
            }
