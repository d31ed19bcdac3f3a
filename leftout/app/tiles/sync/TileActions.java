// Out of the build: the import used only by kinds 2 and 3 below (navigation's Navigator, written M0.N_2).
import M0.N_2;

// Out of the build: TileActions.invoke kinds 2 and 3 (navOptions builder and navigator back-stack entry); they read and write private/internal fields of navigation 2.7.7 (NavOptionsBuilder, AnimBuilder, NavGraph, NavBackStackEntry.Companion.create, NavController internals) that no public member replaces, and nothing constructs these kinds (TilesFragment uses kind 1).
            case 2:
                M0.E_2 navOptions = (M0.E_2) obj;
                a3.g_2.e("$this$navOptions", navOptions);
                // The four animation fields are reset on every navigation, whatever the
                // destination type.
                M0.C_2 anim = navOptions.a;
                anim.a = 0;
                anim.b = 0;
                anim.c = -1;
                anim.d = -1;
                M0.w_2 destination = (M0.w_2) target;
                if (destination instanceof M0.y) {
                    M0.A_2 controller = (M0.A_2) payload;
                    // Pop up to the start destination unless a node of this hierarchy matches the current one's.
                    Iterator it4 = h3.m_2.Q(destination, M0.b_2.S).iterator();
                    while (true) {
                        if (!it4.hasNext()) {
                            navOptions.d = A.f_2.t(controller.j()).T;
                            navOptions.e = true;
                            break;
                        }
                        M0.w_2 node = (M0.w_2) it4.next();
                        M0.w_2 current = controller.h();
                        if (a3.g_2.a(node, current != null ? current.N : null)) {
                            break;
                        }
                    }
                }
                return unit;
            case 3:
                M0.i backStackEntry = (M0.i) obj;
                a3.g_2.e("backStackEntry", backStackEntry);
                Object obj2 = backStackEntry.N;
                // A null result means no entry is produced, either because the destination has the
                // wrong type or because the navigator returned none.
                M0.w_2 entryDestination = obj2 instanceof M0.w_2 ? (M0.w_2) obj2 : null;
                if (entryDestination != null) {
                    Bundle bundle = backStackEntry.c();
                    M0.D_2 navOptions2 = (M0.D_2) payload;
                    N_2 navigator = (N_2) target;
                    M0.w_2 newDestination = navigator.c(entryDestination, bundle, navOptions2);
                    if (newDestination != null) {
                        if (!newDestination.equals(entryDestination)) {
                            M0.l_2 state = navigator.b();
                            Bundle args = newDestination.b(backStackEntry.c());
                            M0.A_2 navController = state.h;
                            return G3.f_2.k(navController.a_3, newDestination, args, navController.k(), navController.o);
                        }
                        // An unchanged destination keeps the existing entry; a different one gets
                        // a new entry built from its own arguments.
                        return backStackEntry;
                    }
                    return null;
                }
                return null;
