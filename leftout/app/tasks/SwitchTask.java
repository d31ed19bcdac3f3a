// Out of the build: case 20 copies ProfileInstallerInitializer's delayed install (P0.j = private Handler28Impl, P0.g_2 = the runnable that calls the private writeInBackground) of profileinstaller 1.3.1; nothing constructs kind 20.
            case 20: {
                ((ProfileInstallerInitializer) first).getClass();
                // On API 28 and above, the main-looper handler comes from P0.j.a. Below that, a
                // plain Handler on the main looper is used.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? P0.j.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // nextInt(1000) returns 0 to 999, so the delayed post fires between 5000 and 5999
                // ms after this call.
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
                // Kind 22 adds an observer, built from the dispatcher and the host, to host.M.
                O0.j observer = new O0.j(dispatcher, 1, host);
                host.M.a(observer);
                break;
            }

// Out of the build: kinds 0, 1, 2, 3, 6, 7, 8, 15, 16, 17, 18, 19, 25, 26, 27, 28 and the default branch; CameraX (not served) and camera2 capture internals under shrunk names. Nothing in the app constructs these kinds.
            case 0: {
                e_2 reader = (e_2) first;
                // Kind 0 passes the reader to the second value's b. The getClass() calls here and
                // in later kinds only force a null check on the cast value.
                reader.getClass();
                ((C.L_2) second).b(reader);
                break;
            }
            case 1: {
                ((i0_2) first).a();
                i0_2 other = (i0_2) second;
                // Kind 1 always calls a() on the first value, but on the second value only when it
                // is not null.
                if (other != null) other.a();
                break;
            }
            case 2: {
                d0_2 reader = (d0_2) first;
                reader.getClass();
                ((C.L_2) second).b(reader);
                break;
            }
            case 3: {
                ((g0_2) first).z((t0_2) second);
                break;
            }
            case 6: {
                C.D_2 surface = (C.D_2) first;
                String stackTrace = (String) second;
                surface.getClass();
                try {
                    // Kind 6 waits on e and then updates the static counters. Any exception is
                    // logged with the stack trace passed in, then rethrown while holding lock a,
                    // with flag c and count b added to the message.
                    surface.e.get();
                    C.D_2.n.decrementAndGet();
                    C.D_2.m.get();
                    surface.e();
                } catch (Exception e) {
                    f_2.r("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
                    synchronized (surface.a) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.c, Integer.valueOf(surface.b)), e);
                    }
                }
                break;
            }
            case 7: {
                ((androidx.lifecycle.E_2) ((o0_2) first).N).h((C.O_2) second);
                break;
            }
            case 8: {
                C.O_2 observer = (C.O_2) first;
                // Kind 8 acts only while the observer's a flag is set. Closing and released states
                // stop a running watch, and open or pending states start one.
                if (observer.a.get()) {
                    C.P_2 stateValue = (C.P_2) second;
                    stateValue.getClass();
                    O.d_2 streamObserver = observer.b;
                    streamObserver.getClass();
                    C.r_2 state = (C.r_2) stateValue.a;
                    if (state != C.r_2.CLOSING && state != C.r_2.CLOSED && state != C.r_2.RELEASING && state != C.r_2.RELEASED) {
                        // A watch starts only while b is false, and b is set to true once the
                        // chain is built, so repeated open states do not start a second chain.
                        if ((state == C.r_2.OPENING || state == C.r_2.OPEN || state == C.r_2.PENDING_OPEN) && !streamObserver.b) {
                            streamObserver.a(O.k_2.IDLE);
                            ArrayList callbacks = new ArrayList();
                            C.q_2 cameraInfo = (C.q_2) streamObserver.c;
                            // The chain is built in steps. A future from K.d_2 passes through two
                            // O.b_2 steps on E.i.j executors and is stored in f so it can be
                            // cancelled; q0_2 runs when it completes.
                            F.d_2 started = F.d_2.b(A3.m_2.A(new K.d_2(streamObserver, cameraInfo, callbacks, 1)));
                            O.b_2 firstStep = new O.b_2(streamObserver);
                            E.a_2 firstExecutor = E.i.j();
                            started.getClass();
                            F.b_2 transformed = F.f_2.f(started, firstStep, firstExecutor);
                            O.b_2 secondStep = new O.b_2(streamObserver);
                            E.a_2 secondExecutor = E.i.j();
                            F.d_2 chained = F.f_2.f(transformed, new a_2(11, secondStep), secondExecutor);
                            streamObserver.f = chained;
                            q0_2 completion = new q0_2(streamObserver, callbacks, cameraInfo, 10, false);
                            E.a_2 completionExecutor = E.i.j();
                            chained.a(new F.e_2(chained, 0, completion), completionExecutor);
                            streamObserver.b = true;
                        }
                    } else {
                        streamObserver.a(O.k_2.IDLE);
                        // On close, the chain in f is cancelled without interrupting and then
                        // cleared. b is reset so a later open can start a new chain.
                        if (streamObserver.b) {
                            streamObserver.b = false;
                            Future pending = (F.d_2) streamObserver.f;
                            if (pending != null) {
                                pending.cancel(false);
                                streamObserver.f = null;
                            }
                        }
                    }
                }
                break;
            }
            case 15: {
                K.g_2 processor = (K.g_2) first;
                K.q_2 surfaceOutput = (K.q_2) second;
                E.e_2 executor = processor.c;
                G.d_2 listener = new G.d_2(processor, 1, surfaceOutput);
                boolean closed;
                // Kind 15 sets the executor and listener and reads the closed flag under lock M.
                // If the output was already closed, a() is called outside the lock.
                synchronized (surfaceOutput.M) {
                    surfaceOutput.S = executor;
                    surfaceOutput.R = listener;
                    closed = surfaceOutput.T;
                }
                if (closed) {
                    surfaceOutput.a();
                }
                Surface surface = surfaceOutput.N;
                K.i renderer = processor.a;
                renderer.d(true);
                renderer.c();
                HashMap outputSurfaces = renderer.b;
                // A surface already in the renderer's map keeps its current value; only a new
                // surface is added, with K.i.t.
                if (!outputSurfaces.containsKey(surface)) {
                    outputSurfaces.put(surface, K.i.t);
                }
                processor.h.put(surfaceOutput, surface);
                break;
            }
            case 16: {
                K.g_2 processor = (K.g_2) first;
                // Kind 16 counts one more request in i_2. It makes a SurfaceTexture on the
                // renderer's texture i, sized to the request, and hands its surface over with a
                // release callback before frame listening starts on handler d.
                processor.i_2++;
                K.i renderer = processor.a;
                renderer.d(true);
                renderer.c();
                int textureName = renderer.i;
                SurfaceTexture surfaceTexture = new SurfaceTexture(textureName);
                t0_2 request = (t0_2) second;
                surfaceTexture.setDefaultBufferSize(request.b.getWidth(), request.b.getHeight());
                Surface surface = new Surface(surfaceTexture);
                K.f_2 releaseCallback = new K.f_2(processor, surfaceTexture, surface);
                request.a(surface, processor.c, releaseCallback);
                surfaceTexture.setOnFrameAvailableListener(processor, processor.d);
                break;
            }
            case 17: {
                K.q_2 surfaceOutput = (K.q_2) first;
                surfaceOutput.getClass();
                ((p0.a_2) ((AtomicReference) second).get()).a(new j(surfaceOutput));
                break;
            }
            case 18:
                ((PreviewView) ((a_2) first).N).W.z((t0_2) second);
                break;
            case 19: {
                O.u_2 implementation = (O.u_2) first;
                t0_2 currentRequest = implementation.h;
                // Kind 19 clears h and g only when the second value is the same request object.
                // The pending l is released in either case.
                if (currentRequest != null && currentRequest == (t0_2) second) {
                    implementation.h = null;
                    implementation.g = null;
                }
                K.d_2 pending = implementation.l;
                if (pending != null) {
                    pending.a();
                    implementation.l = null;
                }
                break;
            }
            case 25: {
                O.c_2 callbacks = ((t.j) first).h0;
                HashSet callbackSet = (HashSet) callbacks.b;
                C.i callback = (C.i) second;
                // Kind 25 removes the callback from both the set and the map held in h0, keeping
                // the two in step.
                callbackSet.remove(callback);
                ((ArrayMap) callbacks.c).remove(callback);
                break;
            }
            case 26: {
                t.j cameraControl = (t.j) first;
                // Kind 26 links the future made for the current session update id to the second
                // value's completer, on an E.i.j executor.
                long sessionUpdateId = cameraControl.p();
                V.l_2 future = A3.m_2.A(new t.e_2(cameraControl, sessionUpdateId));
                E.a_2 executor = E.i.j();
                F.f_2.e(true, future, (V.i) second, executor);
                break;
            }
            case 27:
                ((C.i) first).b((C.m_2) second);
                break;
            case 28:
                ((C.i) first).c((i2.e_2) second);
                break;
            default: {
                t.h_2 captureListener = (t.h_2) first;
                captureListener.getClass();
                // The default kind offers the capture result to every listener in b. Listeners
                // that return true are collected first and then removed, because removing them
                // during the for-each loop would throw ConcurrentModificationException.
                HashSet completed = new HashSet();
                HashSet pending = (HashSet) captureListener.b;
                for (t.i resultListener : (HashSet<t.i>) pending) {
                    if (resultListener.b((TotalCaptureResult) second)) {
                        completed.add(resultListener);
                    }
                }
                if (!completed.isEmpty()) {
                    pending.removeAll(completed);
                }
                break;
            }

// Out of the build: the first-commit body of kind 5, the same camera bind through shrunk CameraX internals; kind 5 now binds through the camera stand-in (stubs/androidx/camera).
            case 5: {
                Future future = (o2.a_2) first;
                ScanFragment fragment = (ScanFragment) second;
                N.d_2 cameraProvider;
                // Kind 5 waits for the provider future. Any failure shows the error state and
                // binds nothing.
                try {
                    cameraProvider = (N.d_2) future.get();
                } catch (Exception unused) {
                    fragment.showErrorState();
                    break;
                }
                y previewBuilder = new y(3);
                C.W_2 previewConfig = new C.W_2(C.V_2.c(previewBuilder.b));
                C.K_2.M(previewConfig);
                h0_2 preview = new h0_2(previewConfig);
                preview.n = h0_2.t;
                PlaylistResult binding = fragment.binding;
                // The preview's surface comes from the PreviewView held in the binding's preview
                // field.
                preview.D(((PreviewView) binding.preview).getSurfaceProvider());
                y analysisBuilder = new y(1);
                C.c_2 backpressureOption = C.H_2.N;
                Integer backpressure = 0;
                // Backpressure option 0 and a 1280x720 resolution are set on the builder before
                // the analysis config is made from it.
                analysisBuilder.b.m(backpressureOption, backpressure);
                Size size = new Size(1280, 720);
                C.c_2 resolutionOption = C.K_2.k;
                analysisBuilder.b.m(resolutionOption, size);
                C.V_2 analysisOptions = C.V_2.c(analysisBuilder.b);
                C.H_2 analysisConfig = new C.H_2(analysisOptions);
                C.K_2.M(analysisConfig);
                K_2 analysis = new K_2(analysisConfig);
                ExecutorService executor = fragment.executor;
                ScanAnalyzer analyzer = new ScanAnalyzer(fragment);
                // The analyzer and executor are set under both locks. m() runs only when no
                // analyzer was set before, and o then records the new one.
                synchronized (analysis.n) {
                    N_2 analyzerHandler = analysis.m;
                    F_2 wrappedAnalyzer = new F_2(0, analyzer);
                    synchronized (analyzerHandler.d0) {
                        analyzerHandler.M = wrappedAnalyzer;
                        analyzerHandler.S = executor;
                    }
                    if (analysis.o == null) {
                        analysis.m();
                    }
                    analysis.o = analyzer;
                }
                Object bindResult;
                // A bind failure is caught and turned into a result by A3.d_2.r. A non-null value
                // from N2.f_2.a then shows the error state.
                try {
                    cameraProvider.c();
                    bindResult = cameraProvider.a(fragment.p(), r_2.c, preview, analysis);
                } catch (Throwable th) {
                    bindResult = A3.d_2.r(th);
                }
                if (N2.f_2.a(bindResult) != null) {
                    fragment.showErrorState();
                }
                break;
            }

// Out of the build: imports of the camera kinds above.
import A.F_2;
import A.K_2;
import A.N_2;
import A.a_2;
import A.d0_2;
import A.e_2;
import A.f_2;
import A.g0_2;
import A.h0_2;
import A.i0_2;
import A.j;
import A.o0_2;
import A.q0_2;
import A.r_2;
import A.t0_2;
import A.y;
