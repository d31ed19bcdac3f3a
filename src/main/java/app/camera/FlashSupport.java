/*
 * Holds one flag that turns flash-related request handling on or off, plus helpers that work on
 * capture configurations and request lists. The flag is either passed in directly or set from
 * whether a registry lookup for a class returns an entry, and the class looked up depends on the
 * int given. Both interface methods report that flag unchanged. applyFlashOff copies a
 * configuration and adds an option set with FLASH_MODE 0. The two scanning methods look at a list
 * of CaptureRequest objects only when the flag is set and their boolean argument is true.
 */
package app.camera;

import C.D_2;
import C.S_2;
import C.V_2;
import C.x_2;
import C.y;

import android.hardware.camera2.CaptureRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import p1.h_2;

import s1.i;

import w.C_2;
import w.E_2;
import w.j;

public final class FlashSupport implements i {
    /**
     * Set once in a constructor and never changed afterwards, so every query on one instance gives
     * the same answer.
     */
    public final boolean enabled;

    public FlashSupport(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Type 2 looks up C_2 and type 3 looks up E_2 in j.a. Every other value, including 0 and
     * negatives, looks up H.i in H.b_2.a. The flag is true exactly when the chosen lookup returns
     * non-null.
     */
    public FlashSupport(int type) {
        switch (type) {
            case 2:
                C_2 registered = (C_2)j.a.e(C_2.class);
                boolean isRegistered;
                if (registered != null) {
                    isRegistered = true;
                } else {
                    isRegistered = false;
                }

                this.enabled = isRegistered;
                break;
            case 3:
                E_2 registeredEntry = (E_2)j.a.e(E_2.class);
                boolean hasEntry;
                if (registeredEntry != null) {
                    hasEntry = true;
                } else {
                    hasEntry = false;
                }

                this.enabled = hasEntry;
                break;
            default:
                boolean hasDefaultEntry;
                if (H.b_2.a.e(H.i.class) != null) {
                    hasDefaultEntry = true;
                } else {
                    hasDefaultEntry = false;
                }

                this.enabled = hasDefaultEntry;
        }

    }

    // Copy of the config with FLASH_MODE forced to 0 (off)
    public static y applyFlashOff(y params) {
        // The FLASH_MODE value 0 is stored under a key built from the camera2 key by s.a_2.c, then
        // wrapped into the option set added at the end.
        S_2 options = S_2.e();
        CaptureRequest.Key<Integer> flashModeKey = CaptureRequest.FLASH_MODE;
        Integer flashOff = 0;
        options.m(s.a_2.c(flashModeKey), flashOff);
        x_2 builder = new x_2();
        // Field c and each element of list a are copied one by one, so the result keeps the
        // original's surfaces in the same order.
        builder.c = params.c;
        Iterator iterator = Collections.unmodifiableList(params.a).iterator();

        while(iterator.hasNext()) {
            D_2 surface = (D_2)iterator.next();
            builder.a.add(surface);
        }

        // The original's b is added to the builder before the flash-off options, so both go into
        // the built result, the flash-off set last.
        builder.c(params.b);
        builder.c(new s.a_2(V_2.c(options)));
        return builder.d();
    }

    /**
     * The argument is ignored. The answer depends only on the flag.
     */
    @Override
    public boolean a(h_2 params) {
        return this.enabled;
    }

    @Override
    public boolean b() {
        return this.enabled;
    }

    // True when a request uses AE mode 2 or 3 (auto or always flash)
    public boolean hasAutoFlashMode(ArrayList requests, boolean applyFlashOff) {
        // Returns false without reading the list when the flag is off or applyFlashOff is false.
        // An empty list also gives false.
        if (this.enabled && applyFlashOff) {
            Iterator value = requests.iterator();
            int autoFlash;

            do {
                if (!value.hasNext()) {
                    return false;
                }

                CaptureRequest request = (CaptureRequest)value.next();
                CaptureRequest.Key<Integer> aeMode = CaptureRequest.CONTROL_AE_MODE;
                // The loop stops at the first request whose AE mode is 2 or 3. For modes [1, 3],
                // the first pass continues, the second ends the do-while, and the method returns
                // true.
                autoFlash = request.get(aeMode).intValue();
                if (autoFlash == 2) {
                    return true;
                }
            } while(autoFlash != 3);

            return true;
        } else {
            return false;
        }
    }

    // True when a request sets FLASH_MODE 2 (torch)
    public boolean hasFlashModeOn(ArrayList requests, boolean applyFlashOff) {
        // Requests with no FLASH_MODE set are skipped. For values [0, null, 2], it returns true at
        // the third request, and an empty or all-other list returns false.
        if (this.enabled) {
            if (!applyFlashOff) {
                return false;
            }

            Iterator iterator = requests.iterator();

            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                Object next = iterator.next();

                CaptureRequest request = (CaptureRequest)next;
                CaptureRequest.Key<Integer> flashMode = CaptureRequest.FLASH_MODE;
                Integer flashOnInteger = request.get(flashMode);
                if (flashOnInteger != null && flashOnInteger.intValue() == 2) {
                    return true;
                }
            } while(true);
        } else {
            return false;
        }
    }
}
