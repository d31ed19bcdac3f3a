// Out of the build: initCameraProvider's body, CameraX's ProcessCameraProvider.getInstance inlined under shrunk names (CameraRegistry, CameraInitTask, ProviderFactory, FutureUtil.transform); CameraX is not served, the call now goes to the stand-in's ProcessCameraProvider.getInstance.
        Context context = requireHostContext();
        CameraRegistry registry = CameraRegistry.INSTANCE;
        Object lock = registry.lock;
        FutureHandle providerFuture;
        // The provider future is created once and shared through the registry.
        synchronized (lock) {
            providerFuture = registry.providerFuture;
            if (providerFuture == null) {
                CameraOpener opener = new CameraOpener(context);
                providerFuture = CompatUtils.toFuture(new CameraInitTask(registry, opener));
                registry.providerFuture = providerFuture;
            }
        }
        ProviderFactory factory = new ProviderFactory(8, context);
        DirectThreadExecutor directExecutor = ExecutorUtil.directExecutor();
        // The direct executor runs the mapping on whichever thread completes the provider future,
        // so the mapping must stay short.
        FutureChain future = FutureUtil.transform(providerFuture, new ProviderMapper(11, factory), directExecutor);
        // The listener runs on the main executor because its result touches views.
        future.addListener(new SwitchTask(future, 5, this), ViewFinder.mainExecutor(requireHostContext()));
