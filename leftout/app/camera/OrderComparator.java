// Out of the build: the imports used only by kind 0 below (CameraX's use-case class and surface-config entry, written A.h0_2 and C.e_2).
import A.h0_2;

import C.e_2;

// Out of the build: OrderComparator.compare kind 0 (camera surface order: entries backed by h0_2 first, MediaCodec last); it needs CameraX classes (C.e_2, A.h0_2) and FlashSupport, which needs CameraX too; nothing constructs kind 0 (FaviconFetcher uses kind 1).
            case 0:
                // MediaCodec-backed entries sort last, h0_2-backed ones first
                e_2 leftEntry = (e_2)left;
                e_2 rightEntry = (e_2)right;
                ((FlashSupport)this.arg).getClass();
                // Priorities are 0, 1 or 2, so the difference returned below stays within -2..2
                // and cannot overflow.
                int leftPriority;
                if (leftEntry.a.j == MediaCodec.class) {
                    leftPriority = 2;
                } else if (leftEntry.a.j == h0_2.class) {
                    leftPriority = 0;
                } else {
                    leftPriority = 1;
                }

                int rightPriority;
                if (rightEntry.a.j == MediaCodec.class) {
                    rightPriority = 2;
                } else if (rightEntry.a.j == h0_2.class) {
                    rightPriority = 0;
                } else {
                    rightPriority = 1;
                }

                return leftPriority - rightPriority;
