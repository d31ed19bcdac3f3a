// Out of the build: EmojiCompat.MetadataRepoLoader.load role of SsdpDiscovery (with `implements ArchivePart`); its load task is emoji2's package-private EmojiCompatInitializer.BackgroundDefaultLoader runnable, and nothing calls init.
    @Override
    public void init(T3.g_2 callback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // There are no core threads and at most one worker, so tasks run one at a time in queue
        // order. The queue is unbounded, so tasks are never rejected. An idle worker ends after 15
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new BackgroundLoadTask(this, callback, executor, 0));
    }
