// Out of the build: case 20 copies ProfileInstallerInitializer's delayed install (P0.j = private Handler28Impl, P0.g_2 = the runnable that calls the private writeInBackground) of profileinstaller 1.3.1; nothing constructs kind 20.
            case 20: {
                ((ProfileInstallerInitializer) first).getClass();
                Handler handler = Build.VERSION.SDK_INT >= 28 ? P0.j.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // The jitter is 0 to 999 ms, so the post fires 5000 to 5999 ms later on the main
                // looper.
                int jitter = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new P0.g_2((Context) second, 0), jitter + 5000);
                break;
            }
// Out of the build: case 22 copies ComponentActivity internals of activity 1.8.2 (b.k_2 = ComponentActivity, host.M = its private mLifecycleRegistry, b.y = OnBackPressedDispatcher, O0.j = a private lambda observer); nothing constructs kind 22.
            case 22: {
                b.k_2 activity = (b.k_2) first;
                b.y dispatcher = (b.y) second;
                b.k_2 host = (h.h_2) activity;
                int ignored = b.k_2.e0;
                O0.j observer = new O0.j(dispatcher, 1, host);
                host.M.a(observer);
                break;
            }
