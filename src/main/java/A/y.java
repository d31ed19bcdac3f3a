/*
 * Builds a camera configuration on a mutable C.S_2 option bundle and turns it into one of several
 * product types, chosen by kind. Each constructor checks the bundle's target-class option. If it
 * is unset or already the expected class, it is pinned to that class, and a name is generated when
 * none exists; any other class throws IllegalArgumentException. setRequestValue adds options to
 * the same bundle afterwards, and build() passes the bundle through C.V_2.c into the product type
 * for the kind.
 */
package A;

import android.hardware.camera2.CaptureRequest;

import java.util.UUID;

public final class y implements B_2 {
	/**
	 * Selects the target class in the constructors and the product in a() and build(); the class
	 * mapping depends on the constructor, e.g. mode 4 pins x_2 in y(int) but M.a_2 in y(C.S_2,
	 * int).
	 */
	public int kind;
	/**
	 * Bundle shared by the constructors, setRequestValue and build(); y(int) makes a fresh one via
	 * C.S_2.e(), and the other constructor adopts the caller's bundle and writes into it.
	 */
	public final C.S_2 config;

	@Override
	public final C.Q_2 a() {
		switch (this.kind) {
			case 1:
				return this.config;
			case 2:
				return this.config;
			case 3:
				return this.config;
			case 4:
				return this.config;
			case 5:
				throw null;
			default:
				throw null;
		}
	}

	/**
	 * Kinds 1, 2 and 3 give C.H_2, C.I_2 and C.W_2; every other kind, including 4, 5 and 6, gives
	 * M.b_2.
	 */
	public final C.n0_2 build() {
		switch (this.kind) {
			case 1:
				return new C.H_2(C.V_2.c(this.config));
			case 2:
				return new C.I_2(C.V_2.c(this.config));
			case 3:
				return new C.W_2(C.V_2.c(this.config));
			default:
				return new M.b_2(C.V_2.c(this.config));
		}
	}

	/**
	 * Translates the camera2 key into a bundle option through s.a_2.c and stores the value under
	 * it, so it is part of the bundle that build() uses.
	 */
	public final void setRequestValue(CaptureRequest.Key key, Object obj) {
		C.c_2 option = s.a_2.c(key);
		config.m(option, obj);
	}

	/**
	 * Mode 1 pins K_2, 2 pins V_2 and 3 pins h0_2; 5 and 6 leave the bundle untouched, and every
	 * other mode, 4 included, pins x_2.
	 */
	public y(int mode) {
		Object existingName = null;
		this.kind = mode;
		this.config = C.S_2.e();
		switch (mode) {
			case 1: {
				C.c_2 classOption = G.l_2.C_3;
				Class targetClass = null;
				try {
					// An IllegalArgumentException from g is treated as no class set, which leaves
					// targetClass null.
					targetClass = (Class)this.config.g(classOption);
				}
				catch(IllegalArgumentException e) {
				}
				// Only null or this same class is accepted, so a bundle already pinned to another
				// target is rejected.
				if(targetClass == null || targetClass.equals(K_2.class) || targetClass.equals(K_2.class)) {
					this.config.m(G.l_2.C_3, K_2.class);
					C.c_2 nameOption = G.l_2.B;
					try {
						existingName = this.config.g(nameOption);
					}
					catch(IllegalArgumentException e) {
					}
					// An existing name is kept; otherwise the name is the class's canonical name,
					// a dash and a random 36-character UUID string, so each builder gets a
					// distinct name.
					if(existingName == null) {
						String targetName = K_2.class.getCanonicalName() + "-" + UUID.randomUUID().toString();
						this.config.m(G.l_2.B, targetName);
					}
				
					return;
				}
				throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
			}
			case 2: {
				C.c_2 classOption = G.l_2.C_3;
				Class targetClass = null;
				try {
					targetClass = (Class)this.config.g(classOption);
				}
				catch(IllegalArgumentException e) {
				}
				if(targetClass == null || targetClass.equals(V_2.class) || targetClass.equals(V_2.class)) {
					this.config.m(G.l_2.C_3, V_2.class);
					C.c_2 nameOption = G.l_2.B;
					try {
						existingName = this.config.g(nameOption);
					}
					catch(IllegalArgumentException e) {
					}
					if(existingName == null) {
						String targetName = V_2.class.getCanonicalName() + "-" + UUID.randomUUID().toString();
						this.config.m(G.l_2.B, targetName);
					}
					return;
				}
				throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
			}
			case 3: {
				C.c_2 classOption = G.l_2.C_3;
				Class targetClass = null;
				try {
					targetClass = (Class)this.config.g(classOption);
				}
				catch(IllegalArgumentException e) {
				}
				if(targetClass == null || targetClass.equals(h0_2.class) || targetClass.equals(h0_2.class)) {
					this.config.m(G.l_2.C_3, h0_2.class);
					C.c_2 nameOption = G.l_2.B;
					try {
						existingName = this.config.g(nameOption);
					}
					catch(IllegalArgumentException e) {
					}
					if(existingName == null) {
						String targetName = h0_2.class.getCanonicalName() + "-" + UUID.randomUUID().toString();
						this.config.m(G.l_2.B, targetName);
					}
				
					// Mode 3 also sets C.K_2.j to 2, but only after the target checks pass.
					this.config.m(C.K_2.j, 2);
					return;
				}
				throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
			}
			// Modes 5 and 6 add nothing and leave a bare bundle; create() uses mode 6.
			case 5:
				return;
			case 6:
				return;
			default: {
				C.c_2 classOption = G.l_2.C_3;
				Class targetClass = null;
				try {
					targetClass = (Class)this.config.g(classOption);
				}
				catch(IllegalArgumentException e) {
				}
				if(targetClass == null || targetClass.equals(x_2.class) || targetClass.equals(x_2.class)) {
					this.config.m(G.l_2.C_3, x_2.class);
					C.c_2 nameOption = G.l_2.B;
					try {
						existingName = this.config.g(nameOption);
					}
					catch(IllegalArgumentException e) {
					}
					if(existingName == null) {
						String targetName = x_2.class.getCanonicalName() + "-" + UUID.randomUUID().toString();
						this.config.m(G.l_2.B, targetName);
					}
				
					return;
				}
				throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
			}
		}
	}

	/**
	 * Starts from a mode-6 builder with a bare bundle, hands it to source.a inside a u_2 carrying
	 * code 7 and the source, and returns the same builder; build() on it gives M.b_2 because kind
	 * stays 6.
	 */
	public static y create(C.A_2 source) {
		y builder = new y(6);
		source.a(new u_2(builder, 7, source));
		return builder;
	}

	/**
	 * Writes the target class, the name and, for mode 3, C.K_2.j straight into the caller's
	 * bundle. Mode 2 pins V_2, 3 pins h0_2, 4 pins M.a_2, and all other modes, 1 included, pin
	 * K_2.
	 */
	public y(C.S_2 bundle, int mode) {
		Object existingName = null;
		this.kind = mode;
		switch (mode) {
			case 2: {
				this.config = bundle;
				C.c_2 classOption = G.l_2.C_3;
				Class targetClass = null;
				try {
					targetClass = (Class)bundle.g(classOption);
				}
				catch(IllegalArgumentException e) {
				}
				if(targetClass == null || targetClass.equals(V_2.class) || targetClass.equals(V_2.class)) {
					this.config.m(G.l_2.C_3, V_2.class);
					C.c_2 nameOption = G.l_2.B;
					try {
						existingName = this.config.g(nameOption);
					}
					catch(IllegalArgumentException e) {
					}
					if(existingName == null) {
						String targetName = V_2.class.getCanonicalName() + "-" + UUID.randomUUID().toString();
						this.config.m(G.l_2.B, targetName);
					}
					return;
				}
				throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
			}
			case 3: {
				this.config = bundle;
				C.c_2 classOption = G.l_2.C_3;
				Class targetClass = null;
				try {
					targetClass = (Class)bundle.g(classOption);
				}
				catch(IllegalArgumentException e) {
				}
				if(targetClass == null || targetClass.equals(h0_2.class) || targetClass.equals(h0_2.class)) {
					this.config.m(G.l_2.C_3, h0_2.class);
					C.c_2 nameOption = G.l_2.B;
					try {
						existingName = this.config.g(nameOption);
					}
					catch(IllegalArgumentException e) {
					}
					if(existingName == null) {
						String targetName = h0_2.class.getCanonicalName() + "-" + UUID.randomUUID().toString();
						this.config.m(G.l_2.B, targetName);
					}
				
					bundle.m(C.K_2.j, 2);
					return;
				}
				throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
			}
			case 4: {
				this.config = bundle;
				C.c_2 classOption = G.l_2.C_3;
				Class targetClass = null;
				try {
					targetClass = (Class)bundle.g(classOption);
				}
				catch(IllegalArgumentException e) {
				}
				// Mode 4 here pins M.a_2, a class that y(int) never pins.
				if(targetClass == null || targetClass.equals(M.a_2.class) || targetClass.equals(M.a_2.class)) {
					this.config.m(G.l_2.C_3, M.a_2.class);
					C.c_2 nameOption = G.l_2.B;
					try {
						existingName = this.config.g(nameOption);
					}
					catch(IllegalArgumentException e) {
					}
					if(existingName == null) {
						String targetName = M.a_2.class.getCanonicalName() + "-" + UUID.randomUUID().toString();
						bundle.m(G.l_2.B, targetName);
					}
				
					return;
				}
				throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
			}
			default: {
				this.config = bundle;
				C.c_2 classOption = G.l_2.C_3;
				Class targetClass = null;
				try {
					targetClass = (Class)bundle.g(classOption);
				}
				catch(IllegalArgumentException e) {
				}
				if(targetClass == null || targetClass.equals(K_2.class) || targetClass.equals(K_2.class)) {
					this.config.m(G.l_2.C_3, K_2.class);
					C.c_2 nameOption = G.l_2.B;
					try {
						existingName = this.config.g(nameOption);
					}
					catch(IllegalArgumentException e) {
					}
					if(existingName == null) {
						String targetName = K_2.class.getCanonicalName() + "-" + UUID.randomUUID().toString();
						bundle.m(G.l_2.B, targetName);
					}
				
					return;
				}
				// The message holds this builder's toString() and the conflicting class; nothing
				// has been written to the bundle when this throws.
				throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
			}
		}
	}
}
