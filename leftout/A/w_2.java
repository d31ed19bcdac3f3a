// Out of the build: w_2.run kinds 0 and 1 (camera executor hand-offs: CameraX's init retry runnable and a future-timeout task); they need CameraX classes (x_2, v_2, F.j, C.E_2 and the Completer role V.i), which are not served, and nothing constructs these kinds (SsdpDiscovery uses kind 2).
			case 0: {
				x_2 source = (x_2) this.owner;
				Executor executor = (Executor) this.transport;
				executor.execute(new v_2(source, source.i, executor, (V.i) this.payload, this.deadlineMillis, 0));
				return;
			}
			case 1: {
				long remainingNs = this.deadlineMillis;
				F.j future = (F.j) this.owner;
				V.i cPromise = (V.i) this.payload;
				C.E_2 task = new C.E_2(future, cPromise, remainingNs);
				((Executor) this.transport).execute(task);
				return;
			}
// Out of the build: the constructors of kinds 0 and 1 (same reason).
	public w_2(x_2 source, Executor executor, long deadline, V.i completer) {
		this.kind = 0;
		this.owner = source;
		this.transport = executor;
		this.deadlineMillis = deadline;
		this.payload = completer;
	}

	public w_2(Executor executor, F.j future, V.i completer, long deadline) {
		this.kind = 1;
		this.transport = executor;
		this.owner = future;
		this.payload = completer;
		this.deadlineMillis = deadline;
	}
