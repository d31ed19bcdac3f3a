// Out of the build: the DI-container constructor (di.DependencyContainer, services.ProvidedService/RequiredService exist in no file or library; nothing calls it) and getInstance (a copy of CastManager.getInstance that reads CastManager's private instance and constructor; callers use CastManager.getInstance).
    /**
     * Kind 7 asks the container for the provided service; every other kind resolves the required
     * service.
     */
    constructor(container: DependencyContainer, kind: Int) {
        when (kind) {
            7 -> container.provider(ProvidedService::class.java)
            else -> container.get(RequiredService::class.java) as RequiredService
        }
    }

    /**
     * Checked once without the lock and again inside it, so threads racing on first use create
     * only one manager. The application context keeps the shared manager from holding an Activity.
     */
    fun getInstance(context: Context): CastManager =
        CastManager.instance ?: synchronized(this) {
            CastManager.instance ?: CastManager(context.applicationContext)
                .also { CastManager.instance = it }
        }

